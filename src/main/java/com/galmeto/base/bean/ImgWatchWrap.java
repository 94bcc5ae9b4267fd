/*
 * Carries a pair of image addresses, a thumbnail and a high-quality one, as a Parcelable so
 * Android can pass them between components. writeToParcel and the Parcel constructor move the two
 * strings in the same order. CREATOR is the hook Android uses to rebuild instances from a Parcel.
 */
package com.galmeto.base.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ImgWatchWrap implements Parcelable {


    public static final Creator<ImgWatchWrap> CREATOR = new Creator<ImgWatchWrap>() {
        @Override
        public ImgWatchWrap createFromParcel(Parcel source) {
            return new ImgWatchWrap(source);
        }

        @Override
        public ImgWatchWrap[] newArray(int size) {
            return new ImgWatchWrap[size];
        }
    };
    /**
     * 缩略图地址
     */
    private String thumbnail;
    /**
     * 高清图地址
     */
    private String highQuality;

    public ImgWatchWrap(String thumbnail, String highQuality) {
        this.thumbnail = thumbnail;
        this.highQuality = highQuality;
    }

    /**
     * Leaves both addresses null until the setters are called.
     */
    public ImgWatchWrap() {
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getHighQuality() {
        return highQuality;
    }

    public void setHighQuality(String highQuality) {
        this.highQuality = highQuality;
    }

    /**
     * Must read thumbnail and then highQuality, the order writeToParcel writes them; swapping
     * either side would exchange the two addresses.
     */
    protected ImgWatchWrap(Parcel in) {
        this.thumbnail = in.readString();
        this.highQuality = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.thumbnail);
        dest.writeString(this.highQuality);
    }
}
