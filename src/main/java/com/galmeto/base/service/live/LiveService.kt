/*
 * Declares the Retrofit client for live lists, room entry, banners and ranking charts, each method
 * returning an RxJava Observable of the parsed reply. Most calls are form-encoded POSTs; the
 * banner fetch is a GET with a query parameter. Paths without a leading slash resolve against the
 * base URL's path, while those starting with a slash resolve from the host root, so the two groups
 * can land under different prefixes when the base URL has a path. Four methods set
 * filterCommonParseModel = false on @AutoApi, and LiveReposity keeps their wrappers accordingly.
 */
package com.galmeto.base.service.live

import com.quararen.renovace2.thread.RenovaceThread
import com.quararen.renovace2.thread.ThreadStrategy
import com.galmeto.annotation.AutoApi
import com.galmeto.base.bean.AvRoomResponse
import com.galmeto.base.bean.BannerModel
import com.galmeto.base.bean.EntenModel
import com.galmeto.base.bean.LiveModel
import com.galmeto.base.bean.MangerModel
import com.galmeto.base.bean.PKRankModel
import com.galmeto.base.bean.RankingListModel
import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.bean.common.CommonParseModel

import io.reactivex.Observable

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * LiveReposity reaches these methods through the apiService it inherits from BaseReposity.
 */
interface LiveService {

    @POST("live/livelist")
    @FormUrlEncoded
    @AutoApi(defaultValues = ["28"], keys = ["v"])
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun liveList(
        @Field("uid") uid: String, @Field("posi") posi: String,
        @Field("v") v: Int? = 28
    ): Observable<CommonListResult<LiveModel>>


    /**
     * Coordinates are Strings, so the caller formats them; this path is rooted at the host, unlike
     * live/livelist.
     */
    @POST("/live/newFollowList")
    @FormUrlEncoded
    @AutoApi
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun newFollowList(
        @Field("uid") uid: String, @Field("longitude") longitude: String,
        @Field("latitude") latitude: String
    ): Observable<CommonListResult<LiveModel>>


    /**
     * 获取热门直播轮播图
     */
    @GET("q100/lunbo")
    @AutoApi
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun getHotLiveBanner(@Query("uid")uid : String): Observable<CommonListResult<BannerModel>>

    /**
     * 进入直播间
     */
    @POST("live/enterroom")
    @FormUrlEncoded
    @AutoApi
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun getEntenModel(@Field("auid") auid: String, @Field("rid")rid : String, @Field("secret")secret :String, @Field("uid")uid: Int): Observable<CommonParseModel<EntenModel>>

    /**
     * 该方法比较特殊，不经过通用解析过滤
     */
    @POST("live/groupmanage")
    @FormUrlEncoded
    @AutoApi(filterCommonParseModel = false)
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun getGroupManage(
        @Field("cpi") cpi: Int, @Field("uid") uid: String,
        @Field("adminUid") adminUid: String, @Field("command") command: String,
        @Field("type") type: String, @Field("dellUid") dellUid: Int
    ): Observable<CommonListResult<Any>>

    /**
     * 该方法比较特殊，不经过通用解析过滤，返回黑名单列表
     */
    @POST("live/groupmanage")
    @FormUrlEncoded
    @AutoApi(filterCommonParseModel = false)
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun getGroupManagerBlack(
        @Field("cpi") cpi: Int, @Field("uid") uid: String,
        @Field("adminUid") adminUid: String, @Field("command") command: String,
        @Field("type") type: String, @Field("dellUid") dellUid: Int
    ): Observable<CommonListResult<MangerModel>>

    /**
     * The reply is declared as AvRoomResponse directly, not inside CommonParseModel or
     * CommonListResult.
     */
    @POST("live/avroom")
    @FormUrlEncoded
    @AutoApi
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun getAvRoom(@Field("uid") uid: Int): Observable<AvRoomResponse>

    /**
     * 排行榜
     */
    @POST("q101/chart")
    @FormUrlEncoded
    @AutoApi(filterCommonParseModel = false)
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun getRankingList(
        @Field("uid") uid: Int,
        @Field("posi") posi: String,
        @Field("type") type: String
    ): Observable<CommonListResult<RankingListModel>>

    /**
     * PK 排行榜 榜单
     */
    @POST("/v4/qiyu420/pkChartList")
    @FormUrlEncoded
    @AutoApi(filterCommonParseModel = false)
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun getPKRanking(@Field("uid") uid: Int, @Field("type") type: String): Observable<CommonParseModel<PKRankModel>>


    /**
     * setHideRank and cancelHideRank send an identical field set and differ only in path, both
     * under /v4/qiyu rather than the /v4/qiyu420 used by getPKRanking.
     */
    @POST("/v4/qiyu/setHideRank")
    @FormUrlEncoded
    @AutoApi
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun setHideRank(
        @Field("uid") uid: Int, @Field("posi") posi: String,
        @Field("auid") auid: String
    ): Observable<CommonParseModel<Any>>

    @POST("/v4/qiyu/cancelHideRank")
    @FormUrlEncoded
    @AutoApi
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun cancelHideRank(
        @Field("uid") uid: Int, @Field("posi") posi: String,
        @Field("auid") auid: String
    ): Observable<CommonParseModel<Any>>
}
