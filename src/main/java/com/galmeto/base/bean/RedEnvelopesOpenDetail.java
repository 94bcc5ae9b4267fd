/*
 * Public-field summary of an opened red envelope: counts, total time taken, sender details,
 * greeting, each receiver's result, and whether and how much the current user claimed.
 */
package com.galmeto.base.bean;

import java.util.List;

public class RedEnvelopesOpenDetail {

    public int               total_num; //总红包数量
    public int               receive_num; //领取数量
    public String            use_total_time; //领完所用总时间
    public String            nickname; //发送者昵称
    public String            avatar; //发送者头像地址
    public String            send_word; //赠语
    public List<RedEnvelopesOpenResult> redList; //领取红包的用户信息集合
    public boolean            self_geted; //是否已领取过该红包
    public int                self_get_amount; //领取到的金额

}
