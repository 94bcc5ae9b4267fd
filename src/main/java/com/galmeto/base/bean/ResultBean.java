package com.galmeto.base.bean;

import java.util.List;

/**
 * 三国押宝 开奖结果(q102/newsgdisplay)
 */
public class ResultBean {

    private int code;
    private DataBean data;
    private int tab; //请求结果时所处的阶段(本地)

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public int getTab() {
        return tab;
    }

    public void setTab(int tab) {
        this.tab = tab;
    }

    public static class DataBean {
        private CardsBean cards;
        private WinBean win;
        private String coin_remain;

        public CardsBean getCards() {
            return cards;
        }

        public WinBean getWin() {
            return win;
        }

        public String getCoin_remain() {
            return coin_remain;
        }

        public static class CardsBean {
            private List<CoinBean> coin;

            public List<CoinBean> getCoin() {
                return coin;
            }

            /**
             * 每个阵营翻出的武将
             */
            public static class CoinBean {
                private int camp; //武将所属阵营 1魏 2蜀 3吴 0其他
                private String name; //武将名(图片、音效资源名)

                public int getCamp() {
                    return camp;
                }

                public String getName() {
                    return name;
                }
            }
        }

        public static class WinBean {
            private int coin; //获胜阵营 1魏 2蜀 3吴

            public int getCoin() {
                return coin;
            }
        }
    }
}
