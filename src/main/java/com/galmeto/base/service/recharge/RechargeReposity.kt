/*
 * Sends the recharge statistics request inside a SimpleDataSource, filters the response with
 * filterHttpCode and exposes the result as an Observable of String.
 */
package com.galmeto.base.service.recharge

import com.quararen.datasource.SimpleDataSource
import com.quararen.frame.mvvm.architecture.BaseReposity
import com.galmeto.base.ext.filterHttpCode
import io.reactivex.Observable

open class RechargeReposity :BaseReposity<RechargeService>(){
    fun rechargeStatistics(uid:String,type:String): Observable<String> {
       return SimpleDataSource { (apiService.rechargeStatistics(uid, type)).filterHttpCode() }.observe()
    }
}
