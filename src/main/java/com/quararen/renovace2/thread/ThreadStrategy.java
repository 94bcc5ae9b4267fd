package com.quararen.renovace2.thread;

/**
 * 线程策略：MAIN 主线程，IO io线程
 */
public enum ThreadStrategy {
    /**
     * ordinal() follows this order, MAIN 0 then IO 1, so reordering changes it.
     */
    MAIN,
    IO
}
