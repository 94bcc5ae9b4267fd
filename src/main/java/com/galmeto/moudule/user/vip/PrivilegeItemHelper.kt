/*
 * Builds the list of privileges shown for a membership level and marks which ones that level has.
 * getPrivilegesByLevel adds the same nineteen Privilege fields in a fixed order on every call. It
 * then sets isSelected on a leading run of that list, and the length of the run depends on the
 * level string. getLevelCode maps the same level strings to that run length, returned as a string.
 * The Privilege objects are fields of the helper, so every call returns the same instances and an
 * isSelected flag set by one call is still set on later calls through that helper.
 */
package com.galmeto.moudule.user.vip

import com.galmeto.moudule.user.R
import com.galmeto.moudule.user.vip.PrivilegeAdapter.Privilege

import java.util.ArrayList

class PrivilegeItemHelper {
    /**
     * Each field pairs a display label with a selectable drawable, and the same instance is reused
     * in every list this helper returns.
     */
    private val rankAhead = Privilege("排名靠前", R.drawable.select_privlege_rank_ahead)
    private val anchorForbiddenSpeech =
        Privilege("防主播禁言", R.drawable.select_privlege_anchor_forbidden_speech)
    private val anchorKickingPeople =
        Privilege("防主播踢人", R.drawable.select_privlege_anchors_kicking_people)
    private val barracksKickPeople =
        Privilege("防房管踢人", R.drawable.select_privlege_barracks_kick_people)
    private val customerService =
        Privilege("专属客服", R.drawable.select_privlege_customer_service)
    private val dailyGoldReceipt =
        Privilege("每日领金币", R.drawable.select_privlege_daily_gold_receipt)
    private val vipDanmaku = Privilege("免费弹幕", R.drawable.select_privlege_vip_danmaku)
    private val highLuckyGift =
        Privilege("高级幸运礼物", R.drawable.select_privlege_high_lucky_gift)
    private val honorableTitle =
        Privilege("尊贵头衔", R.drawable.select_privlege_honorable_title)
    private val nicknameHighlight =
        Privilege("昵称高亮", R.drawable.select_privlege_nickname_highlight)
    private val prohibitionsOfWardControl =
        Privilege("防房管禁言", R.drawable.select_privlege_prohibitions_of_ward_control)
    private val specialEffects =
        Privilege("进场特效", R.drawable.select_privlege_special_effects)
    private val vipGifts = Privilege("会员礼物", R.drawable.select_privlege_vip_gifts)
    private val whisper = Privilege("悄悄话", R.drawable.select_privlege_whisper)
    private val linkMac = Privilege("连麦", R.drawable.select_privlege_link_mac)
    private val privateMessage = Privilege("私信", R.drawable.select_privlege_private_message)
    private val hideRank = Privilege("排行榜隐身", R.drawable.select_privlege_hide_rank)
    private val hideFans = Privilege("粉丝榜隐身", R.drawable.select_privlege_hide_fans)
    private val skyGift = Privilege("天赏活动", R.drawable.select_privlege_sky_gift)

    fun getPrivilegesByLevel(level: String, flag: Boolean): List<Privilege> {
        // Add order matters because the level thresholds below count from index 0, so moving an
        // entry changes which levels receive it.
        val res = ArrayList<Privilege>()
        res.add(rankAhead)
        res.add(specialEffects) // 进场特效
        res.add(honorableTitle) // 尊贵头衔
        res.add(vipGifts) // 会员礼物
        res.add(highLuckyGift) // 高级幸运礼物
        res.add(whisper) // 悄悄话
        res.add(privateMessage) // 私信
        res.add(linkMac) // 连麦
        res.add(skyGift) // 天赏活动
        res.add(vipDanmaku) // 免费弹幕
        res.add(hideFans) // 粉丝榜隐身
        res.add(dailyGoldReceipt) // 每日领金币
        res.add(customerService) // 专属客服
        res.add(barracksKickPeople) // 防房管踢人
        res.add(nicknameHighlight) // 昵称高亮
        res.add(prohibitionsOfWardControl) // 防房管禁言
        res.add(hideRank) // 排行榜隐身
        res.add(anchorForbiddenSpeech) // 防主播禁言
        res.add(anchorKickingPeople) // 防主播踢人
        // each level unlocks the first N privileges of the list
        when (level) {
            // Level "6" selects indices 0 to 16, which runs through hideRank and leaves
            // anchorForbiddenSpeech and anchorKickingPeople unselected. Level "8" selects all
            // nineteen, and "4" and "5" select the same sixteen. A level with no branch, such as
            // "2", leaves every flag as it was.
            ALL_LEVEL -> res.forEachIndexed { index, pri -> if (index < 10) pri.isSelected = true }
            "1" -> res.forEachIndexed { index, pri -> if (index < 12) pri.isSelected = true }
            "3" -> res.forEachIndexed { index, pri -> if (index < 14) pri.isSelected = true }
            "4" -> res.forEachIndexed { index, pri -> if (index < 16) pri.isSelected = true }
            "5" -> res.forEachIndexed { index, pri -> if (index < 16) pri.isSelected = true }
            "6" -> res.forEachIndexed { index, pri -> if (index < 17) pri.isSelected = true }
            "7" -> res.forEachIndexed { index, pri -> if (index < 18) pri.isSelected = true }
            "8" -> res.forEachIndexed { index, pri -> if (index < 19) pri.isSelected = true }
        }
        return res
    }

    /**
     * Returns the run length used by getPrivilegesByLevel for levels "1" to "8" as a string, so
     * "6" gives "17". The literal "HUI_YUAN_LEVEL" gives "5", and any other input, including
     * ALL_LEVEL, falls through to "0".
     */
    fun getLevelCode(level: String): String {
        when (level) {
            "1" -> return "12"
            "3" -> return "14"
            "4" -> return "16"
            "5" -> return "16"
            "6" -> return "17"
            "7" -> return "18"
            "8" -> return "19"
            "HUI_YUAN_LEVEL" -> return "5"
        }
        return "0"
    }


    companion object {
        /**
         * Level value handled by the first branch of getPrivilegesByLevel, which selects the first
         * ten entries.
         */
        const val ALL_LEVEL = "-100"
    }
}
