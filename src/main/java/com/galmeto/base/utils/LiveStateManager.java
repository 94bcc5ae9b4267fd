package com.galmeto.base.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import com.galmeto.base.bean.LiveModel;
import com.galmeto.base.helper.UserInfoManager;
import com.quararen.ut.helper.ActivityManager;

/**
 * 当前所在直播间的主播：看前台的直播间页面。
 * 观众页带着直播间的 liveModel，主播 id 就是它的 uid；主播页带着 roomId，主播就是自己。
 * 不在直播间时返回 null。
 */
public class LiveStateManager {

    private static final String KEY_LIVE_MODEL = "liveModel";
    private static final String KEY_ROOM_ID = "roomId";

    private LiveStateManager() {
    }

    public static String getLiverId() {
        Activity activity = ActivityManager.getInstance().getCurrentActivity();
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        Intent intent = activity.getIntent();
        Bundle extras = intent != null ? intent.getExtras() : null;
        if (extras == null) {
            return null;
        }
        Parcelable model = extras.getParcelable(KEY_LIVE_MODEL);
        if (model instanceof LiveModel) {
            return ((LiveModel) model).getUid();
        }
        if (extras.containsKey(KEY_ROOM_ID)) {
            return String.valueOf(UserInfoManager.INSTANCE.getUserId());
        }
        return null;
    }
}
