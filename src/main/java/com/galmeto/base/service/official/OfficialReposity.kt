/*
 * Exposes the official-notice calls as Observables by wrapping OfficialService calls in
 * simpleDataSource. The two list calls end with listFilterHttpCode to yield List<OfficialMsgBean>.
 */
package com.galmeto.base.service.official

import com.quararen.frame.mvvm.architecture.BaseReposity
import com.galmeto.base.bean.OfficialMsgBean
import com.galmeto.base.bean.UnreadMsgBean
import com.galmeto.base.ext.listFilterHttpCode
import io.reactivex.Observable

open class OfficialReposity : BaseReposity<OfficialService>() {

    fun getOfficialLastMessage(uid: Int, cpi: Int = 1): Observable<List<OfficialMsgBean>> {
        return simpleDataSource {
            apiService.getOfficialLastMessage(uid, cpi).listFilterHttpCode()
        }
    }

    fun markOfficialMessageRead(
        uid: Int,
        cpi: Int,
        posi: String = "list"
    ): Observable<List<OfficialMsgBean>> {
        return simpleDataSource {
            apiService.markOfficialMessageRead(uid, cpi, posi).listFilterHttpCode()
        }
    }

    fun getUnReadSystemmsg(
        uid: Int
    ): Observable<UnreadMsgBean> {
        return simpleDataSource {
            // Unlike the two list calls, no filtering step is chained, so the UnreadMsgBean comes
            // back as the service emits it.
            apiService.getUnReadSystemmsg(uid)
        }
    }

}
