package com.galmeto.base.dialog.lifecycledialog.cancelable

import android.arch.lifecycle.DefaultLifecycleObserver

interface ICancelableHandler :DefaultLifecycleObserver
