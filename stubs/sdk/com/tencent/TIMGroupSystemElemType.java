// Stand-in for Tencent IM SDK v3 (com.tencent.TIM*, not served here): the members this app calls,
// backed by the in-memory IM cloud (IMCloud) shared by the process.
package com.tencent;

public enum TIMGroupSystemElemType {
    /** The group was deleted (opUser = who deleted it). */
    TIM_GROUP_SYSTEM_DELETE_GROUP_TYPE,
    /** A custom notification with user data, sent to the group by the server side. */
    TIM_GROUP_SYSTEM_CUSTOM_INFO
}
