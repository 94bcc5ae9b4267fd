/*
 * Backs the search screen with three server flows that all use the current user id. Recommended
 * anchors are fetched once, kept in an in-memory list and replayed through LiveData on later
 * calls. Keyword results and follow outcomes go to listeners, which must be set beforehand or the
 * results are dropped. A follow reply whose code is not CODE_OK is turned into an error, so only
 * successful replies can post the medal event or notify the follow listener.
 */
package com.galmeto.module.search

import android.annotation.SuppressLint
import android.app.Application
import androidx.lifecycle.MutableLiveData
import android.os.Bundle
import android.text.TextUtils
import android.widget.Toast
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.quararen.renovace2.RenovaceException
import com.galmeto.base.bean.SearchModel
import com.galmeto.base.constants.CODE_OK
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.search.SearchReposity
import com.galmeto.base.service.user.UserReposity

class SearchViewModel(application: Application, data: Bundle?) :
    BaseViewModel(application, data) {

    private var searchListener: SearchResultListener? = null
    private var followListener: FollowResultListener? = null

    val searchRecommendedData: MutableLiveData<List<SearchModel>> by lazy {
        MutableLiveData<List<SearchModel>>()
    }

    // 关注后获得亚勋时通知
    val showYaMedalsLiveData: MutableLiveData<Unit> by lazy {
        MutableLiveData<Unit>()
    }

    /**
     * Serves as both the cache and the fetch flag: while it is empty, every loadRecommended call
     * queries the server again, even after an empty reply.
     */
    private var searchModels = arrayListOf<SearchModel>()

    fun setSearchListener(listener: SearchResultListener?) {
        searchListener = listener
    }

    fun setFollowListener(listener: FollowResultListener?) {
        followListener = listener
    }

    @SuppressLint("CheckResult")
    fun loadRecommended() {
        if (searchModels.isEmpty()) {
            getRepository(SearchReposity::class.java)
                .searchRecommendedAnchor(UserInfoManager.getUserId())
                .subscribe({
                    // Clearing first keeps two overlapping fetches from stacking duplicate
                    // entries.
                    searchModels.clear()
                    searchModels.addAll(it)
                    searchRecommendedData.value = it
                }, {
                    it.printStackTrace()
                })
        } else {
            searchRecommendedData.value = searchModels
        }

    }

    @SuppressLint("CheckResult")
    fun search(kws: String) {
        getRepository(SearchReposity::class.java)
            .searchResult(UserInfoManager.getUserId(), kws)
            .subscribe({
                // With no listener set, the result is discarded silently.
                searchListener?.onSearchResult(it)
            }, {
                it.printStackTrace()
            })
    }

    @SuppressLint("CheckResult")
    fun follow(searchModel: SearchModel, position: Int, type: SearchActivity.Type) {
        getRepository(UserReposity::class.java)
            .followUser(UserInfoManager.getUserId(), "follow", searchModel.uid, "")
            .map {
                if (CODE_OK != it.code) {
                    // Throwing here routes the failure to the error branch below, which shows its
                    // message.
                    throw RenovaceException(it.code, it.message)
                }
                it
            }
            .subscribe({
                // 获得亚勋
                if (it.isYaMedals) showYaMedalsLiveData.value = Unit
                // The medal flag and isData are checked independently, so one reply can trigger
                // both.
                if (it.isData) followListener?.onFollowResult(searchModel, position, type)
            }, {
                it.printStackTrace()
                // The emptiness check is what makes the non-null assertion hold.
                if (!TextUtils.isEmpty(it.message)) Toast.makeText(
                    getApplication<Application>(),
                    it.message!!,
                    Toast.LENGTH_SHORT
                ).show()
            })
    }

    interface SearchResultListener {
        fun onSearchResult(list: List<SearchModel>)
    }

    interface FollowResultListener {
        fun onFollowResult(model: SearchModel, position: Int, type: SearchActivity.Type)
    }
}
