/*
 * RxJava success consumer that copies msg_level and game_level from a LimitGameLvModel into the
 * shared EnvironmentConfig fields, so any later reader of those fields sees the fetched levels.
 */
package com.talbevia.live.activity.main

import com.galmeto.base.bean.LimitGameLvModel
import com.galmeto.base.env.EnvironmentConfig
import io.reactivex.functions.Consumer

internal object MainViewModelInitLinkMicLevelClosure : Consumer<LimitGameLvModel> {

    override fun accept(model: LimitGameLvModel) {
        applyLevelConfig(model)
    }

    fun applyLevelConfig(model: LimitGameLvModel) {
        EnvironmentConfig.linkMicLevel = model.msg_level
        EnvironmentConfig.sanguoGameLevel = model.game_level
    }

}
