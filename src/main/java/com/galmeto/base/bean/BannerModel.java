package com.galmeto.base.bean;

/**
 * 轮播图(q100/lunbo)
 */
public class BannerModel {

    private String id;
    private String title;
    private String img;
    private String href; //点击打开的网页
    private String flag;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getHref() {
        return href;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }
}
