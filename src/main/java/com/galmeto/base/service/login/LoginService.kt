/*
 * Declares the Retrofit endpoints behind LoginReposity. All four are form-url-encoded POSTs
 * returning Observable<CommonParseModel<LoginModel>>, marked AutoApi, with RenovaceThread asking
 * for results on the main thread. Every field uses encoded = true, so Retrofit sends values as
 * given and callers pass them already URL-encoded.
 */
package com.galmeto.base.service.login

import com.quararen.renovace2.thread.RenovaceThread
import com.quararen.renovace2.thread.ThreadStrategy
import com.galmeto.annotation.AutoApi
import com.galmeto.base.bean.LoginModel
import com.galmeto.base.bean.common.CommonParseModel
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface LoginService {

    /**
     * This path has no leading slash, so Retrofit resolves it against the base URL's path, while
     * the other three start at the host root.
     */
    @POST("live/autoLogin")
    @AutoApi
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    fun autoLogin(@Field(value = "uid", encoded = true) uid: Int): Observable<CommonParseModel<LoginModel>>


    /**
     * With encoded = true, an unescaped & or = in account or password would change the form body
     * instead of staying inside its field.
     */
    @FormUrlEncoded
    @POST("/live/login")
    @AutoApi
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun login(
        @Field(value = "account", encoded = true) account: String,
        @Field(value = "password", encoded = true) password: String
    ): Observable<CommonParseModel<LoginModel>>

    @FormUrlEncoded
    @AutoApi
    @POST("/live/sylogin")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun onekeylogin(@Field(value = "appId", encoded = true) appId: String,
                    @Field(value = "appkey", encoded = true) appkey: String,
                    @Field(value = "accessToken", encoded = true) accessToken: String?,
                    @Field(value = "telecom", encoded = true) telecom: String?,
                    @Field(value = "ts", encoded = true) ts: String?,
                    @Field(value = "randoms", encoded = true) randoms: String?,
                    @Field(value = "sign", encoded = true) sign: String?,
                    @Field(value = "version", encoded = true) version: String?,
                    @Field(value = "device", encoded = true) device: String?
    ): Observable<CommonParseModel<LoginModel>>

    /**
     * The Kotlin parameter platform is posted as referer; nickname, headimgurl, sex and watch may
     * be null and are then left out of the form.
     */
    @FormUrlEncoded
    @POST("/live/openclientlogin")
    @AutoApi
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun openclientlogin(@Field(value = "referer", encoded = true) platform: String,
                        @Field(value = "token", encoded = true) token: String,
                        @Field(value = "nickname", encoded = true) nickname: String?,
                        @Field(value = "headimgurl", encoded = true) headimgurl: String?,
                        @Field(value = "sex", encoded = true) sex: String?,
                        @Field(value = "watch", encoded = true) watch: Int?,
    ): Observable<CommonParseModel<LoginModel>>
}
