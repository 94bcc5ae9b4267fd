package com.galmeto.base.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 首页活动弹窗(q102/newhotrank)
 */
public class ActiveModel implements Parcelable {

    private String img; //弹窗图片
    private String url; //活动地址

    protected ActiveModel(Parcel in) {
        img = in.readString();
        url = in.readString();
    }

    public static final Creator<ActiveModel> CREATOR = new Creator<ActiveModel>() {
        @Override
        public ActiveModel createFromParcel(Parcel in) {
            return new ActiveModel(in);
        }

        @Override
        public ActiveModel[] newArray(int size) {
            return new ActiveModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(img);
        dest.writeString(url);
    }

    public String getImg() {
        return img;
    }

    public String getUrl() {
        return url;
    }
}
