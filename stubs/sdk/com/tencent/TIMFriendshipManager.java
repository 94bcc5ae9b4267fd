// Stand-in for Tencent IM SDK v3 (com.tencent.TIM*, not served here): the members this app calls,
// backed by the in-memory IM cloud (IMCloud) shared by the process.
package com.tencent;

import java.util.ArrayList;
import java.util.List;

/** Profiles and friends of the IM cloud's accounts, as seen by the app's client. */
public class TIMFriendshipManager {
    private final TIMManager client;

    TIMFriendshipManager(TIMManager client) {
        this.client = client;
    }

    public static TIMFriendshipManager getInstance() {
        return TIMManager.getInstance().friendshipManager;
    }

    public void getSelfProfile(TIMValueCallBack<TIMUserProfile> callBack) {
        String user = client.loginUser;
        if (user == null) {
            IMCloud.fail(callBack, IMCloud.ERR_NOT_LOGGED_IN, "not logged in");
        } else {
            IMCloud.value(callBack, IMCloud.profile(user));
        }
    }

    public void setNickName(String nickName, TIMCallBack callBack) {
        TIMUserProfile profile = self(callBack);
        if (profile != null) {
            synchronized (IMCloud.class) {
                profile.nickName = nickName == null ? "" : nickName;
            }
            IMCloud.ok(callBack);
        }
    }

    public void setGender(TIMFriendGenderType gender, TIMCallBack callBack) {
        TIMUserProfile profile = self(callBack);
        if (profile != null) {
            synchronized (IMCloud.class) {
                profile.gender = gender;
            }
            IMCloud.ok(callBack);
        }
    }

    public void setFaceUrl(String faceUrl, TIMCallBack callBack) {
        TIMUserProfile profile = self(callBack);
        if (profile != null) {
            synchronized (IMCloud.class) {
                profile.faceUrl = faceUrl == null ? "" : faceUrl;
            }
            IMCloud.ok(callBack);
        }
    }

    /** The profiles of those accounts that exist. */
    public void getUsersProfile(List<String> identifiers, TIMValueCallBack<List<TIMUserProfile>> callBack) {
        IMCloud.value(callBack, IMCloud.registeredProfiles(identifiers));
    }

    public void getFriendList(TIMValueCallBack<List<TIMUserProfile>> callBack) {
        String user = client.loginUser;
        if (user == null) {
            IMCloud.fail(callBack, IMCloud.ERR_NOT_LOGGED_IN, "not logged in");
        } else {
            IMCloud.value(callBack, IMCloud.friendProfiles(user));
        }
    }

    /** Adds each as a friend (both ways: the accounts accept anyone). */
    public void addFriend(List<TIMAddFriendRequest> requests, TIMValueCallBack<List<TIMFriendResult>> callBack) {
        String user = client.loginUser;
        if (user == null) {
            IMCloud.fail(callBack, IMCloud.ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        List<TIMFriendResult> results = new ArrayList<>();
        for (TIMAddFriendRequest request : requests) {
            IMCloud.addFriend(user, request.getIdentifier());
            results.add(new TIMFriendResult(request.getIdentifier()));
        }
        IMCloud.value(callBack, results);
    }

    private TIMUserProfile self(TIMCallBack callBack) {
        String user = client.loginUser;
        if (user == null) {
            IMCloud.fail(callBack, IMCloud.ERR_NOT_LOGGED_IN, "not logged in");
            return null;
        }
        return IMCloud.profile(user);
    }
}
