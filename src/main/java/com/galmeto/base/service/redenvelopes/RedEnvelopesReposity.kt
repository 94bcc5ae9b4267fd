package com.galmeto.base.service.redenvelopes

import com.quararen.datasource.SimpleDataSource
import com.quararen.frame.mvvm.architecture.BaseReposity
import com.galmeto.base.bean.RedpacketModel
import com.galmeto.base.ext.filterHttpCode
import com.galmeto.base.ext.onlyFilterHttpCode
import io.reactivex.Observable

open class RedEnvelopesReposity : BaseReposity<RedEnvelopesService>() {

    fun getRedConfig() = SimpleDataSource {
        filterHttpCode(apiService.getRedConfig())
    }.observe()

    fun sendRoomRedPack(
        type: Int,
        auid: String,
        nick: String,
        coin: String,
        num: String
    ): Observable<RedpacketModel> {
        return SimpleDataSource {
            filterHttpCode(
                apiService.sendRoomRedPack(
                    type,
                    auid,
                    nick,
                    coin,
                    num
                )
            )
        }
            .observe()
    }

    fun openRoomRedPack(uid: Int, flag: String) = SimpleDataSource {
        onlyFilterHttpCode(apiService.openRoomRedPack(uid, flag))
    }.observe()

    fun sendGroupRed(
        uid: Int,
        group_id: String,
        total_money: String,
        total_num: String,
        send_word: String
    ) = SimpleDataSource {
        filterHttpCode(apiService.sendGroupRed(uid, group_id, total_money, total_num, send_word))
    }.observe()

    fun checkRedPackStatus(
        uid: Int,
        nickname: String,
        group_id: String,
        group_red_id: String,
        sender: String
    ) = SimpleDataSource {
        filterHttpCode(apiService.checkRedPackStatus(uid, nickname, group_id, group_red_id, sender))
    }.observe()

    fun queryRedEnvelopes(uid: Int, group_red_ids: String) = SimpleDataSource {
        filterHttpCode(apiService.queryRedEnvelopes(uid, group_red_ids))
    }.observe()

    fun receiveGroupRed(uid: Int, nickname: String, group_red_id: String, group_id: String, sender: String) =
        SimpleDataSource {
            filterHttpCode(
                apiService.receiveGroupRed(
                    uid,
                    nickname,
                    group_red_id,
                    group_id,
                    sender
                )
            )
        }.observe()

    fun getGroupRedList(uid: Int, group_id: String, group_red_id: String) = SimpleDataSource {
        filterHttpCode(apiService.getGroupRedList(uid, group_id, group_red_id))
    }.observe()
}
