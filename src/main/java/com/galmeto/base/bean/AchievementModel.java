/*
 * Holds achievement data as a plain Serializable object graph: the outer object carries one VIP
 * honor record, one medal collection and two string fields, and the medal collection holds a list
 * of medal items. Every member is a field with a getter and setter that stores and returns values
 * as given, with no validation and no logic linking one field to another. Because each nested type
 * also implements Serializable, the whole graph can go through Java serialization, provided the
 * List set on the medal collection is itself serializable.
 */
package com.galmeto.base.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Unset references stay null and the getters return them unchanged, so callers must check
 * vipHonor, medalsItems and both strings before use.
 */
public class AchievementModel implements Serializable{
    private VipHonorBean vipHonor;
    private MedalsItemsBean medalsItems;
    private String onuse;

    /**
     * The onuse_vip_level field sits below this pair; it is a plain string, and nothing here keeps
     * it consistent with the level held in vipHonor.
     */
    public String getOnuse_vip_level() {
        return onuse_vip_level;
    }

    public void setOnuse_vip_level(String onuse_vip_level) {
        this.onuse_vip_level = onuse_vip_level;
    }

    private String onuse_vip_level;
    public VipHonorBean getVipHonor() {
        return vipHonor;
    }

    public void setVipHonor(VipHonorBean vipHonor) {
        this.vipHonor = vipHonor;
    }

    public MedalsItemsBean getMedalsItems() {
        return medalsItems;
    }

    public void setMedalsItems(MedalsItemsBean medalsItems) {
        this.medalsItems = medalsItems;
    }

    public String getOnuse() {
        return onuse;
    }

    public void setOnuse(String onuse) {
        this.onuse = onuse;
    }

    /**
     * Only quarterly_price and base_recharge are ints, so they read as 0 when never set; every
     * other field is a string that stays null until set.
     */
    public static class VipHonorBean implements Serializable {
        private String keep;
        private String next;
        private String img;

        public String getLevel() {
            return level;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        private String level;

        public String getHonor() {
            return honor;
        }

        public void setHonor(String honor) {
            this.honor = honor;
        }

        private String honor;
        /**
         * Stored as a plain int, so a value that was never set cannot be told apart from an
         * explicit 0.
         */
        public int getQuarterly_price() {
            return quarterly_price;
        }

        public void setQuarterly_price(int quarterly_price) {
            this.quarterly_price = quarterly_price;
        }

        private int quarterly_price;

        public int getBase_recharge() {
            return base_recharge;
        }

        public void setBase_recharge(int base_recharge) {
            this.base_recharge = base_recharge;
        }

        private int base_recharge;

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

        private String onimg;

        public String getExpire_time() {
            return expire_time;
        }

        public void setExpire_time(String expire_time) {
            this.expire_time = expire_time;
        }

        private String expire_time;

        public String getKeep() {
            return keep;
        }

        public void setKeep(String keep) {
            this.keep = keep;
        }

        public String getNext() {
            return next;
        }

        public void setNext(String next) {
            this.next = next;
        }

        public String getField() {
            return field;
        }

        public void setField(String field) {
            this.field = field;
        }

        private String field;
    }

    public static class MedalsItemsBean implements Serializable {
        /**
         * Null until setItems is called; getItems returns this same list reference, so changes
         * made through it alter this object's contents.
         */
        private List<ItemsBean> items;

        public List<ItemsBean> getItems() {
            return items;
        }

        public void setItems(List<ItemsBean> items) {
            this.items = items;
        }

        public static class ItemsBean implements Serializable {
            private String img;
            private String medals;
            private String process;
            private String desctxt;
            private String category;
            private String field;
            private String onimg;

            public boolean isOnWeared() {
                return isOnWeared;
            }

            public void setOnWeared(boolean onWeared) {
                isOnWeared = onWeared;
            }

            /**
             * Starts false, so a newly built item reads as not worn until setOnWeared(true); Java
             * deserialization restores the serialized value rather than rerunning this
             * initializer.
             */
            private boolean isOnWeared=false;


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



            public String getProcess() {
                return process;
            }

            public void setProcess(String process) {
                this.process = process;
            }

            public String getMedals() {
                return medals;
            }

            public void setMedals(String medals) {
                this.medals = medals;
            }

            public String getDesctxt() {
                return desctxt;
            }

            public void setDesctxt(String desctxt) {
                this.desctxt = desctxt;
            }

            public String getCategory() {
                return category;
            }

            public void setCategory(String category) {
                this.category = category;
            }

            public String getField() {
                return field;
            }

            public void setField(String field) {
                this.field = field;
            }
        }
    }
}
