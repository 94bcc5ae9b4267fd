package com.galmeto.base.bean;

import java.util.List;

/**
 * 三国押宝 开始游戏(q102/newsgstart)
 */
public class SanguoBean {

    private boolean ischipin; //是否已押注
    private ChipBean chip;
    private String coin; //剩余金币

    public boolean isIschipin() {
        return ischipin;
    }

    public ChipBean getChip() {
        return chip;
    }

    public String getCoin() {
        return coin;
    }

    /**
     * 三个阵营(魏、蜀、吴)的押注
     */
    public static class ChipBean {
        private List<CoinBean> coin;

        public List<CoinBean> getCoin() {
            return coin;
        }

        public static class CoinBean {
            private String total; //阵营总押注
            private String user; //自己的押注

            public String getTotal() {
                return total;
            }

            public String getUser() {
                return user;
            }
        }
    }
}
