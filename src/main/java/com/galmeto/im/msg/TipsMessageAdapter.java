package com.galmeto.im.msg;

/**
 * Lets a message supply tip text; both base classes here return null.
 */
public interface TipsMessageAdapter {
    CharSequence getShowTips();
}
