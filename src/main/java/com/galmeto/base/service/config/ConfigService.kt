/*
 * Declares the Retrofit endpoints behind ConfigReposity. These are GET calls for the boot image
 * and for a caller-chosen host config path, plus form-encoded POSTs, most of them keyed by uid.
 * Every method returns an RxJava Observable, is marked with AutoApi and asks RenovaceThread to
 * observe on the main thread. All but the last two wrap their payload in CommonParseModel.
 */
package com.galmeto.base.service.config

import com.quararen.renovace2.thread.RenovaceThread
import com.quararen.renovace2.thread.ThreadStrategy
import com.galmeto.annotation.AutoApi
import com.galmeto.base.bean.ActiveModel
import com.galmeto.base.bean.ActiveTabModel
import com.galmeto.base.bean.BootImg
import com.galmeto.base.bean.HostConfig
import com.galmeto.base.bean.IsRechargeModel
import com.galmeto.base.bean.Switch
import com.galmeto.base.bean.UpDataModel
import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.bean.common.CommonParseModel

import io.reactivex.Observable

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface ConfigService {
    /**
     * The relative path q101/bootimg is resolved against the Retrofit base URL, including any path
     * segments that base URL already has.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @GET("q101/bootimg")
    @AutoApi
    fun getBootImg(): Observable<CommonParseModel<BootImg>>

    /**
     * The path is used as given, without encoding.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @GET("{url}")
    @AutoApi
    fun getHostConfig(@Path(value = "url", encoded = true) url:String): Observable<CommonParseModel<HostConfig>>

    /**
     * Kotlin default arguments apply only to callers that omit them, which then send os=android
     * and n=new. ConfigReposity.getVersion always supplies both values.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @AutoApi
    @POST("live/version")
    fun getVersion(
        @Field("os")os:String = "android",
        @Field("n") n:String = "new"
    ): Observable<CommonParseModel<UpDataModel>>

    /**
     * With FormUrlEncoded, each Field goes into the request body as a form pair, and an Int is
     * sent as decimal text, for example uid 42 becomes uid=42.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @AutoApi
    @POST("q102/newhotrank")
    fun getActiveModel(@Field("uid") uid: Int): Observable<CommonParseModel<ActiveModel>>

    /**
     * All three fields are non-null parameters, so every switch request carries uid, posi and v.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @AutoApi
    @POST("q100/switchs")
    fun getSwitchs(
        @Field("uid") uid: Int,
        @Field("posi") posi: String,
        @Field("v") v: String
    ): Observable<CommonParseModel<Switch>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @AutoApi
    @POST("activity/isRecharge")
    fun isRecharge(@Field("uid") uid: Int): Observable<CommonParseModel<IsRechargeModel>>

    /**
     * Unlike the methods above, this one returns CommonListResult, which ConfigReposity unwraps
     * into a List with listFilterHttpCode.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @AutoApi
    @POST("q101/activecolumn")
    fun activeColumn(
        @Field("uid") uid: Int,
        @Field("cpi") cpi: String
    ): Observable<CommonListResult<ActiveTabModel>>

    /**
     * This is the only endpoint with filterCommonParseModel set to false. It is also the only path
     * with a leading slash, which Retrofit resolves from the host root rather than under any path
     * in the base URL.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @AutoApi(filterCommonParseModel = false)
    @POST("/q103/qy_wx")
    fun qyWeiXin(@Field("uid") uid: Int): Observable<CommonListResult<Any>>
}
