package com.quararen.ut.helper;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 生成进程内唯一的 requestCode（低 16 位，可用于 startActivityForResult）
 */
public class RequestCodeCreator {

    private static final AtomicInteger seed = new AtomicInteger(0x1000);

    private RequestCodeCreator() {
    }

    public static int generate() {
        return seed.getAndIncrement() & 0xFFFF;
    }
}
