package com.galmeto.base.utils;

import android.text.TextUtils;

import com.galmeto.base.bean.UserInfo;
import com.galmeto.base.helper.UserInfoManager;

/**
 * 用户的会员身份
 */
public class UserMemberLevel {

    private UserMemberLevel() {
    }

    /**
     * 该 uid 是否显示会员（VVIP）标识：只有登录用户自己的会员身份是已知的
     */
    public static boolean setVVip(String uid) {
        UserInfo userInfo = UserInfoManager.INSTANCE.getUserInfo();
        if (userInfo == null || TextUtils.isEmpty(uid)) {
            return false;
        }
        return uid.equals(String.valueOf(UserInfoManager.INSTANCE.getUserId())) && userInfo.isMember();
    }
}
