/*
 * Declares the Retrofit client for organization (organize_id) operations: every method is a
 * form-encoded POST under the host-root path /q103/ and returns an RxJava Observable of the parsed
 * reply. Single results arrive wrapped in CommonParseModel and list results in CommonListResult,
 * so callers deal with the wrapper themselves. Each method carries a bare @AutoApi and asks
 * RenovaceThread to observe on ThreadStrategy.MAIN. Several Kotlin parameter names differ from the
 * form keys they fill, and the server receives only the @Field key.
 */
package com.galmeto.base.service.guild

import com.quararen.renovace2.thread.RenovaceThread
import com.quararen.renovace2.thread.ThreadStrategy
import com.galmeto.annotation.AutoApi
import com.galmeto.base.CreateGuildModel
import com.galmeto.base.bean.ApplyMemberModel
import com.galmeto.base.bean.BannedTalkBean
import com.galmeto.base.bean.GuildDetailsModel
import com.galmeto.base.bean.GuildInfoModel
import com.galmeto.base.bean.GuildListModel
import com.galmeto.base.bean.GuildMemberListModel
import com.galmeto.base.bean.GuildMemberModel
import com.galmeto.base.bean.InviteModel
import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.bean.common.CommonParseModel

import io.reactivex.Observable

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * Retrofit builds the implementation from these annotations; because every path starts with a
 * slash, Retrofit resolves it from the host root and drops any path segment of the base URL.
 */
interface GuildService {
    /**
     * The uid is a String here, while most other methods take an Int uid, so callers must convert
     * to match each signature.
     */
    @POST("/q103/checkIsForbidden")
    @FormUrlEncoded
    @AutoApi
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun checkIsForbidden(@Field("uid")uid : String): Observable<CommonParseModel<BannedTalkBean>>


    /**
     * The Kotlin parameter uid is sent under the key handler and bannedId under id; the payload
     * type is Any, so no typed data comes back beyond the CommonParseModel wrapper.
     */
    @POST("/q103/unForbiddenTalkInit")
    @FormUrlEncoded
    @AutoApi
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun unforbiddenTalk(@Field("handler")uid : Int, @Field("id")bannedId : String): Observable<CommonParseModel<Any>>


    /**
     * searchId fills the key search and is_new is sent as a String; searchMemberList posts to this
     * same endpoint but parses a bare list of MemeberBean, while this method expects a
     * GuildMemberListModel, so the reply has to fit whichever method is called.
     */
    @POST("/q103/organizeMemberList")
    @FormUrlEncoded
    @AutoApi
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun organizeMemberList(@Field("uid")uid:Int,
                           @Field("search")searchId:String,
                           @Field("is_new") is_new:String
    ):Observable<CommonParseModel<GuildMemberListModel>>

    // 与 organizeMemberList 同一接口，返回成员列表
    @POST("/q103/organizeMemberList")
    @FormUrlEncoded
    @AutoApi
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun searchMemberList(@Field("uid")uid:Int,
                           @Field("search")searchId:String,
                           @Field("is_new") is_new:String
    ):Observable<CommonParseModel<MutableList<GuildMemberListModel.MemeberBean>>>

    /**
     * memberId is sent under the key uid, so the server sees the member's id in the uid field.
     */
    @POST("/q103/organizeMemberDetails")
    @FormUrlEncoded
    @AutoApi
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun organizeMemberDetails(@Field("uid")memberId:String
    ):Observable<CommonParseModel<GuildMemberModel>>

    /**
     * organize_id is a String here but an Int in delOrgMember and addOrgAdmin, so callers convert
     * per method.
     */
    @POST("/q103/getOrganizeInfo")
    @FormUrlEncoded
    @AutoApi
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun getOrganizeInfo(@Field("uid")uid:Int,
                           @Field("organize_id")organize_id:String
    ):Observable<CommonParseModel<GuildInfoModel>>




    /**
     * The request names only the user and no organization id.
     */
    @POST("/q103/destroy_organize")
    @FormUrlEncoded
    @AutoApi
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun destroyOrganize(@Field("uid")uid:Int):Observable<CommonParseModel<Any>>


    /**
     * Like destroyOrganize, only the uid is sent, and the reply is parsed as GuildDetailsModel.
     */
    @POST("/q103/myOrganizeInfo")
    @FormUrlEncoded
    @AutoApi
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun myOrganizeInfo(@Field("uid")uid:Int):Observable<CommonParseModel<GuildDetailsModel>>


    /**
     * Returns CommonListResult rather than CommonParseModel; search is non-null, so an empty
     * string is still sent as an empty field.
     */
    @POST("/q103/organizeList")
    @FormUrlEncoded
    @AutoApi
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun organizeList(@Field("uid")uid:Int,
                     @Field("search")search:String):Observable<CommonListResult<GuildListModel>>

    @POST("/q103/organizeApply")
    @FormUrlEncoded
    @AutoApi
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun organizeApply(@Field("uid")uid:Int,
                      @Field("organize_id")organizeId:String):Observable<CommonParseModel<Any>>

    @POST("/q103/organizeApplyList")
    @FormUrlEncoded
    @AutoApi
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun getApplyList(@Field(value = "uid", encoded = true)uid:Int
    ):Observable<CommonListResult<ApplyMemberModel>>


    /**
     * Every field is marked encoded = true, so Retrofit sends the String values organize_id,
     * invited_log_id and form without URL-encoding them and the caller must escape reserved
     * characters; the Int fields contain no such characters. getApplyList and inviteUserOperate
     * use the same marking, and applyUid fills the key uid.
     */
    @POST("/q103/organizeApplyOperate")
    @AutoApi
    @FormUrlEncoded
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun dealGuildApply(
        @Field(value = "uid", encoded = true)applyUid: Int,
        @Field(value = "organize_id", encoded = true) organize_id: String,
        @Field(value = "invited_log_id", encoded = true) invited_log_id: String,
        @Field(value = "form", encoded = true) form: String,
        @Field(value = "isAgent", encoded = true) isAgent: Int
    ): Observable<CommonParseModel<Any>>

    /**
     * The organization id and handler go as Ints and admin as a String; the reply carries no typed
     * payload.
     */
    @POST("/q103/delOrgMember")
    @AutoApi
    @FormUrlEncoded
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun delOrgMember(@Field("organize_id") organize_id: Int,
                     @Field("handler") handler: Int,
                     @Field("admin")admin:String
    ):Observable<CommonParseModel<Any>>


    /**
     * The payload is parsed as a Map of String to String, so callers look values up by key name
     * and get strings even for numbers.
     */
    @POST("/q103/getApplyLogStatus")
    @AutoApi
    @FormUrlEncoded
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun getGuildApplyStatus(@Field("uid") uid: Int, @Field("log_id") log_id:String):Observable<CommonParseModel<Map<String, String>>>



    /**
     * log_id is sent unencoded, so it must already be safe inside a form body.
     */
    @POST("/q103/inviteUserOperate")
    @AutoApi
    @FormUrlEncoded
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun inviteUserOperate(
        @Field(value = "log_id", encoded = true) log_id: String,
        @Field(value = "isAgent", encoded = true) isAgent: Int
    ): Observable<CommonParseModel<Any>>


    /**
     * leave_id fills the key uid, and all three values are Strings.
     */
    @POST("/q103/leaveOrganizeMember")
    @FormUrlEncoded
    @AutoApi
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun leaveOrganizeMember(@Field("organize_id")organize_id:String,
                            @Field("uid")leave_id:String,
                            @Field("out_form")out_form:String):Observable<CommonParseModel<Any>>

    @POST("/q103/inviteOrganize")
    @FormUrlEncoded
    @AutoApi
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun inviteOrganize(@Field("uid")uid:Int,
                            @Field("invited_uid")invited_uid:Int):Observable<CommonParseModel<InviteModel>>



    @POST("/q103/editOrganizeDatum")
    @FormUrlEncoded
    @AutoApi
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun editOrganizeDatum(@Field("uid")uid:Int,
                           @Field("name")guildName:String,
                           @Field("cover")guildCover:String,
                           @Field("statement")guildStatement:String
    ):Observable<CommonParseModel<CreateGuildModel>>


    /**
     * admins is a single String field, so several ids have to be joined into one value by the
     * caller before the call.
     */
    @POST("/q103/addOrgAdmin")
    @FormUrlEncoded
    @AutoApi
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun addOrgAdmin(@Field("organize_id")organize_id:Int,
                           @Field("admins")admins:String
    ):Observable<CommonParseModel<Any>>


    /**
     * Sends only the uid and returns no typed payload.
     */
    @POST("/q103/upgradeOrganize")
    @FormUrlEncoded
    @AutoApi
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun upgradeOrganize(@Field("uid")uid:Int
    ):Observable<CommonParseModel<Any>>
}
