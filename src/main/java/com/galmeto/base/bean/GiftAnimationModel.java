package com.galmeto.base.bean;

/**
 * 礼物动画消息(群消息 257)，送礼后由本地生成并发送给直播间
 */
public class GiftAnimationModel {

    public String id;
    public String cid;
    public String name;
    public String img;
    public String svga;
    public String uid;
    public String userName;
    public String otherId;
    public String otherName;
    public String userIconUrl;
    public String vipLevel;
    public String level;
    public int giftCount;
    public int giftAmount;
    public String coinType;
    public String category;
    public boolean is_luck;
    public boolean multi_click;
    public String isUp;
    public String grab_shell_price;
    public DataBean data;

    /**
     * 送给主播的礼物
     */
    public GiftAnimationModel sendToLiverModel(String roomId, DataBean data, GiftModel.GrabsBean grab, UserInfo userInfo,
                                               String giftAmount, int giftCount, String isUp, String coinType) {
        return sendToOtherModel(roomId, data, grab, null, userInfo, giftAmount, giftCount, isUp, coinType);
    }

    /**
     * 送给其他人(连麦/PK对方)的礼物
     */
    public GiftAnimationModel sendToOtherModel(String otherId, DataBean data, GiftModel.GrabsBean grab, String otherName, UserInfo userInfo,
                                               String giftAmount, int giftCount, String isUp, String coinType) {
        this.id = grab.getId();
        this.cid = grab.getCid();
        this.name = grab.getGrab_name();
        this.img = grab.getImg();
        this.svga = grab.getSvga();
        this.category = grab.getCategory();
        this.is_luck = "1".equals(grab.getIs_luck());
        this.grab_shell_price = grab.getGrab_shell_price();
        this.uid = userInfo.getUid();
        this.userName = userInfo.getNickname();
        this.userIconUrl = userInfo.getAvatar();
        this.vipLevel = userInfo.getVip().getLevel();
        this.level = String.valueOf(userInfo.getLevel());
        this.otherId = otherId;
        this.otherName = otherName;
        this.giftAmount = Integer.parseInt(giftAmount);
        this.giftCount = giftCount;
        this.isUp = isUp;
        this.coinType = coinType;
        this.data = data;
        return this;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getSvga() {
        return svga;
    }

    public void setSvga(String svga) {
        this.svga = svga;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getOtherName() {
        return otherName;
    }

    public String getUserIconUrl() {
        return userIconUrl;
    }

    public void setUserIconUrl(String userIconUrl) {
        this.userIconUrl = userIconUrl;
    }

    public String getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public int getGiftCount() {
        return giftCount;
    }

    public void setGiftCount(int giftCount) {
        this.giftCount = giftCount;
    }

    public int getGiftAmount() {
        return giftAmount;
    }

    public String getCoinType() {
        return coinType;
    }

    public void setCoinType(String coinType) {
        this.coinType = coinType;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setIs_luck(boolean is_luck) {
        this.is_luck = is_luck;
    }

    public void setMulti_click(boolean multi_click) {
        this.multi_click = multi_click;
    }

    public void setIsUp(String isUp) {
        this.isUp = isUp;
    }

    public String getGrab_shell_price() {
        return grab_shell_price;
    }

    public void setGrab_shell_price(String grab_shell_price) {
        this.grab_shell_price = grab_shell_price;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * 送礼接口(q100/buygrab)返回的数据
     */
    public static class DataBean {
        private String remainCoins; //剩余金币
        private String mutil; //中奖倍数
        private String medals; //获得的勋章
        private String announce;
        private String chargeAssign;
        private String showMsg;

        public String getRemainCoins() {
            return remainCoins;
        }

        public void setRemainCoins(String remainCoins) {
            this.remainCoins = remainCoins;
        }

        public String getMutil() {
            return mutil;
        }

        public void setMutil(String mutil) {
            this.mutil = mutil;
        }

        public String getMedals() {
            return medals;
        }

        public void setMedals(String medals) {
            this.medals = medals;
        }

        public void setAnnounce(String announce) {
            this.announce = announce;
        }

        public String getChargeAssign() {
            return chargeAssign;
        }

        public String getShowMsg() {
            return showMsg;
        }

        public void setShowMsg(String showMsg) {
            this.showMsg = showMsg;
        }
    }
}
