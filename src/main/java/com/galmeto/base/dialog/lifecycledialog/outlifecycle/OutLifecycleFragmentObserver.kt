/*
 * Declares fragment lifecycle hooks that a host fragment can forward to its observers. Every
 * method has an empty or null default, so an implementer overrides only the callbacks it needs.
 */
package com.galmeto.base.dialog.lifecycledialog.outlifecycle

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

interface OutLifecycleFragmentObserver : OutLifecycleObserver {

    /**
     * fragment的onCreateView生命周期
     */
    fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The default null means this observer supplies no view of its own.
        return null
    }

    /**
     * set fragment 的可见性
     */
    fun setUserVisibleHint(isVisibleToUser: Boolean) {

    }

    /**
     * fragment的 onHiddenChanged
     */
    fun onHiddenChanged(hidden: Boolean) {

    }

    /**
     * fragment的onDestroyView生命周期
     */
    fun onDestroyView() {

    }

    /**
     * fragment的onActivityCreated生命周期
     */
    fun onActivityCreated(savedInstanceState: Bundle?) {

    }
}
