// Stand-in for the Shanyan one-key login SDK (com.chuanglan.shanyan_sdk, not served here): the members this app calls.
package com.chuanglan.shanyan_sdk.listener;

import android.content.Context;
import android.view.View;

/** Click on a view the app added to the authorization page (ShanYanUIConfig.Builder.addCustomView). */
public interface ShanYanCustomInterface {
    void onClick(Context context, View view);
}
