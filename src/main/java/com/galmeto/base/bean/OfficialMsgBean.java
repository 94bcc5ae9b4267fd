package com.galmeto.base.bean;

/**
 * 官方公告(q100/systemNotice)
 */
public class OfficialMsgBean {

    private String title;
    private String href; //详情网页
    private long init_time; //发布时间，秒
    private boolean is_show_detail; //是否显示查看详情
    private int unreadCount; //未读数(本地)

    public String getTitle() {
        return title;
    }

    public String getHref() {
        return href;
    }

    public long getInit_time() {
        return init_time;
    }

    public boolean isIs_show_detail() {
        return is_show_detail;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }
}
