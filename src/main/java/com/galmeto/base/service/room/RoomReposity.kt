/*
 * Exposes the live-room server calls to the rest of the app as RxJava Observables. Every method
 * puts the matching call on the inherited apiService inside a SimpleDataSource block and returns
 * the result of observe(). Most calls also pass the service result through one of four extensions,
 * and the return types show which output each one gives. filterHttpCode gives the bare model and
 * listFilterHttpCode gives a List. onlyFilterHttpCode keeps the CommonParseModel wrapper and
 * listOnlyFilterHttpCode keeps the CommonListResult wrapper. The class declares no fields, and
 * nothing in it makes one call depend on another.
 */
package com.galmeto.base.service.room

import com.quararen.datasource.SimpleDataSource
import com.quararen.frame.mvvm.architecture.BaseReposity
import com.galmeto.base.bean.BannerModel
import com.galmeto.base.bean.BetBean
import com.galmeto.base.bean.CoinBean
import com.galmeto.base.bean.DailyTask
import com.galmeto.base.bean.EndLiveModel
import com.galmeto.base.bean.FirstLiveBean
import com.galmeto.base.bean.GiftAnimationModel
import com.galmeto.base.bean.GuardWeek
import com.galmeto.base.bean.HotrankModel
import com.galmeto.base.bean.InviteModel
import com.galmeto.base.bean.IsRechargeModel
import com.galmeto.base.bean.LimitGameLvModel
import com.galmeto.base.bean.LiveModel
import com.galmeto.base.bean.MamberModel
import com.galmeto.base.bean.MyCapitalModel
import com.galmeto.base.bean.OpenGeneralBean
import com.galmeto.base.bean.PKLiveAnchorBean
import com.galmeto.base.bean.PKValueBean
import com.galmeto.base.bean.PushUrlModel
import com.galmeto.base.bean.RecordBean
import com.galmeto.base.bean.ResultBean
import com.galmeto.base.bean.RewordBean
import com.galmeto.base.bean.RoomState
import com.galmeto.base.bean.SanguoBean
import com.galmeto.base.bean.ShareBean
import com.galmeto.base.bean.ShareModel
import com.galmeto.base.bean.StartLiveModel
import com.galmeto.base.bean.Switch
import com.galmeto.base.bean.UsepropConfigModel
import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.ext.filterHttpCode
import com.galmeto.base.ext.listFilterHttpCode
import com.galmeto.base.ext.listOnlyFilterHttpCode
import com.galmeto.base.ext.onlyFilterHttpCode

import io.reactivex.Observable

/**
 * Declared open so subclasses can add or override calls, and typed on RoomService so the inherited
 * apiService exposes exactly the endpoints called below.
 */
open class RoomReposity : BaseReposity<RoomService>() {

    /**
     * Fetches a play address for a liverId and viewerId pair, with muid as the third key.
     * getSmallPlayUrl and getLinkPushUrl take the same pair with a different third key and emit
     * the same PushUrlModel type.
     */
    fun getBigPlayUrl(liverId: String, viewerId: String, muid: String): Observable<PushUrlModel> {

        // The block only names the service call, and the wrapper's observe() is what callers get
        // back, so they can chain ordinary Rx operators without knowing about SimpleDataSource.
        return SimpleDataSource {

            // The filter is applied inside the block, so the stream carries the PushUrlModel
            // itself rather than a response wrapper; calls that need the wrapper use the only-
            // variants instead.
            apiService.getBigPlayUrl(liverId, viewerId, muid).filterHttpCode()

        }.observe()
    }


    //小主播拉流地址
    fun getSmallPlayUrl(liverId: String, viewerId: String, suid: String): Observable<PushUrlModel> {

        return SimpleDataSource {

            apiService.getSmallPlayUrl(liverId, viewerId, suid).filterHttpCode()

        }.observe()
    }

    //连麦小主播拉流地址
    fun getLinkPushUrl(liverId: String, viewerId: String, cross: String): Observable<PushUrlModel> {

        return SimpleDataSource {

            apiService.getLinkPushUrl(liverId, viewerId, cross).filterHttpCode()

        }.observe()
    }

    //进入直播间后的异常道具
    fun enterexception(userId: String, liverId: String, roomId: String): Observable<Any> {

        return SimpleDataSource {

            apiService.enterexception(userId, liverId, roomId).filterHttpCode()

        }.observe()
    }

    /**
     * 获取直播间列表
     * cpi 当前页码
     */
    fun getAllLiveRoom(posi: String, v: String, cpi: String, uid: String): Observable<List<LiveModel>> {

        // cpi goes through unchanged as a String, so the repository does no paging arithmetic and
        // the caller must track which page comes next.
        return SimpleDataSource {

            // listFilterHttpCode is what makes this stream emit List<LiveModel> rather than a
            // wrapper.
            apiService.getAllLiveRoom(posi, v, cpi, uid).listFilterHttpCode()

        }.observe()
    }

    //退出直播间上报状态
    fun getOutroom(uid: String, rid: String): Observable<Any> {

        return SimpleDataSource {

            apiService.getOutroom(uid, rid).filterHttpCode()

        }.observe()
    }

    fun mypushurl(uid: String): Observable<PushUrlModel> {

        return SimpleDataSource {

            apiService.mypushurl(uid).filterHttpCode()

        }.observe()
    }

    /**
     * All eleven arguments are Strings forwarded by position, so swapping two of them here or in
     * the service signature still compiles but sends the wrong values, for example latitude in
     * place of longitude.
     */
    fun startlive(uid: String, username: String, avatar: String, secret: String, title: String, cover: String, chatRoomId: String, avRoomId: String, longitude: String, latitude: String, address: String): Observable<StartLiveModel> {

        return SimpleDataSource {

            apiService.startlive(uid, username, avatar, secret, title, cover, chatRoomId, avRoomId, longitude, latitude, address).filterHttpCode()

        }.observe()
    }

    fun addBlacklist(uid: String, buid: String, command: String): Observable<Any> {

        return SimpleDataSource {

            apiService.addBlacklist(uid, buid, command).filterHttpCode()

        }.observe()
    }

    fun getReport(uid:String,ruid:String,reason:String,is_anchor:String):Observable<Any>{

        return SimpleDataSource {

            apiService.getReport(uid, ruid, reason,is_anchor).filterHttpCode()

        }.observe()
    }

    /**
     * type and timespan are passed through as raw Strings with no checking here, so any range or
     * format rule belongs to the caller or the server.
     */
    fun  setnospeaking(uid: String, delluid: String, crid: String, type: String, timespan: String):Observable<Any>{

        return SimpleDataSource {

            apiService.setnospeaking(uid, delluid, crid, type,timespan).filterHttpCode()

        }.observe()
    }

    /**
     * Takes the same six arguments, in the same order, as isInBlackList, but unwraps with
     * filterHttpCode and emits Any.
     */
    fun getGroupManage(uid: String, adminUid: String, command: String, type: String, dellUid:String, cpi:String):Observable<Any>{

        return SimpleDataSource {

            apiService.getGroupManage(uid, adminUid, command, type, dellUid,cpi ).filterHttpCode()

        }.observe()
    }

    //踢出直播间
    fun setnologin(delluid: String, uid: String):Observable<Any>{

        // delluid comes before uid here, the reverse of most other calls, so callers must not rely
        // on uid being first.
        return SimpleDataSource {

            apiService.setnologin(delluid, uid).filterHttpCode()

        }.observe()
    }

    //邀请加入组织
    fun inviteOrganize(uid: String, invited_uid: String):Observable<InviteModel>{

        return SimpleDataSource {

            apiService.inviteOrganize(uid, invited_uid).filterHttpCode()

        }.observe()
    }

    //剩余金币
    fun mycoinremain(uid: String):Observable<CoinBean>{

        return SimpleDataSource {

            apiService.mycoinremain(uid).filterHttpCode()

        }.observe()
    }

    //解散群组
    fun destroyGroup(uid: String):Observable<String>{

        // Emits a String because the declared type is String, unlike most command-style calls
        // here, which emit Any.
        return SimpleDataSource {

            apiService.destroyGroup(uid).filterHttpCode()

        }.observe()
    }

    //是否是充值直播间
    fun isRecharge(uid: String):Observable<IsRechargeModel>{

        return SimpleDataSource {

            apiService.isRecharge(uid).filterHttpCode()

        }.observe()
    }

    /**
     * Sends the group-management argument set but uses listOnlyFilterHttpCode, so the caller
     * receives the CommonListResult wrapper around the strings rather than a bare list.
     */
    fun isInBlackList(uid: String, adminUid: String, command: String, type: String, dellUid:String, cpi:String):
            Observable<CommonListResult<String>> {

        return SimpleDataSource {

            apiService.isInBlackList(uid, adminUid, command, type, dellUid,cpi ).listOnlyFilterHttpCode()

        }.observe()
    }

    //获取房间公告
    fun getAnnounce(uid: String):Observable<List<String>> {

        return SimpleDataSource {

            apiService.getAnnounce(uid).listFilterHttpCode()

        }.observe()
    }

    fun getGuardState(liverID: String):Observable<GuardWeek> {

        return SimpleDataSource {

            apiService.getGuardState(liverID).filterHttpCode()

        }.observe()
    }

    /**
     * uid is an Int here and in several later calls, while many earlier calls take it as a String,
     * so callers convert to whichever type each signature declares.
     */
    fun switchState(posi:String,uid:Int):Observable<Switch>{
        return SimpleDataSource {

            apiService.switchState(posi,uid).filterHttpCode()

        }.observe()
    }

    //判断内外层通用
    fun isOpenGeneral():Observable<OpenGeneralBean>{
        // The only call besides getSanguoTime and getSanguoRecord that sends no arguments.
        return SimpleDataSource {

            apiService.isOpenGeneral().filterHttpCode()

        }.observe()
    }

    //获取直播限制游戏等级
    fun getLimitGameLv(uid:Int): Observable<LimitGameLvModel> {
        return SimpleDataSource {

            apiService.getLimitGameLv(uid).filterHttpCode()

        }.observe()
    }

    //获取房间状态
    fun refreshState(uid: String): Observable<CommonParseModel<RoomState>>{

        return SimpleDataSource{

            // onlyFilterHttpCode keeps the CommonParseModel around RoomState, so the subscriber
            // unwraps the state itself.
            apiService.refreshState(uid).onlyFilterHttpCode()

        }.observe()

    }

    fun getFamilyliver(uid:String): Observable<CommonListResult<LiveModel>>{

        return SimpleDataSource{

            apiService.getFamilyliver(uid).listOnlyFilterHttpCode()

        }.observe()

    }

    //获取房间热度
    fun getHotRank(liverId: String):Observable<CommonParseModel<HotrankModel>>{

        return SimpleDataSource {

            apiService.getHotRank(liverId).onlyFilterHttpCode()

        }.observe()

    }

    //获取房间成员列表
    fun getRoomMember(rid: String, cpi: String, auid: String): Observable<CommonListResult<MamberModel>>{

        // Emits CommonListResult<MamberModel>; rid selects the room, cpi the page and auid is
        // forwarded as given.
        return SimpleDataSource{

            apiService.getRoomMember(rid, cpi, auid).listOnlyFilterHttpCode()

        }.observe()

    }

    //获取 banner
    fun getBanner(uid: Int, liverId: String, posi: String, auth: String): Observable<List<BannerModel>> {

        return SimpleDataSource {

            // The same list-unwrapping filter as getAllLiveRoom, so subscribers get
            // List<BannerModel> directly.
            apiService.getBanner(uid, liverId, posi, auth).listFilterHttpCode()

        }.observe()
    }

    //分享回传
    fun sharecallback(uid: String, sharer:String):Observable<ShareModel>{

        return SimpleDataSource {

            apiService.sharecallback(uid, sharer).filterHttpCode()

        }.observe()
    }

    //赛马活动时间
    fun getSanguoTime():Observable<CommonListResult<String>> {

        return SimpleDataSource{

            // Keeps the CommonListResult wrapper around the string entries instead of flattening
            // it.
            apiService.getSanguoTime().listOnlyFilterHttpCode()

        }.observe()
    }

    //押宝
    fun betSanguoMoney(uid: String, camp: String, amount:String, ischipin: String):Observable<BetBean>{

        // Calls here through getSanguoRecord apply none of the filter extensions.
        return SimpleDataSource {

            // The service result is returned from the block as it is, so the stream emits whatever
            // BetBean the service produces.
            apiService.betSanguoMoney(uid, camp, amount, ischipin)

        }.observe()
    }

    //获取押宝结果
    fun getSanguoResult(uid: String):Observable<ResultBean>{

        return SimpleDataSource {

            // Like betSanguoMoney, no filter extension is applied to the ResultBean.
            apiService.getSanguoResult(uid)

        }.observe()
    }

    //领取押宝奖励
    fun getSanguoReword(uid: String):Observable<RewordBean> {

        return SimpleDataSource {

            // No filter extension is applied; the RewordBean from the service is emitted as
            // produced.
            apiService.getSanguoReword(uid)

        }.observe()
    }

    //获取押宝记录
    fun getSanguoRecord():Observable<RecordBean>{

        return SimpleDataSource {

            // No arguments and no filter extension; the RecordBean is emitted as the service
            // returns it.
            apiService.getSanguoRecord()

        }.observe()
    }

    //开始游戏
    fun startSanguoGame(uid: String):Observable<CommonParseModel<SanguoBean>> {

        return SimpleDataSource{

            // Unlike the other Sanguo calls, this one keeps a CommonParseModel wrapper via
            // onlyFilterHttpCode.
            apiService.startSanguoGame(uid).onlyFilterHttpCode()

        }.observe()
    }

    //下播
    fun liverEndLive(uid: Int, watchCount: String, timeSpan: String, admireCount: String = "0", v: String = "v1"):Observable<EndLiveModel>{

        // admireCount and v have defaults, so liverEndLive(5, "10", "3600") sends admireCount "0"
        // and v "v1" to the service.
        return SimpleDataSource {

            apiService.liverEndLive(uid,watchCount,timeSpan,admireCount,v).filterHttpCode()

        }.observe()
    }

    fun whisperStatistics(uid: Int, is_send: String):Observable<Any>{

        return SimpleDataSource{

            apiService.whisperStatistics(uid,is_send).filterHttpCode()

        }.observe()
    }

    fun getallprice(uid: Int):Observable<UsepropConfigModel>{

        return SimpleDataSource{

            apiService.getallprice(uid).filterHttpCode()

        }.observe()
    }
    //直接购买并赠送礼物
    fun sendAndBuyGift(uid: Int, receiveId: String, giftId: String, giftNub: String, sp:String, isSendToLiver: String):Observable<CommonParseModel<GiftAnimationModel.DataBean>>{

        // Emits CommonParseModel<GiftAnimationModel.DataBean>, the nested type, so subscribers
        // read the gift data out of the wrapper themselves.
        return SimpleDataSource{

            apiService.sendAndBuyGift(uid,receiveId, giftId, giftNub, sp, isSendToLiver).onlyFilterHttpCode()

        }.observe()
    }

    //获取每日任务
    fun getDailySilverTask(uid: Int):Observable<DailyTask>{

        return SimpleDataSource{

            // Emits the same DailyTask type as finishTask, so one handler can process both the
            // task list and the state after a reward claim.
            apiService.getDailySilverTask(uid).filterHttpCode()

        }.observe()
    }

    //任务完成，领取奖励
    fun finishTask(uid: Int, flag: String):Observable<DailyTask>{

        return SimpleDataSource{

            apiService.finishTask(uid,flag).filterHttpCode()

        }.observe()
    }

    /**
     * Takes the same Int uid and String flag as finishTask but emits Any.
     */
    fun taskReport(uid: Int, flag: String):Observable<Any>{

        return SimpleDataSource{

            apiService.taskReport(uid,flag).filterHttpCode()

        }.observe()
    }

    //购买并发送弹幕
    fun sendAndBuyDanmu(uid: String, liverId: String, field: String, contents: String):Observable<UsepropConfigModel>{

        return SimpleDataSource{

            // Emits UsepropConfigModel, the same type getallprice returns.
            apiService.sendAndBuyDanmu(uid,liverId,field,contents).filterHttpCode()

        }.observe()
    }

    //主播是否可以给用户发送私信
    fun isSendWhisper(uid: String):Observable<Any>{

        return SimpleDataSource{

            apiService.isSendWhisper(uid).filterHttpCode()

        }.observe()
    }

    fun transfer(uid: String):Observable<Any>{

        return SimpleDataSource{

            apiService.transfer(uid).filterHttpCode()

        }.observe()
    }

    //主播上报当前观看和点赞数据
    fun heartbeat(uid: Int, watchCount: Long, admireCount: Long, timeSpan: String):Observable<Any>{

        // watchCount and admireCount are Long here but String in liverEndLive, so a caller sending
        // the same counters to both must convert them for the end-of-live call.
        return SimpleDataSource{

            apiService.heartbeat(uid,watchCount,admireCount,timeSpan).filterHttpCode()

        }.observe()
    }

    //回调上报
    fun zscallback(uid: Int):Observable<Any>{

        return SimpleDataSource{

            apiService.zscallback(uid).filterHttpCode()

        }.observe()
    }

    //我的资产
    fun mycapital(uid: String):Observable<MyCapitalModel>{

        return SimpleDataSource{

            apiService.mycapital(uid).filterHttpCode()

        }.observe()
    }

    fun wxShareTitle(posi: String):Observable<ShareBean>{

        return SimpleDataSource{

            apiService.wxShareTitle(posi).filterHttpCode()

        }.observe()
    }

    fun isFirstLive(uid: Int):Observable<FirstLiveBean>{

        return SimpleDataSource{

            apiService.isFirstLive(uid).filterHttpCode()

        }.observe()
    }

    //获取直播后台配置信息：是否显示付费私信、是否显示接受连麦邀请
    fun isPrivateMsgAndLinkMac(uid: Int):Observable<CommonParseModel<Any>>{

        return SimpleDataSource{

            apiService.isPrivateMsgAndLinkMac(uid).onlyFilterHttpCode()

        }.observe()
    }


    // 获取当前可以进行PK的主播列表  type  跨房类型
    fun canPKLiveAnchorList(uid: Int, type: Int, cpi: Int):Observable<CommonListResult<PKLiveAnchorBean>>{

        // cpi is an Int here, while getAllLiveRoom and getRoomMember take their page index as a
        // String.
        return SimpleDataSource{

            apiService.canPKLiveAnchorList(uid, type, cpi).listOnlyFilterHttpCode()

        }.observe()
    }

    // 查询当前可以进行PK的主播列表  type  跨房类型
    fun searchPKLiveAnchorList(uid: Int, search_uid: String, type: Int, cpi: Int):Observable<CommonListResult<PKLiveAnchorBean>>{

        // Uses the same type and cpi paging as canPKLiveAnchorList, with search_uid narrowing the
        // results, and emits the same wrapper type.
        return SimpleDataSource{

            apiService.searchPKLiveAnchorList(uid, search_uid, type,  cpi).listOnlyFilterHttpCode()

        }.observe()
    }

    //发送PK请求
    fun sendPKRequest(uid: String, ruid: String):Observable<Any>{

        return SimpleDataSource{

            apiService.sendPKRequest(uid,ruid).filterHttpCode()

        }.observe()
    }

    //撤销PK请求
    fun cancelPKRequest(uid: String, ruid: String):Observable<Any>{

        return SimpleDataSource{

            apiService.cancelPKRequest(uid,ruid).filterHttpCode()

        }.observe()
    }

    //接收PK请求
    fun receivePKRequest(uid: String, ruid: String, status: Int, today_noreceive: Int):Observable<Any>{

        // status and today_noreceive are Ints passed through unchanged; the repository gives their
        // values no meaning.
        return SimpleDataSource{

            apiService.receivePKRequest(uid, ruid, status, today_noreceive).filterHttpCode()

        }.observe()
    }

    //PK或赛马混流
    fun mixpkstream(command: String, selfUid: String, peerUid: String, pk_type: Int):Observable<List<Any>>{

        // listFilterHttpCode makes the stream emit List<Any>, so callers must cast any items they
        // read.
        return SimpleDataSource{

            apiService.mixpkstream(command, selfUid, peerUid, pk_type).listFilterHttpCode()

        }.observe()
    }
    //PKgrab
    fun getPKBuyGrabTopUid(liverId: String):Observable<PKValueBean>{

        return SimpleDataSource{

            apiService.getPKBuyGrabTopUid(liverId).filterHttpCode()

        }.observe()
    }

    //结束PK/赛马
    fun endPKRequest(liverId: String, is_abnormal: String, get_suid: String):Observable<Any>{

        // is_abnormal and get_suid are forwarded as Strings with no default, so every caller must
        // supply both.
        return SimpleDataSource{

            apiService.endPKRequest(liverId, is_abnormal, get_suid).filterHttpCode()

        }.observe()
    }

    //连麦混流
    fun mixlmstream(command: String, liverId: String, viewerId: String):Observable<Any>{

        // Takes the same command string as mixpkstream but emits Any instead of a list.
        return SimpleDataSource{

            apiService.mixlmstream(command, liverId, viewerId).filterHttpCode()

        }.observe()
    }

    //随机选取一个可PK主播
    fun randCanPKLiveAnchor(uid: String):Observable<PKLiveAnchorBean>{

        // Emits a single unwrapped PKLiveAnchorBean, unlike canPKLiveAnchorList, which keeps the
        // CommonListResult wrapper.
        return SimpleDataSource{

            apiService.randCanPKLiveAnchor(uid).filterHttpCode()

        }.observe()
    }
}
