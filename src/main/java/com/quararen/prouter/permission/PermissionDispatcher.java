/*
 * A single process-wide dispatcher that passes a denied-permission event to every registered
 * listener. Listeners are held only through weak references, so registering one does not keep it
 * alive. dispatch walks the list in registration order, removes references whose target has been
 * collected, and calls onDenied on each listener that is still alive.
 */
package com.quararen.prouter.permission;

import androidx.fragment.app.FragmentActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PermissionDispatcher {

    private static final PermissionDispatcher instance = new PermissionDispatcher();

    public static PermissionDispatcher getInstance() {
        return instance;
    }

    private PermissionDispatcher() {}

    public interface PermissionInterceptorCallback {

        void onDenied(FragmentActivity activity, String permissionName);
    }

    /**
     * The initial capacity of 4 grows as needed. Entries whose target was collected stay in the
     * list until the next dispatch removes them.
     */
    private List<WeakReference<PermissionInterceptorCallback>> callbacks = new ArrayList<>(4);


    public void register(PermissionInterceptorCallback callback) {

        // Null is ignored, and an object already registered (compared by identity) is not added
        // twice, so it gets one onDenied per dispatch.
        if (!containsCallback(callbacks, callback) && callback != null) {
            callbacks.add(new WeakReference<PermissionInterceptorCallback>(callback));
        }
    }

    public void dispatch(FragmentActivity activity, String permission) {
        Iterator<WeakReference<PermissionInterceptorCallback>> iterator = callbacks.iterator();
        while (iterator.hasNext()) {
            WeakReference<PermissionInterceptorCallback> ref = iterator.next();
            // A cleared reference is removed through the iterator, the only way to delete during
            // this loop without a ConcurrentModificationException.
            if (ref.get() == null) {
                iterator.remove();
            }

            // The target is read again; for an entry just removed it is null, so the call is
            // skipped.
            PermissionInterceptorCallback callback = ref.get();
            if (callback != null) {
                callback.onDenied(activity, permission);
            }
        }
    }


    private static boolean containsCallback(List collection, Object o) {
        Iterator iterator = collection.iterator();
        while (iterator.hasNext()) {
            Object next = iterator.next();
            if (!(next instanceof WeakReference)) {
                continue;
            }
            WeakReference<?> weakRef = (WeakReference)next;
            // Compares by identity, not equals. A cleared reference never matches, even when o is
            // null.
            if (weakRef.get() != null && weakRef.get() == o) {
                return true;
            }
        }
        return false;
    }
}
