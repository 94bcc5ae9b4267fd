package com.galmeto.base.bean;

import java.util.List;

/**
 * 用户主页(q100/homepage)
 */
public class UserHomePageModel {

    private int uid;
    private String nickname;
    private String avatar;
    private String sex;
    private String age; //生日 yyyy-MM-dd
    private String constellation;
    private String sign;
    private int level;
    private String vip_level;
    private String fans;
    private String concern;
    private boolean myconcern; //是否已关注
    private boolean isLive; //是否正在直播
    private LiveModel onLiving; //正在直播的房间
    private boolean is_organize_auth;
    public boolean is_check; //资料审核中
    private OrganizeInfoBean organizeInfo;
    private String online_status;
    private String today_activity;
    private String all_activity;
    private List<InvesterBean> invester; //贡献榜前三

    public int getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getSex() {
        return sex;
    }

    public String getAge() {
        return age;
    }

    public String getConstellation() {
        return constellation;
    }

    public String getSign() {
        return sign;
    }

    public int getLevel() {
        return level;
    }

    public String getVip_level() {
        return vip_level;
    }

    public String getFans() {
        return fans;
    }

    public String getConcern() {
        return concern;
    }

    public boolean isMyconcern() {
        return myconcern;
    }

    public void setMyconcern(boolean myconcern) {
        this.myconcern = myconcern;
    }

    public boolean isLive() {
        return isLive;
    }

    public LiveModel getOnLiving() {
        return onLiving;
    }

    public boolean isIs_organize_auth() {
        return is_organize_auth;
    }

    public OrganizeInfoBean getOrganizeInfo() {
        return organizeInfo;
    }

    public String getOnline_status() {
        return online_status;
    }

    public String getToday_activity() {
        return today_activity;
    }

    public String getAll_activity() {
        return all_activity;
    }

    public List<InvesterBean> getInvester() {
        return invester;
    }

    public static class OrganizeInfoBean {
        private String name;

        public String getName() {
            return name;
        }
    }

    public static class InvesterBean {
        private String avatar;

        public String getAvatar() {
            return avatar;
        }
    }
}
