/*
 * Exposes each ConfigService endpoint as an Observable by wrapping the service call in a
 * SimpleDataSource lambda and returning its fetchData() result. The service comes from the
 * apiService inherited from BaseReposity<ConfigService>. Each method passes its arguments straight
 * through. The methods differ only in which http-code extension reshapes the raw service response
 * into the type the SimpleDataSource is declared with.
 */
package com.galmeto.base.service.config

import com.quararen.datasource.SimpleDataSource
import com.quararen.frame.mvvm.architecture.BaseReposity
import com.galmeto.base.bean.ActiveModel
import com.galmeto.base.bean.ActiveTabModel
import com.galmeto.base.bean.BootImg
import com.galmeto.base.bean.HostConfig
import com.galmeto.base.bean.IsRechargeModel
import com.galmeto.base.bean.Switch
import com.galmeto.base.bean.UpDataModel
import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.ext.filterHttpCode
import com.galmeto.base.ext.listFilterHttpCode
import com.galmeto.base.ext.listOnlyFilterHttpCode

import io.reactivex.Observable

open class ConfigReposity : BaseReposity<ConfigService>() {

    fun getBootImg(): Observable<BootImg> {
        // filterHttpCode turns the service's Observable<CommonParseModel<BootImg>> into the
        // BootImg stream this SimpleDataSource is typed for. The other single-object methods below
        // follow the same pattern.
        return SimpleDataSource<BootImg> { apiService.getBootImg().filterHttpCode() }.fetchData()
    }
    fun getHostConfig(url:String): Observable<HostConfig> {
        // url is forwarded unchanged into the encoded path placeholder of
        // ConfigService.getHostConfig, so any slashes in it stay as path separators.
        return SimpleDataSource<HostConfig> { apiService.getHostConfig(url).filterHttpCode() }.fetchData()
    }

    fun getVersion(os: String, n: String): Observable<UpDataModel> {
        // Both values are passed explicitly, so the service's default arguments of android and new
        // are never used from here.
        return SimpleDataSource<UpDataModel> { apiService.getVersion(os, n).filterHttpCode() }.fetchData()
    }

    fun getActiveModel(uid: Int): Observable<ActiveModel> {
        return SimpleDataSource<ActiveModel> { apiService.getActiveModel(uid).filterHttpCode() }.fetchData()
    }

    fun getSwitchs(uid: Int, posi: String, v: String): Observable<Switch> {
        return SimpleDataSource<Switch> { apiService.getSwitchs(uid, posi, v).filterHttpCode() }.fetchData()
    }

    fun isRecharge(uid: Int): Observable<IsRechargeModel> {
        return SimpleDataSource<IsRechargeModel> { apiService.isRecharge(uid).filterHttpCode() }.fetchData()
    }

    fun activeColumn(uid: Int, cpi: String): Observable<List<ActiveTabModel>> {
        // The service returns CommonListResult<ActiveTabModel> instead of a CommonParseModel, so
        // listFilterHttpCode is used to yield a plain List.
        return SimpleDataSource<List<ActiveTabModel>> { apiService.activeColumn(uid, cpi).listFilterHttpCode() }.fetchData()
    }

    fun qyWeiXin(uid: Int): Observable<CommonListResult<Any>> {
        // listOnlyFilterHttpCode keeps CommonListResult<Any> as the emitted type. This matches the
        // service method whose AutoApi sets filterCommonParseModel to false.
        return SimpleDataSource<CommonListResult<Any>> { apiService.qyWeiXin(uid).listOnlyFilterHttpCode() }.fetchData()
    }

}
