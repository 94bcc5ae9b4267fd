/*
 * Static facade over ARouter that configures it once, keeps a list of route interceptors and turns
 * URL strings, Uris or postcards into navigations. Each navigate overload builds a Postcard and
 * funnels into the Postcard-and-callback version, which validates it, copies the query parameters
 * into its extras and passes it through every live interceptor before ARouter navigates. init must
 * run first because it creates the shared interceptor list that addInterceptor, navigate and
 * openUrl all use. Failures are reported through PRouterCallBack.onError rather than thrown, when
 * a callback is given.
 */
package com.quararen.prouter;

import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import androidx.annotation.NonNull;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavigationCallback;
import com.alibaba.android.arouter.launcher.ARouter;

import java.lang.ref.WeakReference;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class PRouter {

    public static final String PARAMS_KEY = "pincerouter_key_params";
    private static final String TAG = "PRouter";

    /**
     * Holds interceptors weakly so that registering does not keep them alive; entries whose
     * referent has been collected are pruned lazily in applyInterceptors. It stays null until init
     * runs.
     */
    private static List<WeakReference<RouterInteceptor>> interceptors;

    public static void init(Application application) {
        init(application, false);
    }

    public static void init(Application application, boolean needReset) {
        if (application == null) {
            return;
        }

        // The logger and debug switches are set before ARouter.init so they are already in effect
        // while ARouter initialises.
        ARouter.setLogger(new PLogger());

        if (needReset) {
            ARouter.openLog();
            ARouter.openDebug();
            ARouter.printStackTrace();
        }

        ARouter.init(application);

        // Calling init again replaces the list, so any interceptors registered earlier are
        // dropped.
        interceptors = new ArrayList<>(4);
    }

    /**
     * Ignored when init has not run yet; duplicates are detected by reference identity, so the
     * same instance is never stored twice.
     */
    public static synchronized void addInterceptor(RouterInteceptor interceptor) {
        if (interceptor == null) {
            return;
        }

        if (interceptors == null) {
            return;
        }

        if (!isRegistered(interceptors, interceptor)) {
            interceptors.add(new WeakReference<>(interceptor));
        }
    }

    private static boolean isRegistered(List list, Object obj) {
        for (Object regsteredObj : list) {
            if (regsteredObj instanceof WeakReference<?>) {
                WeakReference<?> ref = (WeakReference<?>) regsteredObj;

                // A collected reference never counts as a match, so a stale entry does not block
                // registering a new object.
                if (ref.get() != null && ref.get() == obj) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Chains the interceptors in registration order, each receiving the postcard returned by the
     * previous one. If one throws, its change is skipped and the chain continues with the last
     * good postcard.
     */
    private static Postcard applyInterceptors(Postcard postcard) {
        Iterator<WeakReference<RouterInteceptor>> iterator = interceptors.iterator();

        while (iterator.hasNext()) {
            WeakReference<RouterInteceptor> interceptorWeakReference = iterator.next();

            if (interceptorWeakReference.get() == null) {
                iterator.remove();
                continue;
            }

            RouterInteceptor interceptor = interceptorWeakReference.get();
            try {
                postcard = interceptor.intercept(postcard);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return postcard;
    }

    /**
     * 导航到某页面
     * @param context
     * @param url
     */
    public static void navigate(Context context, String url) {
        navigate(context, ARouter.getInstance().build(url));
    }

    /**
     * 导航到某页面
     * @param context
     * @param url
     * @param flags
     */
    public static void navigate(Context context, String url, int flags) {
        navigate(context, ARouter.getInstance().build(url).withFlags(flags));
    }

    /**
     * 导航到某页面
     * @param context
     * @param url
     * @param callBack
     */
    public static void navigate(Context context, String url, PRouterCallBack callBack) {
        navigate(context, ARouter.getInstance().build(url),callBack);
    }

    /**
     * 导航到某页面
     * @param context
     * @param url
     * @param flags
     * @param callBack
     */
    public static void navigate(Context context, String url, int flags, PRouterCallBack callBack) {
        navigate(context, ARouter.getInstance().build(url).withFlags(flags),callBack);
    }

    /**
     * 导航到某页面
     * @param context
     * @param uri
     */
    public static void navigate(Context context, Uri uri) {
        navigate(context, ARouter.getInstance().build(uri));
    }

    /**
     * 导航到某页面
     * @param context
     * @param uri
     * @param flags
     */
    public static void navigate(Context context, Uri uri, int flags) {
        navigate(context, ARouter.getInstance().build(uri).withFlags(flags));
    }

    /**
     * 导航到某页面
     * @param context
     * @param uri
     * @param callBack
     */
    public static void navigate(Context context, Uri uri, PRouterCallBack callBack) {
        navigate(context, ARouter.getInstance().build(uri),callBack);
    }

    /**
     * 导航到某页面
     * @param context
     * @param uri
     * @param flags
     * @param callBack
     */
    public static void navigate(Context context, Uri uri, int flags, PRouterCallBack callBack) {
        navigate(context, ARouter.getInstance().build(uri).withFlags(flags),callBack);
    }

    /**
     * 导航到某页面
     * @param context
     * @param postcard
     */
    public static void navigate(Context context, @NonNull Postcard postcard) {
        navigate(context,postcard,null);
    }

    /**
     * 导航到某页面
     * @param context
     * @param postcard
     * @param callBack
     */
    public static void navigate(Context context, @NonNull Postcard postcard, PRouterCallBack callBack) {
        // A missing path and a null context both end here with onError and no navigation.
        if (TextUtils.isEmpty(postcard.getPath())) {
            if (callBack != null)
                callBack.onError(PRouterCallBack.TYPE.PRESLOVE_ERROR,"url null");
            return;
        }

        if (context == null) {
            if (callBack != null)
                callBack.onError(PRouterCallBack.TYPE.PRESLOVE_ERROR,"context null");
            return;
        }

        try {

            // A Postcard built from a path string has no Uri yet, so the path itself is parsed to
            // give parseParams a query to read.
            Uri targetUri = postcard.getUri() != null ? postcard.getUri() : Uri.parse(postcard.getPath());
            postcard.setUri(targetUri);

            //解析参数，并传递给目标页面
            HashMap<String, String> paramMap = parseParams(targetUri);
            if (paramMap != null && !paramMap.isEmpty()) {
                // Parsed parameters are added on top of any extras already on the postcard, so a
                // query value overwrites an extra with the same key.
                Bundle bundle = postcard.getExtras();
                if (bundle == null) {
                    bundle = new Bundle();
                }

                for (String paramKey : paramMap.keySet()) {
                    bundle.putString(paramKey, paramMap.get(paramKey));
                }
                postcard.with(bundle);
            }

            // The user callback is wrapped only when present; any exception in parsing,
            // interceptors or navigation is reported as "uri error".
            doNavigate(context, applyInterceptors(postcard), callBack == null ? null : new NavigationCallbackImpl(callBack));
        } catch (Exception e) {
            if (callBack != null)
                callBack.onError(PRouterCallBack.TYPE.PRESLOVE_ERROR,"uri error");
        }
    }

    private static HashMap<String, String> parseParams(Uri targetUri) {

        if (targetUri == null) {
            return null;
        }

        final String rawQuery = targetUri.getEncodedQuery();
        if (TextUtils.isEmpty(rawQuery)) {
            return null;
        }

        HashMap<String, String> paramMap = new HashMap<>(8);
        try {
            int urlStartIndex;
            String query = rawQuery;
            urlStartIndex = query.startsWith("url=") ? 0 : query.indexOf("&url=") + 1;
            if (query.startsWith("url=") || urlStartIndex > 0) {
                paramMap.put("url", URLDecoder.decode(query.substring(urlStartIndex + 4), "UTF-8"));
                // The url part is cut off so that the split below sees only the parameters that
                // come before it.
                query = query.substring(0, urlStartIndex);
            }

            if (query.length() > 0) {
                String[] params = query.split("&");
                for (String param : params) {
                    int index = param.indexOf("=");
                    // Pairs with an empty key ("=x") or an empty value ("a=") are skipped; a
                    // repeated key keeps its last value.
                    if (index > 0 && index < param.length() - 1) {
                        String paramKey = URLDecoder.decode(param.substring(0, index), "UTF-8");
                        String paramValue = URLDecoder.decode(param.substring(index + 1), "UTF-8");

                        paramMap.put(paramKey, paramValue);
                    }
                }
            }
        } catch (Exception e) {
            // A decoding failure stops parsing, but pairs already decoded are still returned.
            e.printStackTrace();
        }
        return paramMap;
    }

    public static void doNavigate(Context context, Postcard postcard, NavigationCallback callBack) {
        // A request code of -1 makes this a plain navigation that expects no result.
        ARouter.getInstance().navigation(context, postcard, -1, callBack);
    }

    public static Object getObject(String router) {
        return ARouter.getInstance().build(router).navigation();
    }

    public static Object navigateForResult(Context context, String router) {
        return ARouter.getInstance().build(router).navigation(context);
    }

    /**
     * Builds a postcard that carries only the Uri and runs it through the interceptors, discarding
     * the result; ARouter is never asked to navigate, so any effect comes from an interceptor.
     */
    public static void openUrl(String url) {
        Postcard postcard = new Postcard();
        postcard.setUri(Uri.parse(url));
        applyInterceptors(postcard);
    }
}
