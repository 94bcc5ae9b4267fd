/*
 * Callback for when a PK opponent anchor has been picked.
 */
package com.galmeto.live.room.pk;

import com.galmeto.base.bean.PKLiveAnchorBean;

public interface PKInterface {
    void onAnchorChosen(PKLiveAnchorBean anchorBean);
}
