/*
 * Contract for turning an SDK TIMMessage into the app's IMMessage model.
 */
package com.galmeto.im.parse;

import com.galmeto.im.msg.IMMessage;
import com.tencent.TIMMessage;

public interface IMMessageParser {
    public IMMessage parse(TIMMessage timMessage);
}
