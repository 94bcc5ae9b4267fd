/*
 * Backs a live-room screen by fetching room, user and task data through the room and user
 * repositories and publishing each result into its own public MutableLiveData field, which the
 * screen observes. Each public method subscribes to one repository call and hands the emission to
 * a private success or error handler. Most handlers store the result unchanged. A few adjust it
 * first: a missing member refresh frequency gets a default, the game-level check becomes a
 * boolean, and daily tasks become a count. Most errors are printed and leave the field as it was.
 * Every call reads the current user from UserInfoManager, and LiveData.setValue must run on the
 * main thread, so the repository streams are expected to emit there.
 */
package com.galmeto.live.room;

import android.annotation.SuppressLint;
import android.app.Application;
import androidx.lifecycle.MutableLiveData;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quararen.frame.mvvm.architecture.BaseViewModel;
import com.quararen.logger.LogUtil;
import com.quararen.toast.ToastUtil;
import com.quararen.ut.AppCache;
import com.galmeto.base.bean.BannerModel;
import com.galmeto.base.bean.CoinBean;
import com.galmeto.base.bean.DailyTask;
import com.galmeto.base.bean.FollowResponse;
import com.galmeto.base.bean.GuardWeek;
import com.galmeto.base.bean.HotrankModel;
import com.galmeto.base.bean.LimitGameLvModel;
import com.galmeto.base.bean.LiveModel;
import com.galmeto.base.bean.MamberModel;
import com.galmeto.base.bean.MyCapitalModel;
import com.galmeto.base.bean.RoomState;
import com.galmeto.base.bean.Switch;
import com.galmeto.base.bean.common.CommonListResult;
import com.galmeto.base.bean.common.CommonParseModel;
import com.galmeto.base.env.EnvironmentConfig;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.service.room.RoomReposity;
import com.galmeto.base.service.user.UserReposity;
import com.galmeto.live.R;

import java.util.List;

public class RoomFragmentViewModel extends BaseViewModel {

    /**
     * Set only when the reply's message is not "data empty", so an empty reply leaves the previous
     * list in place.
     */
    public MutableLiveData<CommonListResult<LiveModel>> familyList = new MutableLiveData<>();

    public MutableLiveData<GuardWeek> guardWeek = new MutableLiveData<>();

    public MutableLiveData<CommonParseModel<RoomState>> roomState = new MutableLiveData<>();

    /**
     * True when the current user's level reaches the game level sent by the server.
     */
    public MutableLiveData<Boolean> canPlayLimitGame = new MutableLiveData<>();


    public MutableLiveData<Switch> grabSocketSwitch = new MutableLiveData<>();

    public MutableLiveData<CoinBean> coinBean = new MutableLiveData<>();

    public MutableLiveData<CommonParseModel<HotrankModel>> hotRank = new MutableLiveData<>();


    /**
     * Its frequence is never 0 when published, because onRoomMembersLoaded replaces 0 before
     * storing the result.
     */
    public MutableLiveData<CommonListResult<MamberModel>> roomMembers = new MutableLiveData<>();

    public MutableLiveData<FollowResponse> followResult = new MutableLiveData<>();

    public MutableLiveData<List<BannerModel>> banners = new MutableLiveData<>();

    public MutableLiveData<List<String>> announcements = new MutableLiveData<>();


    /**
     * Holds the task id that was passed to reportTask, not anything taken from the server reply.
     */
    public MutableLiveData<String> reportedTask = new MutableLiveData<>();
    /**
     * Number of tasks with status 1, counted over both task lists.
     */
    public MutableLiveData<Integer> finishedTaskCount = new MutableLiveData<>();

    public RoomFragmentViewModel(@NonNull Application application, @Nullable Bundle bundle) {
        super(application, bundle);
    }


    /**
     * subscribe returns a Disposable that is not stored, and the annotation silences the lint
     * check for that; every loader below follows the same pattern.
     */
    @SuppressLint("CheckResult")
    public void loadFamilyList(String targetId) {
        getRepository(RoomReposity.class).getFamilyliver(targetId)
                .subscribe(result -> {
                    onFamilyListLoaded(result);
                }, throwable -> {
                    onFamilyListError(throwable);
                });
    }

    private void onFamilyListLoaded(CommonListResult result) throws Exception {
        // A reply whose message equals "data empty" publishes nothing and only writes a debug log.
        if (result.message.equals("data empty")) {
            LogUtil.debug("家族列表为空");
        } else {
            familyList.setValue(result);
        }
    }

    private static void onFamilyListError(Throwable throwable) throws Exception {
        // Failures are only printed, so observers of familyList get no signal that the load
        // failed.
        throwable.printStackTrace();
    }

    @SuppressLint("CheckResult")
    public void loadGuardState(String targetId) {
        getRepository(RoomReposity.class)
                .getGuardState(targetId)
                .subscribe(result -> {
                    onGuardStateLoaded(result);
                }, throwable -> {
                    onGuardStateError(throwable);
                });
    }

    private void onGuardStateLoaded(GuardWeek result) throws Exception {
        guardWeek.setValue(result);
    }

    private static void onGuardStateError(Throwable throwable) throws Exception {
        throwable.printStackTrace();
    }


    @SuppressLint("CheckResult")
    public void loadLimitGameLevel() {
        getRepository(RoomReposity.class)
                .getLimitGameLv(UserInfoManager.INSTANCE.getUserId())
                .subscribe(result -> {
                    onLimitGameLevelLoaded(result);
                }, throwable -> {
                    onLimitGameLevelError(throwable);
                });
    }

    private void onLimitGameLevelLoaded(LimitGameLvModel result) throws Exception {
        // Worked example: user level 5 with game_level 8 gives false, and user level 8 with
        // game_level 8 gives true, because the comparison is >=.
        boolean canPlay = UserInfoManager.INSTANCE.getUserInfo().getLevel() >= result.getGame_level();
        canPlayLimitGame.setValue(canPlay);
        // Writes static fields on EnvironmentConfig that other code can read, so they hold the
        // values from the latest successful reply until the next one arrives.
        EnvironmentConfig.linkMicLevel = result.getMsg_level();
        EnvironmentConfig.sanguoGameLevel = result.getGame_level();
    }

    private static void onLimitGameLevelError(Throwable throwable) throws Exception {
        throwable.printStackTrace();
    }


    @SuppressLint("CheckResult")
    public void switchGrabSocket() {
        getRepository(RoomReposity.class)
                .switchState("grabsocket", UserInfoManager.INSTANCE.getUserId())
                .subscribe(result -> {
                    onSwitchStateLoaded(result);
                }, throwable -> {
                    onSwitchStateError(throwable);
                });
    }

    private void onSwitchStateLoaded(Switch result) throws Exception {
        grabSocketSwitch.setValue(result);
    }

    private static void onSwitchStateError(Throwable throwable) throws Exception {
        throwable.printStackTrace();
    }

    @SuppressLint("CheckResult")
    public void loadCoinRemain() {
        getRepository(RoomReposity.class)
                .mycoinremain("" + UserInfoManager.INSTANCE.getUserId())
                .subscribe(result -> {
                    onCoinRemainLoaded(result);
                }, throwable -> {
                    onCoinRemainError(throwable);
                });
    }

    private void onCoinRemainLoaded(CoinBean result) throws Exception {
        coinBean.setValue(result);
    }

    private static void onCoinRemainError(Throwable throwable) throws Exception {
        throwable.printStackTrace();
    }

    @SuppressLint("CheckResult")
    public void refreshRoomState() {
        getRepository(RoomReposity.class)
                .refreshState("" + UserInfoManager.INSTANCE.getUserId())
                .subscribe(result -> {
                    onRoomStateLoaded(result);
                }, throwable -> {
                    onRoomStateError(throwable);
                });
    }

    private void onRoomStateLoaded(CommonParseModel result) throws Exception {
        roomState.setValue(result);
    }

    private static void onRoomStateError(Throwable throwable) throws Exception {
        throwable.printStackTrace();
    }

    @SuppressLint("CheckResult")
    public void loadHotRank(String targetId) {
        getRepository(RoomReposity.class)
                .getHotRank(targetId)
                .subscribe(result -> {
                    onHotRankLoaded(result);
                }, throwable -> {
                    onHotRankError(throwable);
                });
    }

    private void onHotRankLoaded(CommonParseModel commonParseModel) throws Exception {
        hotRank.setValue(commonParseModel);
    }

    private static void onHotRankError(Throwable throwable) throws Exception {
        throwable.printStackTrace();
    }

    @SuppressLint("CheckResult")
    public void loadRoomMembers(String liveId) {
        getRepository(RoomReposity.class)
                .getRoomMember(liveId, "1", liveId)
                .subscribe(result -> {
                    onRoomMembersLoaded(result);
                }, throwable -> {
                    onRoomMembersError(throwable);
                });
    }

    private void onRoomMembersLoaded(CommonListResult result) throws Exception {
        // fall back to a default refresh frequency when the server sends none
        if (result.frequence == 0) {
            result.frequence = 10;
        }
        roomMembers.setValue(result);
    }

    private static void onRoomMembersError(Throwable throwable) throws Exception {
        throwable.printStackTrace();
    }


    @SuppressLint("CheckResult")
    public void followUser2(String targetId, String roomId) {
        getRepository(UserReposity.class)
                .followUser(UserInfoManager.INSTANCE.getUserId(), targetId, roomId, "")
                .subscribe(result -> {
                    onFollowResultLoaded(result);
                }, throwable -> {
                    onFollowError(throwable);
                });
    }

    private void onFollowResultLoaded(FollowResponse result) throws Exception {
        followResult.setValue(result);
    }

    private static void onFollowError(Throwable throwable) throws Exception {
        throwable.printStackTrace();
    }


    @SuppressLint("CheckResult")
    public void loadBanners(String targetId) {
        getRepository(RoomReposity.class)
                .getBanner(UserInfoManager.INSTANCE.getUserId(), targetId, "room", "1")
                .subscribe(result -> {
                    onBannersLoaded(result);
                }, throwable -> {
                    onBannersError(throwable);
                });
    }

    private void onBannersLoaded(List result) throws Exception {
        banners.setValue(result);
    }

    private static void onBannersError(Throwable throwable) throws Exception {
        throwable.printStackTrace();
    }


    @SuppressLint("CheckResult")
    public void loadAnnounce(String targetId) {
        getRepository(RoomReposity.class)
                .getAnnounce(targetId)
                .subscribe(result -> {
                    onAnnounceLoaded(result);
                }, throwable -> {
                    onAnnounceError(throwable);
                });
    }

    private void onAnnounceLoaded(List result) throws Exception {
        announcements.setValue(result);
    }

    private static void onAnnounceError(Throwable throwable) throws Exception {
        throwable.printStackTrace();
    }


    @SuppressLint("CheckResult")
    public void reportTask(final String taskId) {
        getRepository(RoomReposity.class)
                .taskReport(UserInfoManager.INSTANCE.getUserId(), taskId)
                .subscribe(result -> {
                    // taskId is captured from the enclosing call because onTaskReported records
                    // the id that was sent, not anything read from the reply.
                    onTaskReported(taskId, result);
                }, throwable -> {
                    onTaskReportError(throwable);
                });
    }

    private void onTaskReported(String taskId, Object result) throws Exception {
        // Any successful emission counts as reported; the content of result is not inspected.
        reportedTask.setValue(taskId);
    }

    private static void onTaskReportError(Throwable throwable) throws Exception {
        throwable.printStackTrace();
    }


    @SuppressLint("CheckResult")
    public void loadMyCapital(String targetId) {
        getRepository(RoomReposity.class)
                .mycapital(targetId)
                .subscribe(result -> {
                    onMyCapitalLoaded(result);
                }, throwable -> {
                    onMyCapitalError(throwable);
                });
    }

    private static void onMyCapitalLoaded(MyCapitalModel result) throws Exception {
    }

    private static void onMyCapitalError(Throwable throwable) throws Exception {
        throwable.printStackTrace();
    }

    @SuppressLint("CheckResult")
    public void loadDailyTask() {
        getRepository(RoomReposity.class)
                .getDailySilverTask(UserInfoManager.INSTANCE.getUserId())
                .subscribe(result -> {
                    onDailyTaskLoaded(result);
                }, throwable -> {
                    onDailyTaskError(throwable);
                });
    }

    // counts the tasks with status 1 in both the daily and the one-time task lists
    private void onDailyTaskLoaded(DailyTask result) throws Exception {
        int finishedTask = 0;
        // A null or empty list skips its loop and adds 0. Worked example: daily statuses [1, 0, 1]
        // and one-time statuses [1] give 3.
        if (result.getDailyTask() != null && result.getDailyTask().size() > 0) {
            for (int i = 0; i < result.getDailyTask().size(); i++) {
                if (result.getDailyTask().get(i).getStatus() == 1) {
                    finishedTask++;
                }
            }
        }
        if (result.getOnceTask() != null && result.getOnceTask().size() > 0) {
            for (int i = 0; i < result.getOnceTask().size(); i++) {
                if (result.getOnceTask().get(i).getStatus() == 1) {
                    finishedTask++;
                }
            }
        }
        // The count is published even when it is 0, so every successful load updates observers.
        finishedTaskCount.setValue(finishedTask);
    }

    /**
     * A failure leaves finishedTaskCount untouched and prints nothing.
     */
    private static void onDailyTaskError(Throwable throwable) throws Exception {
    }

    @SuppressLint("CheckResult")
    public void reportUser2(int userId, String liverId, String roomId) {
        getRepository(UserReposity.class)
                .reportUser(userId, Integer.parseInt(liverId), roomId, "true")
                .subscribe(result -> {
                    onReportSuccess(result);
                }, throwable -> {
                    onReportError(throwable);
                });
    }

    private static void onReportSuccess(Object result) throws Exception {
        // Uses the application context from AppCache because these static handlers have no
        // reference to a screen.
        ToastUtil.makeShortText(AppCache.getContext(), AppCache.getContext().getString(R.string.dialog_report_success));
    }

    private static void onReportError(Throwable throwable) throws Exception {
        // Shows the exception's own message text to the user as the toast.
        ToastUtil.makeShortText(AppCache.getContext(), throwable.getMessage());
    }
}
