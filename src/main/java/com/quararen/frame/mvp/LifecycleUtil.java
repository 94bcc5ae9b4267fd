/*
 * Finds the androidx Lifecycle for an MVP view or a context. getLifecycle2 uses the activity or
 * fragment itself, and for an android View falls back to getLifecycle3 on its context; anything
 * else, such as a context that is not a FragmentActivity, throws when Constants.DEBUG is set and
 * otherwise logs and returns null.
 */
package com.quararen.frame.mvp;

import androidx.lifecycle.Lifecycle;
import android.content.Context;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import android.view.View;

import com.quararen.logger.LogUtil;
import com.quararen.ut.constans.Constants;

public class LifecycleUtil {

    public static Lifecycle getLifecycle3(Context context) {
        if (context instanceof FragmentActivity) {
            return ((FragmentActivity)context).getLifecycle();
        } else {
            if (Constants.DEBUG) {
                throw new RuntimeException("lifecycle is null, check your Activity or Fragment");
            } else {
                LogUtil.error("lifecycle is null, check your Activity or Fragment");
            }
            return null;
        }
    }

    public static Lifecycle getLifecycle2(IBaseView view) {
        if (view instanceof FragmentActivity) {
            return ((FragmentActivity)view).getLifecycle();
        } else if (view instanceof Fragment) {
            return ((Fragment)view).getLifecycle();
        }
        // A View implementing IBaseView has no lifecycle of its own, so its context's is used,
        // which succeeds only if that context is a FragmentActivity.
        if (view instanceof View) {
            return getLifecycle3(((View)view).getContext());
        } else {
            if (Constants.DEBUG) {
                throw new RuntimeException("lifecycle is null, check your Activity or Fragment");
            } else {
                LogUtil.error("lifecycle is null, check your Activity or Fragment");
            }
            return null;
        }
    }

}
