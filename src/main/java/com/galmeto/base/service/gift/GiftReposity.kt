/*
 * Exposes the gift service calls as Observables: the rucksack prop list, using a prop, and the
 * gift catalogue. Each call runs inside a SimpleDataSource block and is unwrapped by a
 * filterHttpCode helper. Only the catalogue also goes through GiftModelProvide with
 * FetchStrategy.AppFirst.
 */
package com.galmeto.base.service.gift

import com.quararen.datasource.FetchStrategy
import com.quararen.datasource.SimpleDataSource
import com.quararen.frame.mvvm.architecture.BaseReposity
import com.galmeto.base.bean.GiftModel
import com.galmeto.base.bean.PackbackPropModel
import com.galmeto.base.ext.filterHttpCode
import com.galmeto.base.ext.listFilterHttpCode
import com.galmeto.base.service.provide.GiftModelProvide

import io.reactivex.Observable

class GiftReposity :BaseReposity<GiftService>(){
    fun rucksack(uid:Int): Observable<List<PackbackPropModel>>{
        return SimpleDataSource {
            var func = apiService.rucksack(uid)
            // listFilterHttpCode turns the service's CommonListResult into a plain List of
            // PackbackPropModel.
            func.listFilterHttpCode()
        }.observe()
    }
    fun useprop(uid:Int, auid:String, prid:Int): Observable<Any>{
        return SimpleDataSource {
            var func = apiService.useprop(uid,auid,prid)
            // filterHttpCode unwraps CommonParseModel of Any, so subscribers see only the payload.
            func.filterHttpCode()
        }.observe()
    }

    fun getGiftList(uid:Int): Observable<GiftModel>{
        // GiftModelProvide is the provider named by providerKey in the AutoApiWithCache annotation
        // on GiftService.getGiftList.
        return SimpleDataSource(GiftModelProvide(), FetchStrategy.AppFirst) {
            apiService.getGiftList(uid).filterHttpCode()
        }.observe()
    }
}
