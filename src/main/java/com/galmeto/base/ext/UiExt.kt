/*
 * Ties an Observable's subscription lifetime to the view model's loading flag.
 */
package com.galmeto.base.ext

import android.annotation.SuppressLint

import com.quararen.frame.mvvm.architecture.BaseViewModel

import io.reactivex.Observable

/**
 * 接口调用时， 加载loading
 * 接口完成时， 移除loading
 */
@SuppressLint("CheckResult")
fun <T> Observable<T>.withShowLoading(viewModel: BaseViewModel): Observable<T> {
    // doFinally clears the flag after completion, error or disposal.
    return this
            .doFinally { viewModel.loading.value = false }
            .doOnSubscribe { viewModel.loading.value = true }
}
