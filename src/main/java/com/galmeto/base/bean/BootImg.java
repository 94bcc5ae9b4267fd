package com.galmeto.base.bean;

/**
 * 启动页广告图(q101/bootimg)
 */
public class BootImg {

    private String image;

    public String getImage() {
        return image;
    }
}
