/*
 * Shows the user's family screen: the joined panel with the family name when the stored user info
 * has one, otherwise the join panel for entering a code. The OK button is enabled only while the
 * code field has text, and a click hands the code to FamilyViewModel.joinFamily.
 */
package com.galmeto.moudule.user.family

import android.os.Bundle
import androidx.constraintlayout.widget.ConstraintLayout
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.galmeto.base.BaseActivity
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.moudule.user.R

@Route(path = "/userCenter/MyFamily")
class MyFamilyActivity : BaseActivity<FamilyViewModel>() {


    override fun observeLiveData() {
    }

    override fun requestLayoutId(): Int {
        return R.layout.activity_my_family_actvity
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        setTitle("我的家族")
        val family = UserInfoManager.getUserInfo()?.familyname
        // A null or empty family name counts as not joined, and exactly one of the two panels is
        // visible.
        val joined = !TextUtils.isEmpty(family)
        findViewById<ConstraintLayout>(R.id.clToJoin).visibility = if(joined) View.GONE else View.VISIBLE
        findViewById<ConstraintLayout>(R.id.clJoined).visibility = if(!joined) View.GONE else View.VISIBLE

        // An empty, non-null name is still written here, but its panel is hidden.
        if (family!=null) {
            findViewById<TextView>(R.id.tvJoined).text=family
        }
        findViewById<EditText>(R.id.etJoinCode).addTextChangedListener(object :TextWatcher{
            // Enabled state is set only after an edit, so before typing it comes from the layout;
            // whitespace alone enables the button.
            override fun afterTextChanged(s: Editable) {
                val isEnabled = s.isNotEmpty()
                findViewById<Button>(R.id.btOK).isEnabled=isEnabled
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

        })

        findViewById<Button>(R.id.btOK).setOnClickListener {
            val code = findViewById<EditText>(R.id.etJoinCode).text.toString()
            viewModel.joinFamily(code)
        }

    }
}
