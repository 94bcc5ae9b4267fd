/*
 * Integer codes for guild invite and application states, from 1 (waiting for agreement) to 6
 * (user's application refused).
 */
package com.galmeto.base.constants;

public @interface GuildInviteStatus {
    /**
     * 待同意
     */
    int WaitingAgree = 1;
    /**
     * 已同意
     */
    int Agreed = 2;
    /**
     * 已拒绝
     */
    int GuilderRefused = 3;
    /**
     * 邀请
     */
    int Invite = 4;
    /**
     * 申请过期
     */
    int Overdue = 5;
    /**
     * 用户申请被拒绝
     */
    int UserRefused = 6;
}
