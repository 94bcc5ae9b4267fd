/*
 * Holds Serializable display settings for a red-envelope screen tied to targetId, with preset
 * default texts.
 */
package com.galmeto.base.service.redenvelopes

import java.io.Serializable

class EnvelopesConfig(var targetId:String):Serializable {
    var showBottonLayout:Boolean =false
    var showMarkWord:Boolean =false
    var des1:String ="每人抽到的金币数量随机，最低1000金币"
    var des2:String? =null
    var defaultMarkWord:String ="恭喜发财，大吉大利"
}
