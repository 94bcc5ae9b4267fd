/*
 * Holds raw resource ids for the sound effects that MediaManager preloads.
 */
package com.galmeto.base.helper.soundpool

import com.galmeto.base.R

class MediaResConfig {

    companion object {
        val EFFECT_COIN_REWORD = R.raw.reword_coin
    }



}
