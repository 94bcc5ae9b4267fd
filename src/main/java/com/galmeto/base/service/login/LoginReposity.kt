/*
 * Wraps the four login endpoints of LoginService as Observables typed LoginModel?. Every method
 * forwards its arguments unchanged to apiService, appends filterHttpCode to the CommonParseModel
 * response, and returns that chain through simpleDataSource from BaseReposity.
 */
package com.galmeto.base.service.login

import com.quararen.frame.mvvm.architecture.BaseReposity
import com.galmeto.base.bean.LoginModel
import com.galmeto.base.ext.filterHttpCode
import io.reactivex.Observable

open class LoginReposity : BaseReposity<LoginService>() {

    //自动登录接口
    fun autoLogin(uid: Int): Observable<LoginModel?> {
        return simpleDataSource {
            apiService.autoLogin(uid).filterHttpCode()
        }
    }

    //通过第三方登录
    fun openclientlogin(
        platform: String,
        token: String,
        nickname: String,
        headimgurl: String,
        sex: String,
        watch: Int
    ): Observable<LoginModel?> {

        return simpleDataSource {
            // platform reaches the server under the form key referer.
            apiService.openclientlogin(platform, token, nickname, headimgurl, sex, watch)
                .filterHttpCode()
        }
    }

    //登录
    fun login(account: String, password: String): Observable<LoginModel?> {
        return simpleDataSource {
            apiService.login(account, password).filterHttpCode()
        }
    }

    //一键登录
    fun onekeylogin(
        appId: String,
        appkey: String,
        accessToken: String,
        telecom: String,
        ts: String,
        randoms: String,
        sign: String,
        version: String,
        device: String
    ): Observable<LoginModel?> {

        return simpleDataSource {
            // All nine arguments are Strings passed by position in the service's declared order,
            // so swapping two still compiles but sends the wrong fields.
            apiService.onekeylogin(
                appId,
                appkey,
                accessToken,
                telecom,
                ts,
                randoms,
                sign,
                version,
                device
            )
                .filterHttpCode()
        }
    }
}
