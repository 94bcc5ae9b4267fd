package com.quararen.http;

import java.util.Map;

/**
 * describe：网络请求所需配置的提供者
 **/
public interface ConfigProvider {

    String getUserId();

    String getVersionCode();

    String getToken();

    String getDeviceId();

    String getChannel();

    String getAppKey();

    Map<String, Object> getCommonParams();
}
