package com.galmeto.base.bean;

import java.util.List;

/**
 * PK中一方主播的数据
 */
public class PKUidDataBean {

    private double all_shell; //PK值
    private List<PKAvatarBean> topUid; //贡献榜

    public double getAll_shell() {
        return all_shell;
    }

    public List<PKAvatarBean> getTopUid() {
        return topUid;
    }
}
