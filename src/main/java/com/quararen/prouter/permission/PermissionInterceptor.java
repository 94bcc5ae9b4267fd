/*
 * Route interceptor that holds navigation to a destination class annotated with Permission until
 * the listed runtime permissions are settled. A route passes through at once when it has no
 * FragmentActivity context, no destination, no annotation or an empty permission list. Otherwise
 * PermissionHelper requests the permissions on the activity's UI thread. A grant continues the
 * route. A denial first notifies the PermissionDispatcher listeners and then interrupts the route
 * with PermissionDeniedException.
 */
package com.quararen.prouter.permission;

import android.content.Context;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Interceptor;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.quararen.logger.LogUtil;
import com.quararen.permission.PermissionCallback;
import com.quararen.permission.PermissionHelper;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * The priority decides where this interceptor runs among the others the router runs.
 */
@Interceptor(priority = 1)
public class PermissionInterceptor implements IInterceptor {

    private static final String TAG = "PermissionInterceptor";

    /**
     * Nothing to set up; all the work happens per route in process.
     */
    @Override
    public void init(Context context) {

    }

    @Override
    public void process(final Postcard postcard, final InterceptorCallback callback) {
        final Context context = postcard == null ? null : postcard.getContext();

        // Without a callback the route can be neither continued nor interrupted, so there is
        // nothing to do.
        if (callback == null) return;

        // Permission requests need a FragmentActivity, so routes started from any other context,
        // such as an application context, skip the check.
        if (postcard == null || context == null || !(context instanceof FragmentActivity)) {
            callback.onContinue(postcard);
            LogUtil.tag(TAG).d("postcard is empty or context is not Activity");
            return;
        }

        Class<?> clazz = postcard.getDestination();
        if (clazz == null) {
            callback.onContinue(postcard);
            LogUtil.tag(TAG).d("destination class is null");
            return;
        }

        Permission permission = clazz.getAnnotation(Permission.class);
        if (permission == null) {
            callback.onContinue(postcard);
            LogUtil.tag(TAG).debug("no permission annotation");
            return;
        }

        String[] permissions = permission.value();
        if (permissions.length == 0) {
            callback.onContinue(postcard);
            LogUtil.tag(TAG).d("permissions is empty");
            return;
        }

        // Copying into a set means a permission named twice in the annotation is requested only
        // once.
        final Set<String> permSet = new HashSet<>(6);
        permSet.addAll(Arrays.asList(permissions));

        ((FragmentActivity)context).runOnUiThread(new Runnable() {
            // The request runs on the activity's UI thread, whatever thread process was called on.
            @Override
            public void run() {
                PermissionHelper helper = new PermissionHelper((FragmentActivity)context);
                helper.requestPermissions(permSet, new PermissionCallback() {

                    @Override
                    public void onGranted() {
                        callback.onContinue(postcard);
                    }

                    @Override
                    public void onDenied(String permission, String tips) {
                        // The superclass handling runs first, then the listeners, then the
                        // interrupt, so listeners see the denial before the route fails.
                        super.onDenied(permission, tips);

                        PermissionDispatcher.getInstance().dispatch((FragmentActivity) context, permission);

                        // The exception names the single denied permission handed to this
                        // callback.
                        callback.onInterrupt(new PermissionDeniedException(permission));
                    }

                });
            }
        });
    }
}
