/*
 * Public fields for one user's claim from a red envelope: amounts as strings, get_time as a long,
 * plus is_best and a gender code.
 */
package com.galmeto.base.bean;

public class RedEnvelopesOpenResult {

    public String uid;     //领取用户id
    public String nickname; //昵称
    public String avatar; //头像地址
    public String get_money; //领取到的金额
    public String init_money; //初始金额
    public long    get_time;
    public String group_red_id;
    public boolean is_best;
    public String sender_avatar;
    public String sender_nickname;
    public int gender;


}
