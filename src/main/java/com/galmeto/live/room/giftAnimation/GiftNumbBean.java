/*
 * Mutable pair of a gift count and how it is shown, where type is meant to be TYPE_SCALE or
 * TYPE_NORMAL; nothing here checks either field.
 */
package com.galmeto.live.room.giftAnimation;

public class GiftNumbBean {
    public static final int TYPE_SCALE = 0;
    public static final int TYPE_NORMAL = 1;
    int count;
    int type;

    public GiftNumbBean(int count, int type) {
        this.count = count;
        this.type = type;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
