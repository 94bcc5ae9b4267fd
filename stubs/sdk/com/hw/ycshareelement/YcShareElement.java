// Stand-in for YcShareElement (com.hw.ycshareelement, not served here): the members this app calls.
package com.hw.ycshareelement;

import android.app.Activity;
import android.app.Application;
import android.app.SharedElementCallback;
import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;
import androidx.core.view.ViewCompat;

import com.hw.ycshareelement.transition.IShareElementSelector;
import com.hw.ycshareelement.transition.IShareElements;
import com.hw.ycshareelement.transition.ShareElementInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Shared-element transitions between a list and the screen it opens, run by the platform's scene transitions
 * (ActivityOptions.makeSceneTransitionAnimation and SharedElementCallback). The elements on both sides are
 * matched by their position in {@link IShareElements#b()}; the opened screen hands its elements back in its
 * result so the caller can bring the matching item into view before the return transition. Where the window
 * has no activity transitions, nothing visible happens.
 */
public class YcShareElement {

    /** The result extra that carries the shared elements back to the caller. */
    private static final String KEY_SHARE_ELEMENTS = "com.hw.ycshareelement.SHARE_ELEMENTS";

    private static boolean enabled;

    /** Turns the shared-element transitions on for the app's screens (enableContentTransition). */
    public static void a(Application application) {
        enabled = true;
    }

    /**
     * Caller side: the options that start the next screen with {@code elements} shared (buildOptionsBundle;
     * the app hands them to its router's Postcard.withOptionsCompat). The same elements are mapped again when
     * that screen returns.
     */
    public static ActivityOptionsCompat a(Activity activity, IShareElements elements) {
        if (!canTransit(activity)) {
            return ActivityOptionsCompat.makeBasic();
        }
        activity.setExitSharedElementCallback(new ByPosition(elements));
        List<View> views = viewsOf(elements);
        @SuppressWarnings("unchecked")
        Pair<View, String>[] pairs = new Pair[views.size()];
        for (int i = 0; i < views.size(); i++) {
            pairs[i] = Pair.create(views.get(i), nameOf(views.get(i), i));
        }
        return ActivityOptionsCompat.makeSceneTransitionAnimation(activity, pairs);
    }

    /**
     * Opened side, before its views exist: holds the enter transition until {@link #a(Activity)} and maps the
     * shared names onto {@code elements} (setEnterTransitions).
     */
    public static void b(Activity activity, IShareElements elements) {
        if (!canTransit(activity)) {
            return;
        }
        activity.setEnterSharedElementCallback(new ByPosition(elements));
        activity.postponeEnterTransition();
    }

    /** Opened side, once its shared views show their content: runs the held enter transition (postStartTransition). */
    public static void a(final Activity activity) {
        if (!canTransit(activity)) {
            return;
        }
        startOnNextDraw(activity);
    }

    /** Opened side, finishing: hands {@code elements} back to the caller with the result (finishAfterTransition). */
    public static void c(Activity activity, IShareElements elements) {
        ShareElementInfo[] infos = elements.b();
        ArrayList<ShareElementInfo> list = new ArrayList<>();
        if (infos != null) {
            for (ShareElementInfo info : infos) {
                if (info != null) {
                    list.add(info);
                }
            }
        }
        // This stub only sets the result and never finishes the activity. The library's
        // finishAfterTransition also closes the screen after the return transition.
        activity.setResult(Activity.RESULT_OK, new Intent().putParcelableArrayListExtra(KEY_SHARE_ELEMENTS, list));
    }

    /**
     * Caller side, when the opened screen returns (onActivityReenter): gives {@code selector} the elements the
     * screen handed back, so it can bring them into view, then lets the return transition run.
     */
    @SuppressWarnings("unchecked")
    public static void a(Activity activity, int resultCode, Intent data, IShareElementSelector selector) {
        if (data == null) {
            return;
        }
        data.setExtrasClassLoader(YcShareElement.class.getClassLoader());
        ArrayList<Parcelable> list = data.getParcelableArrayListExtra(KEY_SHARE_ELEMENTS);
        if (list == null || list.isEmpty()) {
            return;
        }
        List<ShareElementInfo<Parcelable>> infos = new ArrayList<>();
        for (Parcelable p : list) {
            infos.add((ShareElementInfo<Parcelable>) p);
        }
        boolean transit = canTransit(activity);
        if (transit) {
            activity.postponeEnterTransition();
        }
        selector.a(infos);
        if (transit) {
            startOnNextDraw(activity);
        }
    }

    private static boolean canTransit(Activity activity) {
        return enabled && activity.getWindow().hasFeature(Window.FEATURE_ACTIVITY_TRANSITIONS);
    }

    private static void startOnNextDraw(final Activity activity) {
        final View decor = activity.getWindow().getDecorView();
        decor.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                decor.getViewTreeObserver().removeOnPreDrawListener(this);
                activity.startPostponedEnterTransition();
                return true;
            }
        });
        decor.invalidate();
    }

    private static List<View> viewsOf(IShareElements elements) {
        ShareElementInfo[] infos = elements.b();
        if (infos == null) {
            return Collections.emptyList();
        }
        List<View> views = new ArrayList<>();
        for (ShareElementInfo info : infos) {
            if (info != null && info.getView() != null) {
                views.add(info.getView());
            }
        }
        return views;
    }

    /** The view's transition name, given one from its position when it has none. */
    private static String nameOf(View view, int position) {
        String name = ViewCompat.getTransitionName(view);
        if (name == null) {
            name = "ycshareelement:" + position;
            ViewCompat.setTransitionName(view, name);
        }
        return name;
    }

    /** Maps the transition's names onto the elements' current views, the n-th name to the n-th element. */
    private static class ByPosition extends SharedElementCallback {
        private final IShareElements elements;

        ByPosition(IShareElements elements) {
            this.elements = elements;
        }

        @Override
        public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
            List<View> views = viewsOf(elements);
            sharedElements.clear();
            for (int i = 0; i < names.size() && i < views.size(); i++) {
                sharedElements.put(names.get(i), views.get(i));
            }
        }
    }
}
