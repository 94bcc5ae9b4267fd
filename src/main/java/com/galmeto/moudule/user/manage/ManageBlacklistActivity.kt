/*
 * Configures the shared manage-set screen as a room blacklist screen. It hides the add button and
 * searches by numeric user ID when the keyboard search action fires. It loads the "blacklist" list
 * when data is loaded and removes an entry when it is tapped. Every view-model call passes the
 * injected roomUid, the constant 1 and "blacklist".
 */
package com.galmeto.moudule.user.manage

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.quararen.toast.ToastUtil
import com.galmeto.base.bean.ManagerModel
import com.galmeto.base.utils.Utility
import com.galmeto.moudule.user.R
import kotlin.jvm.JvmField

@Route(path = "/userCenter/manage/blacklistManager")
class ManageBlacklistActivity : BaseManageSetActivity<ManageSetViewModel>() {

    /**
     * The injector fills this from the "roomUid" intent extra, and every view-model call below
     * dereferences it with !!, so a launch without the extra throws on first use.
     */
    @Autowired(required = true)
    @JvmField
    var roomUid :String? = null

    override fun initEvents() {
        setTitle("黑名单管理")
        findViewById<TextView>(R.id.tvManageTip).text = getString(R.string.manage_blacklist_tip)
        findViewById<TextView>(R.id.tvAddManager).visibility = View.GONE

        findViewById<EditText>(R.id.etSearchUid).setOnEditorActionListener { textView, actionId, keyEvent ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // A search runs only for non-empty text that Utility.isNumeric accepts; otherwise
                // a toast asks for a user ID. True is returned in both cases, so the search action
                // counts as handled.
                if (findViewById<EditText>(R.id.etSearchUid).text.toString() != "" && Utility.isNumeric(findViewById<EditText>(R.id.etSearchUid).text.toString())){
                    viewModel.searchManagerList(roomUid!!,1,"blacklist",findViewById<EditText>(R.id.etSearchUid).text.toString())
                }else{
                    ToastUtil.makeShortText(this,"请输入用户ID")
                }
                true
            }else false
        }

    }

    override fun loadData() {
        viewModel.fetchManagerList(roomUid!!,1,"blacklist")
    }

    override fun onManagerItemClick(model:ManagerModel) {
        viewModel.removeManagerFromList(roomUid!!,1,"blacklist",model)
    }
}
