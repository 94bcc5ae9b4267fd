/*
 * Sets up the app's HTTP stack on top of DefaultHttpConfig: the OkHttp client, base URL, cache
 * path and a Gson converter factory. Every request passes RequestInterceptor, which adds identity
 * headers and builds a sorted map of common parameters. It then hands GET and POST requests to a
 * matching IRequestParam, which merges the request's own query or form fields into that map and
 * appends a _sign value. getMD5Sign joins the sorted parameters, URL-encodes, Base64-encodes and
 * hashes them, then RSA-encrypts the result with the embedded public key. Responses are parsed by
 * Gson after empty data values are rewritten to suit the target model.
 */
package com.galmeto.base.config;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.quararen.http.DefaultHttpConfig;
import com.quararen.renovace2.Renovace;
import com.quararen.renovace2.Util.RenovaceLogUtil;
import com.quararen.renovace2.cache.HttpCache;
import com.quararen.renovace2.interceptor.CacheInterceptor;
import com.quararen.renovace2.interceptor.MainInterceptor;
import com.quararen.renovace2.interceptor.RenovaceLogInterceptor;
import com.quararen.ut.AppCache;
import com.quararen.ut.AppUtil;
import com.quararen.ut.OsInfoUtil;
import com.quararen.ut.SpUtil;
import com.quararen.ut.TimeUtil;
import com.quararen.ut.constans.FileConstants;
import com.galmeto.base.BaseApplication;
import com.galmeto.base.bean.common.CommonListResult;
import com.galmeto.base.bean.common.CommonParseModel;
import com.galmeto.base.encrypt.Base64Utils;
import com.galmeto.base.encrypt.Md5;
import com.galmeto.base.encrypt.RSAEncrypt;
import com.galmeto.base.encrypt.RSAUtils;
import com.galmeto.base.env.EnvironmentConfig;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.utils.AppChannelUtil;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.security.PublicKey;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class AppHttpConfig extends DefaultHttpConfig {

    /*
     * 公钥
     */
    private static String PUCLIC_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAxjvpHWUiuT+sGcNu715B\n" +
            "brBpsdtnVYcx/LyLWPgg+a3uG7H8d9PObQsplI8qdRGOhH7dl27dJ3Um81CSfnsg\n" +
            "Uo5lxSQALDYzEFc9LObeL3xqi82ngJ1GmCfmPC01Vr4UdD/RCU9OUWiCKDvk9ioe\n" +
            "Rt31Cud0zdkX9uI0Q6wEXPm/sPDK+QFWYeHLixlu2Wi4C+BKXFqppY+5U1DbIwcW\n" +
            "D7q6IEaxMrMl19eNsgDWPsH2JWsaduTR+MgUc30Ws8lvfWpjfovrUdp4fap14keK\n" +
            "xSVVP2SRHY/QaE4rR5liMCjVAbr6R+jvlwQKL0Z1cw3vHXYqC9G0jOCz4XX2UhpN\n" +
            "6QIDAQAB";

    @Override
    protected String getBaseUrl() {
        // The server for every Retrofit call comes from EnvironmentConfig, so switching the
        // environment there switches the host.
        return EnvironmentConfig.HOST_URL;
    }

    @Override
    protected String cachePath() {
        return FileConstants.HTTP_CACHE_DIR;
    }

    @Override
    public OkHttpClient client() {
        // Application interceptors run in the order they are added: MainInterceptor, then
        // RequestInterceptor, then whatever the client(builder) hook adds, then CacheInterceptor.
        // The network interceptor RenovaceLogInterceptor sees the final request, _sign included.
        // Failed connections are retried, and a connect attempt gives up after 5000 ms; read and
        // write timeouts are not set here.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(new MainInterceptor());
        builder.addInterceptor(new RequestInterceptor());
        // Superclass hook that can extend the builder; because it runs after RequestInterceptor,
        // any interceptors it adds see the request with common parameters and _sign already
        // applied.
        client(builder);
        builder.addNetworkInterceptor(new RenovaceLogInterceptor());
        builder.addInterceptor(new CacheInterceptor());
        builder.cache(HttpCache.createCache(cachePath()));
        builder.retryOnConnectionFailure(true);
        builder.connectTimeout(5000, TimeUnit.MILLISECONDS);
        return builder.build();
    }

    @Override
    protected List<Converter.Factory> getConverterFactories() {
        // The list holds a single factory, so every Retrofit body is converted by AppConverFc
        // using Renovace's Gson.
        List<Converter.Factory> facrotys = new ArrayList<>();
        Converter.Factory fc = new AppConverFc(Renovace.getGson());
        facrotys.add(fc);
        return facrotys;
    }

    /**
     * Adds headers and the common parameters to each outgoing request, then delegates signing to
     * ParamsContext.
     */
    private static class RequestInterceptor implements Interceptor {

        /**
         * These static values are computed once, at class initialization, which the first new
         * RequestInterceptor() in client() triggers. Every request then reuses them, so a changed
         * channel or version shows only after the process restarts.
         */
        private static String channel = AppChannelUtil.getChannel(AppCache.getContext());
        /**
         * getUniqueID reads the stored id or builds a new one, so this can touch storage and
         * system services on the thread that first builds the client.
         */
        private static String uniqueId = getUniqueID();
        private static int versionCode = AppUtil.getVersionCode(AppCache.getContext());
        private static String appId = "" + BaseApplication.Companion.getAppId();

        @Override
        public Response intercept(Chain chain) throws IOException {
            //header
            Request request = chain.request().newBuilder().addHeader("LID", "" + UserInfoManager.INSTANCE.getUserId())
                    .addHeader("AUTHORIZECODE", UserInfoManager.INSTANCE.getUserToken())
                    .addHeader("v", "" + versionCode)
                    .addHeader("app", appId)
                    .addHeader("User-Agent", "qiyuLive/" + versionCode + " (Android; http/" + appId + ")").build();
            //handler http parameter
            TreeMap<String, String> params = new TreeMap<>(new Comparator<String>() {
                @Override
                public int compare(String o1, String o2) {
                    return compareKeys(o1, o2);
                }
                int compareKeys(String key1, String key2) {
                    return key1.compareTo(key2);
                }
            });
            // token is added only for a logged-in user, judged by a user id above zero.
            if (UserInfoManager.INSTANCE.getUserId() > 0) {
                params.put("token", UserInfoManager.INSTANCE.getUserToken());
            }
            params.put("device", OsInfoUtil.getDeviceInfo());
            params.put("imei", uniqueId);
            params.put("tune", channel);
            params.put("app", appId);
            params.put("timestamp", TimeUtil.getTimestamp() + "");
            // nextInt(999999) yields 0 to 999998, the modulo leaves that range as is, and +1 gives
            // a value from 1 to 999999.
            params.put("randstr", "" + (new Random().nextInt(999999) % 999999 + 1));
            // process() picks a strategy by HTTP method and throws for anything other than GET or
            // POST, so such requests fail inside this interceptor.
            ParamsContext requestParam = new ParamsContext(request,params);
            request = requestParam.process();
            return chain.proceed(request);
        }
    }

    /**
     * Pairs one request with the common parameter map and picks the strategy that applies them;
     * each instance is built for a single request.
     */
    private static class ParamsContext {
        private Request request;
        private Map<String, String> params;

        private IRequestParam requestParam;

        public ParamsContext(Request request, Map<String, String> params) {
            this.request = request;
            this.params = params;
        }

        public Request process() {
            switch (request.method().toUpperCase()) {
                case "GET":
                    requestParam = new GetRequestParams();
                    break;
                case "POST":
                    requestParam = new PostRequestParams();
                    break;
                default:
                    throw new RuntimeException("not support request method");
            }
            return requestParam.applyParams(request, params);
        }

    }


    /**
     * Strategy that folds the parameter map into a request and returns the rebuilt request;
     * implementations also add the request's own fields to the map they are given.
     */
    private interface IRequestParam {

        Request applyParams(Request request, Map<String, String> params);

    }

    private static class GetRequestParams implements IRequestParam {

        @Override
        public Request applyParams(Request request, Map<String, String> params) {
            // The builder starts from the original URL, so existing query parameters keep their
            // place and the common ones are appended after them in sorted key order.
            HttpUrl url = request.url();
            HttpUrl.Builder builder = url.newBuilder();
            Iterator cursor = params.keySet().iterator();

            while(cursor.hasNext()) {
                String name = (String) cursor.next();
                String value = (String)params.get(name);
                builder.addEncodedQueryParameter(name, value);
            }


            // URL parameters enter the map only after the builder was filled, so they are signed
            // without being added twice. A URL parameter with the same name as a common one
            // replaces it in the map, and so in the sign.
            for(int i = 0; i < url.querySize(); ++i) {
               params.put(url.queryParameterName(i), url.queryParameterValue(i));
            }
            String sign = getMD5Sign(params);
            // _sign is added after the sign is computed, so it is never part of its own input;
            // addQueryParameter escapes the Base64 text as the query needs.
            builder.addQueryParameter("_sign",  sign);
            // url is the request's original URL, so this log shows neither the common parameters
            // nor _sign.
            RenovaceLogUtil.log(String.format("url: %s", url.uri().toString()));
            AppHttpConfig.printParams(params, sign);
            return request.newBuilder().url(builder.build()).build();

        }

    }

    /**
     * Only a FormBody is rewritten. A JSON body from GsonRequestBodyConverter, or any other body
     * type, goes out unchanged, without common parameters or _sign.
     */
    private static class PostRequestParams implements IRequestParam {

        @Override
        public Request applyParams(Request request, Map<String, String> params) {
            if (request.body() instanceof FormBody) {
                FormBody.Builder builder = new FormBody.Builder();
                FormBody formBody = (FormBody) request.body();
                // name(i) and value(i) return decoded text and add() encodes it again, so values
                // survive the rebuild. A form field with the same name as a common parameter, such
                // as app, overwrites it.
                for (int i = 0; i < formBody.size(); i++) {
                    params.put(formBody.name(i), formBody.value(i));
                }
                // The new form is built from the sorted map, so common and form fields are mixed
                // in key order and _sign is appended last.
                for (String key : params.keySet()) {
                    builder.add(key, params.get(key));
                }
                String sign = getMD5Sign(params);
                formBody = builder.add("_sign", sign).build();
                RenovaceLogUtil.log(String.format("url: { %s }", request.url().uri().toString()));
                printParams(params,sign);
                request = request.newBuilder().post(formBody).build();
            }
            return request;
        }

    }

    private static void printParams(Map<String, String> params, String sign) {
        // A null or empty map logs nothing, not even the sign; otherwise each key=value goes on
        // its own line, followed by _sign.
        if (params != null && params.size() > 0) {
            StringBuilder builder = new StringBuilder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.append("\n");
                // keep the user token out of the log
                String value = "token".equals(entry.getKey()) ? "***" : entry.getValue();
                builder.append(entry.getKey() + "=" + value);
            }
            builder.append("\n").append("_sign=" + sign);
            RenovaceLogUtil.log(String.format("Params: { %s }", builder.toString()));
        }
    }

    @SuppressLint("MissingPermission")
    public static String getUniqueID() {
        // Once a non-empty id is stored under "qiyuimei", later calls return it unchanged, so the
        // imei parameter stays stable.
        String uniqueID = SpUtil.getInstance("qiyuimei").getString("qiyuimei");
        if (!TextUtils.isEmpty(uniqueID)) {
            return uniqueID;
        }
        String androidId = null;
        String wmDevice = null;
        try {
            TelephonyManager tm = (TelephonyManager) AppCache.getContext().getSystemService(Context.TELEPHONY_SERVICE);
            String tmDevice;
            // getDeviceId can throw when the phone-state permission is missing. The outer catch
            // then skips to the time-based id, with androidId and wmDevice still null.
            tmDevice = tm!=null ? tm.getDeviceId() : null;
            // "35" followed by 13 digits, each the length of one Build field modulo 10; for
            // example, a BRAND of "google" has length 6 and adds the digit 6.
            androidId = "35" + (Build.BOARD.length() % 10) + (Build.BRAND.length() % 10) +
                    (Build.CPU_ABI.length() % 10) + (Build.DEVICE.length() % 10) +
                    (Build.DISPLAY.length() % 10) + (Build.HOST.length() % 10) +
                    (Build.ID.length() % 10) + (Build.MANUFACTURER.length() % 10) +
                    (Build.MODEL.length() % 10) + (Build.PRODUCT.length() % 10) +
                    (Build.TAGS.length() % 10) + (Build.TYPE.length() % 10) +
                    (Build.USER.length() % 10);
            try {
                WifiManager wm = (WifiManager) AppCache.getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);

                if (wm != null) {
                    wmDevice = wm.getConnectionInfo().getMacAddress();
                }

                // String concatenation turns any null part into the text "null", so a device
                // without telephony or Wi-Fi still gets a hash.
                String deviceId = Md5.md5(tmDevice + androidId + wmDevice);
                SpUtil.getInstance("qiyuimei").putString("qiyuimei", deviceId);
                return deviceId;
            } catch (Exception e) {
                //ignore
            }
        } catch (Exception e) {
            //ignore
        }
        // fall back to a time based id, mixed with whatever was collected so far
        uniqueID = Md5.md5(System.currentTimeMillis() + androidId + wmDevice);
        // The fallback id is stored as well, so the time component is fixed after the first call.
        SpUtil.getInstance("qiyuimei").putString("qiyuimei", uniqueID);
        return uniqueID;
    }

    /***
     * 生成请求签名：参数串URL编码后Base64、MD5，再用RSA公钥加密并Base64
     */
    public static String getMD5Sign(Map<String, String> params) {
        String reStr = null;
        try {
            // Values are URL-encoded and joined in the map's own order, which is sorted for
            // RequestInterceptor's TreeMap; for example, {a="1 2", b="x"} becomes a=1+2&b=x.
            String md5Str = formatUrlMap(params, true, false);
            // The joined string is encoded again as a whole, so a=1+2&b=x becomes
            // a%3D1%2B2%26b%3Dx; its bytes are then Base64-encoded and passed to Md5.
            String urlEncode = URLEncoder.encode(md5Str, "utf-8");
            urlEncode = Md5.md5(Base64Utils.encode(urlEncode.getBytes()));
                /*
                 * RSA加密
                 */
            PublicKey publicKey = RSAEncrypt.loadPublicKey(PUCLIC_KEY);
            // The Md5 text is RSA-encrypted with the loaded public key and Base64-encoded to form
            // the returned sign.
            byte[] encryByte = RSAUtils.encryptData(urlEncode.getBytes(), publicKey);
            reStr = Base64Utils.encode(encryByte);

        } catch (Exception e) {
            // Any failure is only printed and the method returns null. This includes a null
            // parameter value, which makes formatUrlMap return null and the next encode throw.
            e.printStackTrace();
        }
        return reStr;
    }


    /**
     * 拼接所有的参数，得到一个长的字符串
     */
    private static String formatUrlMap(Map<String, String> paraMap, boolean isEncode, boolean isLower) {
        String buff = "";
        Map<String, String> tmpMap = paraMap;
        try {
            // Entries with a null key are skipped, and isLower lowercases keys only; any
            // exception, such as URL-encoding a null value, makes the method return null.
            List<Map.Entry<String, String>> infoIds = new ArrayList<Map.Entry<String, String>>(tmpMap.entrySet());
            StringBuilder buf = new StringBuilder();
            for (Map.Entry<String, String> item : infoIds) {
                if (item.getKey() != null) {
                    String key = item.getKey();
                    String val = item.getValue();
                    if (isEncode) {
                        // URLEncoder writes a space as + and leaves * as is; the replace turns *
                        // into %2A.
                        val = URLEncoder.encode(val, "utf-8").replace("*", "%2A").replace(":", "%3A");
                    }
                    if (isLower) {
                        buf.append(key.toLowerCase()).append("=").append(val);
                    } else {
                        buf.append(key).append("=").append(val);
                    }
                    buf.append("&");
                }

            }
            buff = buf.toString();
            if (!buff.isEmpty()) {
                // Cuts the trailing &; an empty map gives an empty string.
                buff = buff.substring(0, buff.length() - 1);
            }
        } catch (Exception e) {
            return null;
        }
        return buff;
    }

    /**
     * Retrofit converter factory built on Gson. It passes the target Type to the response
     * converter so that converter can pick a data rewrite by model class.
     */
    private static class AppConverFc extends Converter.Factory {

        private Gson gson;

        public AppConverFc(Gson gson) {
            this.gson = gson;
        }

        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
            return new GsonResponseBodyConverter<>(gson, type, adapter);
        }

        @Override
        public Converter<?, RequestBody> requestBodyConverter(Type type,
                                                              Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
            TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
            return new GsonRequestBodyConverter<>(gson, adapter);
        }
    }

    /**
     * Writes the value as UTF-8 JSON with the given adapter and sends it as application/json.
     */
    private static final class GsonRequestBodyConverter<T> implements Converter<T, RequestBody> {
        private static final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");
        private static final Charset UTF_8 = Charset.forName("UTF-8");

        private final Gson gson;
        private final TypeAdapter<T> adapter;


        GsonRequestBodyConverter(Gson gson, TypeAdapter<T> adapter) {
            this.gson = gson;
            this.adapter = adapter;
        }

        @Override
        public RequestBody convert(T value) throws IOException {
            Buffer buffer = new Buffer();
            Writer writer = new OutputStreamWriter(buffer.outputStream(), UTF_8);
            JsonWriter jsonWriter = gson.newJsonWriter(writer);
            adapter.write(jsonWriter, value);
            // Closing the JsonWriter flushes the OutputStreamWriter into the buffer; without it,
            // readByteString could return an empty or cut-off body.
            jsonWriter.close();
            return RequestBody.create(MEDIA_TYPE, buffer.readByteString());
        }

    }


    private static class GsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
        private final Gson gson;
        private final TypeAdapter<T> adapter;
        private final Type type;

        GsonResponseBodyConverter(Gson gson, Type type, TypeAdapter<T> adapter) {
            this.gson = gson;
            this.adapter = adapter;
            this.type = type;
        }

        @Override
        public T convert(ResponseBody value) throws IOException {
            // Only parameterized types are rewritten; a raw CommonModel or other plain class is
            // parsed as is.
            if (type instanceof ParameterizedType) {
                if (((ParameterizedType) type).getRawType().equals(CommonParseModel.class)) {

                    String body = value.string();
                    // A plain text replace over the whole body: an empty array under any "data"
                    // key, nested ones included, becomes an empty object to fit CommonParseModel's
                    // object-typed data. Only this exact spelling matches, so "data": [] with a
                    // space is left alone.
                    body = body.replace("\"data\":[]", "\"data\":{}");
                    // string() has consumed the original body, so a new body with the same content
                    // type takes its place.
                    value = ResponseBody.create(value.contentType(), body);

                } else if (((ParameterizedType) type).getRawType().equals(CommonListResult.class)) {
                    String body = value.string();
                    // The reverse rewrite: an empty object under "data" becomes an empty array so
                    // it fits CommonListResult's list-typed data.
                    body = body.replace("\"data\":{}", "\"data\":[]");
                    value = ResponseBody.create(value.contentType(), body);
                }
            }
            JsonReader jsonReader = gson.newJsonReader(value.charStream());
            try {
                T result = adapter.read(jsonReader);
                // Content after the first JSON value fails the parse instead of being silently
                // dropped.
                if (jsonReader.peek() != JsonToken.END_DOCUMENT) {
                    throw new JsonIOException("JSON document was not fully consumed.");
                }

                return result;
            } finally {
                // Closes the body on success and on a parse failure alike.
                value.close();
            }
        }
    }


}
