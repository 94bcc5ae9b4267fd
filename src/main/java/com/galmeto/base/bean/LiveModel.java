/*
 * Describes one live room: title, cover, counters, room ids, stream addresses and flags, plus a
 * nested location and a nested host. It is Parcelable so Android can pass it between components.
 * writeToParcel and the Parcel constructor form one fixed layout that must stay in step, and the
 * nested LbsBean and HostBean carry their own Parcelable code. getUid is the one derived value,
 * preferring the host's uid over the flat userId field.
 */
package com.galmeto.base.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.List;

public class LiveModel implements Parcelable {

    private boolean isShow;
    /**
     * String fields start as empty strings, not null, but setters and the Parcel constructor
     * assign whatever they are given, so null can still appear later.
     */
    private String createTime = "";
    private String title = "";
    private String cover = "";
    /**
     * lbs and host have no initializer and stay null until set or read from a Parcel; getUid copes
     * with a null host.
     */
    private LbsBean lbs;
    private HostBean host;
    private int admireCount;
    private String chatRoomId = "";
    private String avRoomId = "";
    private int timeSpan;
    private String watchCount = "";
    private String xanchor = "";
    private int level;
    private String vip_level = "";
    private String npi = "";
    /**
     * steamurl may be null; after a Parcel round trip it is an ArrayList, or null if null was
     * written.
     */
    private List<String> steamurl;
    /**
     * userId, name and group_id are public and also have accessors, so they can be changed either
     * way.
     */
    public String userId;
    public String name;
    public String group_id;
    private String distance = "";
    private String guardtag = "";
    private boolean secret;
    private boolean voice;
    private boolean isPlaceholder;
    private boolean istj;
    private int starLevel;
    private String sign;


    //2:超级直播间	3:天使直播间	4:魅力直播间
    public static final int SUPER_LIVER = 2;
    public static final int ANGEL_LIVER = 3;
    public static final int CHARM_LIVER = 4;

    /**
     * Chooses the id in this order: the host's uid whenever a host object exists, even if that uid
     * is null or empty; otherwise userId when it is non-empty; otherwise an empty string. For
     * example, a null host with userId "42" gives "42", while a host with uid "7" gives "7"
     * whatever userId holds. It reads HostBean's private uid directly, which Java allows inside
     * the enclosing class.
     */
    public String getUid() {
        if (getHost() != null) {
            return getHost().uid;
        } else if (!TextUtils.isEmpty(userId)) {
            return userId;
        } else {
            return "";
        }
    }


    /**
     * Leaves every field at its declared default: empty strings where one is given, null for the
     * other references, and 0 or false for primitives.
     */
    public LiveModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here is the Parcel layout: the constructor below must read the same fields,
     * with the same types, in the same order, or later values come from the wrong positions and
     * reads may throw. It differs from declaration order; for example, userId, name and group_id
     * come right after isShow. A new field must go at the same position on both sides.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Booleans travel as one byte, 1 for true and 0 for false; the reader treats any nonzero
        // byte as true.
        dest.writeByte(this.isShow ? (byte) 1 : (byte) 0);
        dest.writeString(this.userId);
        dest.writeString(this.name);
        dest.writeString(this.group_id);
        dest.writeString(this.createTime);
        dest.writeString(this.title);
        dest.writeString(this.cover);
        // writeParcelable records the object's class name before its contents and accepts null, so
        // a missing location or host comes back as null.
        dest.writeParcelable(this.lbs, flags);
        dest.writeParcelable(this.host, flags);
        dest.writeInt(this.admireCount);
        dest.writeString(this.chatRoomId);
        dest.writeString(this.avRoomId);
        dest.writeInt(this.timeSpan);
        dest.writeString(this.watchCount);
        dest.writeString(this.xanchor);
        dest.writeString(this.distance);
        dest.writeInt(this.level);
        dest.writeString(this.vip_level);
        dest.writeString(this.npi);
        dest.writeString(this.guardtag);
        dest.writeByte(this.secret ? (byte) 1 : (byte) 0);
        dest.writeByte(this.voice ? (byte) 1 : (byte) 0);
        // writeStringList also accepts a null list and marks it so the reader can return null.
        dest.writeStringList(this.steamurl);
        dest.writeByte(this.isPlaceholder ? (byte) 1 : (byte) 0);
        dest.writeInt(this.starLevel);
        dest.writeString(this.sign);
        dest.writeByte(this.istj ? (byte) 1 : (byte) 0);
    }

    /**
     * Mirrors writeToParcel field for field, replacing the empty-string defaults with whatever was
     * written, including null.
     */
    protected LiveModel(Parcel in) {
        this.isShow = in.readByte() != 0;
        this.userId = in.readString();
        this.name = in.readString();
        this.group_id = in.readString();
        this.createTime = in.readString();
        this.title = in.readString();
        this.cover = in.readString();
        // The nested class's own class loader is passed so the class name stored by
        // writeParcelable can be resolved back to LbsBean; the HostBean read below works the same
        // way.
        this.lbs = in.readParcelable(LbsBean.class.getClassLoader());
        this.host = in.readParcelable(HostBean.class.getClassLoader());
        this.admireCount = in.readInt();
        this.chatRoomId = in.readString();
        this.avRoomId = in.readString();
        this.timeSpan = in.readInt();
        this.watchCount = in.readString();
        this.xanchor = in.readString();
        this.distance = in.readString();
        this.level = in.readInt();
        this.vip_level = in.readString();
        this.npi = in.readString();
        this.guardtag = in.readString();
        this.secret = in.readByte() != 0;
        this.voice = in.readByte() != 0;
        // createStringArrayList returns a new ArrayList, or null when a null list was written.
        this.steamurl = in.createStringArrayList();
        this.isPlaceholder = in.readByte() != 0;
        this.starLevel = in.readInt();
        this.sign = in.readString();
        // istj is the last value written and read, so a field appended after it must go at the end
        // of both methods.
        this.istj = in.readByte() != 0;
    }

    /**
     * Android looks up this static field by name to rebuild a LiveModel from a Parcel and to
     * allocate typed arrays.
     */
    public static final Creator<LiveModel> CREATOR = new Creator<LiveModel>() {
        @Override
        public LiveModel createFromParcel(Parcel source) {
            return new LiveModel(source);
        }

        @Override
        public LiveModel[] newArray(int size) {
            return new LiveModel[size];
        }
    };

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGroup_id() {
        return group_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public boolean isPlaceholder() {
        return isPlaceholder;
    }

    public void setPlaceholder(boolean placeholder) {
        isPlaceholder = placeholder;
    }

    public boolean isIstj() {
        return istj;
    }

    public void setIstj(boolean istj) {
        this.istj = istj;
    }

    public int getStarLevel() {
        return starLevel;
    }

    public void setStarLevel(int starLevel) {
        this.starLevel = starLevel;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public boolean isSecret() {
        return secret;
    }

    public void setSecret(boolean secret) {
        this.secret = secret;
    }

    public boolean isVoice() {
        return voice;
    }

    public void setVoice(boolean voice) {
        this.voice = voice;
    }

    public String getGuardtag() {
        return guardtag;
    }

    public void setGuardtag(String guardtag) {
        this.guardtag = guardtag;
    }

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public LbsBean getLbs() {
        return lbs;
    }

    public void setLbs(LbsBean lbs) {
        this.lbs = lbs;
    }

    public HostBean getHost() {
        return host;
    }

    public void setHost(HostBean host) {
        this.host = host;
    }

    public int getAdmireCount() {
        return admireCount;
    }

    public void setAdmireCount(int admireCount) {
        this.admireCount = admireCount;
    }

    public String getChatRoomId() {
        return chatRoomId;
    }

    public void setChatRoomId(String chatRoomId) {
        this.chatRoomId = chatRoomId;
    }

    public String getAvRoomId() {
        return avRoomId;
    }

    public void setAvRoomId(String avRoomId) {
        this.avRoomId = avRoomId;
    }

    public int getTimeSpan() {
        return timeSpan;
    }

    public void setTimeSpan(int timeSpan) {
        this.timeSpan = timeSpan;
    }

    public String getWatchCount() {
        return watchCount;
    }

    public void setWatchCount(String watchCount) {
        this.watchCount = watchCount;
    }

    public String getXanchor() {
        return xanchor;
    }

    public void setXanchor(String xanchor) {
        this.xanchor = xanchor;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getVip_level() {
        return vip_level;
    }

    public void setVip_level(String vip_level) {
        this.vip_level = vip_level;
    }

    public List<String> getSteamurl() {
        return steamurl;
    }

    public void setSteamurl(List<String> steamurl) {
        this.steamurl = steamurl;
    }

    public String getNpi() {
        return npi;
    }

    public void setNpi(String npi) {
        this.npi = npi;
    }

    /**
     * Prints only part of the state: userId, name, group_id, npi, distance, guardtag, secret,
     * voice, isPlaceholder, istj, starLevel and sign are left out, while lbs and host use their
     * own toString.
     */
    @Override
    public String toString() {
        return "LiveModel{" +
                "isShow=" + isShow +
                ", createTime='" + createTime + '\'' +
                ", title='" + title + '\'' +
                ", cover='" + cover + '\'' +
                ", lbs=" + lbs +
                ", host=" + host +
                ", admireCount=" + admireCount +
                ", chatRoomId='" + chatRoomId + '\'' +
                ", avRoomId='" + avRoomId + '\'' +
                ", timeSpan=" + timeSpan +
                ", watchCount=" + watchCount +
                ", xanchor='" + xanchor + '\'' +
                ", level=" + level +
                ", vip_level='" + vip_level + '\'' +
                ", steamurl=" + steamurl +
                '}';
    }


    /**
     * Location of the room as three strings, kept as text rather than numbers. Its only
     * constructor takes a Parcel, so code outside the package and subclasses cannot create one
     * with new.
     */
    public static class LbsBean implements Parcelable {

        private String longitude;
        private String latitude;
        private String address;

        /**
         * Reads longitude, latitude and address in the order writeToParcel writes them.
         */
        protected LbsBean(Parcel in) {
            this.longitude = in.readString();
            this.latitude = in.readString();
            this.address = in.readString();
        }

        public String getLongitude() {
            return longitude;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }

        public String getLatitude() {
            return latitude;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        @Override
        public String toString() {
            return "LbsBean{" +
                    "longitude='" + longitude + '\'' +
                    ", latitude='" + latitude + '\'' +
                    ", address='" + address + '\'' +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Three strings in a fixed order; any change here needs the same change in the Parcel
         * constructor.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.longitude);
            dest.writeString(this.latitude);
            dest.writeString(this.address);
        }

        /**
         * Used by LiveModel's readParcelable call, once the stored class name resolves to this
         * class, to rebuild the location.
         */
        public static final Creator<LbsBean> CREATOR = new Creator<LbsBean>() {
            @Override
            public LbsBean createFromParcel(Parcel in) {
                return new LbsBean(in);
            }

            @Override
            public LbsBean[] newArray(int size) {
                return new LbsBean[size];
            }
        };
    }

    /**
     * The room's host as uid, avatar and username strings. Unlike LbsBean, it also has a public
     * no-argument constructor, so it can be built empty and filled through setters.
     */
    public static class HostBean implements Parcelable {

        private String uid;
        private String avatar;
        private String username;

        /**
         * Reads uid, avatar and username in the order writeToParcel writes them; uid is what
         * LiveModel.getUid returns whenever a host is present.
         */
        protected HostBean(Parcel in) {
            this.uid = in.readString();
            this.avatar = in.readString();
            this.username = in.readString();
        }

        public HostBean() {
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        @Override
        public String toString() {
            return "HostBean{" +
                    "uid='" + uid + '\'' +
                    ", avatar='" + avatar + '\'' +
                    ", username='" + username + '\'' +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The field order must match the Parcel constructor above.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.uid);
            dest.writeString(this.avatar);
            dest.writeString(this.username);
        }

        public static final Creator<HostBean> CREATOR = new Creator<HostBean>() {
            @Override
            public HostBean createFromParcel(Parcel in) {
                return new HostBean(in);
            }

            @Override
            public HostBean[] newArray(int size) {
                return new HostBean[size];
            }
        };
    }
}
