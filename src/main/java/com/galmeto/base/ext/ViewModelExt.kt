/*
 * Gives any BaseViewModel its Application as a plain Context property.
 */
package com.galmeto.base.ext

import android.content.Context

import com.quararen.frame.mvvm.architecture.BaseViewModel

val BaseViewModel.appContext: Context
    get() = getApplication()
