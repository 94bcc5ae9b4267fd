/*
 * Supplies the HTTP client for uploads, pointed at EnvironmentConfig.HOST_URL. RequestInterceptor
 * adds login, version and app headers to every request. Multipart requests are also rebuilt with
 * common fields (device, channel, app, timestamp, random string, and the token when logged in),
 * then the original parts, then a trailing _sign part. The signature comes from
 * AppHttpConfig.getMD5Sign over a key-sorted map of the common fields plus each text part of the
 * original form; file parts are copied but left out of that map.
 */
package com.galmeto.base.config;

import com.quararen.http.DefaultHttpConfig;
import com.quararen.renovace2.Util.RenovaceLogUtil;
import com.quararen.renovace2.interceptor.RenovaceLogInterceptor;
import com.quararen.ut.AppCache;
import com.quararen.ut.AppUtil;
import com.quararen.ut.OsInfoUtil;
import com.quararen.ut.TimeUtil;
import com.quararen.ut.constans.FileConstants;
import com.galmeto.base.BaseApplication;
import com.galmeto.base.env.EnvironmentConfig;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.utils.AppChannelUtil;

import java.io.IOException;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

public class UploadHttpConfig extends DefaultHttpConfig {

    @Override
    protected String getBaseUrl() {
        return EnvironmentConfig.HOST_URL;
    }

    @Override
    protected String cachePath() {
        return FileConstants.CACHE_PATH;
    }

    @Override
    public OkHttpClient client() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Application interceptors run before network interceptors, so the RenovaceLogInterceptor
        // added below sees the headers and rebuilt body this interceptor produces.
        builder.addInterceptor(new RequestInterceptor());
        client(builder);
        builder.addNetworkInterceptor(new RenovaceLogInterceptor());
        builder.retryOnConnectionFailure(true);
        builder.connectTimeout(5000, TimeUnit.MILLISECONDS);//5s连接超时
        return builder.build();
    }

    private static class RequestInterceptor implements Interceptor {
        /**
         * These values are read once, when the class is first loaded, and reused for every
         * request; the user id and token are read afresh on each call.
         */
        private static String  channel = AppChannelUtil.getChannel(AppCache.getContext());
        private static String uniqueId = AppHttpConfig.getUniqueID();
        private static int appVersionCode = AppUtil.getVersionCode(AppCache.getContext());
        private static String appId = BaseApplication.Companion.getAppId() + "";
        /**
         * Greedy match from the first to the last double quote, used to detect a quoted name
         * attribute such as "title".
         */
        private static String quotedValuePattern = "\"(.*)\"";

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();

            // addHeader appends rather than replaces, so a same-named header already on the
            // request stays alongside; OkHttp rejects a null header value, so the token must be
            // non-null here.
            Request.Builder builder = request.newBuilder()
                    .addHeader("LID", UserInfoManager.INSTANCE.getUserId() + "")
                    .addHeader("AUTHORIZECODE", UserInfoManager.INSTANCE.getUserToken())
                    .addHeader("v", appVersionCode + "")
                    .addHeader("app", appId)
                    .addHeader("User-Agent", "qiyuLive/3.0.0 (Android; http/3.2.0)");
            request = builder.build();
            // Captured after the headers were added, so the rebuilt multipart request below keeps
            // them.
            Headers headers = request.headers();

            // Natural String order keeps keys ascending, so fields are emitted and signed in a
            // fixed order; a later put with the same key overwrites the earlier value.
            Map<String, String> params = new TreeMap<>(new Comparator<String>() {
                public int compare(String obj1, String obj2) {
                    // 升序排序
                    return compareKeys(obj1, obj2);
                }

                public int compareKeys(String obj1, String obj2) {
                    return obj1.compareTo(obj2);
                }
            });

            // The token is only sent and signed for a logged-in user, that is, a positive id.
            if (UserInfoManager.INSTANCE.getUserId() > 0) {
                params.put("token", UserInfoManager.INSTANCE.getUserToken());
            }

            params.put("device", OsInfoUtil.getDeviceName());
            params.put("imei", uniqueId);
            params.put("tune", channel);
            params.put("app", appId);
            params.put("timestamp", TimeUtil.getTimestamp() + "");
            // nextInt(999999) gives 0..999998, the modulo leaves it unchanged, and +1 shifts it to
            // 1..999999; a draw of 0 sends "1".
            params.put("randstr", String.valueOf(new Random().nextInt(999999) % 999999 + 1));
            RequestBody rawBody = request.body();

            if (rawBody instanceof MultipartBody) {
                MultipartBody.Builder newRequestBuilder = new MultipartBody.Builder();
                MultipartBody multipartBody = (MultipartBody) rawBody;

                newRequestBuilder.setType(MultipartBody.FORM);

                // At this point the map holds only the common fields, so only they are emitted
                // here; text fields of the original parts join the map in the next loop.
                for (String param : params.keySet()) {
                    newRequestBuilder.addFormDataPart(param, params.get(param));
                }

                for (int i = 0; i < multipartBody.size(); i++) {

                    // Each original part is forwarded unchanged after its text value, if any, is
                    // recorded for signing.
                    addPartToParams(multipartBody.part(i), params);
                    newRequestBuilder.addPart(multipartBody.part(i));
                }
                String sign = AppHttpConfig.getMD5Sign(params);
                // _sign is appended after the map is signed and is not itself in the signed map.
                newRequestBuilder.addFormDataPart("_sign", sign);

                rawBody = newRequestBuilder.build();

                RenovaceLogUtil.log(String.format("url: { %s }", request.url().uri().toString()));
                printParams(params, sign);

                // The rebuilt request is always sent as POST with the new multipart body.
                request = request.newBuilder().headers(headers).post(rawBody).build();

            }
            return chain.proceed(request);
        }

        /**
         * Reads the part's first header as a Content-Disposition value: form-data; name="title"
         * splits on ';' and '=' into name → "title", the quotes are stripped, and the body text is
         * stored under title.
         */
        private void addPartToParams(MultipartBody.Part part, Map<String, String> params) {
            RequestBody body = part.body();
            Headers headers = part.headers();

            if (headers.size() > 0) {
                String dispositionValue = headers.value(0);
                // Parts carrying a filename are file uploads; they are skipped, so file content is
                // neither read into memory nor signed.
                if (dispositionValue.contains("filename")) {
                    return;
                }
                String[] split = dispositionValue.split(";");
                Map<String, String> nodes = new HashMap<>();
                for (String s : split) {
                    if (s.contains("=")) {
                        String[] element = s.split("=");
                        nodes.put(element[0].trim(), element[1].trim());
                    }
                }
                String key = "";
                String value;
                value = readBodyToString(body);
                key = nodes.get("name");
                Pattern pattern = Pattern.compile(quotedValuePattern);
                Matcher matcher = pattern.matcher(key);
                if (matcher.find()) {
                    key = key.substring(1, key.length() - 1);
                }
                params.put(key, value);
            }
        }

        /**
         * Writes the body into an in-memory buffer and decodes it as UTF-8; on IOException the
         * stack trace is printed and an empty string is returned.
         */
        private String readBodyToString(RequestBody body) {
            Buffer buffer = new Buffer();
            String str = "";
            try {
                body.writeTo(buffer);
                str = buffer.readUtf8();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                buffer.clear();
            }
            return str;
        }
    }

    /**
     * Logs each signed parameter on its own line with the token masked as ***, then the _sign
     * value; a null or empty map logs nothing.
     */
    private static void printParams(Map<String, String> params, String sign) {
        if (params != null && params.size() > 0) {
            StringBuilder builder = new StringBuilder();
            Iterator<Map.Entry<String, String>> iter = params.entrySet().iterator();
            builder.append("\n");
            while (iter.hasNext()) {
                Map.Entry entry = iter.next();
                // 日志中不输出登录令牌
                String value = "token".equals(entry.getKey()) ? "***" : (String) entry.getValue();
                builder.append((String) entry.getKey() + "=" + value + "\n");
            }
            builder.append("_sign=" + sign);
            RenovaceLogUtil.log(String.format("Params: { %s }", builder.toString()));
        }
    }
}
