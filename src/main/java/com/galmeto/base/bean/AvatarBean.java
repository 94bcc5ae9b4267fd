package com.galmeto.base.bean;

/**
 * 上传头像(q100/updateUserInfo)的结果
 */
public class AvatarBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String avatar;

        public String getAvatar() {
            return avatar;
        }
    }
}
