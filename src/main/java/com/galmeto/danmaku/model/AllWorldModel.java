package com.galmeto.danmaku.model;

/**
 * 全站礼物通知 normal_bigGrab / normal_luckGrab / normal_buyRocket 的消息体
 */
public class AllWorldModel {
    private String nickname;
    private ContentsBean contents;

    public String getNickname() {
        return nickname;
    }

    public ContentsBean getContents() {
        return contents;
    }

    public static class ContentsBean {
        private String grab;
        private String anchor;
        private String price;
        private String mutil;

        public String getGrab() {
            return grab;
        }

        public String getAnchor() {
            return anchor;
        }

        public String getPrice() {
            return price;
        }

        public String getMutil() {
            return mutil;
        }
    }
}
