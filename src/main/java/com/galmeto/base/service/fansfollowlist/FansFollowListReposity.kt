/*
 * Fetches the user's fans list and followed list from FansFollowListService. Each call runs inside
 * a SimpleDataSource block, goes through onlyFilterHttpCode and is exposed as an Observable,
 * passing uid, mid and cpi through unchanged.
 */
package com.galmeto.base.service.fansfollowlist

import com.quararen.datasource.SimpleDataSource
import com.quararen.frame.mvvm.architecture.BaseReposity
import com.galmeto.base.bean.CpncernModel
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.ext.onlyFilterHttpCode

import io.reactivex.Observable

class FansFollowListReposity :BaseReposity<FansFollowListService>(){
    fun getFansList(uid:Int,mid:Int,cpi:Int): Observable<CommonParseModel<MutableList<CpncernModel>>>{
        return SimpleDataSource {
            var func = apiService.getFansList(uid,mid,cpi)
            // The emitted type stays CommonParseModel around the list, so callers get the wrapper
            // rather than the bare list.
            func.onlyFilterHttpCode()
        }.observe()
    }
    fun getMyConcernList(uid:Int,mid:Int,cpi:Int):Observable<CommonParseModel<MutableList<CpncernModel>>>{
        return SimpleDataSource {
            var func = apiService.getMyConcernList(uid,mid,cpi)
            func.onlyFilterHttpCode()
        }.observe()
    }
}
