package com.galmeto.base.msg;

/**
 * 用户交互动作  Type
 */
public @interface UserAction {

    /**
     * Custom message type codes; keep each unique. Ban, unban and red-envelope claim use codes
     * outside the 58–65 run.
     */
    public final static int TYPE_GONGHUI = 58;//公会邀请
    public final static int TYPE_AGREE = 59;//同意
    public final static int TYPE_REFUSE = 60;//拒绝
    public final static int TYPE_BROADCAST = 61;//广播
    public final static int TYPE_ACCEPT = 62;//接受
    public final static int TYPE_APPLY = 63;//申请加入公会
    public final static int TYPE_LEAVE = 64;//离开公会
    public final static int TYPE_RedEnvelopes = 65;//发红包

    public final static int TYPE_Banned = 4001;//禁言信息
    /**
     * 领取红包。
     */
    public final static int TYPE_ACCEPT_RedEnvelopes = 3000;
    public final static int TYPE_un_banned = 4000;//解除禁言

}
