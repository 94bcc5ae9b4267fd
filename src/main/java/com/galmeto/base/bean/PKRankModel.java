/*
 * Holds a PK ranking: one castellanList entry and a list of ranked entries. Each entry pairs a uid
 * with an auid, each with a nickname and avatar, under a pk_number. CastellanListBean and ListBean
 * have the same seven String fields and accessors but are separate types. One cannot be passed
 * where the other is expected, so a change to one has to be copied to the other.
 */
package com.galmeto.base.bean;

import java.util.List;

public class PKRankModel {

    /**
     * A single CastellanListBean object, while list holds the many ListBean entries.
     */
    private CastellanListBean castellanList;
    /**
     * getList returns the same list object that setList stored; no copy is made, so any change
     * through either reference shows in both.
     */
    private List<ListBean> list;

    public CastellanListBean getCastellanList() {
        return castellanList;
    }

    public void setCastellanList(CastellanListBean castellanList) {
        this.castellanList = castellanList;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Each entry links two users, uid and auid, and each of them has its own nickname and avatar.
     */
    public static class CastellanListBean {
        /**
         * pk_number : 30
         */

        private String pk_number;
        private String uid;
        private String uid_nickname;
        private String uid_avatar;
        private String auid;
        private String auid_nickname;
        private String auid_avatar;

        /**
         * pk_number is a String, like 30 in the sample, so numeric ordering needs parsing first; a
         * plain string compare puts 100 before 30 because '1' is less than '3'.
         */
        public String getPk_number() {
            return pk_number;
        }

        public void setPk_number(String pk_number) {
            this.pk_number = pk_number;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getUid_nickname() {
            return uid_nickname;
        }

        public void setUid_nickname(String uid_nickname) {
            this.uid_nickname = uid_nickname;
        }

        public String getUid_avatar() {
            return uid_avatar;
        }

        public void setUid_avatar(String uid_avatar) {
            this.uid_avatar = uid_avatar;
        }

        public String getAuid() {
            return auid;
        }

        public void setAuid(String auid) {
            this.auid = auid;
        }

        public String getAuid_nickname() {
            return auid_nickname;
        }

        public void setAuid_nickname(String auid_nickname) {
            this.auid_nickname = auid_nickname;
        }

        public String getAuid_avatar() {
            return auid_avatar;
        }

        public void setAuid_avatar(String auid_avatar) {
            this.auid_avatar = auid_avatar;
        }
    }

    /**
     * Same seven fields as CastellanListBean; used for each element of list.
     */
    public static class ListBean {
        /**
         * pk_number : 30
         */

        private String pk_number;
        private String uid;
        private String uid_nickname;
        private String uid_avatar;
        private String auid;
        private String auid_nickname;
        private String auid_avatar;

        /**
         * Same String pk_number as the castellan entry, so parse it before any numeric comparison.
         */
        public String getPk_number() {
            return pk_number;
        }

        public void setPk_number(String pk_number) {
            this.pk_number = pk_number;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getUid_nickname() {
            return uid_nickname;
        }

        public void setUid_nickname(String uid_nickname) {
            this.uid_nickname = uid_nickname;
        }

        public String getUid_avatar() {
            return uid_avatar;
        }

        public void setUid_avatar(String uid_avatar) {
            this.uid_avatar = uid_avatar;
        }

        public String getAuid() {
            return auid;
        }

        public void setAuid(String auid) {
            this.auid = auid;
        }

        public String getAuid_nickname() {
            return auid_nickname;
        }

        public void setAuid_nickname(String auid_nickname) {
            this.auid_nickname = auid_nickname;
        }

        public String getAuid_avatar() {
            return auid_avatar;
        }

        public void setAuid_avatar(String auid_avatar) {
            this.auid_avatar = auid_avatar;
        }
    }
}
