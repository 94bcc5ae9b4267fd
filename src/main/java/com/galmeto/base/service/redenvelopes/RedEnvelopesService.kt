/*
 * Declares the Retrofit endpoints for red envelopes. Group envelopes live under /q103: send, look
 * up by an id list, open, check status, list who grabbed one, and read the platform assignment
 * config. Room envelopes live under /q102: open and send. Every call returns an RxJava Observable
 * of CommonParseModel wrapping the bean for that response, and every method carries observeThread
 * = ThreadStrategy.MAIN. The POST calls are form-encoded, so each @Field becomes one key in the
 * request body. Amounts, counts and group ids go out as strings; the caller's own id is an Int.
 */
package com.galmeto.base.service.redenvelopes

import com.quararen.renovace2.thread.RenovaceThread
import com.quararen.renovace2.thread.ThreadStrategy
import com.galmeto.annotation.AutoApi
import com.galmeto.base.bean.RedEnvelopesAssignConfig
import com.galmeto.base.bean.RedEnvelopesInfo
import com.galmeto.base.bean.RedEnvelopesOpenDetail
import com.galmeto.base.bean.RedEnvelopesOpenResult
import com.galmeto.base.bean.RedpacketModel
import com.galmeto.base.bean.RoomRedpackOpenResult
import com.galmeto.base.bean.common.CommonParseModel
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST

/**
 * receiveGroupRed and checkRedPackStatus send the same five fields and both decode into
 * RedEnvelopesOpenResult, so a status check and an open share one result shape. sender is an Int
 * in sendGroupRed but a String in those two calls, so callers convert it. queryRedEnvelopes takes
 * group_red_ids as a single string rather than a list. openRoomRedPack is the only method here
 * annotated with filterCommonParseModel = false.
 */
interface RedEnvelopesService {

    /**
     * 发红包
     */
    @AutoApi
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/q103/sendGroupRed")
    fun sendGroupRed(
            @Field("sender") sender: Int,//发红包的用户id
            @Field("group_id") group_id: String,//群号
            @Field("total_money") total_money: String,//总额度
            @Field("total_num") total_num: String,//总个数
            @Field("send_word") send_word: String//发红包说的话
    ): Observable<CommonParseModel<RedEnvelopesInfo>>

    /**
     * 查询红包
     */
    @AutoApi
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/q103/listGroupRed")
    fun queryRedEnvelopes(
        @Field("uid") uid: Int,
        @Field("group_red_ids") group_red_ids: String,
    ): Observable<CommonParseModel<RedEnvelopesInfo>>

    /**
     * 拆红包
     */
    @AutoApi
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/q103/receiveGroupRed")
    fun receiveGroupRed(
            @Field("geter") geter: Int,//抢红包的用户id
            @Field("nickname") nickname: String,//抢红包的用户昵称
            @Field("group_red_id") group_red_id: String,//红包id
            @Field("group_id") group_id: String,//群号
            @Field("sender") sender: String//发红包的用户id
    ): Observable<CommonParseModel<RedEnvelopesOpenResult>>


    /**
     * 检查红包状态
     */
    @AutoApi
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/q103/checkRedPackStatus")
    fun checkRedPackStatus(
            @Field("geter") geter: Int,//抢红包的用户id
            @Field("nickname") nickname: String,//抢红包的用户昵称
            @Field("group_id") group_id: String,//群号
            @Field("group_red_id") group_red_id: String,//红包id
            @Field("sender") sender: String//发红包的用户id
    ): Observable<CommonParseModel<RedEnvelopesOpenResult>>

    /**
     * 查看抢红包的列表
     */
    @AutoApi
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/q103/getGroupRedList")
    fun getGroupRedList(
            @Field("uid") uid: Int,//发起人id
            @Field("group_id") group_id: String,//群号
            @Field("group_red_id") group_red_id: String  //红包id
    ): Observable<CommonParseModel<RedEnvelopesOpenDetail>>

    @AutoApi
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @GET("/q103/getPlateformAssign")
    fun getRedConfig(): Observable<CommonParseModel<RedEnvelopesAssignConfig>>

    /**
     * 抢房间红包
     */
    @AutoApi(filterCommonParseModel = false)
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/q102/openredpacket")
    fun openRoomRedPack(
            @Field("uid") uid: Int,
            @Field("flag") flag: String
    ): Observable<CommonParseModel<RoomRedpackOpenResult>>

    /**
     * 发今日红包
     */
    @AutoApi
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/q102/redpacket")
    fun sendRoomRedPack(
        @Field("uid") uid: Int,
        @Field("auid") auid: String,
        @Field("nick") nick: String,
        @Field("coin") coin: String,
        @Field("num") num: String
    ): Observable<CommonParseModel<RedpacketModel>>
}
