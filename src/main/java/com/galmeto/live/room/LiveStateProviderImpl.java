/*
 * Hands the current liver id from LiveStateManager to other modules through the ILiveStateProvider
 * bridge, registered under a route path; init does nothing, so no setup is required.
 */
package com.galmeto.live.room;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.galmeto.base.bridge.ILiveStateProvider;
import com.galmeto.base.utils.LiveStateManager;

@Route(path = "/liveroom/LIVE_STATE")
public class LiveStateProviderImpl implements ILiveStateProvider {
    @Override
    public String getCurrentLiverId() {
        return LiveStateManager.getLiverId();
    }

    @Override
    public void init(Context context) {

    }
}
