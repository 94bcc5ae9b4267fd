/*
 * Exposes the red-envelope endpoints of RedEnvelopesService as Observables, each request made
 * inside a lambda handed to SimpleDataSource and read through observe(). Every method except
 * openRoomRedPack filters its response with filterHttpCode, while openRoomRedPack uses
 * onlyFilterHttpCode. Only sendRoomRedPack declares its return type, Observable<RedpacketModel>.
 * The rest infer theirs from the service call and the filter extension. Arguments are forwarded
 * unchanged and in the same order.
 */
package com.galmeto.base.service.redenvelopes

import com.quararen.datasource.SimpleDataSource
import com.quararen.frame.mvvm.architecture.BaseReposity
import com.galmeto.base.bean.RedpacketModel
import com.galmeto.base.ext.filterHttpCode
import com.galmeto.base.ext.onlyFilterHttpCode
import io.reactivex.Observable

open class RedEnvelopesReposity : BaseReposity<RedEnvelopesService>() {

    fun getRedConfig() = SimpleDataSource {
        (apiService.getRedConfig()).filterHttpCode()
    }.observe()

    fun sendRoomRedPack(
        type: Int,
        auid: String,
        nick: String,
        coin: String,
        num: String
    ): Observable<RedpacketModel> {
        return SimpleDataSource {
            (
                apiService.sendRoomRedPack(
                    type,
                    auid,
                    nick,
                    coin,
                    num
                )
            ).filterHttpCode()
        }
            .observe()
    }

    /**
     * Because this uses onlyFilterHttpCode, its result type comes from that extension rather than
     * from filterHttpCode like the other calls.
     */
    fun openRoomRedPack(uid: Int, flag: String) = SimpleDataSource {
        (apiService.openRoomRedPack(uid, flag)).onlyFilterHttpCode()
    }.observe()

    fun sendGroupRed(
        uid: Int,
        group_id: String,
        total_money: String,
        total_num: String,
        send_word: String
    ) = SimpleDataSource {
        (apiService.sendGroupRed(uid, group_id, total_money, total_num, send_word)).filterHttpCode()
    }.observe()

    fun checkRedPackStatus(
        uid: Int,
        nickname: String,
        group_id: String,
        group_red_id: String,
        sender: String
    ) = SimpleDataSource {
        (apiService.checkRedPackStatus(uid, nickname, group_id, group_red_id, sender)).filterHttpCode()
    }.observe()

    fun queryRedEnvelopes(uid: Int, group_red_ids: String) = SimpleDataSource {
        (apiService.queryRedEnvelopes(uid, group_red_ids)).filterHttpCode()
    }.observe()

    /**
     * Here group_red_id comes before group_id, the reverse of checkRedPackStatus and
     * getGroupRedList, so callers must match this order.
     */
    fun receiveGroupRed(uid: Int, nickname: String, group_red_id: String, group_id: String, sender: String) =
        SimpleDataSource {
            (
                apiService.receiveGroupRed(
                    uid,
                    nickname,
                    group_red_id,
                    group_id,
                    sender
                )
            ).filterHttpCode()
        }.observe()

    fun getGroupRedList(uid: Int, group_id: String, group_red_id: String) = SimpleDataSource {
        (apiService.getGroupRedList(uid, group_id, group_red_id)).filterHttpCode()
    }.observe()
}
