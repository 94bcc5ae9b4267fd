/*
 * Edits the signed-in user's profile in three ways: it loads a home page model into LiveData,
 * uploads an avatar file, and submits text profile fields through UserReposity. After an avatar
 * upload or profile update succeeds, it passes the new face URL, nickname or gender to the
 * TCUserInfoMgr instance. It then re-fetches the user's info, and SaveUserInfo stores the result
 * in UserInfoManager. Failures on every path are shown as toasts.
 */
package com.galmeto.moudule.user.edit

import android.annotation.SuppressLint
import android.app.Application
import androidx.lifecycle.MutableLiveData
import android.util.Log
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.quararen.json.JsonUtil
import com.quararen.renovace2.request.upload.UploadListener
import com.quararen.renovace2.request.upload.UploadRequest
import com.quararen.toast.ToastUtil
import com.quararen.ut.AppCache
import com.quararen.ut.MainThreadHelper
import com.quararen.ut.helper.ActivityManager
import com.galmeto.base.bean.AvatarBean
import com.galmeto.base.bean.UserHomePageModel
import com.galmeto.base.bean.UserInfo
import com.galmeto.base.config.UploadHttpConfig
import com.galmeto.base.constants.AuthType
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.ext.asToast
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.user.UserReposity
import com.galmeto.im.TCUserInfoMgr
import com.tencent.TIMFriendGenderType
import io.reactivex.functions.Consumer
import java.io.File
import okhttp3.MediaType
import okhttp3.Response

class UserInfoEditViewModel(application: Application) : BaseViewModel(application) {
    /**
     * The LiveData is created on first access through homePageLiveData, and that same instance is
     * returned on every later access.
     */
    private val homePageLazy = lazy {
        MutableLiveData<UserHomePageModel>()
    }

    @SuppressLint("CheckResult")
    fun loadHomePage(uId: Int) {
        getRepository(UserReposity::class.java)
            .userHomePage(uId, UserInfoManager.getUserId())
            .subscribe(Consumer {
                homePageLiveData.value = it
            }, Consumer {
                it.printStackTrace()
                it.message?.run {
                    this.asToast(getApplication())
                }
            })
    }

    val homePageLiveData
        get() = homePageLazy.value

    /*上传头像*/
    fun uploadAvatar(avatar: String) {
        // Multipart request to the host's fixed update path: the image file goes in the part named
        // "avatar" with a JPEG media type, and the current user id goes in the "uid" field.
        UploadRequest(UploadHttpConfig::class.java).setUrl(EnvironmentConfig.HOST_URL + "/q100/updateUserInfo")
            .addFile(UploadRequest.FileInput(File(avatar), "avatar", MediaType.parse("image/jpeg; charset=utf-8")))
            .addParam("uid", UserInfoManager.getUserId().toString())
            .enqueue(object : UploadListener() {
                override fun onSuccess(response: Response?) {
                    // The body is read here, before posting to the main thread, and kept as a
                    // string for parsing afterwards, because an OkHttp response body can be
                    // consumed only once.
                    var bodyResp = response?.body()?.string()
                    MainThreadHelper.post {
                        // When the cached user's authStatus equals AuthType.OK's type, the toast
                        // says the submission awaits review; any other status, or no cached user,
                        // gets the plain success message.
                        if (UserInfoManager.getUserInfo()?.authStatus == AuthType.OK.type) {
                            "提交成功，运营人员正在加紧审核".asToast(getApplication())
                        } else {
                            "头像修改成功".asToast(getApplication())
                        }
                        var bean = JsonUtil.fromJson<AvatarBean>(bodyResp, AvatarBean::class.java)

                        // The face URL is forwarded only when the parsed body has a non-null
                        // data.avatar; an unparseable or empty body skips this step, but
                        // fetchUserInfo still runs.
                        bean?.data?.avatar?.let { TCUserInfoMgr.getInstance().updateFaceUrl(it,null) }
                        fetchUserInfo()
                    }

                }

                override fun onError(e: Throwable?) {
                    super.onError(e)
                    Log.d("UploadRequest", "onError")
                    e?.run {
                        this.message?.asToast(getApplication())
                    }
                }
            })
    }


    @SuppressLint("CheckResult")
    fun updateProfile(nickname: String, age: String, sign: String, sex: String, constellation: String) {
        // "男" maps to "1" and "女" maps to "2"; any other value is sent unchanged, so "1" stays "1"
        // and "" stays "".
        val sexvalue = when (sex) {
            "男" -> "1"
            "女" -> "2"
            else -> sex
        }
        getRepository(UserReposity::class.java).updateUserInfo(UserInfoManager.getUserId(), nickname, age, sign, sexvalue, constellation).subscribe(Consumer {
            "修改成功".asToast(getApplication())
            TCUserInfoMgr.getInstance().updateNickName(nickname,null)
            // This chain resolves "1" to Male, "2" to Female and anything else to Unknow; for
            // example, "2" fails the first check (Unknow) and then becomes Female.
            val gender = TIMFriendGenderType.Unknow
            val gender1 = if (sexvalue == "1") TIMFriendGenderType.Male else gender
            val gender2 = if (sexvalue == "2") TIMFriendGenderType.Female else gender1
            fetchUserInfo()
            TCUserInfoMgr.getInstance().updateGender(gender2,null)
            // The call runs right after fetchUserInfo subscribes, so the activities are finished
            // without waiting for the refreshed user info to arrive.
            ActivityManager.getInstance().finishAllActivities()
        }, Consumer {
            it.printStackTrace()
            it.message?.run {
                this.asToast(getApplication())
            }
        })
    }

    @SuppressLint("CheckResult")
    private fun fetchUserInfo() {
        getRepository(UserReposity::class.java)
                .getUserInfo(UserInfoManager.getUserId())
                .subscribe(SaveUserInfo, ShowError)
    }
    /**
     * Casts each emitted item to UserInfo; an item of any other type throws ClassCastException
     * inside accept.
     */
    private object SaveUserInfo : Consumer<Any> {

        override fun accept(t: Any?) {
            saveUserInfo(t as UserInfo)
        }

        private fun saveUserInfo(userInfo: UserInfo) {
            UserInfoManager.updateUserInfo(userInfo)
        }
    }

    /**
     * Casts the error to Throwable and shows its message with the context from AppCache rather
     * than the view model's application.
     */
    private object ShowError : Consumer<Any> {

        override fun accept(t: Any?) {
            showError(t as Throwable)
        }

        private fun showError(t: Throwable) {
            ToastUtil.makeShortText(AppCache.getContext(),t.message)
        }
    }
}
