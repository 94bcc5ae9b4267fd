/*
 * Adapts ARouter's navigation callback to a PRouterCallBack: a lost route or an interrupted
 * navigation becomes onError with the matching type and a null message, and arrival becomes
 * onArrival.
 */
package com.quararen.prouter;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavigationCallback;

class NavigationCallbackImpl implements NavigationCallback {

    PRouterCallBack callback;

    public NavigationCallbackImpl(PRouterCallBack callback) {
        this.callback = callback;
    }

    @Override
    public void onFound(Postcard postcard) {

    }

    @Override
    public void onLost(Postcard postcard) {
        // With a null callback, every event is silently ignored.
        if (callback != null)
            callback.onError(PRouterCallBack.TYPE.LOSTURL,null);
    }

    @Override
    public void onArrival(Postcard postcard) {
        if (callback != null)
            callback.onArrival();
    }

    @Override
    public void onInterrupt(Postcard postcard) {
        if (callback != null)
            callback.onError(PRouterCallBack.TYPE.INTERRUPT,null);
    }
}
