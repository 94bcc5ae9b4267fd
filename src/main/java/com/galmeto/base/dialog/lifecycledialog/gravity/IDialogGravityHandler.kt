/*
 * Contract for lifecycle observers that place and style a dialog Window through applyGravity.
 */
package com.galmeto.base.dialog.lifecycledialog.gravity

import androidx.lifecycle.DefaultLifecycleObserver
import android.view.Window

interface IDialogGravityHandler :DefaultLifecycleObserver{
    fun applyGravity(window: Window)
}
