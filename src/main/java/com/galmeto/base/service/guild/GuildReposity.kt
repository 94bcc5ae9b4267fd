/*
 * Exposes the guild service calls as Observables. These cover applications and invitations, guild
 * search, creating and editing a guild, membership, admins and talk bans. Every method wraps one
 * apiService call in a SimpleDataSource, forwards its arguments unchanged in the same order, and
 * calls observe(). Calls that return lists use listFilterHttpCode and the rest use filterHttpCode,
 * so subscribers get the payload rather than the server's wrapper. The class keeps no state of its
 * own beyond the apiService it gets from BaseReposity.
 */
package com.galmeto.base.service.guild

import com.quararen.datasource.SimpleDataSource
import com.quararen.frame.mvvm.architecture.BaseReposity
import com.galmeto.base.CreateGuildModel
import com.galmeto.base.bean.ApplyMemberModel
import com.galmeto.base.bean.BannedTalkBean
import com.galmeto.base.bean.GuildDetailsModel
import com.galmeto.base.bean.GuildInfoModel
import com.galmeto.base.bean.GuildListModel
import com.galmeto.base.bean.GuildMemberListModel
import com.galmeto.base.bean.GuildMemberModel
import com.galmeto.base.bean.InviteModel
import com.galmeto.base.ext.filterHttpCode
import com.galmeto.base.ext.listFilterHttpCode

import io.reactivex.Observable

class GuildReposity :BaseReposity<GuildService>(){
/**
 * listFilterHttpCode makes the emitted value a List of ApplyMemberModel rather than a wrapped
 * result.
 */
fun getApplyList(uid:Int): Observable<List<ApplyMemberModel>>{
    return SimpleDataSource {
        var func = apiService.getApplyList(uid)
        func.listFilterHttpCode()
    }.observe()
}
/**
 * organizeId, invitedLogId and form go out as Strings and status as an Int, in the order the
 * service method expects.
 */
fun dealGuildApply(uid:Int, organizeId:String, invitedLogId:String, form:String, status:Int): Observable<Any>{
    return SimpleDataSource {
        var func = apiService.dealGuildApply(uid, organizeId, invitedLogId, form, status)
        func.filterHttpCode()
    }.observe()
}
/**
 * Takes no uid: logId and operate are the only arguments sent.
 */
fun inviteUserOperate(logId:String, operate:Int): Observable<Any>{
    return SimpleDataSource {
        var func = apiService.inviteUserOperate(logId, operate)
        func.filterHttpCode()
    }.observe()
}
/**
 * organizeId is an Int here but a String in organizeApply and getOrganizeInfo, so callers must
 * pass the matching type.
 */
fun inviteOrganize(uid:Int, organizeId:Int): Observable<InviteModel>{
    return SimpleDataSource {
        var func = apiService.inviteOrganize(uid, organizeId)
        func.filterHttpCode()
    }.observe()
}
/**
 * search is forwarded as given, and listFilterHttpCode yields a List of GuildListModel.
 */
fun organizeList(uid:Int, search:String): Observable<List<GuildListModel>>{
    return SimpleDataSource {
        var func = apiService.organizeList(uid, search)
        func.listFilterHttpCode()
    }.observe()
}
fun organizeApply(uid:Int, organizeId:String): Observable<Any>{
    return SimpleDataSource {
        var func = apiService.organizeApply(uid, organizeId)
        func.filterHttpCode()
    }.observe()
}
/**
 * Sends the guild name, cover and statement as Strings together with uid, and emits the
 * CreateGuildModel from the response.
 */
fun editOrganizeDatum(uid:Int, guildName:String, guildCover:String, guildStatement:String): Observable<CreateGuildModel>{
    return SimpleDataSource {
        var func = apiService.editOrganizeDatum(uid, guildName, guildCover, guildStatement)
        func.filterHttpCode()
    }.observe()
}
fun myOrganizeInfo(uid:Int): Observable<GuildDetailsModel>{
    return SimpleDataSource {
        var func = apiService.myOrganizeInfo(uid)
        func.filterHttpCode()
    }.observe()
}
fun destroyOrganize(uid:Int): Observable<Any>{
    return SimpleDataSource {
        var func = apiService.destroyOrganize(uid)
        func.filterHttpCode()
    }.observe()
}
/**
 * The guild is identified by organizeId and the member by leaveId, with no uid argument.
 */
fun leaveOrganizeMember(organizeId:String, leaveId:String, outForm:String): Observable<Any>{
    return SimpleDataSource {
        var func = apiService.leaveOrganizeMember(organizeId, leaveId, outForm)
        func.filterHttpCode()
    }.observe()
}
fun upgradeOrganize(uid:Int): Observable<Any>{
    return SimpleDataSource {
        var func = apiService.upgradeOrganize(uid)
        func.filterHttpCode()
    }.observe()
}
fun organizeMemberDetails(memberId:String): Observable<GuildMemberModel>{
    return SimpleDataSource {
        var func = apiService.organizeMemberDetails(memberId)
        func.filterHttpCode()
    }.observe()
}
/**
 * uid is a String here, while the other uid parameters in this class are Int.
 */
fun checkIsForbidden(uid:String): Observable<BannedTalkBean>{
    return SimpleDataSource {
        var func = apiService.checkIsForbidden(uid)
        func.filterHttpCode()
    }.observe()
}
fun unforbiddenTalk(uid:Int, bannedId:String): Observable<Any>{
    return SimpleDataSource {
        var func = apiService.unforbiddenTalk(uid, bannedId)
        func.filterHttpCode()
    }.observe()
}
/**
 * Emits the whole GuildMemberListModel, while searchMemberList takes the same three arguments but
 * emits only the member list.
 */
fun organizeMemberList(uid:Int, searchId:String, isNew:String): Observable<GuildMemberListModel>{
    return SimpleDataSource {
        var func = apiService.organizeMemberList(uid, searchId, isNew)
        func.filterHttpCode()
    }.observe()
}
/**
 * This uses filterHttpCode, not listFilterHttpCode, because the unwrapped payload type is itself a
 * MutableList of GuildMemberListModel.MemeberBean.
 */
fun searchMemberList(uid:Int, searchId:String, isNew:String): Observable<MutableList<GuildMemberListModel.MemeberBean>>{
    return SimpleDataSource {
        var func = apiService.searchMemberList(uid, searchId, isNew)
        func.filterHttpCode()
    }.observe()
}
/**
 * admins is one String and is forwarded without parsing.
 */
fun addOrgAdmin(uid:Int, admins:String): Observable<Any>{
    return SimpleDataSource {
        var func = apiService.addOrgAdmin(uid, admins)
        func.filterHttpCode()
    }.observe()
}
/**
 * memberId is an Int here, while organizeMemberDetails takes memberId as a String.
 */
fun delOrgMember(uid:Int, memberId:Int, admin:String): Observable<Any>{
    return SimpleDataSource {
        var func = apiService.delOrgMember(uid, memberId, admin)
        func.filterHttpCode()
    }.observe()
}
/**
 * The payload is emitted as a Map of String to String rather than as a typed model.
 */
fun getGuildApplyStatus(uid:Int, logId:String): Observable<Map<String, String>>{
    return SimpleDataSource {
        var func = apiService.getGuildApplyStatus(uid, logId)
        func.filterHttpCode()
    }.observe()
}
/**
 * organizeId is a String here, unlike inviteOrganize, which takes an Int.
 */
fun getOrganizeInfo(uid:Int, organizeId:String): Observable<GuildInfoModel>{
    return SimpleDataSource {
        var func = apiService.getOrganizeInfo(uid, organizeId)
        func.filterHttpCode()
    }.observe()
}
}
