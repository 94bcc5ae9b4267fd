package com.galmeto.base.bean;

import java.util.List;

/**
 * 贵族信息(q101/newviphonor)
 */
public class ViphonorModel {

    private HonorBean honor; //当前贵族
    private ViphonorBean viphonor; //全部贵族等级
    private String keep; //保级金额
    private String rechargeMoney; //本月已充值

    public HonorBean getHonor() {
        return honor;
    }

    public ViphonorBean getViphonor() {
        return viphonor;
    }

    public String getKeep() {
        return keep;
    }

    public String getRechargeMoney() {
        return rechargeMoney;
    }

    public static class HonorBean {
        private String vip_level; //为空表示还不是贵族
        private String honor; //贵族名称
        private String expire_time; //到期时间，秒

        public String getVip_level() {
            return vip_level;
        }

        public String getHonor() {
            return honor;
        }

        public String getExpire_time() {
            return expire_time;
        }
    }

    public static class ViphonorBean {
        private List<HonorBean> honor;

        public List<HonorBean> getHonor() {
            return honor;
        }

        public static class HonorBean {
            private String level;
            private String honor; //贵族名称
            private String img;
            private String base_recharge; //单自然月充值金额

            public String getLevel() {
                return level;
            }

            public String getHonor() {
                return honor;
            }

            public String getImg() {
                return img;
            }

            public String getBase_recharge() {
                return base_recharge;
            }
        }
    }
}
