/*
 * Shows a search screen in which one RecyclerView switches between a three-column grid of
 * recommended users and a vertical list of search results. The view model reports search results
 * and follow outcomes through listeners, and recommendations through LiveData. Each follow outcome
 * carries a Type that says which adapter's row to update. The text field sets the mode: non-empty
 * text turns the cancel button into a search button, and clearing the text reloads the
 * recommendations. The callbacks use the lateinit adapters and layout managers created in
 * initView.
 */
package com.galmeto.module.search

import androidx.lifecycle.Observer
import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.quararen.prouter.PRouter
import com.quararen.toast.ToastUtil
import com.galmeto.base.BaseActivity
import com.galmeto.base.bean.SearchModel
import com.galmeto.module.search.adapter.SearchAdapter
import com.galmeto.module.search.adapter.SearchRecommendAdapter
import kotlinx.android.synthetic.main.search_activity.*

@Route(path = "/search/search")
class SearchActivity : BaseActivity<SearchViewModel>() {

    // Tags a follow request with the adapter it came from, so onFollowResult reads the row from
    // the matching list.
    enum class Type {
        SearchRecommendType, SearchType
    }

    private lateinit var searchRecommendAdapter: SearchRecommendAdapter
    private lateinit var searchAdapter: SearchAdapter
    // Grid layout for recommendations; layoutManager2 is the linear layout for results, and both
    // are kept so they can be swapped back and forth.
    private lateinit var layoutManager1: GridLayoutManager
    private lateinit var layoutManager2: LinearLayoutManager
    // Holds the last non-empty text from the watcher, or the text at an IME search, for the search
    // button to reuse.
    private var searchKeyword: String = ""

    override fun observeLiveData() {
        viewModel.setSearchListener(object : SearchViewModel.SearchResultListener {
            override fun onSearchResult(date: List<SearchModel>) {
                // Puts back the linear layout and result adapter on every result, because
                // recommendations may have replaced them.
                search_recycler_view.layoutManager = layoutManager2
                search_recycler_view.adapter = searchAdapter
                searchAdapter.setNewData(date)
                search_tip?.visibility = View.GONE
                updateEmptyState(date)
            }
        })

        // A null or empty recommendation list leaves the current layout, adapter and tip
        // unchanged.
        viewModel.searchRecommendedData.observe(this, Observer<List<SearchModel>> { it ->
            if (!it.isNullOrEmpty()) {
                search_recycler_view.layoutManager = layoutManager1
                search_recycler_view.adapter = searchRecommendAdapter
                searchRecommendAdapter.setNewData(it)
                search_tip?.visibility = View.VISIBLE
            }
        })

        viewModel.setFollowListener(object : SearchViewModel.FollowResultListener {
            override fun onFollowResult(searchModel: SearchModel, position: Int, type: SearchActivity.Type) {
                // Sets the follow flag on the existing model and refreshes only that row, rather
                // than reloading the whole list.
                if(type == Type.SearchType){
                    val model = searchAdapter.data[position]
                    model.isFollow = true
                    searchAdapter.notifyItemChanged(position)
                }else if (type == Type.SearchRecommendType){
                    val model = searchRecommendAdapter.data[position]
                    model.isFollow = true
                    searchRecommendAdapter.notifyItemChanged(position)
                }
            }
        })
    }

    private fun updateEmptyState(list: List<SearchModel>) {
        // An empty result hides the list and shows emptyView; any other size reverses this.
        if (list.isEmpty()) {
            search_recycler_view.visibility = View.GONE
            emptyView.visibility = View.VISIBLE
        } else {
            search_recycler_view.visibility = View.VISIBLE
            emptyView.visibility = View.GONE
        }
    }

    override fun requestLayoutId(): Int {
        return R.layout.search_activity
    }

    override fun initView(contentView: View?) {
        super.initView(contentView)

        searchRecommendAdapter = SearchRecommendAdapter()
        searchAdapter = SearchAdapter()

        // The grid has 3 columns, so ten recommendations fill four rows: 3, 3, 3 and 1.
        layoutManager1 = GridLayoutManager(this, 3)
        layoutManager2 = LinearLayoutManager(this)

        // Turns off load-more paging for recommendations.
        searchRecommendAdapter.setEnableLoadMore(false)
        search_recycler_view.layoutManager = layoutManager1
        search_recycler_view.adapter = searchRecommendAdapter
        // The follow button and the avatar are checked separately, so only the tapped child
        // triggers an action.
        searchRecommendAdapter.setOnItemChildClickListener { adapter, view, position ->
            val model = searchRecommendAdapter.data[position]
            if(model != null) {
                if(view.id == R.id.tv_follow){
                    viewModel.follow(model, position, Type.SearchRecommendType)
                }
                if(view.id == R.id.iv_avatar){
                    //用户主页
                    ARouter.getInstance().build("/userCenter/userHome").withInt("uid", model.uid.toInt()).let {
                        PRouter.navigate(this, it)
                    }
                }
            }
        }

        searchAdapter.setOnItemChildClickListener { adapter, view, position ->
            val model = searchAdapter.data[position]
            if(model != null) {
                if(view.id == R.id.tvFollow){
                    viewModel.follow(model, position, Type.SearchType)
                }
                if(view.id == R.id.searchCover){
                    //用户主页
                    ARouter.getInstance().build("/userCenter/userHome").withInt("uid", model.uid.toInt()).let {
                        PRouter.navigate(this, it)
                    }
                }
            }
        }

        // A tap anywhere on a result row also opens the user home, not only a tap on the cover.
        searchAdapter.setOnItemClickListener { adapter, _, position ->
            //用户主页
            val model = searchAdapter.data[position]
            ARouter.getInstance().build("/userCenter/userHome").withInt("uid", model.uid.toInt()).let {
                PRouter.navigate(this, it)
            }
        }
        et_search_edit.setOnEditorActionListener { v, actionId, event ->
            if(actionId == EditorInfo.IME_ACTION_SEARCH){
                searchKeyword = et_search_edit.text.toString()
                if(searchKeyword.isEmpty()){
                    ToastUtil.makeShortRes(this, R.string.search_toast_tips)
                }
                viewModel?.search(searchKeyword)
            }
            // Returning false does not consume the action, so the default editor handling still
            // runs.
            return@setOnEditorActionListener false
        }

        et_search_edit.addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable?) {
                // Non-empty text stores the keyword and relabels the cancel button as search.
                if(s?.isNotEmpty()!!){
                    searchKeyword = s.toString()
                    ivClear?.visibility = View.VISIBLE
                    tv_search_cancel?.setText(R.string.search_txt)
                }else{
                    // Clearing the text returns to recommendation mode. It also undoes any empty
                    // state left from an earlier search, so the grid becomes visible again.
                    viewModel.loadRecommended()
                    search_tip?.visibility = View.VISIBLE
                    ivClear?.visibility = View.GONE
                    tv_search_cancel?.setText(R.string.cancel)
                    emptyView.visibility = View.GONE
                    search_recycler_view.visibility = View.VISIBLE
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })

        tv_search_cancel.setOnClickListener {
            // The button's role depends on its current label, which the text watcher sets. The
            // search label means "search", and any other label closes the screen.
            if(tv_search_cancel.text == getString(R.string.search_txt)){
                viewModel.search(searchKeyword)
            }else {
                finish()
            }
        }

        ivClear.setOnClickListener {
            // Setting empty text fires afterTextChanged, which resets the screen to
            // recommendations.
            et_search_edit.setText("")
        }
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        // Loads the first recommendations; they arrive through searchRecommendedData.
        viewModel.loadRecommended()
    }

    override fun isToolBarEnable(): Boolean {
        return false
    }
}
