/*
 * Declares the room and live-streaming HTTP API as a Retrofit interface, where each method maps to
 * one endpoint. Retrofit generates the implementation: it builds the request and parses the
 * response into the declared model type, wrapped in an RxJava Observable. POST methods send their
 * arguments as a form-encoded body keyed by the @Field names, and GET methods append their @Query
 * values to the URL. The methods share no state and impose no call order, so any sequencing
 * between calls is left to callers. Every method carries @AutoApi and @RenovaceThread with the
 * MAIN observe strategy, and some set filterCommonParseModel to false.
 */
package com.galmeto.base.service.room;

import com.quararen.renovace2.thread.RenovaceThread;
import com.quararen.renovace2.thread.ThreadStrategy;
import com.galmeto.annotation.AutoApi;
import com.galmeto.base.bean.BannerModel;
import com.galmeto.base.bean.BetBean;
import com.galmeto.base.bean.CoinBean;
import com.galmeto.base.bean.DailyTask;
import com.galmeto.base.bean.EndLiveModel;
import com.galmeto.base.bean.FirstLiveBean;
import com.galmeto.base.bean.GiftAnimationModel;
import com.galmeto.base.bean.GuardWeek;
import com.galmeto.base.bean.HotrankModel;
import com.galmeto.base.bean.InviteModel;
import com.galmeto.base.bean.IsRechargeModel;
import com.galmeto.base.bean.LimitGameLvModel;
import com.galmeto.base.bean.LiveModel;
import com.galmeto.base.bean.MamberModel;
import com.galmeto.base.bean.MyCapitalModel;
import com.galmeto.base.bean.OpenGeneralBean;
import com.galmeto.base.bean.PKLiveAnchorBean;
import com.galmeto.base.bean.PKValueBean;
import com.galmeto.base.bean.PushUrlModel;
import com.galmeto.base.bean.RecordBean;
import com.galmeto.base.bean.ResultBean;
import com.galmeto.base.bean.RewordBean;
import com.galmeto.base.bean.RoomState;
import com.galmeto.base.bean.SanguoBean;
import com.galmeto.base.bean.ShareBean;
import com.galmeto.base.bean.ShareModel;
import com.galmeto.base.bean.StartLiveModel;
import com.galmeto.base.bean.Switch;
import com.galmeto.base.bean.UsepropConfigModel;
import com.galmeto.base.bean.common.CommonListResult;
import com.galmeto.base.bean.common.CommonParseModel;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Calls are lazy. With Retrofit's RxJava support a method only returns an Observable, and the HTTP
 * request goes out when that Observable is subscribed, once per subscription. Subscribing twice to
 * the same Observable therefore sends the request twice.
 */
public interface RoomService {

    //发言
    @AutoApi
    @POST("q101/zscallback")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    Observable<CommonParseModel<Object>> zscallback(@Field("uid") int uid);

    //禁言
    @AutoApi
    @POST("/live/setnospeaking")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    Observable<CommonParseModel<Object>> setnospeaking(@Field("uid") String uid
            , @Field("delluid") String delluid, @Field("crid") String crid,
                                                       @Field("type") String type,
                                                       @Field("timespan") String timespan);

    //踢人
    @AutoApi
    @POST("/q101/setnologin")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    Observable<CommonParseModel<Object>> setnologin(
            @Field("delluid") String delluid, @Field("uid") String uid);

    /**
     * 开始PK的时候混流
     *
     * @param command
     * @param left    当command为0时，为发起连麦人的muid；当command为1时，为自己的muid
     * @param right   当command为0时，为接受连麦人的muid；当command为1时，为对方的muid
     * @param pk_type 结束PK的类型
     * @return
     */
    @AutoApi
    @POST("/slive/mixpkstream")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    Observable<CommonListResult<Object>> mixpkstream(@Field("command") String command, @Field("left") String left, @Field("right") String right, @Field("pk_type") int pk_type);

    /**
     * 混流，当有人连麦时
     *
     * @param command 命令控制 0开 1关
     */
    @AutoApi
    @POST("slive/mixlmstream")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    Observable<CommonParseModel<Object>> mixlmstream(@Field("command") String command, @Field("muid") String muid, @Field("suid") String suid);

    /**
     * 获取小窗（连麦）主播推流url
     *
     * @param muid  本人uid
     * @param suid  连麦的主播uid
     * @param cross
     * @return
     */
    @AutoApi
    @POST("/slive/smpushurl")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    Observable<CommonParseModel<PushUrlModel>> getLinkPushUrl(@Field("muid") String muid, @Field("suid") String suid, @Field("cross") String cross);

    /**
     * rtmp播放url,大小窗播放
     *
     * @param muid 本人uid
     * @param suid 连麦的主播uid
     * @param user 0大1小
     * @return
     */
    @AutoApi
    @POST("/slive/rtmpaccurl")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    Observable<CommonParseModel<PushUrlModel>> getBigPlayUrl(@Field("muid") String muid, @Field("suid") String suid, @Field("user") String user);

    /**
     * 获取小窗（连麦）rtmp播放url
     *
     * @param muid 本人uid
     * @param suid 连麦的主播uid
     * @param user 0大1小
     * @return
     */
    @AutoApi
    @POST("/slive/rtmpaccurl")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    Observable<CommonParseModel<PushUrlModel>> getSmallPlayUrl(@Field("muid") String muid, @Field("suid") String suid, @Field("user") String user);

    //    主播开播腾讯——推流地址
    @AutoApi
    @POST("/slive/mypushurl")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    Observable<CommonParseModel<PushUrlModel>> mypushurl(@Field("uid") String uid);

    //直播间发言
    @AutoApi
    @POST("/live/groupmanage")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    Observable<CommonParseModel<Object>> getGroupManage(@Field("uid") String uid, @Field("adminUid") String adminUid, @Field("command") String command
            , @Field("type") String type, @Field("dellUid") String dellUid, @Field("cpi") String cpi);

    //直播间屏蔽
    @AutoApi(filterCommonParseModel = false)
    @POST("live/groupmanage")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    Observable<CommonListResult<String>> isInBlackList(@Field("uid") String uid, @Field("adminUid") String adminUid, @Field("command") String command
            , @Field("type") String type, @Field("dellUid") String dellUid, @Field("cpi") String cpi);

    /**
     * The leading slash makes Retrofit resolve this path from the host root, dropping any path
     * segment in the base URL, while relative paths such as live/familyliver below keep it. For a
     * base URL whose path is api/, this call reaches /live/outroom, but getFamilyliver reaches
     * /api/live/familyliver.
     */
    @AutoApi
    @POST("/live/outroom")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    Observable<CommonParseModel<Object>> getOutroom(@Field("uid") String uid, @Field("rid") String rid);

    @AutoApi(filterCommonParseModel = false)
    @POST("live/familyliver")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    Observable<CommonListResult<LiveModel>> getFamilyliver(@Field("uid") String uid);

    /**
     * All four parameters are Strings, so Retrofit leaves a null argument out of the form body
     * entirely rather than sending it empty. posi, v and cpi are passed through as given, with no
     * checking on this side.
     */
    @AutoApi
    @POST("/live/livelist")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    Observable<CommonListResult<LiveModel>> getAllLiveRoom(@Field("posi") String posi,
                                                           @Field("v") String v,
                                                           @Field("cpi") String cpi,
                                                           @Field("uid") String uid);

    /**
     * The Java name and the endpoint path differ: the request always goes to dellblacklist.
     * Nothing but the command value the caller passes distinguishes one use of this call from
     * another.
     */
    @AutoApi
    @POST("/live/dellblacklist")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    Observable<CommonParseModel<Object>> addBlacklist(@Field("uid") String uid, @Field("buid") String buid, @Field("command") String command);

    /**
     * Returns a single HotrankModel inside CommonParseModel but sets filterCommonParseModel to
     * false. Most single-model calls, such as mycoinremain, leave that flag at its default.
     */
    @AutoApi(filterCommonParseModel = false)
    @POST("q102/newhotrank")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    Observable<CommonParseModel<HotrankModel>> getHotRank(@Field("uid") String uid);

    @AutoApi
    @GET("live/heartbeat")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    Observable<CommonParseModel<Object>> heartbeat(@Query("uid") int uid,
                                                   @Query("watchCount") long watchCount,
                                                   @Query("admireCount") long admireCount,
                                                   @Query("timeSpan") String timeSpan);

    /**
     * Only uid is sent. The response payload is typed Object, so no specific model class is bound
     * to it.
     */
    @AutoApi
    @POST("q102/transfer")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    Observable<CommonParseModel<Object>> transfer(@Field("uid") String uid);

    /**
     * Posts the same uid and flag pair as finishTask further down, but to q102/finishtasklog, and
     * gets an Object payload back. finishTask posts to /v4/qiyu420/finishroomtask and returns a
     * DailyTask, so the two are distinct endpoints.
     */
    @AutoApi
    @POST("q102/finishtasklog")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    Observable<CommonParseModel<Object>> taskReport(@Field("uid") int uid,
                                                    @Field("flag") String flag);

    /**
     * The parameter types differ in how nulls are handled. posi is a String and is dropped from
     * the body when null, while uid is an int and is always sent, 0 included.
     */
    @AutoApi
    @POST("q100/switchs")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    Observable<CommonParseModel<Switch>> switchState(@Field("posi") String posi,
                                                     @Field("uid") int uid);

    /**
     * 顶部公告栏
     *
     * @return
     */
    @AutoApi
    @GET("q100/announce")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    Observable<CommonListResult<String>> getAnnounce(@Query("uid") String uid);

    /**
     * Unlike most calls here, the parameters go in the URL query. Retrofit URL-encodes each value,
     * so an auth value containing & or = is escaped rather than splitting the query string.
     */
    @AutoApi
    @GET("q100/lunbo")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    Observable<CommonListResult<BannerModel>> getBanner(@Query("uid") int uid,
                                                        @Query("auid") String auid,
                                                        @Query("posi") String posi,
                                                        @Query("auth") String auth);

    @POST("live/roommember")
    @AutoApi(filterCommonParseModel = false)
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    Observable<CommonListResult<MamberModel>> getRoomMember(@Field("rid") String rid, @Field("cpi") String cpi, @Field("uid") String uid);


    /**
     * Shares UsepropConfigModel with sendAndBuyDanmu, so both responses parse into the same model.
     * This call takes only an int uid, while sendAndBuyDanmu posts uid as a String along with
     * other fields.
     */
    @POST("q100/allprice")
    @AutoApi
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    Observable<CommonParseModel<UsepropConfigModel>> getallprice(@Field("uid") int uid);

    //------------------------------------三国第二期----------------------------------

    /**
     * 三国第二期下注
     */
    @AutoApi
    @POST("q102/newsgchipin")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    Observable<BetBean> betSanguoMoney(@Field("uid") String uid, @Field("camp") String camp
            , @Field("amount") String amount, @Field("ischipin") String ischipin);

    /**
     * One of the q102 newsg endpoints under the section divider, returning a SanguoBean wrapped in
     * CommonParseModel. Its neighbours betSanguoMoney, getSanguoResult and getSanguoReword return
     * their bean types unwrapped.
     */
    @AutoApi(filterCommonParseModel = false)
    @POST("q102/newsgstart")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    Observable<CommonParseModel<SanguoBean>> startSanguoGame(@Field("uid") String uid);

    /**
     * Takes no arguments and uses a bare relative path, so it resolves directly under the base
     * URL's path. The list result holds Strings, so turning them into numbers is up to the caller.
     */
    @GET("milliseconds")
    @AutoApi(filterCommonParseModel = false)
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    Observable<CommonListResult<String>> getSanguoTime();

    /**
     * The Observable emits ResultBean directly rather than a CommonParseModel. Retrofit's
     * converter must therefore map the whole response body onto ResultBean itself.
     */
    @AutoApi
    @POST("q102/newsgdisplay")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    Observable<ResultBean> getSanguoResult(@Field("uid") String uid);

    /**
     * Also unwrapped: the entire response body is parsed into RewordBean, unlike mycoinremain and
     * the other calls that wrap their model in CommonParseModel.
     */
    @AutoApi
    @POST("q102/newsgshowgain")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    Observable<RewordBean> getSanguoReword(@Field("uid") String uid);

    /**
     * A GET with no parameters, so every call builds the identical URL. It also returns its bean
     * unwrapped and sets filterCommonParseModel to false.
     */
    @AutoApi(filterCommonParseModel = false)
    @GET("q102/newsglog")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    Observable<RecordBean> getSanguoRecord();

    /**
     * 摇红包
     *
     * @param uid
     * @return
     */
    @AutoApi
    @POST("q101/sharecallback")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    Observable<CommonParseModel<ShareModel>> sharecallback(@Field("uid") String uid, @Field("sharer") String sharer);

    /**
     * 获取上次红包是否领取
     */
    @AutoApi
    @POST("q100/mycapital")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    Observable<CommonParseModel<MyCapitalModel>> mycapital(@Field("uid") String uid);

    @AutoApi
    @POST("q101/mycoinremain")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    Observable<CommonParseModel<CoinBean>> mycoinremain(@Field("uid") String uid);

    //领取和购买礼物
    @AutoApi(filterCommonParseModel = false)
    @POST("q100/buygrab")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    Observable<CommonParseModel<GiftAnimationModel.DataBean>> sendAndBuyGift(@Field("uid") int uid,
                                                                             @Field("auid") String auid,
                                                                             @Field("grabid") String grabid,
                                                                             @Field("num") String num,
                                                                             @Field("sp") String sp,
                                                                             @Field("isliver") String isliver);

    //购买和领取弹幕
    @AutoApi
    @POST("q100/useprop")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    Observable<CommonParseModel<UsepropConfigModel>> sendAndBuyDanmu(@Field("uid") String uid,
                                                                     @Field("auid") String auid,
                                                                     @Field("field") String field,
                                                                     @Field("contents") String contents);

    //开启直播
    @AutoApi
    @POST("/live/startlive")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    Observable<CommonParseModel<StartLiveModel>> startlive(@Field("uid") String uid,
                                                           @Field("username") String username,
                                                           @Field("avatar") String avatar,
                                                           @Field("secret") String secret,
                                                           @Field("title") String title,
                                                           @Field("cover") String cover,
                                                           @Field("chatRoomId") String chatRoomId,
                                                           @Field("avRoomId") String avRoomId,
                                                           @Field("longitude") String longitude,
                                                           @Field("latitude") String latitude,
                                                           @Field("address") String address);

    //关闭直播
    @AutoApi(defaultValues = {"\"0\"", "\"v1\""}, keys = {"admireCount", "v"})
    @POST("live/endlive")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    Observable<CommonParseModel<EndLiveModel>> liverEndLive(@Field("uid") int uid,
                                                            @Field("watchCount") String watchCount,
                                                            @Field("timeSpan") String timeSpan,
                                                            @Field("admireCount") String admireCount,
                                                            @Field("v") String v);


    //大喇叭超时之后解锁
    @AutoApi
    @POST("/live/enterexception")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    Observable<CommonParseModel<Object>> enterexception(@Field("uid") String uid,
                                                        @Field("auid") String auid,
                                                        @Field("rid") String rid);

    //------------------------------------PK----------------------------------

    //发送pk请求
    @AutoApi
    @POST("/live/sendPKRequest")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    Observable<CommonParseModel<Object>> sendPKRequest(@Field("uid") String uid,
                                                       @Field("ruid") String ruid);

    //接受pk请求
    @AutoApi
    @POST("/live/receivePKRequest")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    Observable<CommonParseModel<Object>> receivePKRequest(@Field("uid") String uid,
                                                          @Field("ruid") String ruid,
                                                          @Field("status") int status,
                                                          @Field("today_noreceive") int todayNoreceive);

    //结束pk请求
    @AutoApi
    @POST("/live/endPKRequest")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    Observable<CommonParseModel<Object>> endPKRequest(@Field("auid") String auid,
                                                      @Field("is_abnormal") String is_abnormal,
                                                      @Field("get_suid") String get_suid);

    //取消PK请求
    @AutoApi
    @POST("/live/cancelPKRequest")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    Observable<CommonParseModel<Object>> cancelPKRequest(@Field("uid") String uid,
                                                         @Field("ruid") String ruid);

    //获取PK购买排行榜前两名uid
    @AutoApi
    @POST("/live/getPKBuyGrabTopUid")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    Observable<CommonParseModel<PKValueBean>> getPKBuyGrabTopUid(@Field("auid") String auid);

    //获取可以pk的用户列表
    @AutoApi(filterCommonParseModel = false)
    @POST("/live/canPKLiveAnchorList")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    Observable<CommonListResult<PKLiveAnchorBean>> canPKLiveAnchorList(@Field("uid") int uid,
                                                                       @Field("type") int type,
                                                                       @Field("cpi") int cpi);

    //搜索可以pk的用户列表
    @AutoApi(filterCommonParseModel = false)
    @POST("/live/canPKLiveAnchorList")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    Observable<CommonListResult<PKLiveAnchorBean>> searchPKLiveAnchorList(@Field("uid") int uid,
                                                                          @Field("search_uid") String search_uid,
                                                                          @Field("type") int type,
                                                                          @Field("cpi") int cpi);

    /**
     * Returns one PKLiveAnchorBean instead of a list. canPKLiveAnchorList and
     * searchPKLiveAnchorList post to the same path as each other and differ only by search_uid.
     * This call has its own path under /v4/qiyu423 and takes uid as a String rather than an int.
     */
    @AutoApi
    @POST("/v4/qiyu423/randCanPKLiveAnchor")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    Observable<CommonParseModel<PKLiveAnchorBean>> randCanPKLiveAnchor(@Field("uid") String uid);


    //是否私外可
    @AutoApi(filterCommonParseModel = false)
    @POST("v4/qiyu/isPrivateMsgAndSmPush")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    Observable<CommonParseModel<Object>> isPrivateMsgAndLinkMac(@Field("uid") int uid);
    //修改房间任务
    @FormUrlEncoded
    @POST("/v4/qiyu420/finishroomtask")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @AutoApi
    Observable<CommonParseModel<DailyTask>> finishTask(@Field("uid") int uid,
                                                       @Field("flag") String flag);

    //请求房间任务
    @FormUrlEncoded
    @POST("/v4/qiyu420/roomtask")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @AutoApi
    Observable<CommonParseModel<DailyTask>> getDailySilverTask(@Field("uid") int uid);

    //是否为公会长
    @GET("v4/qiyu/isOpenGeneral")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @AutoApi
    Observable<CommonParseModel<OpenGeneralBean>> isOpenGeneral();

    /**
     * v4/qiyu/isFirstLive has no leading slash, so it stays under the base URL's path. The
     * /v4/qiyu423 path of randCanPKLiveAnchor above has a leading slash and resolves from the host
     * root.
     */
    @POST("v4/qiyu/isFirstLive")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @AutoApi
    Observable<CommonParseModel<FirstLiveBean>> isFirstLive(@Field("uid") int uid);

    /**
     * Sends uid as a String, so Retrofit omits it from the body when null. whisperStatistics below
     * sends uid as an int, which is always present.
     */
    @POST("q103/isSendWhisper")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @AutoApi
    Observable<CommonParseModel<Object>> isSendWhisper(@Field("uid") String uid);

    /**
     * uid is an int and is always present, while is_send is a String passed through unchanged. For
     * example, uid 42 with is_send "1" produces the body uid=42&is_send=1.
     */
    @POST("q103/whisperStatistics")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @AutoApi
    Observable<CommonParseModel<Object>> whisperStatistics(@Field("uid") int uid, @Field("is_send") String is_send);

    //充值状态
    @POST("activity/isRecharge")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @AutoApi
    Observable<CommonParseModel<IsRechargeModel>> isRecharge(@Field("uid") String uid);

    /**
     * The only method here whose CommonParseModel payload is typed String. The response data is
     * read as text rather than mapped onto a model or left as Object.
     */
    @POST("live/destroyGroup")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @AutoApi
    Observable<CommonParseModel<String>> destroyGroup(@Field("uid") String uid);

    //请求被下架用户信息
    @AutoApi(filterCommonParseModel = false)
    @POST("/v4/qiyu420/refreshState")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    Observable<CommonParseModel<RoomState>> refreshState(@Field("uid") String uid);

    /**
     * Keyed by posi alone, with no user id field, unlike nearly every other POST in this
     * interface.
     */
    @POST("v4/qiyu/wxShareTitle")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @AutoApi
    Observable<CommonParseModel<ShareBean>> wxShareTitle(@Field("posi") String posi);

    //获取魅力周达标状态
    @POST("q103/guardweek")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @AutoApi
    Observable<CommonParseModel<GuardWeek>> getGuardState(@Field("uid") String uid);

    @POST("/q100/report")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @AutoApi
    Observable<CommonParseModel<Object>> getReport(@Field("uid") String uid, @Field("ruid") String ruid, @Field("reason") String reason, @Field("is_anchor") String is_anchor);

    @POST("/q103/inviteOrganize")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @AutoApi
    Observable<CommonParseModel<InviteModel>> inviteOrganize(@Field("uid") String uid, @Field("invited_uid") String invitedUid);

    /**
     * 获取限时游戏礼包配置
     * @param uid
     * @return
     */
    @AutoApi
    @GET("/q103/getLimitGameLv")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    Observable<CommonParseModel<LimitGameLvModel>> getLimitGameLv(@Query("uid") int uid);
}
