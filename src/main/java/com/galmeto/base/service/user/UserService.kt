/*
 * Declares the Retrofit endpoints for user accounts and profiles: room and group manager
 * administration, phone binding and passwords, blacklist, fan ranking, wallet, level, medals,
 * identity check, sign-in, feedback, reports and profile reads and updates. Every method returns
 * an RxJava Observable, mostly of CommonParseModel around a bean, with CommonListResult for the
 * list endpoints and a bare FollowResponse for followUser. The manager endpoints come in families
 * that share one path, live/groupadmin or live/groupmanage, and differ in the literal that AutoApi
 * pairs with managerType, which is sent as the type field.
 */
package com.galmeto.base.service.user

import com.quararen.renovace2.thread.RenovaceThread
import com.quararen.renovace2.thread.ThreadStrategy
import com.galmeto.annotation.AutoApi
import com.galmeto.base.bean.AchievementModel
import com.galmeto.base.bean.BlackListModel
import com.galmeto.base.bean.FollowResponse
import com.galmeto.base.bean.GuardianModel
import com.galmeto.base.bean.JoinFamilyModel
import com.galmeto.base.bean.LiveModel
import com.galmeto.base.bean.ManagerModel
import com.galmeto.base.bean.MyWalletModel
import com.galmeto.base.bean.OrganizeUserTypeBean
import com.galmeto.base.bean.SignList
import com.galmeto.base.bean.SmsResult
import com.galmeto.base.bean.UinfoModel
import com.galmeto.base.bean.UinfoModelWrap
import com.galmeto.base.bean.UserHomePageModel
import com.galmeto.base.bean.UserInfo
import com.galmeto.base.bean.UserLevelModel
import com.galmeto.base.bean.ViphonorModel
import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.bean.common.CommonParseModel
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface UserService {

    /**
     * 添加管理员
     *
     * @param uid 用户id
     * @param adminUid 管理员id
     * @param managerType 管理员类型  get add search del
     */
    @AutoApi(
        defaultValues = ["\"add\""],
        keys = ["managerType"]
    )
    /**
     * Shares live/groupadmin with delGroupadmin, getGroupadminList and searchGroupadminList. The
     * four differ in the literal paired with managerType in AutoApi (add, del, get, search) and in
     * return type. add decodes a single ManagerModel, del decodes Any, and get and search decode
     * CommonListResult<ManagerModel>. managerType is still a declared parameter, so a direct call
     * to this interface sends whatever type value the caller passes.
     */
    @FormUrlEncoded
    @POST("live/groupadmin")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun addGroupadmin(
        @Field("uid") uid: String,          //用户id
        @Field("adminUid") adminUid: String,   //管理员id
        @Field("cpi") cpi: Int,        //每页显示条数
        @Field("type") managerType: String,//管理员类型
    ): Observable<CommonParseModel<ManagerModel>>

    /**
     * 绑定手机
     *
     * @param uid 用户id
     * @param cellphone 电话号码
     * @param code 验证码
     * @param cid 验证码id
     */
    @AutoApi
    @FormUrlEncoded
    @POST("q100/bindMobilePhone")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun bindMobilePhone(
        @Field("uid") uid: Int,
        @Field("cellphone") cellphone: String,
        @Field("code") code: String,
        @Field("smsid") cid: String
    ): Observable<CommonParseModel<Any>>

    /**
     * 注销手机
     *
     * @param uid 用户id
     * @param cellphone 电话号码
     * @param code 验证码
     * @param cid 验证码id
     */
    @AutoApi
    @FormUrlEncoded
    @POST("live/cancelBindPhone")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun cancelBindPhone(
        @Field("uid") uid: Int,
        @Field("cellphone") cellphone: String,
        @Field("code") code: String,
        @Field("cid") cid: String
    ): Observable<CommonParseModel<Any>>

    /**
     * 删除管理员
     *
     * @param uid 用户id
     * @param adminUid 管理员uid
     * @param managerType 管理员类型 get add search del
     */
    @AutoApi(
        defaultValues = ["\"del\""],
        keys = ["managerType"]
    )
    /**
     * Sends the same four fields as addGroupadmin but is paired with del. The response decodes as
     * CommonParseModel<Any>, so no typed bean comes back and callers can rely only on the wrapper.
     */
    @FormUrlEncoded
    @POST("live/groupadmin")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun delGroupadmin(
        @Field("uid") uid: String,
        @Field("adminUid") adminUid: String,   //管理员id
        @Field("cpi") cpi: Int,        //每页显示条数
        @Field("type") managerType: String//管理员类型
    ): Observable<CommonParseModel<Any>>

    /**
     * 删除群管理
     *
     * @param uid 用户id
     * @param adminUid 管理员id
     * @param managerType 管理员类型
     * @param commandType 命令类型
     */
    @AutoApi(
        defaultValues = ["\"del\""],
        keys = ["managerType"]
    )
    @FormUrlEncoded
    @POST("live/groupmanage")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun delManagerGroupList(
        @Field("uid") uid: String,
        @Field("adminUid") adminUid: String,   //管理员id
        @Field("cpi") cpi: Int,        //每页显示条数
        @Field("command") commandType: String,//命令类型
        @Field("dellUid") dellUid: String,//被删除id
        @Field("type") managerType: String//管理员类型
    ): Observable<CommonParseModel<ManagerModel>>

    /**
     * 精品主播
     */
    @AutoApi
    @FormUrlEncoded
    @POST("live/fineQualityAnchor")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun fineQualityAnchor(@Field("uid") uid: Int): Observable<CommonParseModel<LiveModel>>

    /**
     * 关注 /取消关注
     */
    @AutoApi
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("q100/follow")
    fun followUser(
        @Field("uid") uid: Int,
        @Field("type") type: String,
        @Field("followuid") followuid: String,
        @Field("rename") rename: String
    ): Observable<FollowResponse>

    /**
     * 用户成就模块
     *
     * @param uid  用户id
     */
    @AutoApi
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("q101/achievement")
    fun getAchievement(@Field("uid") uid: String): Observable<CommonParseModel<AchievementModel>>

    /**
     * 黑名单列表
     * 接口调用方式	POST
     * 请求参数	@param uid 用户uid
     *          @param inx 当前页
     */
    @AutoApi
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("live/blacklist")
    fun getBlacklist(
        @Field("uid") uid: Int,
        @Field("inx") inx: Int,
        @Field("seq") seq: Long
    ): Observable<CommonParseModel<BlackListModel>>

    /**
     * 粉丝排行榜
     * 请求参数	@param uid 用户uid
     *          @param type 排行榜类型
     *          @param cpi 显示记录条数
     */
    @AutoApi(filterCommonParseModel = false)
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/q101/newguardlist")
    fun getFansRankList(
        @Field("uid") uid: String,
        @Field("type") type: String,
        @Field("cpi") cpi: Int,
        @Field("mid") mid: String
    ): Observable<CommonListResult<GuardianModel>>

    /**
     * 房管列表
     *
     * @param uid 用户id
     * @param adminUid 管理员uid
     * @param cpi 每页显示条数
     * @param managerType 管理员类型
     */
    @AutoApi(
        defaultValues = ["\"get\""],
        keys = ["managerType"]
    )
    /**
     * This is the get variant of the live/groupadmin family. It sends the same uid, adminUid, cpi
     * and type fields as addGroupadmin, paired with get, and decodes the reply as a
     * CommonListResult<ManagerModel> list. That is the same list type getManager returns from
     * live/mymanagergroup, which needs only uid.
     */
    @FormUrlEncoded
    @POST("live/groupadmin")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun getGroupadminList(
        @Field("uid") uid: String,
        @Field("adminUid") adminUid: String,   //管理员id
        @Field("cpi") cpi: Int,        //每页显示条数
        @Field("type") managerType: String,//管理员类型
    ): Observable<CommonListResult<ManagerModel>>

    /**
     * 我的房管
     *
     * @param uid       用户uid
     */
    @AutoApi
    @FormUrlEncoded
    @POST("live/mymanagergroup")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun getManager(@Field("uid") uid: String): Observable<CommonListResult<ManagerModel>>

    /**
     * 车队群与直播群管理列表
     *
     * @param uid 用户id
     * @param adminUid 管理员 uid
     * @param cpi 每页显示条数
     * @param commandType 命令类型
     * @param dellUid 被删除的uid
     * @param managerType 管理员类型
     */
    @AutoApi(
        defaultValues = ["\"get\""],
        keys = ["managerType"]
    )
    /**
     * This is the get variant of the live/groupmanage family. It still sends command and dellUid,
     * so callers must supply strings for both even when only listing. Unlike the del variant, the
     * reply decodes as a CommonListResult<ManagerModel>.
     */
    @FormUrlEncoded
    @POST("live/groupmanage")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun getManagerGroupList(
        @Field("uid") uid: String,
        @Field("adminUid") adminUid: String,   //管理员id
        @Field("cpi") cpi: Int,        //每页显示条数
        @Field("command") commandType: String,//命令类型
        @Field("dellUid") dellUid: String,//被删除id
        @Field("type") managerType: String//管理员类型
    ): Observable<CommonListResult<ManagerModel>>

    /**
     * Fetches the wallet bean for uid. Here uid is typed String while several other single-user
     * reads take an Int, so callers holding an Int id convert it first. The path has no leading
     * slash, so Retrofit appends it to the base URL's path.
     */
    @AutoApi
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("q102/wallet")
    fun getMyWallet(@Field("uid") uid: String): Observable<CommonParseModel<MyWalletModel>>

    /**
     * 查询用户类型
     */
    @AutoApi
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/q103/organizeUserType")
    fun getOrganizeUserType(@Field(encoded = true, value = "uid") uid: Int): Observable<CommonParseModel<OrganizeUserTypeBean>>

    /**
     * 房间获取用户信息
     * @param peerId 需要获取用户信息的ID
     * @param uid 自己的ID
     * @param auid 主播ID
     */
    @AutoApi
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/q100/uinfo")
    fun getRoomUserInfo(
        @Field("uid") peerId: String,
        @Field("muid") uid: Int,
        @Field("auid") auid: String
    ): Observable<CommonParseModel<UinfoModel>>

    /**
     * 获取用户信息
     * @param peerId 需要获取用户信息的ID
     * @param uid 自己的ID
     */
    @AutoApi
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/q100/uinfo")
    fun getUinfo(
        @Field("uid") peerId: String,
        @Field("muid") uid: Int
    ): Observable<CommonParseModel<UinfoModelWrap>>

    /**
     * 个人设置中心
     */
    @AutoApi
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("q102/settingcenter")
    fun getUserInfo(@Field(encoded = true, value = "uid") uid: Int): Observable<CommonParseModel<UserInfo>>

    /**
     * 获取用户等级信息
     */
    @AutoApi
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("q100/ulevel")
    fun getUserLevel(@Field("uid") uid: String): Observable<CommonParseModel<UserLevelModel>>

    /**
     * 获取取名片（身份勋章）
     */
    @AutoApi
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("/q101/newviphonor")
    @FormUrlEncoded
    fun getVipHonor(@Field("uid") uid: Int): Observable<CommonParseModel<ViphonorModel>>

    /**
     * 佩戴勋章
     * @param uid 用户ID
     */
    @AutoApi
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("q101/wearmedals")
    @FormUrlEncoded
    fun getWearMedals(@Field("uid") uid: String,
                      @Field("medals") medals: String): Observable<CommonParseModel<Any>>

    /**
     * 身份证认证
     *
     * @param uid      用户id
     * @param name     姓名
     * @param cardId   身份证号
     * @param cellphone     认证手机号
     * @param authtype   类型
     */
    @AutoApi(
        defaultValues = ["1"],
        keys = ["authtype"]
    )
    /**
     * AutoApi pairs authtype with the unquoted literal 1, which matches the Int type of that
     * parameter. The String keys managerType and is_anchor use quoted literals instead. name,
     * cardId and cellphone go out as plain form fields in the body. The response decodes as
     * CommonParseModel<Any>, so success is read from the wrapper alone.
     */
    @FormUrlEncoded
    @POST("Openauth/cardRecognition")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun identityAuth(
        @Field("uid") uid: Int,
        @Field("name") name: String,
        @Field("cardId") cardId: String,
        @Field("cellphone") cellphone: String,
        @Field("authtype") authtype: Int
    ): Observable<CommonParseModel<Any>>

    /**
     * 家族接口
     */
    @AutoApi
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("q101/joinfamily")
    fun joinfamily(
        @Field("uid") uid: Int,
        @Field("code") code: String
    ): Observable<CommonParseModel<JoinFamilyModel>>

    /**
     * 直播列表统计
     */
    @AutoApi
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/v4/qiyu/liveListStatistics")
    fun liveListStatistics(
        @Field("uid") uid: Int,
        @Field("type") type: String,
        @Field("posi") posi: String
    ): Observable<CommonParseModel<Any>>

    /**
     * ( 密码重置 ）忘记密码设置新密码
     */
    @AutoApi
    @FormUrlEncoded
    @POST("live/lostpasswd")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun lostPasswd(
        @Field("cellphone") cellphone: String,
        @Field("password") password: String,
        @Field("code") code: String,
        @Field("cid") cid: String
    ): Observable<CommonParseModel<Any>>

    //修改密码
    //（密码重置）修改密码
    @AutoApi
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("live/findpasswd")
    fun modifyPwd(
        @Field("uid") uid: String,
        @Field("oldpasswd") oldpassword: String,
        @Field("newpasswd") newpassword: String
    ): Observable<CommonParseModel<Any>>

    /**
     * 黑名单相关接口
     *
     * @param uid     用户ID
     * @param buid    黑名单ID
     * @param command 操作命令   add  del search
     */
    @AutoApi
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("/live/dellblacklist")
    @FormUrlEncoded
    fun optionBlackList(
        @Field("uid") uid: Int,
        @Field("buid") buid: Int,
        @Field("command") command: String
    ): Observable<CommonParseModel<Any>>

    /**
     * 反馈与投诉
     */
    @AutoApi
    @FormUrlEncoded
    @POST("q101/feedBack")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun postFeedBack(
        @Field("uid") uid: Int,
        @Field("contact") contact: String,
        @Field("content") content: String
    ): Observable<CommonParseModel<Any>>

    /**
     * 举报
     */
    @AutoApi(defaultValues = [
        "\"true\""],
        keys = ["is_anchor"]
    )
    /**
     * AutoApi pairs is_anchor with the quoted "true", and the parameter also has a Kotlin default
     * of "true". Kotlin callers that omit it therefore send is_anchor=true. The value is a String,
     * not a Boolean, so the form body carries whatever text the caller passes.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/q100/report")
    fun reportUser(
        @Field("uid") uid: Int,
        @Field("ruid") ruid: Int,
        @Field("reason") reason: String,
        @Field("is_anchor") is_anchor: String = "true" ):Observable<CommonParseModel<Any>>

    /**
     * 查找列表
     *
     * @param uid 用户id
     * @param adminUid 管理员uid
     * @param cpi cpi
     * @param managerType 管理员类型
     */
    @AutoApi(
        defaultValues = ["\"search\""],
        keys = ["managerType"]
    )
    /**
     * This is the search variant of the live/groupadmin family. It sends the same four fields as
     * addGroupadmin, paired with search, and decodes the reply as CommonListResult<ManagerModel>,
     * the same shape as getGroupadminList.
     */
    @FormUrlEncoded
    @POST("live/groupadmin")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun searchGroupadminList(
        @Field("uid") uid: String,
        @Field("adminUid") adminUid: String,   //管理员id
        @Field("cpi") cpi: Int,        //每页显示条数
        @Field("type") managerType: String//管理员类型
    ): Observable<CommonListResult<ManagerModel>>

    /**
     * 查找房管
     *
     * @param uid 用户id
     * @param adminUid 管理员uid
     * @param cpi 每页显示条数
     * @param commandType 命令类型
     * @param dellUid 被删除的uid
     * @param managerType 管理员类型
     */
    @AutoApi(
        defaultValues = ["\"search\""],
        keys = ["managerType"]
    )
    /**
     * This is the search variant of the live/groupmanage family. Like the get and del variants it
     * sends command and dellUid alongside type, pairs managerType with search, and decodes a
     * CommonListResult<ManagerModel> list.
     */
    @FormUrlEncoded
    @POST("live/groupmanage")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun searchManagerGroupList(
        @Field("uid") uid: String,
        @Field("adminUid") adminUid: String,   //管理员id
        @Field("cpi") cpi: Int,        //每页显示条数
        @Field("command") commandType: String,//命令类型
        @Field("dellUid") dellUid: String,//被删除id
        @Field("type") managerType: String//管理员类型
    ): Observable<CommonListResult<ManagerModel>>

    //向手机发送验证码接口
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("live/sendsms")
    @AutoApi
    fun sendSms(@Field("cellphone") cellphone: String, @Field("type") type: String): Observable<CommonParseModel<SmsResult>>

    /**
     * 签到
     * 接口调用方式	POST
     * 请求参数	@param uid 用户id
     */
    @AutoApi
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("q101/signin")
    fun signin(@Field("uid") uid: Int): Observable<CommonParseModel<Any>>

    /**
     * 签到记录
     */
    @AutoApi
    @FormUrlEncoded
    @POST("q101/signinlog")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun signinLog(@Field("uid")uid: Int):Observable<CommonParseModel<SignList>>

    /**
     * 绑定第三方微信
     * 接口调用方式	POST
     * 请求参数	@param token 用户token
     *          @param uid 用户id
     */
    @AutoApi
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("q102/uidBindWeiXin")
    @FormUrlEncoded
    fun uidBindWeiXin(@Field("uid") uid: Int, @Field("token") token: String): Observable<CommonParseModel<Any>>

    /**
     * 修改个人信息
     */
    @AutoApi
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/q100/updateUserInfo")
    fun updateUserInfo(
        @Field("uid") uid: Int,
        @Field("nickname") nickname: String,
        @Field("age") age: String,
        @Field("sign") sign: String,
        @Field("sex") sex: String,
        @Field("constellation") constellation: String
    ): Observable<CommonParseModel<Any>>

    /**
     * 个人资料卡
     *
     * @param uid   muid  用户id与查看的用户ID
     */
    @AutoApi
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("q100/homepage")
    fun userHomePage(
        @Field("uid") uid: Int,
        @Field("muid") muid: Int
    ): Observable<CommonParseModel<UserHomePageModel>>
}
