package com.galmeto.base.bean;

import java.util.List;

/**
 * 公会成员列表(q103/organizeMemberList)
 */
public class GuildMemberListModel {

    private OwnerBean owner; //会长
    private List<MemeberBean> admin; //管理员
    private List<MemeberBean> memeber; //成员

    public OwnerBean getOwner() {
        return owner;
    }

    public List<MemeberBean> getAdmin() {
        return admin;
    }

    public List<MemeberBean> getMemeber() {
        return memeber;
    }

    public static class OwnerBean {
        private String uid;
        private String nickname;
        private String avatar;
        private int level;
        private String today_active; //今日活跃
        private String all_active; //总活跃
        private String last_login_time; //在线/离线/最后登录时间
        private boolean is_concern; //我是否关注了对方

        public String getUid() {
            return uid;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public int getLevel() {
            return level;
        }

        public String getToday_active() {
            return today_active;
        }

        public String getAll_active() {
            return all_active;
        }

        public String getLast_login_time() {
            return last_login_time;
        }

        public boolean isIs_concern() {
            return is_concern;
        }

        public void setIs_concern(boolean is_concern) {
            this.is_concern = is_concern;
        }
    }

    public static class MemeberBean {
        private String uid;
        private boolean is_concern; //我是否关注了对方
        private boolean isOwner; //是否会长(本地)
        private String nickname;
        private String avatar;
        private int level;
        private String today_active; //今日活跃
        private String all_active; //总活跃
        private String last_login_time; //在线/离线/最后登录时间
        private boolean is_checked; //管理员列表里是否选中(本地)

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public int getLevel() {
            return level;
        }

        public String getToday_active() {
            return today_active;
        }

        public String getAll_active() {
            return all_active;
        }

        public String getLast_login_time() {
            return last_login_time;
        }

        public boolean isIs_checked() {
            return is_checked;
        }

        public void setIs_checked(boolean is_checked) {
            this.is_checked = is_checked;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public boolean isIs_concern() {
            return is_concern;
        }

        public void setIs_concern(boolean is_concern) {
            this.is_concern = is_concern;
        }

        public boolean isOwner() {
            return isOwner;
        }

        public void setOwner(boolean owner) {
            isOwner = owner;
        }
    }
}
