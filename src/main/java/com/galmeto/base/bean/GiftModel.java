/*
 * Carries gift data between Android components as a Parcelable: a list of gift entries, one
 * special record, one capital record with three remaining-amount strings, a string list, a
 * membership flag and a VIP level. A Parcel holds no field names, so writeToParcel and the Parcel
 * constructor must handle fields in the same order; each read simply takes the next value. Entries
 * travel through their own Parcelable form via GrabsBean.CREATOR, while the special and capital
 * records use Java serialization inside the parcel. Each entry also turns its lock flag and
 * looktype into a display message and a level string.
 */
package com.galmeto.base.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Adding a field means adding it to both writeToParcel and the Parcel constructor at the same
 * position; otherwise every later value is read into the wrong field.
 */
public class GiftModel implements Parcelable {
    private ArrayList<GrabsBean> grabs;


    private SpecialBean special;
    private CapitalBean capital;

    private ArrayList<String> multiLick;
    private boolean isMember;

    public GiftModel() {
    }

    /**
     * Mirrors writeToParcel step for step; isMember comes back true for any non-zero byte, and the
     * two casts hold because writeToParcel stores a SpecialBean and a CapitalBean in those slots.
     */
    protected GiftModel(Parcel in) {
        multiLick = in.createStringArrayList();
        isMember = in.readByte() != 0;
        viplevel = in.readInt();
        // Needs GrabsBean.CREATOR to rebuild each entry, because writeTypedList stores only each
        // entry's own writeToParcel output, with no class name.
        grabs = in.createTypedArrayList(GrabsBean.CREATOR);
        special = (SpecialBean) in.readSerializable();
        capital = (CapitalBean) in.readSerializable();
    }


    public int getViplevel() {
        return viplevel;
    }

    public void setViplevel(int viplevel) {
        this.viplevel = viplevel;
    }

    public boolean isMember() {
        return isMember;
    }

    public void setMember(boolean member) {
        isMember = member;
    }

    /**
     * Defaults to 0 on an object built with the no-argument constructor.
     */
    private int viplevel;




    public CapitalBean getCapital() {
        return capital;
    }

    public void setCapital(CapitalBean capital) {
        this.capital = capital;
    }


    public SpecialBean getSpecial() {
        return special;
    }

    public void setSpecial(SpecialBean special) {
        this.special = special;
    }




    public ArrayList<GrabsBean> getGrabs() {
        return grabs;
    }

    public void setGrabs(ArrayList<GrabsBean> grabs) {
        this.grabs = grabs;
    }

    public ArrayList<String> getMultiLick() {
        return multiLick;
    }

    public void setMultiLick(ArrayList<String> multiLick) {
        this.multiLick = multiLick;
    }
    /**
     * Lets the Android framework rebuild a GiftModel from a Parcel; newArray only allocates an
     * array of nulls of the requested size.
     */
    public static final Creator<GiftModel> CREATOR = new Creator<GiftModel>() {
        @Override
        public GiftModel createFromParcel(Parcel in) {
            return new GiftModel(in);
        }

        @Override
        public GiftModel[] newArray(int size) {
            return new GiftModel[size];
        }
    };

    /**
     * Returns 0 because no field carries a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeStringList(multiLick);
        // The boolean is stored as one byte, 1 for true and 0 for false, matching the != 0 test on
        // read.
        parcel.writeByte((byte) (isMember ? 1 : 0));
        parcel.writeInt(viplevel);
        parcel.writeTypedList(grabs);
        // writeSerializable takes a Serializable, so SpecialBean and CapitalBean must keep
        // implementing it for this call to compile.
        parcel.writeSerializable(special);
        parcel.writeSerializable(capital);
    }

    /**
     * Implements Parcelable for GiftModel's typed list and Serializable for Java serialization;
     * the two forms are separate, and writeToParcel covers every field declared here.
     */
    public static class GrabsBean implements Parcelable, Serializable {
        private String id;

        private String grab_name;
        private String img;
        private String grab_price;
        private String silver;
        private String is_luck;
        private String comment;
        private String weight;
        private String category;

        private String drawableId;
        private String cid;


        private String webp;
        private String svga;
        private boolean look;
        private String looktype;

        /**
         * Consults looktype only when look is true: each known rank key maps to its own fixed
         * message, any other key gets a generic locked message, and look false gives the unlocked
         * message. For example, looktype "gongjue" returns its rank message, while "abc" returns
         * the generic one. With look true, looktype must be non-null, since a switch on a null
         * String throws NullPointerException.
         */
        public String getParseLockType(){
            if(look){
                switch (looktype){

                    case "chongzhi":
                        return "完成首充可赠送该礼物";
                    case "qishi":
                        return "成为骑士可赠送该礼物";
                    case "nanjue":
                        return "成为男爵可赠送该礼物";
                    case "zijue":
                        return "成为子爵可赠送该礼物";
                    case "bojue":
                        return "成为伯爵可赠送该礼物";
                    case "houjue":
                        return "成为侯爵可赠送该礼物";
                    case "gongjue":
                        return "成为公爵可赠送该礼物";
                    case "junwang":
                        return "成为君王可赠送该礼物";
                }
                return "该礼物需要解锁";
            }else {
                return "未加锁";
            }

        }

        /**
         * Maps the rank keys to level strings: "qishi" to "2.5", then "nanjue" through "junwang"
         * to "3" through "8". "chongzhi" has no case here, so it falls through to "0" like any
         * unknown key, and look false also yields "0". For example, look true with "zijue" returns
         * "4". Integer.parseInt("2.5") throws NumberFormatException, so callers need a decimal
         * parse. The same non-null looktype precondition applies.
         */
        public String  getNobleLevel(){
            if(look){
                switch (looktype){

                    case "qishi":
                        return "2.5";
                    case "nanjue":
                        return "3";
                    case "zijue":
                        return "4";
                    case "bojue":
                        return "5";
                    case "houjue":
                        return "6";
                    case "gongjue":
                        return "7";
                    case "junwang":
                        return "8";
                }
                return "0";
            }else {
                return "0";
            }

        }

        public boolean isLook() {
            return look;
        }

        public void setLook(boolean look) {
            this.look = look;
        }




        public String getWebp() {
            return webp;
        }

        public void setWebp(String webp) {
            this.webp = webp;
        }

        public String getLooktype() {
            return looktype;
        }

        public void setLooktype(String looktype) {
            this.looktype = looktype;
        }

        public boolean isSelection() {
            return isSelection;
        }

        public void setSelection(boolean selection) {
            isSelection = selection;
        }

        /**
         * Starts false and is written as the last byte of the parcel, so a selection made before
         * parceling survives the trip.
         */
        private boolean isSelection=false;





        public String getSvga() {
            return svga;
        }

        public void setSvga(String svga) {
            this.svga = svga;
        }

        private String charge_assign;
        private String getcoin;
        private String grab_shell_price;


        public String getCid() {
            return cid;
        }

        public void setCid(String cid) {
            this.cid = cid;
        }


        public String getDrawableId() {
            return drawableId;
        }

        public void setDrawableId(String drawableId) {
            this.drawableId = drawableId;
        }


        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getGrab_name() {
            return grab_name;
        }

        public void setGrab_name(String grab_name) {
            this.grab_name = grab_name;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getGrab_price() {
            return grab_price;
        }

        public void setGrab_price(String grab_price) {
            this.grab_price = grab_price;
        }

        public String getSilver() {
            return silver;
        }

        public void setSilver(String silver) {
            this.silver = silver;
        }

        public String getIs_luck() {
            return is_luck;
        }

        public void setIs_luck(String is_luck) {
            this.is_luck = is_luck;
        }

        public String getComment() {
            return comment;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        public String getWeight() {
            return weight;
        }

        public void setWeight(String weight) {
            this.weight = weight;
        }

        public String getCategory() {
            return category;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public String getCharge_assign() {
            return charge_assign;
        }

        public void setCharge_assign(String charge_assign) {
            this.charge_assign = charge_assign;
        }

        public String getGetcoin() {
            return getcoin;
        }

        public void setGetcoin(String getcoin) {
            this.getcoin = getcoin;
        }

        public String getGrab_shell_price() {
            return grab_shell_price;
        }

        public void setGrab_shell_price(String grab_shell_price) {
            this.grab_shell_price = grab_shell_price;
        }

        /**
         * Leaves every string null and both booleans false until the setters run.
         */
        public GrabsBean() {
        }

        /**
         * Reads the nineteen values in writeToParcel's order, which differs from declaration
         * order: svga comes before charge_assign and webp, and webp before getcoin.
         */
        protected GrabsBean(Parcel in) {
            id = in.readString();
            grab_name = in.readString();
            img = in.readString();
            grab_price = in.readString();
            silver = in.readString();
            is_luck = in.readString();
            comment = in.readString();
            weight = in.readString();
            category = in.readString();
            drawableId = in.readString();
            cid = in.readString();
            svga = in.readString();
            charge_assign = in.readString();
            webp = in.readString();
            getcoin = in.readString();
            grab_shell_price = in.readString();
            look = in.readByte() != 0;
            looktype = in.readString();
            isSelection=in.readByte() != 0;
        }
        /**
         * GiftModel passes this to createTypedArrayList; it must stay public static final and
         * named CREATOR for the framework to find it when an entry is unparceled on its own.
         */
        public static final Creator<GrabsBean> CREATOR = new Creator<GrabsBean>() {
            @Override
            public GrabsBean createFromParcel(Parcel in) {
                return new GrabsBean(in);
            }

            @Override
            public GrabsBean[] newArray(int size) {
                return new GrabsBean[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(id);
            parcel.writeString(grab_name);
            parcel.writeString(img);
            parcel.writeString(grab_price);
            parcel.writeString(silver);
            parcel.writeString(is_luck);
            parcel.writeString(comment);
            parcel.writeString(weight);
            parcel.writeString(category);
            parcel.writeString(drawableId);
            parcel.writeString(cid);
            // same order as the Parcel constructor reads them
            parcel.writeString(svga);
            parcel.writeString(charge_assign);
            parcel.writeString(webp);
            parcel.writeString(getcoin);
            parcel.writeString(grab_shell_price);
            parcel.writeByte((byte) (look ? 1 : 0));
            parcel.writeString(looktype);
            parcel.writeByte((byte) (isSelection ? 1 : 0));
        }
    }
    /**
     * Travels inside GiftModel's parcel by Java serialization, so a field added here is carried
     * without changing writeToParcel, as long as its type is serializable.
     */
    public static class SpecialBean implements Serializable {
        private String dice;

        public String getDice() {
            return dice;
        }

        public void setDice(String dice) {
            this.dice = dice;
        }
    }
    /**
     * Holds three remaining amounts as strings, which stay null until set; like SpecialBean, it
     * crosses the parcel by Java serialization.
     */
    public static class CapitalBean implements Serializable {
        private String coin_remain;

        public String getCoin_remain() {
            return coin_remain;
        }

        public void setCoin_remain(String coin_remain) {
            this.coin_remain = coin_remain;
        }

        public String getSilver_remain() {
            return silver_remain;
        }

        public void setSilver_remain(String silver_remain) {
            this.silver_remain = silver_remain;
        }

        public String getDiamond_remain() {
            return diamond_remain;
        }

        public void setDiamond_remain(String diamond_remain) {
            this.diamond_remain = diamond_remain;
        }

        private String silver_remain;
        private String diamond_remain;
    }
}
