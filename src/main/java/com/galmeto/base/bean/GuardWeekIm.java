package com.galmeto.base.bean;

/**
 * 守护变化消息(normal_changeNewguardList)
 */
public class GuardWeekIm {

    private GuardWeek contents;

    public GuardWeek getContents() {
        return contents;
    }
}
