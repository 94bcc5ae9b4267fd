/*
 * Builds timer Observables on RxJava's interval and timer operators. countdown emits a descending
 * count of seconds and delivers it on the Android main thread. delay emits a single value after a
 * pause, with no thread switch for its result.
 */
package com.quararen.lib.rx;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * 倒计时的Util，封装 Observable.interval
 */

public class RxTimer {


    private RxTimer() {
    }

    /**
     * 倒计时发射器，按照delay，秒为单位，发射$delay + 1个数据
     *
     * @param delay 倒计时延迟，例如10，发送10 + 1个数据
     */
    public static Observable<Long> countdown(final int delay) {
        // interval fires its first tick at once and then every second, take(delay + 1) stops it,
        // and map turns tick n into delay - n; for example, delay 3 gives 3, 2, 1, 0 at 0, 1, 2
        // and 3 seconds.
        return Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(delay + 1)
                .map(new Function<Long, Long>() {
                    @Override
                    public Long apply(Long aLong) throws Exception {
                        // aLong 从0 ~ $delay
                        return delay - aLong;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 延时发射器，一个数据
     *
     * @param delay 延迟多少毫秒
     */
    public static Observable<Long> delay(final long delay) {
        // timer emits one 0L and then completes; by default it runs on the computation scheduler,
        // so subscribers are not called on the main thread.
        return Observable.timer(delay, TimeUnit.MILLISECONDS);
    }
}
