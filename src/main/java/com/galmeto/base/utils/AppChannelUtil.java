/*
 * Reads the build's channel string with WalleChannelReader and falls back to CHANNEL_PLACEHOLDER
 * when none is found; one variant uses a caller's Context, the other the context held by AppCache.
 */
package com.galmeto.base.utils;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.walle.WalleChannelReader;
import com.quararen.ut.AppCache;

public class AppChannelUtil {

    private static final String CHANNEL_PLACEHOLDER = "ASO000";

    private AppChannelUtil() {
    }

    public static String getChannel(Context context) {
        String channel = WalleChannelReader.getChannel(context, CHANNEL_PLACEHOLDER);
        return channel;
    }

    public static String getChannel() {
        String channel = WalleChannelReader.getChannel(AppCache.getContext());
        // Treats both a null and an empty channel as missing, so callers never receive either.
        String result = TextUtils.isEmpty(channel) ? CHANNEL_PLACEHOLDER : channel;
        return result;
    }
}
