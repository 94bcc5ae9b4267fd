/*
 * Backs the room's personal-info panel: each public method sends one request through a repository
 * obtained from getRepository and subscribes to its result. Successful results are pushed into the
 * package-visible LiveData fields the panel observes, or shown as a toast. Failures mostly toast
 * the error message, except that user-info and follow errors are only printed and invite errors
 * publish null. None of the methods keep the Disposable returned by subscribe.
 */
package com.galmeto.live.room.dialog;

import android.annotation.SuppressLint;
import android.app.Application;
import androidx.lifecycle.MutableLiveData;
import androidx.annotation.NonNull;

import com.quararen.frame.mvvm.architecture.BaseViewModel;
import com.quararen.toast.ToastUtil;
import com.galmeto.base.bean.FollowResponse;
import com.galmeto.base.bean.InviteModel;
import com.galmeto.base.bean.ManagerModel;
import com.galmeto.base.bean.UinfoModel;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.service.guild.GuildReposity;
import com.galmeto.base.service.room.RoomReposity;
import com.galmeto.base.service.user.UserReposity;
import com.galmeto.live.R;

public class PersonalInfoViewModel extends BaseViewModel {

    MutableLiveData<UinfoModel> userInfo = new MutableLiveData<>();

    MutableLiveData<FollowResponse> followResult = new MutableLiveData<>();

    MutableLiveData<InviteModel> inviteResult = new MutableLiveData<>();

    /**
     * Receives the avatar passed to setNoSpeaking, not the server response.
     */
    MutableLiveData<String> nospeakingResult = new MutableLiveData<>();

    MutableLiveData<String> banResult = new MutableLiveData<>();

    MutableLiveData<Object> groupManageResult = new MutableLiveData<>();

    MutableLiveData<Boolean> switchResult = new MutableLiveData<>();


    public PersonalInfoViewModel(@NonNull Application application) {
        super(application);
    }

    @SuppressLint("CheckResult")
    public void loadUserInfo(String owner, String uid) {
        // Passes the signed-in user's id from UserInfoManager as the middle argument, between the
        // room owner and the viewed uid.
        getRepository(UserReposity.class).getRoomUserInfo(owner, UserInfoManager.INSTANCE.getUserId(),uid).subscribe(it -> onUserInfo(it), error -> logUserError(error));
    }

    private void onUserInfo(UinfoModel it) throws Exception {
        userInfo.setValue(it);
    }

    private static void logUserError(Throwable it) throws Exception {
        it.printStackTrace();
    }

    @SuppressLint("CheckResult")
    public void follow(String owner, String uid) {
        // Follows uid on behalf of the signed-in user; the last argument is sent as an empty
        // string.
        getRepository(UserReposity.class).followUser(UserInfoManager.INSTANCE.getUserId(), owner, uid, "").subscribe(it -> onFollow(it), error -> logFollowError(error));
    }

    private void onFollow(FollowResponse it) throws Exception {
        followResult.setValue(it);
    }

    private static void logFollowError(Throwable it) throws Exception {
        it.printStackTrace();
    }

    @SuppressLint("CheckResult")
    public void invite(int owner, String uid) {
        // uid must be numeric: Integer.parseInt throws NumberFormatException before any request is
        // made, for example for an empty string.
        getRepository(GuildReposity.class).inviteOrganize(owner, Integer.parseInt(uid)).subscribe(it -> onInvite(it), error -> onInviteError(error));
    }

    private void onInvite(InviteModel it) throws Exception {
        inviteResult.setValue(it);
    }

    private void onInviteError(Throwable error) throws Exception {
        // Publishes null on failure so observers can tell a failed invite from a successful
        // InviteModel.
        inviteResult.setValue(null);
    }

    @SuppressLint("CheckResult")
    public void setNoSpeaking(String owner, String uid, String nickname, String avatar, String sex) {
        // The success handler captures avatar and publishes it; the response body is ignored.
        getRepository(RoomReposity.class).setnospeaking(owner, uid, nickname, avatar, sex).subscribe(it -> onNoSpeaking(avatar, it), error -> onNoSpeakingError(error));
    }

    private void onNoSpeaking(String value, Object it) throws Exception {
        nospeakingResult.setValue(value);
    }

    private void onNoSpeakingError(Throwable error) throws Exception {
        ToastUtil.makeShortText(getApplication(), error.getMessage());
    }

    @SuppressLint("CheckResult")
    public void setNoLogin(String owner, String uid) {
        // Passes uid first and owner second to setnologin.
        getRepository(RoomReposity.class).setnologin(uid, owner).subscribe(it -> onNoLogin(it), error -> onNoLoginError(error));
    }

    private void onNoLogin(Object it) throws Exception {
        // Publishes a fixed success message rather than anything from the response.
        banResult.setValue("封号成功");
    }

    private void onNoLoginError(Throwable error) throws Exception {
        ToastUtil.makeShortText(getApplication(), error.getMessage());
    }

    @SuppressLint("CheckResult")
    public void addAdmin(int owner, String receiver) {
        // An empty receiver sends nothing and gives no feedback.
        if (receiver.isEmpty()) {
            return;
        }
        // The signed-in user id is turned into a String by concatenating it with an empty string.
        getRepository(UserReposity.class).addGroupadmin(UserInfoManager.INSTANCE.getUserId() + "", receiver, owner, "add").subscribe(it -> onAdmin(it), error -> onAdminError(error));
    }

    private void onAdmin(ManagerModel it) throws Exception {
        ToastUtil.makeShortText(getApplication(), "设置房间管理员成功");
    }

    private void onAdminError(Throwable error) throws Exception {
        ToastUtil.makeShortText(getApplication(), error.getMessage());
    }

    @SuppressLint("CheckResult")
    public void report(int owner, String receiver, String key) {
        // receiver must parse as an int, and the last argument is always the string "true".
        getRepository(UserReposity.class).reportUser(owner, Integer.parseInt(receiver), key, "true").subscribe(it -> onReport(it), error -> onReportError(error));
    }

    private void onReport(Object it) throws Exception {
        ToastUtil.makeShortText(getApplication(), getApplication().getString(R.string.dialog_report_success));
    }

    private void onReportError(Throwable error) throws Exception {
        ToastUtil.makeShortText(getApplication(), error.getMessage());
    }

    @SuppressLint("CheckResult")
    public void optBlackList(int owner, String receiver, String key) {
        getRepository(UserReposity.class).optionBlackList(owner, Integer.parseInt(receiver), key).subscribe(it -> onBlackList(it), error -> onBlackListError(error));
    }

    private void onBlackList(Object it) throws Exception {
        ToastUtil.makeShortText(getApplication(), getApplication().getString(R.string.tips_add_blackList));
    }

    private void onBlackListError(Throwable error) throws Exception {
        ToastUtil.makeShortText(getApplication(), error.getMessage());
    }

    @SuppressLint("CheckResult")
    public void loadGroupManage(String owner, String receiver) {
        // A fixed form of getGroupManage: the nowords list, the add operation and type "1", with
        // the signed-in user's uid in the key position that manageGroup fills from its caller.
        getRepository(RoomReposity.class).getGroupManage(owner, UserInfoManager.INSTANCE.getUserInfo().getUid(), "nowords", "add", receiver, "1").subscribe(it -> onGroupManage(it), error -> onGroupManageError(error));
    }

    private void onGroupManage(Object it) throws Exception {
        groupManageResult.setValue(it);
    }

    private void onGroupManageError(Throwable error) throws Exception {
        ToastUtil.makeShortText(getApplication(), error.getMessage());
    }

    @SuppressLint("CheckResult")
    public void manageGroup(String type, String owner, String key, int mode, int operation, String receiver, boolean switchValue) {
        // mode 1 selects the blacklist; every other mode, such as 0 or 2, selects the nowords
        // list.
        String keyType = mode == 1 ? "blacklist" : "nowords";

        String operationKey;
        // Maps operation codes to request verbs: 1 add, 2 del, 3 get, and 4 or any unknown code
        // search; for example mode 2 with operation 3 sends keyType nowords and operation get.
        switch (operation) {
            case 2:
                operationKey = "del";
                break;
            case 3:
                operationKey = "get";
                break;
            case 1:
                operationKey = "add";
                break;
            case 4:
            default:
                operationKey = "search";
                break;
        }
        getRepository(RoomReposity.class).getGroupManage(owner, key, keyType, operationKey, receiver, type).subscribe(it -> onManage(switchValue, it), error -> onManageError(error));
    }

    private void onManage(boolean switchValue, Object it) throws Exception {
        // Publishes the caller-supplied switchValue, not the response, so an observer can flip a
        // toggle only once the request succeeds.
        switchResult.setValue(switchValue);
    }

    private void onManageError(Throwable error) throws Exception {
        ToastUtil.makeShortText(getApplication(), error.getMessage());
    }

}
