/*
 * Holds app-wide mutable values: fragment bundle keys and the guild channel-limit id.
 */
package com.galmeto.base.constants

/**
 * app内通用
 */
object AppConstant {
    object Fragment {
        var fragmentType = "fragment_type"
        var fragmentData = "fragment_data"
    }

    /**
     * 公会相关
     */
    object Guild {
        //公会限制频道号
        var organize_id = ""
    }
}
