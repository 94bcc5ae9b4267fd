package com.galmeto.danmaku;

import com.galmeto.base.bean.LiveModel;

/**
 * 点击传送门弹幕：去弹幕所属的直播间
 */
public interface DanmuOnClick {
    void onDanmuClick(LiveModel model);
}
