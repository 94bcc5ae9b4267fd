/*
 * Holds the display data for one beauty-option button: its label, its icon resource id, a code
 * string and a selection flag. BeautyItemAdapter reads these fields to draw each row.
 */
package com.faceunity.bean;

public class BeautyBean {

    /**
     * 美颜按钮文字
     */
    private String name;

    private String filterCode;

    /**
     * 美颜按钮图标
     */
    private int previewImg;

    /**
     * Starts as false, and only the setter changes it, so the owner of the list decides which item
     * shows as selected.
     */
    private boolean selected;

    public BeautyBean(String name, int previewImg, String filterCode) {
        this.previewImg = previewImg;
        this.name = name;
        this.filterCode = filterCode;
    }

    public int getPreviewImg() {
        return previewImg;
    }

    public void setPreviewImg(int previewImg) {
        this.previewImg = previewImg;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFilterCode() {
        return filterCode;
    }

    public void setFilterCode(String filterCode) {
        this.filterCode = filterCode;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
