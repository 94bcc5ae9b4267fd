/*
 * Describes one backpack prop item: ids, name, image, link, description, count and new marker.
 * Through Comparable, items can be sorted by their prid string.
 */
package com.galmeto.base.bean;

import androidx.annotation.NonNull;

public class PackbackPropModel implements Comparable<PackbackPropModel>{
    /**
     * Every field starts null except num, which starts at 0.
     */
    private String prid;
    private String cateid;
    private String prop;
    private String img;
    private String linkurl;
    private String desctxt;
    private String pid ; //产品id



    /**
     * num : 10
     * newer : 0
     */

    private int num;
    private String newer;


    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getPrid() {
        return prid;
    }

    public void setPrid(String prid) {
        this.prid = prid;
    }

    public String getCateid() {
        return cateid;
    }

    public void setCateid(String cateid) {
        this.cateid = cateid;
    }

    public String getProp() {
        return prop;
    }

    public void setProp(String prop) {
        this.prop = prop;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getLinkurl() {
        return linkurl;
    }

    public void setLinkurl(String linkurl) {
        this.linkurl = linkurl;
    }

    public String getDesctxt() {
        return desctxt;
    }

    public void setDesctxt(String desctxt) {
        this.desctxt = desctxt;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getNewer() {
        return newer;
    }

    public void setNewer(String newer) {
        this.newer = newer;
    }


    /**
     * num is wrapped in quotes like the String fields even though it is an int, so num 10 prints
     * as num='10'.
     */
    @Override
    public String toString() {
        return "PackbackPropModel{" +
                "prid='" + prid + '\'' +
                ", cateid='" + cateid + '\'' +
                ", prop='" + prop + '\'' +
                ", img='" + img + '\'' +
                ", linkurl='" + linkurl + '\'' +
                ", desctxt='" + desctxt + '\'' +
                ", num='" + num + '\'' +
                ", newer='" + newer + '\'' +
                ", pid='" + pid + '\'' +
                '}';
    }

    @Override
    public int compareTo(@NonNull PackbackPropModel o) {
        // Orders items by prid with String.compareTo, which compares character by character, so
        // prid 10 sorts before prid 9 because '1' is less than '9'. Both prids must be non-null: a
        // null prid on this side throws at the dereference, and a null argument prid makes
        // compareTo throw.
        return this.getPrid().compareTo(o.getPrid());
    }
}
