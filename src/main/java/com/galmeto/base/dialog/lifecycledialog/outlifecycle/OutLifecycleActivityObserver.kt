/*
 * Declares optional hooks that a host activity can forward to its observers: touch dispatch and
 * activity results, both doing nothing by default.
 */
package com.galmeto.base.dialog.lifecycledialog.outlifecycle

import android.content.Intent
import android.view.MotionEvent

/**
 * 外部Activity生命周期
 *
 */

interface OutLifecycleActivityObserver : OutLifecycleObserver {

    /**
     * 手势事件拦截
     */
    fun _dispatchTouchEvent(ev: MotionEvent): Boolean {
        // The default false means this observer does not claim the touch event.
        return false
    }

    /**
     * 执行回调
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {}

}
