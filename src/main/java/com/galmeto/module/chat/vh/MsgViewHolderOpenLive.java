/*
 * Renders a chat message announcing that a live broadcast has started, and turns a tap on its
 * watch button into entry into that live room. refreshContent loads the cover and wires the
 * button. The tap runs updateSendStatus, which asks the live-state provider whether the user is
 * already inside a room. Inside a room, the tap either refuses with a toast or posts
 * EventWatchLive. Outside one, managers go straight to loadAvatar, while others go through
 * setClickListeners, which checks the host's blacklist and may ask for a password first;
 * loadAvatar then fetches the room's EntenModel and navigates to the viewer activity.
 */
package com.galmeto.module.chat.vh;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.quararen.frame.mvvm.architecture.ReposityManager;
import com.quararen.prouter.PRouter;
import com.quararen.toast.ToastUtil;
import com.quararen.ut.ViewUtil;
import com.quararen.ut.helper.ActivityManager;
import com.galmeto.base.bean.EntenModel;
import com.galmeto.base.bean.LiveModel;
import com.galmeto.base.bean.MangerModel;
import com.galmeto.base.bean.common.CommonListResult;
import com.galmeto.base.bean.event.EventWatchLive;
import com.galmeto.base.bridge.ILiveStateProvider;
import com.galmeto.base.dialog.SecretDialog;
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.msg.custom.LiveOpenBroadcastMessage;
import com.galmeto.base.service.live.LiveReposity;
import com.galmeto.module.chat.ChatAdapter;
import com.galmeto.module.chat.R;

import io.reactivex.functions.Consumer;

import java.io.Serializable;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

public class MsgViewHolderOpenLive extends MsgViewHolderBase<LiveOpenBroadcastMessage> {

    /**
     * Converted to pixels once, when the class loads, and shared by every instance for the cover's
     * rounded corners.
     */
    private static final int cornerRadius = ViewUtil.dp2px(16.0F);

    private ImageView coverIv;
    private Button watchBtn;

    public MsgViewHolderOpenLive(ChatAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.chat_message_item_open_live;
    }

    @Override
    protected void inflateContentViews() {
        coverIv = (ImageView) findView(R.id.anchorCoverIv);
        watchBtn = (Button) findView(R.id.watchLiveBtn);
    }

    /**
     * Returns the left bubble for both directions, so a sent broadcast card looks the same as a
     * received one.
     */
    @Override
    protected int getRightBubbleRes() {
        return getLeftBubbleRes();
    }

    @Override
    protected void refreshContent() {
        // With no liveModel, neither the cover nor the button listener is touched.
        if (message.liveModel != null) {
            Glide.with(context)
                    .load(message.liveModel.getCover())
                    .apply(new RequestOptions().transform(new RoundedCorners(cornerRadius))
                    .placeholder(R.drawable.default_square_small)
                    .fallback(R.drawable.default_square_small)).into(coverIv);
            watchBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    updateSendStatus();
                }
            });
        }
    }

    /**
     * Looks up the live-state provider through PRouter and returns the id it reports for the room
     * the user is currently in. It returns null when the provider cannot be obtained, which
     * updateSendStatus treats like an empty id.
     */
    private String updateTime() {
        ILiveStateProvider liveStateProvider = (ILiveStateProvider) PRouter.getObject("/liveroom/LIVE_STATE");
        if (liveStateProvider != null) {
            return liveStateProvider.getCurrentLiverId();
        }
        return null;
    }

    private void updateSendStatus() {
        if (message.liveModel != null) {
            String currentLiverId = updateTime();
            // A non-empty id means the user is already inside some live room, so the checks below
            // decide whether switching to this broadcast is allowed.
            if (!TextUtils.isEmpty(currentLiverId)) {
                if (currentLiverId.equals(message.liveModel.getUid())) {
                    ToastUtil.makeShortText(context, "您已进入该直播间");
                } else if (currentLiverId.equals(UserInfoManager.INSTANCE.getUserId() + "")) {
                    ToastUtil.makeShortText(context, "请您先关播");
                } else if (message.liveModel.isSecret()) {
                    ToastUtil.makeShortText(context, "无法进入私密直播");
                } else {
                    // Switching rooms goes through an EventBus event carrying the liveModel rather
                    // than direct navigation, and the ActivityManager call follows it.
                    EventBus.getDefault().post(new EventWatchLive(message.liveModel));
                    ActivityManager.getInstance().finishActivities();
                }
            } else {
                // Managers skip the blacklist query and the password dialog, and request entry
                // with the fixed password "1".
                if(UserInfoManager.INSTANCE.getUserInfo().isManager()){
                    loadAvatar("1");
                } else {
                    setClickListeners();
                }
            }
        }
    }

    /**
     * Requests the entry data for the host's room with the given password and user id. On success
     * it marks the liveModel as not shown, wraps it in a one-element ROOM_LIST and opens the
     * viewer room activity with both models. Any error surfaces only as a toast of its message.
     */
    private void loadAvatar(String pwd) {
                ReposityManager.getInstance().getRepository(LiveReposity.class).getEntenModel(
                        message.liveModel.getHost().getUid(),
                        message.liveModel.getAvRoomId(),
                        pwd,
                        UserInfoManager.INSTANCE.getUserId())
                        .subscribe(new Consumer<EntenModel>() {
                            @Override
                            public void accept(EntenModel entenModel) throws Exception {
                                EntenModel entenModel1 = entenModel;
                                message.liveModel.setShow(false);
                                ArrayList<LiveModel> arrayList = new ArrayList<LiveModel>(1);
                                arrayList.add(message.liveModel);

                                Postcard postcard = ARouter.getInstance().build("/liveroom/ViewerLiveRoomActivity")
                                        .withParcelable("liveModel", message.liveModel)
                                        .withSerializable("entenModel", entenModel1)
                                        .withSerializable("ROOM_LIST", (Serializable) arrayList);
                                PRouter.navigate(context, postcard);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                ToastUtil.makeShortText(context, throwable.getMessage());
                            }
                        });
    }

    private void setClickListeners() {
        // Copied into a final local so the anonymous callbacks below use the model captured at tap
        // time.
        final LiveModel liveModel = message.liveModel;
        // Without a host uid there is nothing to query, so the tap silently does nothing.
        if (liveModel.getHost() == null || liveModel.getHost().getUid() == null)
            return;
        ReposityManager.getInstance().getRepository(LiveReposity.class)
                .getGroupManagerBlack(
                        0,
                        liveModel.getHost().getUid(),
                        liveModel.getHost().getUid(),
                        "blacklist",
                        "search",
                        UserInfoManager.INSTANCE.getUserId())
                .subscribe(new Consumer<CommonListResult<MangerModel>>() {
                    @Override
                    public void accept(CommonListResult<MangerModel> mangerModelCommonListResult) throws Exception {
                        // A countNum of zero means the blacklist search returned no entry for this
                        // user under the host.
                        if (mangerModelCommonListResult.countNum == 0) {
                            //不是黑名单成员
                            if (liveModel.isSecret()) {
                                // The password dialog needs a FragmentManager, so in any other
                                // context a tap on a secret room ends here with no feedback.
                                if (context instanceof FragmentActivity) {
                                    new SecretDialog()
                                            .setDefaultListener(new BaseDialogFragment.BaseDialogListener() {
                                                @Override
                                                public void onDialogPositiveClick(@NotNull DialogFragment dialog, @NotNull Object obj) {
                                                    // The dialog's positive result is cast to String and
                                                    // used as the room password.
                                                    loadAvatar((String) obj);
                                                }

                                                @Override
                                                public void onDialogNegativeClick(@NotNull DialogFragment dialog, @NotNull Object obj) {

                                                }

                                                @Override
                                                public void onDismiss(@NotNull DialogFragment dialog, @NotNull Object obj) {

                                                }
                                            })
                                            .show(((FragmentActivity) context).getSupportFragmentManager());
                                }
                            } else {
                                // Rooms that are not secret are entered with an empty password.
                                loadAvatar("");
                            }
                        } else {
                            ToastUtil.makeShortText(context, context.getString(R.string.dialog_content_prohibit_goin));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastUtil.makeShortText(context, throwable.getMessage());
                    }
                });
    }

}
