/*
 * Global RxJava error consumer that logs each error's message and prints its stack trace, without
 * rethrowing.
 */
package com.quararen.renovace2;

import com.quararen.renovace2.Util.RenovaceLogUtil;

import io.reactivex.functions.Consumer;

public class RenovaceErrorHandler implements Consumer<Throwable> {


    @Override
    public void accept(Throwable throwable) throws Exception {
        handleError(throwable);
    }

    public void handleError(Throwable throwable) throws Exception {
        // A null message is logged as the text null.
        RenovaceLogUtil.e("RenovaceErrorHandler intercept err :" + throwable.getMessage());
        throwable.printStackTrace();
    }
}
