package com.quararen.prouter;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavigationCallback;

class NavigationCallbackImpl implements NavigationCallback {

    PRouterCallBack callback;

    public NavigationCallbackImpl(PRouterCallBack callback) {
        this.callback = callback;
    }

    @Override
    public void a(Postcard postcard) {

    }

    @Override
    public void b(Postcard postcard) {
        if (callback != null)
            callback.onError(PRouterCallBack.TYPE.LOSTURL,null);
    }

    @Override
    public void c(Postcard postcard) {
        if (callback != null)
            callback.onArrival();
    }

    @Override
    public void d(Postcard postcard) {
        if (callback != null)
            callback.onError(PRouterCallBack.TYPE.INTERRUPT,null);
    }
}
