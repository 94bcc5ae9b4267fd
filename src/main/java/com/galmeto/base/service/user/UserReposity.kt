/*
 * Wraps the user-related calls of UserService in RxJava Observables, one method per server
 * endpoint. Every method builds a SimpleDataSource around a lambda that calls the same-named
 * apiService method and returns observe(). Single results pass through filterHttpCode, plain lists
 * through listFilterHttpCode, and the paged fan rank through listOnlyFilterHttpCode; followUser is
 * the one call with no such step. The class keeps no state beyond the inherited apiService, so the
 * methods are independent and need no call order.
 */
package com.galmeto.base.service.user

import com.quararen.datasource.SimpleDataSource
import com.quararen.frame.mvvm.architecture.BaseReposity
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
import com.galmeto.base.ext.filterHttpCode
import com.galmeto.base.ext.listFilterHttpCode
import com.galmeto.base.ext.listOnlyFilterHttpCode

import io.reactivex.Observable

/**
 * The type argument to BaseReposity makes apiService a UserService, so each apiService call here
 * resolves against that interface's signatures.
 */
class UserReposity : BaseReposity<UserService>() {

    //获取本人政企类型
    fun getOrganizeUserType(userType: Int): Observable<OrganizeUserTypeBean> {
        // The type argument of SimpleDataSource must match what the lambda yields after
        // filterHttpCode, and observe() then hands back an Observable of that same type, which is
        // why each declared return type repeats it.
        return SimpleDataSource<OrganizeUserTypeBean> {
            apiService.getOrganizeUserType(userType)
                    .filterHttpCode()
        }.observe()
    }


    /**
     * 获取用户信息
     * @param uid 用户id
     * */
    fun getUserInfo(uid: Int): Observable<UserInfo> {
        return SimpleDataSource<UserInfo> {
            apiService.getUserInfo(uid)
                    .filterHttpCode()
        }.observe()
    }

    fun getUinfo(peerId: String, tuid: Int): Observable<UinfoModelWrap> {
        return SimpleDataSource<UinfoModelWrap> {
            apiService.getUinfo(peerId, tuid)
                    .filterHttpCode()
        }.observe()
    }

    fun getRoomUserInfo(peerId: String, liveType: Int, auid: String): Observable<UinfoModel> {
        return SimpleDataSource<UinfoModel> {
            apiService.getRoomUserInfo(peerId, liveType, auid)
                    .filterHttpCode()
        }.observe()
    }

    /**
     * Unlike the other list calls, this one yields a CommonListResult wrapper and uses
     * listOnlyFilterHttpCode; page and mid go to the server untouched, so any paging rules live on
     * the server.
     */
    fun getFansRankList(uid: String, type: String, page: Int, mid: String): Observable<CommonListResult<GuardianModel>> {
        return SimpleDataSource<CommonListResult<GuardianModel>> {
            apiService.getFansRankList(uid, type, page, mid)
                    .listOnlyFilterHttpCode()
        }.observe()
    }

    /**
     *获取用户等级
     */
    fun getUserLevel(uid: String): Observable<UserLevelModel> {
        return SimpleDataSource<UserLevelModel> {
            apiService.getUserLevel(uid)
                    .filterHttpCode()
        }.observe()
    }

    /**
     *获取管理员列表
     */
    fun getManager(uid: String): Observable<List<ManagerModel>> {
        // listFilterHttpCode is used here because the result is a bare List of ManagerModel rather
        // than a single object.
        return SimpleDataSource<List<ManagerModel>> {
            apiService.getManager(uid)
                    .listFilterHttpCode()
        }.observe()
    }

    /**
     *获取管理员列表
     *uid  用户ID （即登陆用户的ID）
     * adminUid 管理员id
     */
    fun getGroupadminList(uid: String, adminUid: String, type: Int, managerType: String = "get"): Observable<List<ManagerModel>> {
        // managerType defaults to "get", so a caller that omits it asks for the list; its
        // signature otherwise matches searchGroupadminList, which differs only in the default
        // "search" and the service method called.
        return SimpleDataSource<List<ManagerModel>> {
            apiService.getGroupadminList(uid, adminUid, type, managerType)
                    .listFilterHttpCode()
        }.observe()
    }

    /**
     * 查询用户是否是管理员
     */
    fun searchGroupadminList(uid: String, adminUid: String, type: Int, managerType: String = "search")
            : Observable<List<ManagerModel>> {
        return SimpleDataSource<List<ManagerModel>> {
            apiService.searchGroupadminList(uid, adminUid, type, managerType)
                    .listFilterHttpCode()
        }.observe()
    }

    /**
     * 删除管理员
     * @param uid:用户ID（操作者）
     * @param adminUid:管理员ID（被删除管理员）
     */
    fun delGroupadmin(uid: String, adminUid: String, type: Int, managerType: String = "del")
            : Observable<Any> {
        // Removal yields no typed body, so the result is Observable<Any> and callers can only
        // react to success or error.
        return SimpleDataSource<Any> {
            apiService.delGroupadmin(uid, adminUid, type, managerType)
                    .filterHttpCode()
        }.observe()
    }

    /**
     * 添加管理员
     * @param uid:用户ID（操作者）
     * @param adminUid:管理员ID（被添加管理员）
     */
    fun addGroupadmin(uid: String, adminUid: String, type: Int, managerType: String = "add")
            : Observable<ManagerModel> {
        // Adding an admin returns one ManagerModel through filterHttpCode, not a list as the get
        // and search variants do.
        return SimpleDataSource<ManagerModel> {
            apiService.addGroupadmin(uid, adminUid, type, managerType)
                    .filterHttpCode()
        }.observe()
    }

    /**
     * 查询管理员列表等
     */
    fun getManagerGroupList(uid: String, adminUid: String, type: Int, commandType: String, dellUid: String, managerType: String = "get")
            : Observable<List<ManagerModel>> {
        // commandType and dellUid are passed through unchecked; with the default managerType "get"
        // this reads the list, while the del and search variants below differ only in their
        // default and service call.
        return SimpleDataSource<List<ManagerModel>> {
            apiService.getManagerGroupList(uid, adminUid, type, commandType, dellUid, managerType)
                    .listFilterHttpCode()
        }.observe()
    }

    /**
     * 取消管理员等
     */
    fun delManagerGroupList(uid: String, adminUid: String, type: Int, commandType: String, dellUid: String, managerType: String = "del")
            : Observable<ManagerModel> {
        // Same parameters as getManagerGroupList, but the default managerType is "del" and a
        // single ManagerModel comes back instead of a list.
        return SimpleDataSource<ManagerModel> {
            apiService.delManagerGroupList(uid, adminUid, type, commandType, dellUid, managerType)
                    .filterHttpCode()
        }.observe()
    }

    /**
     * 查询管理员等
     */
    fun searchManagerGroupList(uid: String, adminUid: String, type: Int, commandType: String, dellUid: String, managerType: String = "search")
            : Observable<List<ManagerModel>> {
        return SimpleDataSource<List<ManagerModel>> {
            apiService.searchManagerGroupList(uid, adminUid, type, commandType, dellUid, managerType)
                    .listFilterHttpCode()
        }.observe()
    }

    /**
     * 获取成就
     */
    fun getAchievement(uid: String): Observable<AchievementModel> {
        return SimpleDataSource<AchievementModel> {
            apiService.getAchievement(uid)
                    .filterHttpCode()
        }.observe()
    }

    /**
     * 获取钱包页面信息
     * uid：用户id
     * */
    fun getMyWallet(uid: String): Observable<MyWalletModel> {
        return SimpleDataSource<MyWalletModel> {
            apiService.getMyWallet(uid)
                    .filterHttpCode()
        }.observe()
    }

    /**
     * 佩戴勋章 接口
     * uid：用户id
     * medals：勋章id 逗号分隔
     * */
    fun getWearMedals(uid: String, medals: String): Observable<Any> {
        // medals is sent as one string of comma-separated ids, exactly as given; this method does
        // no splitting or checks.
        return SimpleDataSource<Any> {
            apiService.getWearMedals(uid, medals)
                    .filterHttpCode()
        }.observe()
    }

    /**
     *关注接口
     *  @peerid：被关注用户ID
     *  @type：1关注 2取消关注
     *  @followuid：用户ID
     *  @rename 用户昵称
     */
    fun followUser(peerid: Int, type: String, followuid: String, rename: String): Observable<FollowResponse> {
        // No filterHttpCode follows this call, so the apiService result goes into SimpleDataSource
        // unchanged and callers receive the raw FollowResponse; type is a string such as "1" or
        // "2", not an Int.
        return SimpleDataSource<FollowResponse> {
            apiService.followUser(peerid, type, followuid, rename)
        }.observe()
    }

    /**
     * cid：斗鱼用户id
     * auid：阿里云用户id
     */
    fun userHomePage(cid: Int, auid: Int): Observable<UserHomePageModel> {
        return SimpleDataSource<UserHomePageModel> {
            apiService.userHomePage(cid, auid).filterHttpCode()
        }.observe()
    }

    /**
     * 微信绑定
     * cid:用户id
     * token:微信绑定token
     */
    fun uidBindWeiXin(cid: Int, token: String): Observable<Any> {
        return SimpleDataSource<Any> {
            apiService.uidBindWeiXin(cid, token)
                    .filterHttpCode()
        }.observe()
    }

    //修改登录密码
    fun modifyPwd(uid: String, oldpassword: String, newpassword: String): Observable<Any>
            = SimpleDataSource<Any> {
        // Uses an expression body but behaves the same as the block-bodied methods; old and new
        // passwords are sent as given.
        apiService.modifyPwd(uid, oldpassword, newpassword)
                .filterHttpCode()
    }.observe()

    //重置密码
    fun lostPasswd(cellphone: String, password: String, code: String, cid: String): Observable<Any>
            = SimpleDataSource<Any> {
        apiService.lostPasswd(cellphone, password, code, cid)
                .filterHttpCode()
    }.observe()

    //获取验证码
    fun sendSms(cellphone: String, type: String): Observable<SmsResult> {
        // type is forwarded verbatim, and it is the only value here that tells the server which
        // kind of code to send.
        return SimpleDataSource<SmsResult> { apiService.sendSms(cellphone, type).filterHttpCode() }.observe()
    }

    fun bindMobilePhone(uid: Int, cellphone: String, code: String, cid: String): Observable<Any> {
        // Binding and the unbinding call below take the same four arguments and differ only in the
        // service method they invoke.
        return SimpleDataSource<Any> { apiService.bindMobilePhone(uid, cellphone, code, cid).filterHttpCode() }.observe()
    }

    fun cancelBindPhone(uid: Int, cellphone: String, code: String, cid: String): Observable<Any> {
        return SimpleDataSource<Any> { apiService.cancelBindPhone(uid, cellphone, code, cid).filterHttpCode() }.observe()
    }

    fun postFeedBack(cid: Int, contact: String, content: String): Observable<Any> {
        return SimpleDataSource<Any> {
            apiService.postFeedBack(cid, contact, content).filterHttpCode()
        }.observe()
    }

    fun signinLog(cid: Int): Observable<SignList> {
        return SimpleDataSource<SignList> {
            apiService.signinLog(cid).filterHttpCode()
        }.observe()
    }

    fun signin(cid: Int): Observable<Any> {
        return SimpleDataSource<Any> {
            apiService.signin(cid).filterHttpCode()
        }.observe()
    }

    fun fineQualityAnchor(cid: Int): Observable<LiveModel> {
        return SimpleDataSource<LiveModel> {
            apiService.fineQualityAnchor(cid).filterHttpCode()
        }.observe()
    }

    /**
     * 实名认证
     * cid:用户id
     * name:用户真实姓名
     * cardId:用户身份证号
     * cellphone:预留手机号
     * validationType:鉴权方式
     */
    fun identityAuth(cid: Int, name: String, cardId: String, cellphone: String, validationType: Int = 1): Observable<Any> {
        // validationType defaults to 1, so callers that omit it always send that method.
        return SimpleDataSource<Any> {
            apiService.identityAuth(cid, name, cardId, cellphone, validationType).filterHttpCode()
        }.observe()
    }


    /**
     * 拉黑/取消
     */
    fun optionBlackList(uid: Int, tuid: Int, command: String): Observable<Any> {
        return SimpleDataSource<Any> {
            // Whether this blocks or unblocks depends only on the command string passed to the
            // server; nothing here checks it.
            apiService.optionBlackList(uid, tuid, command).filterHttpCode()
        }.observe()
    }

    /** 举报
     * @param uid 用户id
     * @param tuid 被举报人
     * @param reason 举报原因
     * @param is_anchor 是不是主播 true为主播
     * */
    fun reportUser(uid: Int, tuid: Int, reason: String, is_anchor: String = "true") = SimpleDataSource<Any> {
        // No return type is declared, so it is inferred from observe() on SimpleDataSource<Any>;
        // is_anchor is a String defaulting to "true", not a Boolean.
        apiService.reportUser(uid, tuid, reason, is_anchor).filterHttpCode()
    }.observe()

    fun joinfamily(uid: Int, code: String): Observable<JoinFamilyModel> {
        return SimpleDataSource<JoinFamilyModel> {
            apiService.joinfamily(uid, code).filterHttpCode()
        }.observe()
    }

    fun getBlacklist(uid: Int, page: Int, since: Long): Observable<BlackListModel> {
        return SimpleDataSource<BlackListModel> {
            // since is a Long sent next to page, so callers must supply both for each page
            // request.
            apiService.getBlacklist(uid, page, since).filterHttpCode()
        }.observe()
    }

    /**
     * 获取VIP用户勋章
     */
    fun getVipHonor(uid: Int): Observable<ViphonorModel> {
        return SimpleDataSource<ViphonorModel> {
            apiService.getVipHonor(uid).filterHttpCode()
        }.observe()
    }

    /**
     * 编辑用户信息
     */
    fun updateUserInfo(uid: Int, nickname: String, age: String, sign: String, sex: String, constellation: String): Observable<Any> {
        return SimpleDataSource<Any> {
            // All profile fields, age and sex included, are sent as strings in one request, so a
            // caller must pass current values for the fields it does not change.
            apiService.updateUserInfo(uid, nickname, age, sign, sex, constellation).filterHttpCode()
        }.observe()
    }

    fun liveListStatistics(cid: Int, type: String, posi: String): Observable<Any> {
        return SimpleDataSource<Any> {
            // The result is Observable<Any>; the call only reports the list type and position to
            // the server.
            apiService.liveListStatistics(cid, type, posi).filterHttpCode()
        }.observe()
    }
}
