package com.galmeto.base.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 用户资料卡信息(q100/uinfo)
 */
public class UinfoModel implements Parcelable {

    private String nickname;
    private String avatar;
    private String sex;
    private String sign;
    private int level;
    private String vip_level;
    private String gain; //收到
    private String give; //送出
    private String concern; //关注数
    private String fans; //粉丝数
    private boolean myconcern; //是否已关注
    private boolean ismanager; //是否超级管理员
    private OrganizeBean organize; //公会

    public UinfoModel() {
    }

    protected UinfoModel(Parcel in) {
        nickname = in.readString();
        avatar = in.readString();
        sex = in.readString();
        sign = in.readString();
        level = in.readInt();
        vip_level = in.readString();
        gain = in.readString();
        give = in.readString();
        concern = in.readString();
        fans = in.readString();
        myconcern = in.readByte() != 0;
        ismanager = in.readByte() != 0;
        organize = (OrganizeBean) in.readSerializable();
    }

    public static final Creator<UinfoModel> CREATOR = new Creator<UinfoModel>() {
        @Override
        public UinfoModel createFromParcel(Parcel in) {
            return new UinfoModel(in);
        }

        @Override
        public UinfoModel[] newArray(int size) {
            return new UinfoModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(nickname);
        dest.writeString(avatar);
        dest.writeString(sex);
        dest.writeString(sign);
        dest.writeInt(level);
        dest.writeString(vip_level);
        dest.writeString(gain);
        dest.writeString(give);
        dest.writeString(concern);
        dest.writeString(fans);
        dest.writeByte((byte) (myconcern ? 1 : 0));
        dest.writeByte((byte) (ismanager ? 1 : 0));
        dest.writeSerializable(organize);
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

    public String getSign() {
        return sign;
    }

    public int getLevel() {
        return level;
    }

    public String getVip_level() {
        return vip_level;
    }

    public String getGain() {
        return gain;
    }

    public String getGive() {
        return give;
    }

    public String getConcern() {
        return concern;
    }

    public String getFans() {
        return fans;
    }

    public boolean isMyconcern() {
        return myconcern;
    }

    public void setMyconcern(boolean myconcern) {
        this.myconcern = myconcern;
    }

    public boolean isIsmanager() {
        return ismanager;
    }

    public OrganizeBean getOrganize() {
        return organize;
    }

    public static class OrganizeBean implements Serializable {
        private int level; //公会等级，0为未加入公会
        private String name;

        public int getLevel() {
            return level;
        }

        public String getName() {
            return name;
        }
    }
}
