// Stand-in for Tencent IM SDK v3 (com.tencent.TIM*, not served here): the members this app calls,
// backed by the in-memory IM cloud (IMCloud) shared by the process.
package com.tencent;

import java.util.List;

/** Groups of the IM cloud, as seen by one client. */
public class TIMGroupManager {
    private final TIMManager client;

    TIMGroupManager(TIMManager client) {
        this.client = client;
    }

    public static TIMGroupManager getInstance() {
        return TIMManager.getInstance().groupManager;
    }

    /** The group manager of the client logged in as identifier (the app's when there is none). */
    public static TIMGroupManager getInstanceById(String identifier) {
        TIMManager c = IMCloud.clientOf(identifier);
        return (c != null ? c : TIMManager.getInstance()).groupManager;
    }

    public class CreateGroupParam {
        String groupType = "Public";
        String groupName = "";
        String groupId;

        public void setGroupType(String groupType) {
            this.groupType = groupType;
        }

        public void setGroupName(String groupName) {
            this.groupName = groupName;
        }

        public void setGroupId(String groupId) {
            this.groupId = groupId;
        }
    }

    /** Creates a group owned by the logged-in user; calls back with its id. */
    public void createGroup(CreateGroupParam param, TIMValueCallBack<String> callBack) {
        String user = client.loginUser;
        if (user == null) {
            IMCloud.fail(callBack, IMCloud.ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        String id = param.groupId == null || param.groupId.isEmpty() ? IMCloud.newGroupId() : param.groupId;
        int code = IMCloud.createGroup(id, param.groupType, param.groupName, user);
        if (code != 0) {
            IMCloud.fail(callBack, code, "can't create group " + id);
        } else {
            IMCloud.value(callBack, id);
        }
    }

    public void applyJoinGroup(String groupId, String reason, TIMCallBack callBack) {
        String user = client.loginUser;
        if (user == null) {
            IMCloud.fail(callBack, IMCloud.ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        done(IMCloud.addGroupMember(groupId, user), groupId, callBack);
    }

    public void quitGroup(String groupId, TIMCallBack callBack) {
        String user = client.loginUser;
        if (user == null) {
            IMCloud.fail(callBack, IMCloud.ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        done(IMCloud.quitGroup(groupId, user), groupId, callBack);
    }

    /** Deletes a group of the logged-in user's; its members get a group-system notice. */
    public void deleteGroup(String groupId, TIMCallBack callBack) {
        String user = client.loginUser;
        if (user == null) {
            IMCloud.fail(callBack, IMCloud.ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        done(IMCloud.deleteGroup(groupId, user), groupId, callBack);
    }

    public void modifyGroupNotification(String groupId, String notification, TIMCallBack callBack) {
        done(IMCloud.modifyGroupNotification(groupId, notification), groupId, callBack);
    }

    public void getGroupDetailInfo(List<String> groupIds, TIMValueCallBack<List<TIMGroupDetailInfo>> callBack) {
        List<TIMGroupDetailInfo> infos = IMCloud.groupDetails(groupIds);
        if (infos == null) {
            IMCloud.fail(callBack, IMCloud.ERR_GROUP_NOT_FOUND, "group not found");
        } else {
            IMCloud.value(callBack, infos);
        }
    }

    private static void done(int code, String groupId, TIMCallBack callBack) {
        if (code == 0) {
            IMCloud.ok(callBack);
        } else {
            IMCloud.fail(callBack, code, code == IMCloud.ERR_GROUP_NOT_FOUND ? "group " + groupId + " not found"
                    : "failed on group " + groupId);
        }
    }
}
