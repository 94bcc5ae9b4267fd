/*
 * Declares the form-encoded Retrofit POST endpoints for the fans list and the followed list. Each
 * sends uid, mid and cpi as form fields and returns CommonParseModel around a mutable list of
 * CpncernModel. Both are observed on the main thread and set filterCommonParseModel to false in
 * AutoApi.
 */
package com.galmeto.base.service.fansfollowlist

import com.quararen.renovace2.thread.RenovaceThread
import com.quararen.renovace2.thread.ThreadStrategy
import com.galmeto.annotation.AutoApi
import com.galmeto.base.bean.CpncernModel
import com.galmeto.base.bean.common.CommonParseModel

import io.reactivex.Observable

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * Both paths start with a slash, so Retrofit resolves them against the host root and ignores any
 * path in the base URL.
 */
interface FansFollowListService {
    /**
     * 我的粉丝
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/q100/myfans")
    @AutoApi(filterCommonParseModel = false)
    fun getFansList(@Field("uid")uid:Int,@Field("mid")mid:Int,@Field("cpi")cpi:Int): Observable<CommonParseModel<MutableList<CpncernModel>>>

    /**
     * 我的关注
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/q100/myconcern")
    @AutoApi(filterCommonParseModel = false)
    fun getMyConcernList(@Field("uid")uid:Int,@Field("mid")mid:Int,@Field("cpi")cpi:Int): Observable<CommonParseModel<MutableList<CpncernModel>>>
}
