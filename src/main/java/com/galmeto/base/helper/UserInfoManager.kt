/*
 * Keeps the signed-in user's profile and login model in memory and mirrors them as JSON in the
 * user SpUtil store. init restores both and must run before the getters return stored data. The
 * uid is cached separately so getUserId and hasLogin can decide login state without parsing the
 * profile. onLogout empties memory and that store.
 */
package com.galmeto.base.helper

import android.text.TextUtils

import com.quararen.json.JsonUtil
import com.quararen.ut.SpUtil
import com.galmeto.base.bean.LoginModel
import com.galmeto.base.bean.UserInfo
import com.galmeto.base.constants.SPConstant
import com.galmeto.base.ext.toJson

object UserInfoManager {

    private var mUserInfo: UserInfo? = null
    private var mLoginModel: LoginModel? = null
    private var uid: Int = -1

    fun init() {
        mUserInfo = JsonUtil.fromJson(
            SpUtil.getInstance(SPConstant.User.spName).getString(SPConstant.User.KEY_USER_INFO),
            UserInfo::class.java
        )
        mLoginModel = JsonUtil.fromJson(
            SpUtil.getInstance(SPConstant.User.spName).getString(SPConstant.User.KEY_USER_LOGIN_MODEL),
            LoginModel::class.java
        )
        // uid is only restored when a stored login model exists; otherwise it stays -1.
        mLoginModel?.let {
            uid = mLoginModel!!.uid
        }

    }

    fun updateUserInfo(userInfo: UserInfo) {
        this.mUserInfo = userInfo
        saveUserInfoToSp()
    }


    fun getUserInfo(): UserInfo? {
        return mUserInfo
    }

    fun updateLoginModel(loginModel: LoginModel) {
        this.mLoginModel = loginModel
        this.uid = loginModel.uid
        saveUserLoginModelToSp()
    }

    fun getLoginModel(): LoginModel? {
        return mLoginModel
    }

    /**
     * Prefers the login model's uid when positive, then the profile's uid converted with toInt,
     * and gives -1 when neither applies.
     */
    fun getUserId(): Int {

        if (uid > 0) {
            return uid
        }
        if (mUserInfo != null && mUserInfo!!.uid != null) {
            return mUserInfo!!.uid!!.toInt()
        }
        return -1
    }

    fun getUserName(): String {
        return mUserInfo?.nickname ?: ""
    }

    fun getUserToken(): String {
        return mLoginModel?.token ?: ""
    }


    private fun saveUserInfoToSp() {
        mUserInfo?.let {
            SpUtil.getInstance(SPConstant.User.spName)
                .putString(SPConstant.User.KEY_USER_INFO, JsonUtil.toJson(it))
        }
    }

    private fun saveUserLoginModelToSp() {
        // mLoginModel has just been set by both callers, so a model is serialized here.
        val json = mLoginModel?.toJson()

        SpUtil.getInstance(SPConstant.User.spName).putString(SPConstant.User.KEY_USER_LOGIN_MODEL, json)

    }


    fun hasLogin(): Boolean {
        // Both a positive id and a non-empty token are needed; a profile without a login model has
        // no token and counts as logged out.
        return getUserId() > 0 && !TextUtils.isEmpty(getUserToken())
    }

    fun onLogged(loginModel: LoginModel) {
        this.uid = loginModel.uid
        this.mLoginModel = loginModel
        saveUserLoginModelToSp()

    }

    fun onLogout() {
        // clear() removes every key in the user store, not only the two keys written here.
        SpUtil.getInstance(SPConstant.User.spName).clear()
        this.uid = -1
        this.mUserInfo = null
        this.mLoginModel = null

    }


}
