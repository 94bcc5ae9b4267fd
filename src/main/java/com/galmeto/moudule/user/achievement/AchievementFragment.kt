/*
 * Shows one category of achievement medals in a list and tracks which medal is worn.
 * loadAchievements fills the list and marks the medal named by the model's in-use field. Tapping a
 * row's status tip asks the shared view model to wear that medal. The answer comes back through
 * onWearLiveData, which moves the worn flag and selectedItem. The observer and click handler both
 * use adapter, so setViewData must create it before any medal is tapped or any wear result
 * arrives.
 */
package com.galmeto.moudule.user.achievement

import androidx.lifecycle.ViewModelProviders
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import android.view.View
import com.galmeto.base.SimpleBaseFragment
import com.galmeto.base.bean.AchievementModel
import com.galmeto.moudule.user.R
import com.galmeto.moudule.user.adapter.AchievementAdapter
import kotlinx.android.synthetic.main.fragment_achievement.*

class AchievementFragment : SimpleBaseFragment(){


    private lateinit var adapter: AchievementAdapter

    // Comes from the activity's view-model store, so it is shared with the activity rather than
    // owned by this fragment.
    private lateinit var viewModel1 : MyAchievementViewModel

    // The same list instance is handed to the adapter, so click positions index into it directly.
    private val mDataList = ArrayList<AchievementModel.MedalsItemsBean.ItemsBean>()

    // Holds the medal currently flagged worn, or null, so the next wear change can unset it.
    var selectedItem : AchievementModel.MedalsItemsBean.ItemsBean ? = null


    override fun initView(rootView: View?) {

    }

    override fun initData(argments: Bundle?) {

    }

    override fun observeLiveData() {
        // `activity!!` throws if this runs while the fragment is detached.
        viewModel1 = ViewModelProviders.of(activity!!).get(MyAchievementViewModel::class.java)

        viewModel1.onWearLiveData.observe(this, {
            it?.let { model ->
                if (model.isOnWeared) {

                    selectedItem?.let {
                        it.isOnWeared = false
                        adapter.notifyDataSetChanged()
                    }

                    selectedItem = null


                } else {
                    if (selectedItem != null) {
                        selectedItem!!.isOnWeared = false
                        selectedItem = null
                        adapter.notifyDataSetChanged()
                    }

                    // If the model is not in the list, the old medal stays cleared and nothing new
                    // is marked.
                    val index = adapter.data.indexOf(model)
                    if (index >= 0) {
                        model.isOnWeared = true
                        selectedItem = model
                        adapter.notifyDataSetChanged()
                    }

                }
            }
        })
    }


    override fun requestLayoutId(): Int {
        return R.layout.fragment_achievement
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        val linearLayoutManager = LinearLayoutManager(context)
        recycler_view.layoutManager = linearLayoutManager
        adapter = AchievementAdapter()
        recycler_view.adapter = adapter
        adapter.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.tvStatusTip) {
                viewModel1.onWearAchieve(mDataList[position])
            }
        }
    }


    fun loadAchievements(mData: AchievementModel,mType: String) {

        val datas = mData.medalsItems

        // Clearing leaves selectedItem unchanged.
        mDataList.clear()

        for (itemsBean in datas.items) {
            if (itemsBean.category.equals(mType)) {

                if (itemsBean.field == mData.onuse) {
                    itemsBean.isOnWeared = true
                    selectedItem = itemsBean
                } else {
                    // VIP medals carry the VIP level appended to their field
                    if (mData.onuse == "vip") {
                        // For example, when onuse_vip_level is 3, only an item whose field is
                        // "vip3" matches.
                        if (itemsBean.field == mData.onuse + mData.onuse_vip_level) {
                            itemsBean.isOnWeared = true
                            selectedItem = itemsBean
                        }
                    }
                }

                mDataList.add(itemsBean)

            }
        }

        adapter.setNewData(mDataList as MutableList<Any>)
        adapter.notifyDataSetChanged()

    }



    override fun onDestroyView() {
        super.onDestroyView()


    }
}
