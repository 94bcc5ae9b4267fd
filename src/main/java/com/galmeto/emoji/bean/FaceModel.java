package com.galmeto.emoji.bean;

/**
 * 一个表情：名称（如 [微笑]）、图片文件名、mrf
 */
public class FaceModel {
    private String name;
    private String file;
    private String mrf;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public void setMrf(String mrf) {
        this.mrf = mrf;
    }
}
