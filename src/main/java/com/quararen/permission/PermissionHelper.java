/*
 * Requests Android runtime permissions through RxPermissions and reports each outcome to a
 * PermissionCallback, as onGranted() or as onDenied(permission, message). A helper is built from a
 * Fragment or a FragmentActivity, and the activity is kept only to build the default denial text
 * from a string resource and the app label. The multi-permission methods walk an iterator one
 * permission at a time, skip permissions already granted, continue from inside the subscriber
 * after each grant, and stop at the first denial or error. An iterator with no entries left yields
 * onGranted().
 */
package com.quararen.permission;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * 申请权限帮助类
 */
public final class PermissionHelper {

    /**
     * RxJava模式申请权限
     */
    private RxPermissions rxPermissions = null;
    /**
     * A weak reference does not stop the activity from being collected; once it is cleared,
     * getDeniedTips returns an empty message.
     */
    private WeakReference<Context> contextRef = null;

    public PermissionHelper(@NonNull Fragment fragment) {
        rxPermissions = new RxPermissions(fragment);
        // getActivity() is null for a fragment that is not attached, and in that case every
        // default denial message will be empty.
        contextRef = new WeakReference<>(fragment.getActivity());
    }

    public PermissionHelper(@NonNull FragmentActivity activity) {
        rxPermissions = new RxPermissions(activity);
        contextRef = new WeakReference<>(activity);
    }

    /**
     * The resource string is used as a format pattern whose single argument is the app label.
     */
    private static String getDeniedTips(Context context, int format) {
        if(context == null){
            return "";
        }
        return String.format(context.getString(format),getAppLabel(context));
    }
    private static String getAppLabel(Context context){
        if(context == null){
            return "";
        }
        // Resolves the display label from the application info rather than from the activity.
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }
    /**
     * 申请单一权限
     *
     * @param permission 需要申请的权限
     * @param callback   申请结果回调
     */
    public void requestPermission(@NonNull final String permission, final PermissionCallback callback) {
        // An error from the request is reported as a denial with the same message, so the caller
        // gets a result instead of an uncaught exception.
        rxPermissions.request(permission).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean granted) throws Exception {
                if (!granted) {
                    if (callback != null) {
                        callback.onDenied(permission,getDeniedTips(contextRef.get(),R.string.permissions_denied_tips));
                    }
                } else {
                    if (callback != null) {
                        callback.onGranted();
                    }
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                if (callback != null) {
                    callback.onDenied(permission,getDeniedTips(contextRef.get(),R.string.permissions_denied_tips));
                }
            }
        });
    }

    /**
     * 申请单一权限
     *
     * @param permission 需要申请的权限
     * @param callback   申请结果回调
     */
    public void requestPermission(@NonNull final String permission, @NonNull final String deniedMessage, final PermissionCallback callback) {
        // This overload is the same as the one above, except that both denial paths pass the
        // caller's deniedMessage unchanged.
        rxPermissions.request(permission).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean granted) throws Exception {
                if (!granted) {
                    if (callback != null) {
                        callback.onDenied(permission, deniedMessage);
                    }
                } else {
                    if (callback != null) {
                        callback.onGranted();
                    }
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                if (callback != null) {
                    callback.onDenied(permission, deniedMessage);
                }
            }
        });
    }

    /**
     * 获取需要申请的权限
     *
     * @param map      key是权限名称，value是对应没有权限时的联系提示
     * @param callback 申请结果回调
     */
    public void requestPermissions(@NonNull Map<String, String> map, final PermissionCallback callback) {
        // The map's iteration order sets the order of the dialogs, for example insertion order for
        // a LinkedHashMap. Each value is the message passed to onDenied for its key.
        requestEntries(map.entrySet().iterator(), callback);
    }

    /**
     * 权限申请迭代器
     *
     * @param entries  权限迭代器
     * @param callback 申请结果回调
     */
    public void requestEntries(@NonNull final Iterator<Map.Entry<String, String>> entries,
                               final PermissionCallback callback) {

        // This branch is reached both for an empty input and after the last permission has been
        // granted.
        if (!entries.hasNext()) {
            if (callback != null) {
                callback.onGranted();
            }
            return;
        }

        final Map.Entry<String, String> entry = entries.next();
        // A permission that is already granted is skipped with no dialog, by a direct recursive
        // call, so a long run of granted permissions recurses that many levels deep.
        if (rxPermissions.isGranted(entry.getKey())) {
            requestEntries(entries, callback);
        } else {
            // The same iterator is advanced later inside this callback, so the caller must not
            // advance it while requests are pending, or entries would be skipped.
            rxPermissions.request(entry.getKey()).subscribe(new Consumer<Boolean>() {
                @Override
                public void accept(Boolean granted) throws Exception {
                    if (!granted) {
                        if (callback != null) {
                            // Processing stops here. For example, with {CAMERA: a, AUDIO: b}, if
                            // CAMERA is denied the callback gets onDenied(CAMERA, a) and AUDIO is
                            // never requested.
                            callback.onDenied(entry.getKey(), entry.getValue());
                        }
                    } else {
                        requestEntries(entries, callback);
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    if (callback != null) {
                        callback.onDenied(entry.getKey(), entry.getValue());
                    }
                }
            });
        }
    }

    /**
     * 权限申请
     *
     * @param permissions 需要申请的权限
     * @param callback    申请结果回调
     */
    public void requestPermissions(@NonNull Set<String> permissions, PermissionCallback callback) {
        // The set's iteration order decides which permission is requested first, and so which one
        // is reported if several are denied.
        requestNames(permissions.iterator(), callback);
    }

    /**
     * 权限申请迭代器
     *
     * @param names    权限迭代器
     * @param callback 申请结果回调
     */
    public void requestNames(@NonNull final Iterator<String> names, final PermissionCallback callback) {
        if (!names.hasNext()) {
            if (callback != null) {
                callback.onGranted();
            }
            return;
        }

        final String permission = names.next();
        if (rxPermissions.isGranted(permission)) {
            requestNames(names, callback);
        } else {
            rxPermissions.request(permission).subscribe(new Consumer<Boolean>() {
                @Override
                public void accept(Boolean granted) throws Exception {
                    if (!granted) {
                        if (callback != null) {
                            // Unlike requestEntries, each denial here carries the shared default
                            // tip rather than a message for that permission.
                            callback.onDenied(permission,getDeniedTips(contextRef.get(),R.string.permissions_denied_tips));
                        }
                    } else {
                        requestNames(names, callback);
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    if (callback != null) {
                        callback.onDenied(permission,getDeniedTips(contextRef.get(),R.string.permissions_denied_tips));
                    }
                }
            });
        }
    }
}
