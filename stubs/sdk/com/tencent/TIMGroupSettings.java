// Stand-in for Tencent IM SDK v3 (com.tencent.TIM*, not served here): the members this app calls,
// backed by the in-memory IM cloud (IMCloud) shared by the process.
package com.tencent;

/** Passed to TIMManager.initGroupSettings (the defaults: nothing to set). */
public class TIMGroupSettings {
}
