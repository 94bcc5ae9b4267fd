/*
 * Exposes four EnvironmentConfig strings through ITSProvider, registered with ARouter under its
 * route path so other modules can obtain it by path.
 */
package com.galmeto.live.room;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.galmeto.base.bridge.ITSProvider;
import com.galmeto.base.env.EnvironmentConfig;

@Route(path = "/GiftTSData/GiftTSData")
public class TSProviderImpl implements ITSProvider {
    @Override
    public void init(Context context) {

    }

    @Override
    public String getTB() {
        return EnvironmentConfig.TB;
    }

    @Override
    public String getTL() {
        return EnvironmentConfig.TL;
    }

    @Override
    public String getTX() {
        return EnvironmentConfig.TX;
    }

    @Override
    public String getTF() {
        return EnvironmentConfig.TF;
    }
}
