// Stand-in for the Shanyan one-key login SDK (com.chuanglan.shanyan_sdk, not served here): the members this app calls.
package com.chuanglan.shanyan_sdk.tool;

import android.view.View;

import com.chuanglan.shanyan_sdk.listener.ShanYanCustomInterface;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * How the authorization page looks: navigation bar, logo, the masked number, the slogan, the login button,
 * the privacy line, and views the app adds. Offsets and sizes are in dp, offsets from the top of the page body.
 */
public class ShanYanUIConfig {

    /** A view the app added to the page, with what a click on it does to the page. */
    public static class CustomView {
        public final View view;
        public final boolean finishOnClick;
        public final boolean onNavBar;
        public final ShanYanCustomInterface listener;

        CustomView(View view, boolean finishOnClick, boolean onNavBar, ShanYanCustomInterface listener) {
            this.view = view;
            this.finishOnClick = finishOnClick;
            this.onNavBar = onNavBar;
            this.listener = listener;
        }
    }

    public final int navColor;
    public final String navText;
    public final int navTextColor;
    public final String navReturnImgPath;
    public final String logoImgPath;
    public final int logoWidth;
    public final int logoHeight;
    public final int logoOffsetY;
    public final boolean logoHidden;
    public final int numberColor;
    public final int numFieldOffsetY;
    public final String logBtnText;
    public final int logBtnTextColor;
    public final String logBtnImgPath;
    public final int logBtnOffsetY;
    public final int privacyBaseColor;
    public final int privacyLinkColor;
    public final int privacyOffsetBottomY;
    public final int sloganTextColor;
    public final int sloganOffsetY;
    public final List<CustomView> customViews;

    private ShanYanUIConfig(Builder b) {
        navColor = b.navColor;
        navText = b.navText;
        navTextColor = b.navTextColor;
        navReturnImgPath = b.navReturnImgPath;
        logoImgPath = b.logoImgPath;
        logoWidth = b.logoWidth;
        logoHeight = b.logoHeight;
        logoOffsetY = b.logoOffsetY;
        logoHidden = b.logoHidden;
        numberColor = b.numberColor;
        numFieldOffsetY = b.numFieldOffsetY;
        logBtnText = b.logBtnText;
        logBtnTextColor = b.logBtnTextColor;
        logBtnImgPath = b.logBtnImgPath;
        logBtnOffsetY = b.logBtnOffsetY;
        privacyBaseColor = b.privacyBaseColor;
        privacyLinkColor = b.privacyLinkColor;
        privacyOffsetBottomY = b.privacyOffsetBottomY;
        sloganTextColor = b.sloganTextColor;
        sloganOffsetY = b.sloganOffsetY;
        customViews = Collections.unmodifiableList(new ArrayList<>(b.customViews));
    }

    public static class Builder {
        private int navColor = 0xFFFFFFFF;
        private String navText = "";
        private int navTextColor = 0xFF000000;
        private String navReturnImgPath;
        private String logoImgPath;
        private int logoWidth = 70;
        private int logoHeight = 70;
        private int logoOffsetY = 50;
        private boolean logoHidden;
        private int numberColor = 0xFF000000;
        private int numFieldOffsetY = 140;
        private String logBtnText = "";
        private int logBtnTextColor = 0xFFFFFFFF;
        private String logBtnImgPath;
        private int logBtnOffsetY = 220;
        private int privacyBaseColor = 0xFF999999;
        private int privacyLinkColor = 0xFF333333;
        private int privacyOffsetBottomY = 30;
        private int sloganTextColor = 0xFF999999;
        private int sloganOffsetY = 190;
        private final List<CustomView> customViews = new ArrayList<>();

        public Builder setNavColor(int color) {
            navColor = color;
            return this;
        }

        public Builder setNavText(String text) {
            navText = text;
            return this;
        }

        public Builder setNavTextColor(int color) {
            navTextColor = color;
            return this;
        }

        /** A drawable's name in the app's resources. */
        public Builder setNavReturnImgPath(String drawableName) {
            navReturnImgPath = drawableName;
            return this;
        }

        /** A drawable's name in the app's resources. */
        public Builder setLogoImgPath(String drawableName) {
            logoImgPath = drawableName;
            return this;
        }

        public Builder setLogoWidth(int dp) {
            logoWidth = dp;
            return this;
        }

        public Builder setLogoHeight(int dp) {
            logoHeight = dp;
            return this;
        }

        public Builder setLogoOffsetY(int dp) {
            logoOffsetY = dp;
            return this;
        }

        public Builder setLogoHidden(boolean hidden) {
            logoHidden = hidden;
            return this;
        }

        public Builder setNumberColor(int color) {
            numberColor = color;
            return this;
        }

        public Builder setNumFieldOffsetY(int dp) {
            numFieldOffsetY = dp;
            return this;
        }

        public Builder setLogBtnText(String text) {
            logBtnText = text;
            return this;
        }

        public Builder setLogBtnTextColor(int color) {
            logBtnTextColor = color;
            return this;
        }

        /** A drawable's name in the app's resources. */
        public Builder setLogBtnImgPath(String drawableName) {
            logBtnImgPath = drawableName;
            return this;
        }

        public Builder setLogBtnOffsetY(int dp) {
            logBtnOffsetY = dp;
            return this;
        }

        public Builder setAppPrivacyColor(int baseColor, int linkColor) {
            privacyBaseColor = baseColor;
            privacyLinkColor = linkColor;
            return this;
        }

        public Builder setPrivacyOffsetBottomY(int dp) {
            privacyOffsetBottomY = dp;
            return this;
        }

        public Builder setSloganTextColor(int color) {
            sloganTextColor = color;
            return this;
        }

        public Builder setSloganOffsetY(int dp) {
            sloganOffsetY = dp;
            return this;
        }

        /**
         * Adds a view of the app's to the page (its layout params place it); a click reaches {@code listener}
         * and, when {@code finishOnClick}, closes the page.
         */
        public Builder addCustomView(View view, boolean finishOnClick, boolean onNavBar, ShanYanCustomInterface listener) {
            customViews.add(new CustomView(view, finishOnClick, onNavBar, listener));
            return this;
        }

        public ShanYanUIConfig build() {
            return new ShanYanUIConfig(this);
        }
    }
}
