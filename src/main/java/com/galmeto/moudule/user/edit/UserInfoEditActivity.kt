/*
 * Lets the signed-in user edit nickname, signature, birthday, sex and constellation, and replace
 * the avatar. setViewData wires the widgets, fills them from UserInfoManager's cached user info,
 * then asks the view model for the home page; observeLiveData stores that result in homePage and
 * shows its birthday and constellation. Each widget listener recomputes one of five change flags
 * against the cached info or homePage and calls updateSubmitButton, so btOk is enabled only while
 * at least one flag is true. On submit, changed fields are read from the widgets and unchanged
 * ones from the cached values, and all five go to updateProfile together.
 */
package com.galmeto.moudule.user.edit

import androidx.lifecycle.Observer
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.Toast

import cn.qqtheme.framework.picker.DatePicker

import com.alibaba.android.arouter.facade.annotation.Route
import com.jaredrummler.materialspinner.MaterialSpinner
import com.quararen.imageloader.ImageLoader
import com.galmeto.base.BaseActivity
import com.galmeto.base.bean.UserHomePageModel
import com.galmeto.base.dialog.CommonTipDialog
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.utils.PhotoUtil
import com.galmeto.base.utils.ScreenUtils
import com.galmeto.base.widget.PickPhotoDialog
import com.galmeto.moudule.user.R

import kotlinx.android.synthetic.main.activity_user_info_edit.*

import java.io.FileInputStream
import java.io.FileNotFoundException
import java.util.Calendar

@Route(path = "/userCenter/UserInfoEditActivity")
class UserInfoEditActivity : BaseActivity<UserInfoEditViewModel>() {
    /**
     * Order matters: index 0 is mapped to code "1" and every other index to "2" in the sex
     * listener.
     */
    private val sexes = listOf<String>("男", "女")
    /**
     * The constellation listener indexes this list by the spinner position, so it must stay the
     * list passed to setItems.
     */
    private val constellations = listOf<String>("水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座")

    /**
     * Each flag is true only while its field differs from the loaded value; together they gate
     * btOk and decide whether submit reads the widget or the cached value.
     */
    private var nameChanged = false
    private var signChanged = false
    private var birthdayChanged = false
    private var sexChanged = false
    private var constellationChanged = false

    /**
     * Null until loadHomePage delivers; while null, any birthday or constellation pick counts as a
     * change and submit falls back to "" for untouched fields.
     */
    private var homePage: UserHomePageModel? = null

    override fun observeLiveData() {
        viewModel.homePageLiveData.observe(this@UserInfoEditActivity, Observer {
            if (it != null) {
                homePage = it
                // Only non-empty values replace the spinner text, so a missing constellation or
                // age leaves the placeholder shown.
                if (!TextUtils.isEmpty(it.constellation)) {
                    spinnerConstellation.setTextColor(Color.parseColor("#5b5b5b"))
                    spinnerConstellation.text = it.constellation
                }
                if (!TextUtils.isEmpty(it.age)) {
                    spinerBirthday.setTextColor(Color.parseColor("#5b5b5b"))
                    spinerBirthday.text = it.age
                }
                // The badge shows only for the user's own profile with is_check set; the avatar
                // click reads this visibility to block a new upload.
                if (it.uid == UserInfoManager.getUserId() && it.is_check) {
                    tvCheck.visibility = View.VISIBLE
                } else {
                    tvCheck.visibility = View.GONE
                }
            }
        })
    }

    override fun requestLayoutId(): Int = R.layout.activity_user_info_edit


    override fun setViewData(savedInstanceState: Bundle?) {
        setTitle("编辑资料")

        spinnerSex.setItems(sexes)
        spinnerSex.setBackgroundResource(R.drawable.bg_input_f9f9f9_6radius)
        spinerBirthday.setBackgroundResource(R.drawable.bg_input_f9f9f9_6radius)
        spinnerConstellation.setBackgroundResource(R.drawable.bg_input_f9f9f9_6radius)
        spinnerConstellation.setItems(constellations)
        spinnerConstellation.setOnItemSelectedListener(object : MaterialSpinner.OnItemSelectedListener<Any> {
            override fun onItemSelected(view: MaterialSpinner?, position: Int, id: Long, item: Any?) {
                // With homePage.constellation equal to constellations[0], picking position 0
                // clears the flag and any other position sets it.
                constellationChanged = constellations[position] != homePage?.constellation
                updateSubmitButton()
            }

        })
        spinnerSex.setOnItemSelectedListener(object : MaterialSpinner.OnItemSelectedListener<Any> {
            override fun onItemSelected(view: MaterialSpinner?, position: Int, id: Long, item: Any?) {
                // Maps the label to the stored code and compares it with the cached user info, not
                // with homePage.
                val sex = if (sexes[position] == "男") "1" else "2"
                sexChanged = sex != UserInfoManager.getUserInfo()?.sex
                updateSubmitButton()
            }

        })
        //生日选择器
        spinerBirthday.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // The same click opens or closes the picker.
                if(datePicker.isShowing()){
                    datePicker.dismiss()
                }else{
                    datePicker.show()
                }
            }
        })
        // Collapses the spinner however the picker is closed, confirm or cancel.
        datePicker.setOnDismissListener(object : DialogInterface.OnDismissListener {
            override fun onDismiss(dialog: DialogInterface?) {
                spinerBirthday.collapse()
            }
        })

        // One watcher serves both fields and rechecks both on every edit.
        etName.addTextChangedListener(textWatcher)
        etSign.addTextChangedListener(textWatcher)


        //头像
        ivEditAvatar.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // The badge visibility serves as the review state here.
                if (tvCheck.visibility == View.VISIBLE) {
                    CommonTipDialog.TipBuild().setContent(getString(R.string.tip_avatar_ischeck))
                            .isNeedCancelBtn(false).build()
                            .show(supportFM)
                } else {
                    //选择头像
                    val pickDialog = PickPhotoDialog()
                    pickDialog.setonItemCkickListener(object : PickPhotoDialog.onItemCkickListener {
                        override fun onTakePhoto() {
                            // The chosen image comes back through onActivityResult; the dialog is
                            // closed as soon as the request starts.
                            PhotoUtil.requestPermissionCamera(this@UserInfoEditActivity, true)
                            pickDialog.dismiss()
                        }

                        override fun onPickPhoto() {
                            PhotoUtil.getPhotoLib(this@UserInfoEditActivity, true)
                            pickDialog.dismiss()
                        }
                    })
                    pickDialog.show(supportFragmentManager)

                }
            }

        })
        btOk.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // The elvis applies to the else branch only, so an unchanged field with no cached
                // value is sent as "".
                var nickname = if (nameChanged) etName.text.toString() else UserInfoManager.getUserInfo()?.nickname?:""
                var birthday = if (birthdayChanged) spinerBirthday.text.toString() else homePage?.age?:""
                var sign = if (signChanged) etSign.text.toString() else UserInfoManager.getUserInfo()?.sign?:""
                // When changed, the spinner's visible label is sent rather than the code from the
                // sex listener.
                var sex = if (sexChanged) spinnerSex.text.toString() else homePage?.sex?:""
                var constellation = if (constellationChanged) spinnerConstellation.text.toString() else homePage?.constellation?:""

                viewModel.updateProfile(nickname, birthday, sign, sex, constellation)
            }

        })

        // Cached values show at once; the home page result arriving later overwrites birthday and
        // constellation.
        fillUserInfo()

        viewModel.loadHomePage(UserInfoManager.getUserId())
    }

    private fun updateSubmitButton() {
        // Enabled when any of the five flags is true.
        btOk.setEnabled(nameChanged || signChanged || birthdayChanged || sexChanged||constellationChanged)

    }

    private fun fillUserInfo() {
        // Set outside the let so the hint appears even when no user info is cached.
        spinerBirthday.hint = getString(R.string.birthday)
        UserInfoManager.getUserInfo()?.let {
            ImageLoader.with(this).placeholder(R.drawable.profile_btn_upload_photo_n)
                    .error(R.drawable.profile_btn_upload_photo_n)
                    .load(it.avatar)
                    .into(ivEditAvatar)

            // setText fires textWatcher; the text equals the cached nickname and etSign is still
            // empty, so both flags stay false and btOk stays disabled.
            etName.setText(it.nickname)
            val sex = if ("1" == it.sex) "男" else "男"
            spinnerSex.setTextColor(Color.parseColor("#5b5b5b"))
            // Code "2" shows the second label; any other value shows the label from the previous
            // line.
            spinnerSex.text = if ("2" == it.sex) "女" else sex
            etSign.setText(it.sign)


        }
    }


    /**
     * Compares the whole text of both fields with the cached nickname and sign after every edit.
     */
    private val textWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            var name = etName.text.toString()
            var sign = etSign.text.toString()
            // Empty text counts as unchanged: clearing the nickname sets nameChanged to false even
            // though it differs from the cached value.
            nameChanged = if (!TextUtils.isEmpty(name)) name != UserInfoManager.getUserInfo()?.nickname else false
            signChanged = if (!TextUtils.isEmpty(sign)) sign != UserInfoManager.getUserInfo()?.sign else false
            updateSubmitButton()
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A non-null file means the camera or gallery request returned an image.
        var imageFile = PhotoUtil.onActivityResult(requestCode, resultCode, data, this, "")
        if (imageFile != null) {
            var bitmap = decodeBitmap(imageFile.absolutePath)
            // The placeholder is set first, then replaced by the decoded bitmap.
            ivEditAvatar.setImageResource(R.drawable.default_circle_small)
            ivEditAvatar.setImageBitmap(bitmap)
            // The avatar is uploaded immediately, independent of btOk and the change flags.
            viewModel.uploadAvatar(imageFile.absolutePath)
        }
    }

    /**
     * Returns null when the file cannot be opened; only FileNotFoundException is caught.
     */
    private fun decodeBitmap(path: String): Bitmap? {
        var bmp: Bitmap? = null
        try {
            bmp = BitmapFactory.decodeStream(FileInputStream(path))
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        }
        return bmp
    }

    /**
     * Built on first access, which happens in setViewData when the dismiss listener is attached.
     */
    private val datePicker: DatePicker by lazy {
        var picker = DatePicker(this@UserInfoEditActivity)
        val instance = Calendar.getInstance()
        picker.setTopLineColor(Color.parseColor("#ff4444"))
        picker.setLabelTextColor(Color.parseColor("#FD9A9A"))
        picker.setDividerColor(Color.parseColor("#ff4444"))
        picker.setTitleTextColor(Color.parseColor("#5b5b5b"))
        picker.setSubmitTextColor(Color.parseColor("#ff4444"))
        picker.setCancelTextColor(Color.parseColor("#9b9b9b"))
        picker.setCanLinkage(true)
        picker.setUseWeight(true)
        picker.setTopPadding(ScreenUtils.dip2px(this@UserInfoEditActivity, 5f))
        // Calendar.MONTH is zero-based, so March (2) becomes 3 for the picker.
        picker.setSelectedItem(instance.get(Calendar.YEAR), instance.get(Calendar.MONTH) + 1, instance.get(Calendar.DAY_OF_MONTH))
        picker.setRangeStart(1900, 1, 1)
        picker.setRangeEnd(2000, 1, 1)
        picker.setResetWhileWheel(false)
        picker.setOnDatePickListener(object : DatePicker.OnYearMonthDayPickListener {
            override fun onDatePicked(year: String?, month: String?, day: String?) {
                val toast = Toast.makeText(this@UserInfoEditActivity,
                        year + "-" + month + "-" + day, Toast.LENGTH_SHORT)
                toast.show()
            }
        })
        // Passes the picker itself to the wheel listener.
        picker.setOnWheelListener(UserInfoEditActivityDatePickerClosure2x1x2(picker))
        // Joins the picked year, month and day with hyphens, shows the result on the birthday
        // spinner and marks a change only when it differs from homePage.age.
        picker.setOnDatePickListener(object : DatePicker.OnYearMonthDayPickListener {
            override fun onDatePicked(year: String?, month: String?, day: String?) {
                val s = year + "-" + month + "-" + day
                spinerBirthday.setText(s)
                birthdayChanged = s != homePage?.age
                updateSubmitButton()
            }
        })
        picker

    }


}
