package com.galmeto.base.bean;

import java.util.List;

/**
 * 我的黑名单(live/blacklist)，按 inx/seq 分页
 */
public class BlackListModel {

    private int inx; //下一页页码
    private String seq; //分页时间戳
    private List<ListBean> list;

    public int getInx() {
        return inx;
    }

    public String getSeq() {
        return seq;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String uid;
        private String nickname;
        private String avatar;

        public String getUid() {
            return uid;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }
    }
}
