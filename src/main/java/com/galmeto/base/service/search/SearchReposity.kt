/*
 * Wraps the two SearchService calls for callers that want List<SearchModel> instead of the raw
 * CommonListResult. Each method hands a lambda to SimpleDataSource and returns its observe()
 * stream.
 */
package com.galmeto.base.service.search

import com.quararen.datasource.SimpleDataSource
import com.quararen.frame.mvvm.architecture.BaseReposity
import com.galmeto.base.bean.SearchModel
import com.galmeto.base.ext.listFilterHttpCode
import io.reactivex.Observable

class SearchReposity : BaseReposity<SearchService>() {

    fun searchRecommendedAnchor(uid: Int): Observable<List<SearchModel>> {
        // The service call stays inside the apiProducer lambda, so the request chain is built only
        // when SimpleDataSource invokes it. listFilterHttpCode turns the CommonListResult stream
        // into the list type declared here.
        return SimpleDataSource<List<SearchModel>>(
            apiProducer = { apiService.searchRecommendedAnchor(uid).listFilterHttpCode() }
        ).observe()
    }

    fun searchResult(uid: Int, kws: String): Observable<List<SearchModel>> {
        return SimpleDataSource<List<SearchModel>>(
            apiProducer = { apiService.searchResult(uid, kws).listFilterHttpCode() }
        ).observe()
    }

}
