/*
 * Defines the two search requests used by SearchReposity. Recommended anchors are fetched by GET
 * with uid as a query parameter. Keyword search is POSTed as a form body carrying uid and kws.
 * Both decode into CommonListResult<SearchModel>, which the repository turns into a plain list
 * through listFilterHttpCode.
 */
package com.galmeto.base.service.search

import com.quararen.renovace2.thread.RenovaceThread
import com.quararen.renovace2.thread.ThreadStrategy
import com.galmeto.annotation.AutoApi
import com.galmeto.base.bean.SearchModel
import com.galmeto.base.bean.common.CommonListResult
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface SearchService {

    /**
     * 推荐主播
     */
    @AutoApi
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @GET("/q100/searchintlis")
    fun searchRecommendedAnchor(
        @Query("uid") uid: Int
    ): Observable<CommonListResult<SearchModel>>

    /**
     * 搜索结果
     */
    @AutoApi
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("/q100/search")
    @FormUrlEncoded
    fun searchResult(
        @Field("uid") uid: Int,
        @Field("kws") kws: String
    ): Observable<CommonListResult<SearchModel>>


}
