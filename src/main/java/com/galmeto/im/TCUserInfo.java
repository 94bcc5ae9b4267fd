package com.galmeto.im;

import com.tencent.TIMFriendGenderType;

/**
 * Module:   TCUserInfo
 * <p>
 * Function: 在接入IM时，腾讯云通信需要使用用户名、用户画像信息。此结构体为用到的用户属性
 */
@Deprecated
public class TCUserInfo {
    /**
     * 用户名
     */
    public String userId;
    /**
     * 昵称
     */
    public String nickName;

    /**
     * 性别
     */
    public TIMFriendGenderType gender;
    /**
     * 个性签名
     */
    public String signature;

    /**
     * 地区
     */
    public String location;
    /**
     * 头像
     */
    public String headPic;
}
