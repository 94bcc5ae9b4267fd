/*
 * Keeps a process-wide record of the signed-in user's profile and a shared cache of other users'
 * profiles, both filled from the IM SDK's friendship manager. fetchSelfProfile copies the SDK's
 * self profile into the TCUserInfo returned by getUserInfo. Each update method sends a change to
 * the SDK only when it differs from that record, and writes the new value back after the SDK
 * reports success. getUserProfile and fetchUsersProfile share a static map of soft references
 * keyed by user identifier, so the garbage collector can reclaim cached profiles and they are then
 * fetched again.
 */
package com.galmeto.im;

import android.text.TextUtils;

import com.quararen.logger.LogUtil;
import com.tencent.TIMCallBack;
import com.tencent.TIMFriendGenderType;
import com.tencent.TIMFriendshipManager;
import com.tencent.TIMUserProfile;
import com.tencent.TIMValueCallBack;

import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TCUserInfoMgr {
    /**
     * Created eagerly when the class loads, so getInstance never returns null and needs no
     * locking.
     */
    private static TCUserInfoMgr instance = new TCUserInfoMgr();
    private String logTag = getClass().getName();
    private TCUserInfo userInfo;
    /**
     * Maps a user identifier to a soft reference, so a key may still be present after its profile
     * has been collected; readers must check the referent, not just the key.
     */
    private static Map<String, SoftReference<TIMUserProfile>> profileCache;

    private TCUserInfoMgr() {
        profileCache = new HashMap<>();
        userInfo = new TCUserInfo();
    }

    public static TCUserInfoMgr getInstance() {
        return instance;
    }

    public TCUserInfo getUserInfo() {
        return userInfo;
    }

    public void fetchSelfProfile(final TIMValueCallBack<TIMUserProfile> callback) {
        TIMFriendshipManager.getInstance().getSelfProfile(new TIMValueCallBack() {
            @Override
            public void onSuccess(Object data) {
                handleProfile((TIMUserProfile) data);
            }

            @Override
            public void onError(int code, String desc) {
                if (callback != null) {
                    callback.onError(code, desc);
                }
            }

            public void handleProfile(TIMUserProfile profile) {
                userInfo.userId = profile.getIdentifier();
                // An empty or null nickname falls back to the identifier; for example, a profile
                // with identifier "u123" and no nickname stores "u123" as nickName.
                if (TextUtils.isEmpty(profile.getNickName())) {
                    userInfo.nickName = profile.getIdentifier();
                } else {
                    userInfo.nickName = profile.getNickName();
                }
                userInfo.headPic = profile.getFaceUrl();
                userInfo.signature = profile.getSelfSignature();
                userInfo.gender = profile.getGender();
                userInfo.location = profile.getLocation();
                // The caller hears of success only after userInfo is filled, so it can read
                // getUserInfo inside its callback.
                if (callback != null) {
                    callback.onSuccess(profile);
                }
            }
        });
    }

    /**
     * 修改昵称
     */
    public void updateNickName(final String nickName, final TIMValueCallBack callback) {
        // An unchanged value skips the SDK and reports success at once, synchronously. The stored
        // name may be the identifier fallback from fetchSelfProfile, so passing the identifier of
        // a user who has no nickname counts as unchanged and sends nothing.
        if (userInfo != null && (userInfo.nickName != null && userInfo.nickName.equals(nickName))) {
            if (callback != null) {
                callback.onSuccess(null);
            }
            return;
        }
        TIMFriendshipManager.getInstance().setNickName(nickName, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                LogUtil.tag(logTag).error("setUserNickName failed:" + code + "," + desc);
                if (callback != null) {
                    callback.onError(code, desc);
                }
            }

            @Override
            public void onSuccess() {
                // The local copy changes only after the SDK confirms, so a failed request leaves
                // userInfo as it was.
                userInfo.nickName = nickName;
                if (callback != null) {
                    callback.onSuccess(null);
                }
            }
        });
    }

    /**
     * 修改性别
     */
    public void updateGender(final TIMFriendGenderType gender, final TIMValueCallBack callback) {
        // Enum constants compare by identity, so == is an exact match here.
        if (userInfo != null && (userInfo.gender == gender)) {
            if (callback != null) {
                callback.onSuccess(null);
            }
            return;
        }
        TIMFriendshipManager.getInstance().setGender(gender, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                LogUtil.tag(logTag).error("setUserSex failed:" + code + "," + desc);
                if (callback != null) {
                    callback.onError(code, desc);
                }
            }

            @Override
            public void onSuccess() {
                userInfo.gender = gender;
                if (callback != null) {
                    callback.onSuccess(null);
                }
            }
        });

    }

    /**
     * 修改头像
     */
    public void updateFaceUrl(final String faceUrl, final TIMValueCallBack callback) {
        // A null faceUrl or an unset headPic never matches, so those cases always go to the SDK.
        if (userInfo != null && (userInfo.headPic != null && userInfo.headPic.equals(faceUrl))) {
            if (callback != null) {
                callback.onSuccess(null);
            }
            return;
        }
        TIMFriendshipManager.getInstance().setFaceUrl(faceUrl, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                LogUtil.tag(logTag).error("setUserHeadPic failed:" + code + "," + desc);
                if (callback != null) {
                    callback.onError(code, desc);
                }
            }

            @Override
            public void onSuccess() {
                userInfo.headPic = faceUrl;
                if (callback != null) {
                    callback.onSuccess(null);
                }
            }
        });
    }

    public static void getUserProfile(final String identify, final TIMValueCallBack<TIMUserProfile> callback) {
        // A hit answers synchronously from the cache; for example, a second call for the same
        // identifier after a successful fetch returns the stored profile without a request.
        SoftReference<TIMUserProfile> reference = profileCache.get(identify);
        if (reference != null && reference.get() != null) {
            if (callback != null) {
                callback.onSuccess(reference.get());
            }
            return;
        }
        TIMFriendshipManager.getInstance().getUsersProfile(Collections.singletonList(identify), new TIMValueCallBack() {
            @Override
            public void onSuccess(Object data) {
                handleProfileList((List<TIMUserProfile>) data);
            }

            @Override
            public void onError(int code, String desc) {
                if (callback != null) {
                    callback.onError(code, desc);
                }
            }

            public void handleProfileList(List<TIMUserProfile> data) {
                // Everything here, the cache write included, runs only when a callback was given.
                // An empty result list is reported as error -1 instead of success.
                if (callback != null) {
                    if (!data.isEmpty()) {
                        TIMUserProfile userProfile = data.get(0);
                        profileCache.put(identify, new SoftReference<TIMUserProfile>(userProfile));
                        callback.onSuccess(userProfile);
                    } else {
                        callback.onError(-1, "UsersProfile fetch error");
                    }
                }
            }
        });
    }

    /**
     * Always asks the SDK and never reads the cache, but each returned profile is stored under its
     * own identifier, so later getUserProfile calls for those users can hit.
     */
    public static void fetchUsersProfile(List<String> identifiers, final TIMValueCallBack<List<TIMUserProfile>> callback) {
        TIMFriendshipManager.getInstance().getUsersProfile(identifiers, new TIMValueCallBack() {
            @Override
            public void onSuccess(Object data) {
                handleProfileList((List<TIMUserProfile>) data);
            }

            @Override
            public void onError(int code, String desc) {
                if (callback != null) {
                    callback.onError(code, desc);
                }
            }

            public void handleProfileList(List<TIMUserProfile> data) {
                if (callback != null) {
                    for (TIMUserProfile userProfile : data) {
                        profileCache.put(userProfile.getIdentifier(), new SoftReference<TIMUserProfile>(userProfile));
                    }
                    callback.onSuccess(data);
                }
            }
        });
    }

}
