/*
 * Lets cancel handlers observe a lifecycle through DefaultLifecycleObserver callbacks.
 */
package com.galmeto.base.dialog.lifecycledialog.cancelable

import androidx.lifecycle.DefaultLifecycleObserver

interface ICancelableHandler :DefaultLifecycleObserver
