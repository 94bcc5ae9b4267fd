package com.galmeto.base.bean;

/**
 * 天赏券消息(normal_tsTicket)
 */
public class TsBean {

    private TsTicketBean tsTicket;

    public TsTicketBean getTsTicket() {
        return tsTicket;
    }

    public static class TsTicketBean {
        private String TB;
        private String TF;
        private String TL;
        private String TX;

        public String getTB() {
            return TB;
        }

        public String getTF() {
            return TF;
        }

        public String getTL() {
            return TL;
        }

        public String getTX() {
            return TX;
        }
    }
}
