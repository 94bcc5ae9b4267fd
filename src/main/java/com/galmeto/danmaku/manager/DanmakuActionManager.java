package com.galmeto.danmaku.manager;

import com.galmeto.danmaku.model.DanmakuEntity;
import com.galmeto.danmaku.view.DanmakuChannel;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 全屏弹幕的排队：有空闲的弹道就放下一条
 */
public class DanmakuActionManager {
    private final List<DanmakuChannel> channels = new ArrayList<>();
    private final LinkedList<DanmakuEntity> danEntities = new LinkedList<>();

    public void addChannel(DanmakuChannel channel) {
        channels.add(channel);
    }

    public void addDanmaku(DanmakuEntity entity) {
        danEntities.add(entity);
        looperDan();
    }

    /**
     * 弹道空闲时调用
     */
    public void looperDan() {
        for (DanmakuChannel channel : channels) {
            if (danEntities.isEmpty()) {
                return;
            }
            if (!channel.isRunning()) {
                channel.mStartAnimation(danEntities.poll());
            }
        }
    }

    public void release() {
        danEntities.clear();
        for (DanmakuChannel channel : channels) {
            channel.release();
        }
        channels.clear();
    }
}
