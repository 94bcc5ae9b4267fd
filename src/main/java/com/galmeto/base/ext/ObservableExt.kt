/*
 * Unwraps server response envelopes inside an RxJava chain. Any code other than CODE_OK is thrown
 * as a RenovaceException carrying that code and message, so it reaches the subscriber's onError.
 */
package com.galmeto.base.ext

import com.quararen.renovace2.RenovaceException
import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.constants.CODE_OK

import io.reactivex.Observable

fun <T> Observable<CommonParseModel<T>>.filterHttpCode(): Observable<T> {
    return map {
        if (CODE_OK != it.code) {
            throw RenovaceException(it.code, it.message)
        }
        it.data ?: (Any() as T)
    }
}

/**
 * Checks the code but passes the whole envelope through.
 */
fun <T> Observable<CommonParseModel<T>>.onlyFilterHttpCode(): Observable<CommonParseModel<T>> {
    return map {
        if (CODE_OK != it.code) {
            throw RenovaceException(it.code, it.message)
        }
        return@map it
    }
}

fun <T> Observable<CommonListResult<T>>.listFilterHttpCode(): Observable<List<T>> {
    return map {
        if (CODE_OK != it.code) {
            throw RenovaceException(it.code, it.message)
        }
        // Null list data becomes an empty list, so subscribers never receive null.
        it.data ?: ArrayList()
    }
}

fun <T> Observable<CommonListResult<T>>.listOnlyFilterHttpCode(): Observable<CommonListResult<T>> {
    return map {
        if (CODE_OK != it.code) {
            throw RenovaceException(it.code, it.message)
        }
        return@map it
    }
}
