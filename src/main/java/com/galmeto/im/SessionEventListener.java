/*
 * Callbacks for received and sent messages, each given an Android Context.
 */
package com.galmeto.im;

import android.content.Context;

import com.galmeto.im.msg.IMMessage;

public interface SessionEventListener {
    void onMessageReceived(Context context, IMMessage message);
    void onMessageSent(Context context, IMMessage message);
}
