package com.galmeto.base.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 签到记录(q101/signinlog)
 */
public class SignList implements Parcelable {

    private StatusBean status;
    private List<ItemsBean> items; //7天的签到奖励

    protected SignList(Parcel in) {
        status = in.readParcelable(StatusBean.class.getClassLoader());
        items = in.createTypedArrayList(ItemsBean.CREATOR);
    }

    public static final Creator<SignList> CREATOR = new Creator<SignList>() {
        @Override
        public SignList createFromParcel(Parcel in) {
            return new SignList(in);
        }

        @Override
        public SignList[] newArray(int size) {
            return new SignList[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(status, flags);
        dest.writeTypedList(items);
    }

    public StatusBean getStatus() {
        return status;
    }

    public List<ItemsBean> getItems() {
        return items;
    }

    public static class StatusBean implements Parcelable {
        private String keepOn; //已连续签到天数
        private boolean isTodaySignIn; //今天是否已签到

        protected StatusBean(Parcel in) {
            keepOn = in.readString();
            isTodaySignIn = in.readByte() != 0;
        }

        public static final Creator<StatusBean> CREATOR = new Creator<StatusBean>() {
            @Override
            public StatusBean createFromParcel(Parcel in) {
                return new StatusBean(in);
            }

            @Override
            public StatusBean[] newArray(int size) {
                return new StatusBean[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(keepOn);
            dest.writeByte((byte) (isTodaySignIn ? 1 : 0));
        }

        public String getKeepOn() {
            return keepOn;
        }

        public boolean isTodaySignIn() {
            return isTodaySignIn;
        }
    }

    public static class ItemsBean implements Parcelable {
        private String days; //第几天
        private String coins; //奖励金币

        protected ItemsBean(Parcel in) {
            days = in.readString();
            coins = in.readString();
        }

        public static final Creator<ItemsBean> CREATOR = new Creator<ItemsBean>() {
            @Override
            public ItemsBean createFromParcel(Parcel in) {
                return new ItemsBean(in);
            }

            @Override
            public ItemsBean[] newArray(int size) {
                return new ItemsBean[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(days);
            dest.writeString(coins);
        }

        public String getDays() {
            return days;
        }

        public String getCoins() {
            return coins;
        }
    }
}
