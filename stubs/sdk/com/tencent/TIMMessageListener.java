// Stand-in for Tencent IM SDK v3 (com.tencent.TIM*, not served here): the members this app calls,
// backed by the in-memory IM cloud (IMCloud) shared by the process.
package com.tencent;

import java.util.List;

/** Receives the messages that reach the logged-in user (C2C, group and group-system ones). */
public interface TIMMessageListener {
    boolean onNewMessages(List<TIMMessage> msgs);
}
