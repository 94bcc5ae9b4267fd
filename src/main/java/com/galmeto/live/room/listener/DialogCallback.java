/*
 * Two-outcome dialog callback, with one method each for confirm and cancel.
 */
package com.galmeto.live.room.listener;

public interface DialogCallback {

    void onConfirm();

    void onCancel();
}
