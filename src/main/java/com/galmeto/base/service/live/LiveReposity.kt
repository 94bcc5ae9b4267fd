/*
 * Wraps LiveService calls for live rooms and rankings: each method hands a lambda that calls
 * apiService to a SimpleDataSource and returns its observe() stream. The extension applied after
 * each call decides what the caller gets: filterHttpCode and listFilterHttpCode change the type to
 * the bare payload or list, while onlyFilterHttpCode and listOnlyFilterHttpCode keep the
 * CommonParseModel or CommonListResult wrapper. The wrapper-keeping variants are used for exactly
 * the four endpoints that LiveService marks filterCommonParseModel = false.
 */
package com.galmeto.base.service.live

import com.quararen.datasource.SimpleDataSource
import com.quararen.frame.mvvm.architecture.BaseReposity
import com.galmeto.base.bean.AvRoomResponse
import com.galmeto.base.bean.BannerModel
import com.galmeto.base.bean.EntenModel
import com.galmeto.base.bean.LiveModel
import com.galmeto.base.bean.MangerModel
import com.galmeto.base.bean.PKRankModel
import com.galmeto.base.bean.RankingListModel
import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.ext.filterHttpCode
import com.galmeto.base.ext.listFilterHttpCode
import com.galmeto.base.ext.listOnlyFilterHttpCode
import com.galmeto.base.ext.onlyFilterHttpCode

import io.reactivex.Observable

/**
 * apiService comes from BaseReposity, typed by the LiveService argument.
 */
class LiveReposity : BaseReposity<LiveService>() {
    /**
     * v defaults to 28 here and is always passed on, so LiveService's own default never applies on
     * this path; the CommonListResult is reduced to a plain List.
     */
    fun liveList(uid: String, posi: String, v: Int = 28): Observable<List<LiveModel>> {
        return SimpleDataSource(apiProducer = { apiService.liveList(uid, posi, v).listFilterHttpCode()
        }).observe()
    }


    fun newFollowList(uid: String, longitude :String, latitude :String): Observable<List<LiveModel>> {
        return SimpleDataSource(apiProducer = { apiService.newFollowList(uid,longitude,latitude).listFilterHttpCode()
        }).observe()
    }


    fun getHotLiveBanner(uid :String): Observable<List<BannerModel>> {
        return SimpleDataSource(apiProducer = { apiService.getHotLiveBanner(uid).listFilterHttpCode()
        }).observe()
    }

    /**
     * filterHttpCode turns CommonParseModel<EntenModel> into Observable<EntenModel>, so callers
     * receive the model itself.
     */
    fun getEntenModel(auid: String, rid: String, secret: String,uid: Int): Observable<EntenModel> {
        return SimpleDataSource(apiProducer = {
            apiService.getEntenModel(auid, rid, secret,uid).filterHttpCode()
        }).observe()
    }

    /**
     * Keeps the CommonListResult wrapper with Any items, so callers read the wrapper rather than
     * typed elements.
     */
    fun getGroupManage(
        cpi: Int,
        uid: String,
        adminUid: String,
        command: String,
        type: String,
        dellUid: Int
    ): Observable<CommonListResult<Any>> {
        return SimpleDataSource(apiProducer = { apiService.getGroupManage(cpi, uid, adminUid, command, type, dellUid).listOnlyFilterHttpCode()
        }).observe()
    }





    /**
     * Posts to the same live/groupmanage endpoint with the same six fields as getGroupManage, but
     * parses items as MangerModel.
     */
    fun getGroupManagerBlack(
        cpi: Int,
        uid: String,
        adminUid: String,
        command: String,
        type: String,
        dellUid: Int
    ): Observable<CommonListResult<MangerModel>> {
        return SimpleDataSource(apiProducer = {
            apiService.getGroupManagerBlack(cpi, uid, adminUid, command, type, dellUid)
                .listOnlyFilterHttpCode()
        }).observe()
    }

    /**
     * The only method with no filter extension: the AvRoomResponse from apiService passes through
     * unchanged.
     */
    fun getAvRoom(uid: Int): Observable<AvRoomResponse> {
        return SimpleDataSource(apiProducer = { apiService.getAvRoom(uid) }).observe()
    }


    fun getRankingList(uid :Int,posi : String,type : String): Observable<CommonListResult<RankingListModel>> {
        return SimpleDataSource(apiProducer = {
            apiService.getRankingList(uid,posi,type)
                .listOnlyFilterHttpCode()
        }).observe()
    }

    /**
     * onlyFilterHttpCode keeps the CommonParseModel wrapper around PKRankModel.
     */
    fun getPKRanking(uid :Int,type: String): Observable<CommonParseModel<PKRankModel>> {
        return SimpleDataSource(apiProducer = {
            apiService.getPKRanking(uid,type)
                .onlyFilterHttpCode()
        }).observe()
    }

    /**
     * setHideRank and cancelHideRank take the same three arguments and differ only in the service
     * call; filterHttpCode leaves an untyped Any.
     */
    fun setHideRank(uid :Int,posi : String,auid :String) : Observable<Any>{
        return SimpleDataSource(apiProducer = { apiService.setHideRank(uid,posi,auid).filterHttpCode() }).observe()
    }
    fun cancelHideRank(uid :Int,posi : String,auid :String) : Observable<Any>{
        return SimpleDataSource(apiProducer = { apiService.cancelHideRank(uid,posi,auid).filterHttpCode() }).observe()
    }
}
