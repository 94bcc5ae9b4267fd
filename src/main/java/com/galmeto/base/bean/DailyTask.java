package com.galmeto.base.bean;

import java.util.List;

/**
 * 直播间每日任务(v4/qiyu420/roomtask)
 */
public class DailyTask {

    private List<DailyTaskBean> dailyTask; //每日任务
    private List<DailyTaskBean> onceTask; //一次性任务

    public List<DailyTaskBean> getDailyTask() {
        return dailyTask;
    }

    public List<DailyTaskBean> getOnceTask() {
        return onceTask;
    }

    public static class DailyTaskBean {
        private String flag; //任务标识
        private String type;
        private String desc;
        private String coin; //奖励金币
        private String exp; //奖励经验
        private String award; //奖励描述
        private int status; //0:未达成 1:可领取 2:已领取
        private int complete; //已完成数
        private int target; //目标数
        public boolean onceTask; //是否一次性任务(本地)

        public String getFlag() {
            return flag;
        }

        public String getType() {
            return type;
        }

        public String getDesc() {
            return desc;
        }

        public String getCoin() {
            return coin;
        }

        public String getExp() {
            return exp;
        }

        public String getAward() {
            return award;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getComplete() {
            return complete;
        }

        public int getTarget() {
            return target;
        }
    }
}
