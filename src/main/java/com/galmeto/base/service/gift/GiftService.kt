/*
 * Declares the form-encoded Retrofit POST endpoints for props and gifts. Every endpoint sends uid
 * as a form field and is observed on the main thread. rucksack returns a CommonListResult, while
 * useprop and getGiftList return CommonParseModel. getGiftList carries AutoApiWithCache with
 * providerKey GiftModelProvide, which ties it to the provider that GiftReposity passes to
 * SimpleDataSource.
 */
package com.galmeto.base.service.gift

import com.quararen.renovace2.thread.RenovaceThread
import com.quararen.renovace2.thread.ThreadStrategy
import com.galmeto.annotation.AutoApi
import com.galmeto.annotation.AutoApiWithCache
import com.galmeto.annotation.SpCache
import com.galmeto.base.bean.GiftModel
import com.galmeto.base.bean.PackbackPropModel
import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.bean.common.CommonParseModel

import io.reactivex.Observable

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * These paths have no leading slash, so Retrofit resolves them relative to the base URL's path.
 */
interface GiftService {
    /**
     * 背包道具列表
     */

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("q101/rucksack")
    @AutoApi()
    fun rucksack(@Field("uid")uid:Int): Observable<CommonListResult<PackbackPropModel>>

    @SpCache()
    fun unit(@Field("uid")uid:Int): Observable<CommonParseModel<kotlin.Unit>>

    /**
     * 使用道具
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("q101/useprop")
    @AutoApi()
    fun useprop(@Field("uid")uid:Int,
                @Field("auid")auid:String,
                @Field("prid")prid:Int): Observable<CommonParseModel<Any>>
    
    /**
     * The response is parsed as CommonParseModel here, and GiftReposity unwraps it with
     * filterHttpCode so that it emits a bare GiftModel.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("q102/allgrab")
    @AutoApiWithCache(providerKey = "GiftModelProvide")
    fun getGiftList(@Field("uid")uid:Int): Observable<CommonParseModel<GiftModel>>


}
