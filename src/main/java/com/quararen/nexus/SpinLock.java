package com.quararen.nexus;

import java.util.concurrent.atomic.AtomicReference;

/**
 * 自旋锁（同一线程可重入）
 */
class SpinLock {

    private final AtomicReference<Thread> owner = new AtomicReference<>();

    private int count;

    void lock() {
        Thread current = Thread.currentThread();
        if (owner.get() == current) {
            count++;
            return;
        }
        while (!owner.compareAndSet(null, current)) {
            Thread.yield();
        }
    }

    void unlock() {
        Thread current = Thread.currentThread();
        if (owner.get() != current) {
            return;
        }
        if (count > 0) {
            count--;
        } else {
            owner.set(null);
        }
    }
}
