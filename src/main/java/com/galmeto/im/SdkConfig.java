package com.galmeto.im;

/**
 * Supplies the app id and account type; EMPTY returns zero for both.
 */
public interface SdkConfig {

    SdkConfig EMPTY = new SdkConfig() {

        @Override
        public int getAppId() {
            return 0;
        }

        @Override
        public int getAccountType() {
            return 0;
        }
    };


    int getAppId();

    int getAccountType();
}
