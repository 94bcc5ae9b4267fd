package com.galmeto.base.bean;

import java.io.Serializable;

public class RedEnvelopesInfo implements Serializable {

    public int    id; //红包数据库ID
    public int    redType; //红包类型
    public int    tips; //红包在beans的位置
    public String groupId; //群组id
    public String sendWord; //赠语
    public String sender; //发送者
    public String nickname; //昵称
    public String avatar; //头像地址
    public String groupRedId; //红包id

}
