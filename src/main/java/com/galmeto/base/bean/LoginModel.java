/*
 * Holds account data such as nickname, phone, avatar, token and several flags, laid out for Gson
 * to fill from JSON keys that match the field names, with nested level and medal objects. Each
 * private field has a plain getter and setter and nothing is derived; uid is the only public field
 * of the outer class.
 */
package com.galmeto.base.bean;

import com.google.gson.annotations.SerializedName;

public class LoginModel {

    private boolean ismanager;
    private String nickname;
    private String cellphone;
    private String age;
    private LevelBean level;
    private boolean auth;
    private String avatar;
    /**
     * uid is a public int with no accessor, unlike the other fields, and stays 0 when the JSON has
     * no uid key.
     */
    public int uid;
    private String sex;
    private String sig;
    /**
     * The accessors are isXAnchor and setXAnchor, but Gson matches the JSON key by the field name
     * xAnchor, not by these method names.
     */
    private boolean xAnchor;
    private String token;
    private String utype;
    private MedalsBean medals;
    /**
     * The JSON key is the Java keyword new, so the field is named newX and this annotation maps
     * the key onto it.
     */
    @SerializedName("new")
    private boolean newX;
    private boolean isluckydraw;
    private boolean isrecharge;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }


    public LevelBean getLevel() {
        return level;
    }

    public void setLevel(LevelBean level) {
        this.level = level;
    }


    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }


    public String getCellphone() {
        return cellphone;
    }

    public void setCellphone(String cellphone) {
        this.cellphone = cellphone;
    }

    public boolean isAuth() {
        return auth;
    }

    public void setAuth(boolean auth) {
        this.auth = auth;
    }


    public String getSig() {
        return sig;
    }

    public void setSig(String sig) {
        this.sig = sig;
    }


    public boolean isXAnchor() {
        return xAnchor;
    }

    public void setXAnchor(boolean xAnchor) {
        this.xAnchor = xAnchor;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public boolean isIsmanager() {
        return ismanager;
    }

    public void setIsmanager(boolean ismanager) {
        this.ismanager = ismanager;
    }

    public String getUtype() {
        return utype;
    }

    public void setUtype(String utype) {
        this.utype = utype;
    }

    public MedalsBean getMedals() {
        return medals;
    }

    public void setMedals(MedalsBean medals) {
        this.medals = medals;
    }

    public boolean isNewX() {
        return newX;
    }

    public void setNewX(boolean newX) {
        this.newX = newX;
    }

    public boolean isIsluckydraw() {
        return isluckydraw;
    }

    public void setIsluckydraw(boolean isluckydraw) {
        this.isluckydraw = isluckydraw;
    }

    public boolean isIsrecharge() {
        return isrecharge;
    }

    public void setIsrecharge(boolean isrecharge) {
        this.isrecharge = isrecharge;
    }

    /**
     * Level progress: lev is the level, exp is a long and nextexp an int. Comparing exp with
     * nextexp widens nextexp to long, so exp values above 2,147,483,647 still compare correctly.
     */
    public static class LevelBean {

        private int lev;
        private long exp;
        private int nextexp;

        public int getLev() {
            return lev;
        }

        public void setLev(int lev) {
            this.lev = lev;
        }

        public int getNextexp() {
            return nextexp;
        }

        public void setNextexp(int nextexp) {
            this.nextexp = nextexp;
        }

        public long getExp() {
            return exp;
        }

        public void setExp(long exp) {
            this.exp = exp;
        }
    }

    /**
     * Medal data as two flags, a watch count and three strings; each stays false, 0 or null when
     * absent from the JSON.
     */
    public static class MedalsBean {
        private boolean cjMedals;
        private int watch;
        private boolean hasGrabs;
        private String img;
        private String onimg;
        private String onuse;

        public String getOnuse() {
            return onuse;
        }

        public void setOnuse(String onuse) {
            this.onuse = onuse;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getOnimg() {
            return onimg;
        }

        public void setOnimg(String onimg) {
            this.onimg = onimg;
        }

        public boolean isCjMedals() {
            return cjMedals;
        }

        public void setCjMedals(boolean cjMedals) {
            this.cjMedals = cjMedals;
        }

        public int getWatch() {
            return watch;
        }

        public void setWatch(int watch) {
            this.watch = watch;
        }

        public boolean isHasGrabs() {
            return hasGrabs;
        }

        public void setHasGrabs(boolean hasGrabs) {
            this.hasGrabs = hasGrabs;
        }
    }
}
