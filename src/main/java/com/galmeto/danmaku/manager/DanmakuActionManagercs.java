package com.galmeto.danmaku.manager;

import com.galmeto.danmaku.DanmuOnClick;
import com.galmeto.danmaku.model.AlltransferModel;
import com.galmeto.danmaku.view.Danmakuchuansong;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 传送门弹幕的排队，点击弹幕时交给 DanmuOnClick
 */
public class DanmakuActionManagercs {
    private final List<Danmakuchuansong> channels = new ArrayList<>();
    private final LinkedList<AlltransferModel> danEntities = new LinkedList<>();
    private final DanmuOnClick danmuOnClick;

    public DanmakuActionManagercs(DanmuOnClick danmuOnClick) {
        this.danmuOnClick = danmuOnClick;
    }

    public void addChannel(Danmakuchuansong channel) {
        channels.add(channel);
    }

    public void addDanmaku(AlltransferModel entity) {
        danEntities.add(entity);
        looperDan();
    }

    public void looperDan() {
        for (Danmakuchuansong channel : channels) {
            if (danEntities.isEmpty()) {
                return;
            }
            if (!channel.isRunning()) {
                channel.mStartAnimation(danEntities.poll());
            }
        }
    }

    public void onDanmuClick(AlltransferModel model) {
        if (danmuOnClick != null && model != null && model.getLive() != null) {
            danmuOnClick.onDanmuClick(model.getLive());
        }
    }

    public void release() {
        danEntities.clear();
        for (Danmakuchuansong channel : channels) {
            channel.release();
        }
        channels.clear();
    }
}
