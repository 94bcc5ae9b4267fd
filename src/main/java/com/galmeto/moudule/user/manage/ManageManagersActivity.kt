/*
 * Configures the shared manage-set screen for setting room managers. The add button submits the
 * typed ID, the keyboard search action searches managers, loading fetches them, and tapping an
 * entry removes it. Unlike the blacklist screen, it reads no room ID, and each view-model call
 * gets only the constant 1 plus any typed ID or tapped model.
 */
package com.galmeto.moudule.user.manage

import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.quararen.toast.ToastUtil
import com.galmeto.base.bean.ManagerModel
import com.galmeto.base.utils.Utility
import com.galmeto.moudule.user.R

@Route(path = "/userCenter/manage/setManager")
class ManageManagersActivity : BaseManageSetActivity<ManageSetViewModel>() {
    override fun initEvents() {
        setTitle("设置管理员")
        findViewById<TextView>(R.id.tvManageTip).text = getString(R.string.manage_manger_tip)
        findViewById<TextView>(R.id.tvAddManager).setOnClickListener {
            // The add button sends the raw text without the empty and numeric check that the
            // search path applies.
            viewModel.addManager(1,findViewById<EditText>(R.id.etSearchUid).text.toString())
        }

        findViewById<EditText>(R.id.etSearchUid).setOnEditorActionListener { textView, actionId, keyEvent ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // This is the same guard as the blacklist search: empty or non-numeric input shows
                // a toast instead of searching. True is returned either way, so the keyboard
                // action is consumed.
                if (findViewById<EditText>(R.id.etSearchUid).text.toString() != "" && Utility.isNumeric(findViewById<EditText>(R.id.etSearchUid).text.toString())){
                    viewModel.searchRoomManagers(1,findViewById<EditText>(R.id.etSearchUid).text.toString())
                }else{
                    ToastUtil.makeShortText(this,"请输入用户ID")
                }
                true
            }else false
        }

    }

    override fun loadData() {
        viewModel.fetchRoomManagers(1)
    }

    override fun onManagerItemClick(model:ManagerModel) {
        viewModel.removeManager(1,model)
    }
}
