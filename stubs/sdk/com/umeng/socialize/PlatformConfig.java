// Stand-in for the UMeng share SDK (com.umeng.socialize, not served here): the members this app calls.
package com.umeng.socialize;

import java.util.HashMap;
import java.util.Map;

/** The app keys of each platform, as the app registers them at start. */
public class PlatformConfig {
    private static final Map<String, String[]> configs = new HashMap<>();

    public static void setWeixin(String appId, String appSecret) {
        configs.put("weixin", new String[]{appId, appSecret});
    }

    public static void setSinaWeibo(String appKey, String appSecret, String redirectUrl) {
        configs.put("sina", new String[]{appKey, appSecret, redirectUrl});
    }

    public static void setQQZone(String appId, String appKey) {
        configs.put("qq", new String[]{appId, appKey});
    }

    public static void setTwitter(String consumerKey, String consumerSecret) {
        configs.put("twitter", new String[]{consumerKey, consumerSecret});
    }
}
