package com.galmeto.base.bean;

import java.util.List;

/**
 * 热门榜(q102/newhotrank)
 */
public class HotrankModel {

    private ListBean current; //当前直播间
    private List<ListBean> list;

    public ListBean getCurrent() {
        return current;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String uid;
        private String username;
        private String avatar;
        private int level;
        private int myinx; //排名
        private String total; //活力值
        private int expire_time; //火箭剩余秒数
        private String rocket_type; //coin:金币火箭 prop:道具火箭

        public String getUid() {
            return uid;
        }

        public String getUsername() {
            return username;
        }

        public String getAvatar() {
            return avatar;
        }

        public int getLevel() {
            return level;
        }

        public int getMyinx() {
            return myinx;
        }

        public String getTotal() {
            return total;
        }

        public int getExpire_time() {
            return expire_time;
        }

        public void setExpire_time(int expire_time) {
            this.expire_time = expire_time;
        }

        public String getRocket_type() {
            return rocket_type;
        }
    }
}
