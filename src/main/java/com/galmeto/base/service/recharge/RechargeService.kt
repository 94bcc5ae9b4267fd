/*
 * Declares the Retrofit endpoint that posts a user id and a recharge type as form fields to
 * q102/rechargeStatistics, returning the body wrapped in CommonParseModel.
 */
package com.galmeto.base.service.recharge

import com.quararen.renovace2.thread.RenovaceThread
import com.quararen.renovace2.thread.ThreadStrategy
import com.galmeto.annotation.AutoApi
import com.galmeto.base.bean.common.CommonParseModel
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface RechargeService {
    /**
     * Retrofit requires FormUrlEncoded for the Field parameters below.
     */
    @FormUrlEncoded
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("q102/rechargeStatistics")
    @AutoApi
    fun rechargeStatistics(
        @Field("uid") uid: String,
        @Field("type") type:String): Observable<CommonParseModel<String>>
}
