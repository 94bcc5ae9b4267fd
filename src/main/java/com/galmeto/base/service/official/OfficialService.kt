/*
 * Declares the form-encoded POST endpoints for official notices, each observed on the main thread.
 * getOfficialLastMessage and markOfficialMessageRead share the /q100/systemNotice path and differ
 * by the posi field, which only the latter sends.
 */
package com.galmeto.base.service.official

import com.quararen.renovace2.thread.RenovaceThread
import com.quararen.renovace2.thread.ThreadStrategy
import com.galmeto.annotation.AutoApi
import com.galmeto.base.bean.OfficialMsgBean
import com.galmeto.base.bean.UnreadMsgBean
import com.galmeto.base.bean.common.CommonListResult
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface OfficialService {

    @FormUrlEncoded
    @POST("/q100/systemNotice")
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @AutoApi(defaultValues = ["1"], keys = ["cpi"])
    fun getOfficialLastMessage(
        @Field("uid") uid: Int,
        @Field("cpi") cpi: Int = 1
    ): Observable<CommonListResult<OfficialMsgBean>>


    @FormUrlEncoded
    @POST("/q100/newsysmsg")
    @AutoApi
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun getUnReadSystemmsg(
        @Field("uid") uid: Int
    ): Observable<UnreadMsgBean>

    /**
     * AutoApi pairs keys and defaultValues by index; the posi default is written with escaped
     * quotes around list, unlike the bare 1 given for cpi on getOfficialLastMessage.
     */
    @FormUrlEncoded
    @POST("/q100/systemNotice")
    @AutoApi(defaultValues = ["\"list\""], keys = ["posi"])
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    fun markOfficialMessageRead(
        @Field("uid") uid: Int,
        @Field("cpi") cpi: Int,
        @Field("posi") posi: String = "list"
    ): Observable<CommonListResult<OfficialMsgBean>>
}
