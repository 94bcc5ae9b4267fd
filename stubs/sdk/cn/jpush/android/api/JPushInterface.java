// Stand-in for JPush (cn.jpush.android.api, not served here): the members this app calls.
package cn.jpush.android.api;

import android.content.Context;

/**
 * The push service's client. There is no push service here: the stand-in keeps the alias the app
 * registers for this device (the uid), as the service would, and delivers nothing.
 */
public class JPushInterface {

    private static volatile String alias;

    /** Registers {@code alias} for this device; {@code sequence} tags the request. */
    public static void setAlias(Context context, int sequence, String alias) {
        JPushInterface.alias = alias;
    }
}
