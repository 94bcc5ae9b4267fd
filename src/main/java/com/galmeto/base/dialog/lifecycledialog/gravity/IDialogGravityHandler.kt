package com.galmeto.base.dialog.lifecycledialog.gravity

import android.arch.lifecycle.DefaultLifecycleObserver
import android.view.Window

interface IDialogGravityHandler :DefaultLifecycleObserver{
    fun applyGravity(window: Window)
}
