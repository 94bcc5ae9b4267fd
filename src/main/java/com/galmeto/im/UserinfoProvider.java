package com.galmeto.im;

/**
 * 用户数据提供层：IM 登录用的账号和签名，以及发消息时带上的当前用户资料（由 App 提供）
 */
public interface UserinfoProvider {

    UserinfoProvider EMPTY = new UserinfoProvider() {

        @Override
        public String getIdentifier() {
            return "";
        }

        @Override
        public String getUserSig() {
            return "";
        }

        @Override
        public String getUserId() {
            return "";
        }

        @Override
        public String getNickName() {
            return "";
        }

        @Override
        public String getHeadPic() {
            return "";
        }
    };

    /**
     * IM 账号
     */
    String getIdentifier();

    /**
     * IM 登录签名
     */
    String getUserSig();

    String getUserId();

    String getNickName();

    String getHeadPic();
}
