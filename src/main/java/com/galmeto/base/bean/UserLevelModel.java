package com.galmeto.base.bean;

/**
 * 用户等级(q100/ulevel)
 */
public class UserLevelModel {

    private int lev; //当前等级
    private int exp; //当前经验
    private int nextexp; //距离下一级还需经验

    public int getLev() {
        return lev;
    }

    public int getExp() {
        return exp;
    }

    public int getNextexp() {
        return nextexp;
    }
}
