/*
 * Contract for a share backend that UShare loads and delegates to: init with a ShareConfig, then
 * check installation, authorize, share, remove authorization and fetch user info, with results
 * reported through listeners.
 */
package com.quararen.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public interface IShareProcessor {
    /**
     * UShare.onActivityResult forwards the host activity's result here unchanged.
     */
    void onActivityResult2(int requestCode, int resultCode, Intent data);

    void handleActivity(Activity activity);

    void authorize(Activity activity, Platform platform, UAuthListener listener);


    void share(Activity activity, UShareEntity data, UShareListener listener);

    void init(Context context, ShareConfig config, boolean debug);

    boolean isInstalled(Activity activity, Platform platform);

    void deleteAuth(Activity activity, Platform platform, UAuthListener listener);

    void getUserInfo(Activity activity, Platform platform, UAuthListener listener);

}
