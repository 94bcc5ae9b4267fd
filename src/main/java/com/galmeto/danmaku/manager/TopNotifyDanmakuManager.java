package com.galmeto.danmaku.manager;

import com.galmeto.danmaku.model.TopNotifyBean;
import com.galmeto.danmaku.view.TopNotifyAnimDanmu;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 顶部通知的排队：两条通知栏轮流显示
 */
public class TopNotifyDanmakuManager {
    private final List<TopNotifyAnimDanmu> channels = new ArrayList<>();
    private final LinkedList<TopNotifyBean> notifies = new LinkedList<>();

    public void addChannel(TopNotifyAnimDanmu channel) {
        channels.add(channel);
    }

    public void addNotify(TopNotifyBean bean) {
        notifies.add(bean);
        looperNotify();
    }

    public void looperNotify() {
        for (TopNotifyAnimDanmu channel : channels) {
            if (notifies.isEmpty()) {
                return;
            }
            if (!channel.isRunning()) {
                channel.mStartAnimation(notifies.poll());
            }
        }
    }

    public void release() {
        notifies.clear();
        for (TopNotifyAnimDanmu channel : channels) {
            channel.release();
        }
        channels.clear();
    }
}
