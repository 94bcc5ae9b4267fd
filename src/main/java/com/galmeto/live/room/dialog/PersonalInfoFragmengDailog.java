/*
 * Shows a profile card for one user inside a live room and runs the actions a viewer can take on
 * that user: follow, guild invite, report, mute, ban, kick, close live, private chat and mentions.
 * The host first calls setRoomContext, then init binds the views, and onResume asks
 * PersonalInfoViewModel to load the profile. Each LiveData result goes to its own handler, which
 * updates views, sends room or C2C messages through MessageSender, shows a toast and usually
 * dismisses the dialog. Shared state is the target uid, the room owner uid, the current follow
 * state and the mute duration, which the more-menu picker can change before mute and kick messages
 * use it.
 */
package com.galmeto.live.room.dialog;

import android.annotation.SuppressLint;
import androidx.lifecycle.ViewModelProviders;
import android.graphics.drawable.Animatable;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.DialogFragment;
import androidx.core.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.quararen.frame.mvvm.architecture.ReposityManager;
import com.quararen.imageloader.ImageLoader;
import com.quararen.prouter.PRouter;
import com.quararen.toast.ToastUtil;
import com.galmeto.base.bean.EntenModel;
import com.galmeto.base.bean.FollowResponse;
import com.galmeto.base.bean.ImgWatchWrap;
import com.galmeto.base.bean.InviteModel;
import com.galmeto.base.bean.UinfoModel;
import com.galmeto.base.bean.common.CommonParseModel;
import com.galmeto.base.dialog.ItemListDialog;
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment;
import com.galmeto.base.env.ConstantCacha;
import com.galmeto.base.helper.GuildInfoManager;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.msg.MessageSender;
import com.galmeto.base.msg.custom.GuildInviteMessage;
import com.galmeto.base.service.room.RoomReposity;
import com.galmeto.base.widget.BigGuildView;
import com.galmeto.base.widget.BigUserLevelView;
import com.galmeto.im.msg.IMMessage;
import com.galmeto.live.R;
import com.galmeto.live.room.listener.AdapterItemCallBack;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMCustomElem;
import com.tencent.TIMManager;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Dialog fragment that also serves as the single click listener for every button it binds; the
 * results of the actions it starts come back through the view model's LiveData.
 */
@SuppressLint({"SetTextI18n"})
public class PersonalInfoFragmengDailog extends BaseDialogFragment implements View.OnClickListener {

    ImageView moreIcon;
    CircleImageView headImage;
    ImageView linkMicIcon;
    TextView userIdText;
    TextView nameText;
    ImageView sexIcon;
    BigUserLevelView userLevelView;
    BigGuildView guildView;
    ImageView vipLevelIcon;
    LinearLayout nameLayout;
    TextView signText;
    TextView followButton;
    TextView receivedText;
    TextView sendText;
    TextView followCountText;
    TextView fansText;
    TextView reportText;
    LinearLayout infoLayout;
    LinearLayout tipsLayout;
    TextView sendButton;
    TextView privateButton;
    TextView moreButton;
    TextView atButton;
    LinearLayout bottomLayout;

    // Uid of the user whose card is shown. It is compared with the logged-in uid to block actions
    // on oneself, and with roomId to detect the room owner.
    private String targetUid = "";
    private String roomId = "";
    //房间拥有者
    private String roomOwnerUid = "";

    // Either "follow" or "cancel". It is set from the loaded profile in updateViews, sent to
    // viewModel.follow as the request kind, and flipped in handleFollowResult after each result.
    private String followState;

    // Last profile delivered by the view model. It is null until the first load, and onClick
    // ignores every tap while it is null.
    private UinfoModel userInfo;


    private Animatable animatable;
    // Room conversation supplied by the host. Mute, ban, kick and close-live notices go through
    // it, while guild invites open their own C2C conversation.
    private TIMConversation conversation;
    PersonalInfoViewModel viewModel;
    private PersonalDialogListener dialogListener;

    private HeadTipsDialog headTipsDialog;
    // Created in updateViews, so the send calls in the result handlers run only after a profile
    // has been bound.
    MessageSender messageSender;
    //禁言时间
    private String muteDuration = String.valueOf((long) Integer.MAX_VALUE * 2 + 1);
    private EntenModel entenModel;


    /**
     * @param roomId 房间id（房主id）
     * @param uid    资料卡所显示用户的id
     */
    public void setRoomContext(String roomId, String uid, EntenModel entenModel, TIMConversation conversation) {
        // The room id is also the owner's uid, so both fields get the same value. Call this before
        // the dialog resumes, because onResume loads the profile with these ids.
        roomOwnerUid = roomId;
        this.roomId = roomId;
        this.targetUid = uid;
        this.conversation = conversation;
        this.entenModel = entenModel;
    }

    // Layout inflated by BaseDialogFragment; init later looks up its views by id.
    @Override
    public int getViewLayoutId() {
        return R.layout.dialog_personal_info;
    }

    // Sets up the link between view model results and this dialog. Every observer is bound to this
    // fragment's lifecycle, so results stop arriving once the dialog is destroyed.
    @Override
    public void createViewModelAndObserveLiveData() {
        // ViewModelProviders scopes the view model to this fragment, so it lasts across
        // configuration changes of the dialog.
        viewModel = ViewModelProviders.of(this).get(PersonalInfoViewModel.class);
        viewModel.userInfo.observe(this, userInfo -> bindUserInfo(userInfo));
        viewModel.followResult.observe(this, followResponse -> handleFollowResult(followResponse));
        viewModel.inviteResult.observe(this, inviteModel -> sendGuildInvite(inviteModel));
        viewModel.nospeakingResult.observe(this, getReason -> onSpeakBanResult(getReason));
        viewModel.banResult.observe(this, closeReason -> onProhibitResult(closeReason));
        viewModel.groupManageResult.observe(this, setReason -> onSilenceResult((Object) setReason));
        viewModel.switchResult.observe(this, goplayReason -> onGoPlayResult(goplayReason));
    }

    // Stores the profile before updateViews, because updateViews reads the field rather than a
    // parameter.
    private void bindUserInfo(UinfoModel userInfo) {
        this.userInfo = userInfo;
        updateViews();
    }

    // Handles both outcomes of viewModel.follow; followState still holds the kind of request just
    // sent. The host is told only when the target is the room owner, so the room's own follow UI
    // stays in step.
    private void handleFollowResult(FollowResponse followResponse) {
        if (followState.equals("follow")) {
            if (roomId.equals(targetUid) && dialogListener != null) {
                dialogListener.onFollowed(followResponse.isYaMedals());
            }
            // After a follow the next tap must unfollow, so the state and the button label switch
            // to the followed form.
            followState = "cancel";
            userInfo.setMyconcern(false);
            followButton.setText(R.string.str_followed);
            ToastUtil.makeShortText(getActivity(), getString(R.string.tips_follow_success));
        } else {
            if (roomId.equals(targetUid) && dialogListener != null) {// 被关注以及取消关注
                dialogListener.onUnfollowed();
            }
            followState = "follow";
            followButton.setText(R.string.str_follow);
            userInfo.setMyconcern(true);
            ToastUtil.makeShortText(getActivity(), getString(R.string.tips_cancal_follow));
        }
        // Dismisses on either outcome, so the button label set above is seen only briefly.
        dismiss();
    }

    // Turns a successful invite result into a guild invite custom message sent straight to the
    // target.
    private void sendGuildInvite(InviteModel inviteModel) {
        // A null result means the invite failed. A toast is shown and the dialog stays open.
        if (inviteModel != null) {
            IMMessage<TIMCustomElem> msg = new GuildInviteMessage(inviteModel);
            // Opens a one-to-one conversation with the target rather than using the room
            // conversation.
            TIMConversation conversation = TIMManager.getInstance().getConversation(TIMConversationType.C2C, targetUid);
            messageSender.sendC2CMessage(conversation, msg.buildTimMsg(), targetUid);
            ToastUtil.makeShortText(getContext(), "邀请已发送");
            dismiss();
        } else {
            ToastUtil.makeShortText(getContext(), "邀请失败 404");
        }

    }

    // Handles a mute result by its tag: "oneroom" for a room mute and "globalset" for a site-wide
    // mute. Any other tag only dismisses. For "oneroom" nothing is sent unless a room conversation
    // exists.
    private void onSpeakBanResult(String reason) {
        if (reason.equals("oneroom")) {//房间禁言
            ToastUtil.makeShortText(getActivity(), getString(R.string.tips_no_speek_success));
            if (conversation != null) {
                sendNoSpeakState(targetUid, true);
                // muteDuration starts as (long) Integer.MAX_VALUE * 2 + 1. The cast to long before
                // multiplying avoids int overflow: 2147483647 * 2 + 1 = 4294967295. The
                // global-mute picker may have replaced this value.
                messageSender.sendMessageManager(conversation, 270, targetUid, "不是全局", muteDuration, "禁言");
            }
        }else if (reason.equals("globalset")){
            ToastUtil.makeShortText(getActivity(), getString(R.string.tips_no_speek_success));
            // The JSON mute-state notice goes out before the manager message, and both carry the
            // target uid.
            sendNoSpeakState(targetUid, true);
            messageSender.sendMessageManager(conversation, 270, targetUid, "是全局", muteDuration, "禁言");
        }
        // Dismisses for every tag, including unrecognised ones.
        dismiss();
    }

    // Account ban succeeded: announces it in the room with the current muteDuration and closes the
    // card.
    private void onProhibitResult(String reason) {
        ToastUtil.makeShortText(getActivity(), getString(R.string.tips_prohibit_success));
        messageSender.sendMessageManager(conversation, 270, targetUid, "", muteDuration, "封号");
        dismiss();
    }

    // Result of loadGroupManage, the path for non-managers who mute in the room. The payload is
    // ignored and only the mute-state notice is sent.
    private void onSilenceResult(Object  reason) {
        sendNoSpeakState(targetUid, true);
        ToastUtil.makeShortText(getActivity(), getActivity().getString(R.string.tips_no_speek_success));
        dismiss();

    }

    // Result of the remove-from-room action. Boolean.TRUE.equals treats null as false, so a null
    // result takes the else branch.
    private void onGoPlayResult(Boolean goplayReason) {
        if (Boolean.TRUE.equals(goplayReason)){
            messageSender.sendMessageManager(conversation, 270, targetUid, "", muteDuration, "踢人");
        }else {
            // Non-true result: sends a message carrying the current user's profile instead of the
            // manager notice.
            messageSender.sendMessage(conversation, 267, targetUid,
                    UserInfoManager.INSTANCE.getUserInfo(), null);
        }

        ToastUtil.makeShortText(getActivity(),getString(R.string.tips_goPlay_success));
        dismiss();
    }




    // Fills every view from userInfo. It returns early before init has bound the views (headImage
    // still null) or before any profile has arrived, so it is safe to call from either side of
    // that race.
    private void updateViews() {
        if (userInfo == null || headImage == null) {
            return;
        }
        // A new sender is built on each refresh, replacing the previous one.
        messageSender = new MessageSender();
        //设置公会信息
        if (userInfo.getOrganize().getLevel() > 0) {
            // The guild badge appears only for a guild level above zero; otherwise it is removed
            // from layout.
            guildView.setDate(userInfo.getOrganize().getLevel(), userInfo.getOrganize().getName());
            guildView.setVisibility(View.VISIBLE);
        } else {
            guildView.setVisibility(View.GONE);
        }
        //设置vip 信息
        vipLevelIcon.setVisibility(View.VISIBLE);
        // Maps the VIP level string to a badge. Levels "1" and "3" to "8" each have a drawable,
        // for example "5" gives flag_icon_noble_big_4. Any other value, including "2", hides the
        // icon.
        switch (userInfo.getVip_level()) {
            case "1":
                vipLevelIcon.setImageResource(R.drawable.flag_icon_noble_big_1);
                break;
            case "3":
                vipLevelIcon.setImageResource(R.drawable.flag_icon_noble_big_2);
                break;
            case "4":
                vipLevelIcon.setImageResource(R.drawable.flag_icon_noble_big_3);
                break;
            case "5":
                vipLevelIcon.setImageResource(R.drawable.flag_icon_noble_big_4);
                break;
            case "6":
                vipLevelIcon.setImageResource(R.drawable.flag_icon_noble_big_5);
                break;
            case "7":
                vipLevelIcon.setImageResource(R.drawable.flag_icon_noble_big_6);
                break;
            case "8":
                vipLevelIcon.setImageResource(R.drawable.flag_icon_noble_big_7);
                break;
            default:
                vipLevelIcon.setVisibility(View.GONE);
        }

        // Loads the avatar at 110x110, and uses the small circle default both while loading and on
        // error.
        ImageLoader.with(headImage.getContext())
                .load(userInfo.getAvatar())
                .placeholder(R.drawable.default_circle_small)
                .error(R.drawable.default_circle_small)
                .override(110, 110)
                .into(headImage);

        // The numeric level is passed on as text; see setUserLevel.
        setUserLevel(userInfo.getLevel());
        userIdText.setText("ID " + targetUid);
        nameText.setText(userInfo.getNickname());
        receivedText.setText(userInfo.getGain());
        sendText.setText(userInfo.getGive());
        followCountText.setText(userInfo.getConcern());
        fansText.setText(userInfo.getFans());

        // Only "2" picks the female icon. Every other value, including empty, shows the male icon.
        if (userInfo.getSex().equals("2")) {
            sexIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.sex_female));
        } else {
            sexIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.sex_male));
        }
        //已关注或是自己时显示已关注
        if (userInfo.isMyconcern() || targetUid.equals(UserInfoManager.INSTANCE.getUserInfo().getUid())) {
            // The card counts as already followed when the user follows the target or is viewing
            // their own card, so the follow button never offers to follow oneself.
            followState = "cancel";
            followButton.setText(R.string.str_followed);
        } else {
            followState = "follow";
            followButton.setText(R.string.str_follow);
        }

        // An empty signature hides the text view instead of showing a blank line.
        if (userInfo.getSign().isEmpty()) {
            signText.setVisibility(View.GONE);
        } else {
            signText.setText(userInfo.getSign());
            signText.setVisibility(View.VISIBLE);
        }

        // The action bar, report link and more icon are shown only on other users' cards. On one's
        // own card only the bottom bar is hidden here.
        if (!targetUid.equals(UserInfoManager.INSTANCE.getUserInfo().getUid())) {
            bottomLayout.setVisibility(View.VISIBLE);
            reportText.setVisibility(View.VISIBLE);
            moreIcon.setVisibility(View.VISIBLE);
        } else {
            bottomLayout.setVisibility(View.GONE);
        }

    }


    // Binds the views and click listeners. It must run after the layout exists because it reads
    // getView(); updateViews relies on headImage being set here.
    @Override
    public void init() {

        // A null view here would make the lookups below throw, so init must not run before the
        // view is created.
        View view = getView();
        moreIcon = view.findViewById(R.id.ivMore);
        headImage = view.findViewById(R.id.headImg);
        linkMicIcon = view.findViewById(R.id.iv_is_linkmic);
        userIdText = view.findViewById(R.id.strUserid);
        nameText = view.findViewById(R.id.strName);
        sexIcon = view.findViewById(R.id.iconSex);
        userLevelView = view.findViewById(R.id.rl_user_level);
        guildView = view.findViewById(R.id.rl_guild_level);
        nameLayout = view.findViewById(R.id.layoutName);
        signText = view.findViewById(R.id.strSign);
        followButton = view.findViewById(R.id.btnFollow);
        receivedText = view.findViewById(R.id.strReceived);
        sendText = view.findViewById(R.id.strSend);
        followCountText = view.findViewById(R.id.strFollow);
        fansText = view.findViewById(R.id.strFans);
        infoLayout = view.findViewById(R.id.infoLayout);
        tipsLayout = view.findViewById(R.id.tipsLayout);
        sendButton = view.findViewById(R.id.btnSend);
        privateButton = view.findViewById(R.id.btnPrivate);
        moreButton = view.findViewById(R.id.btnMore);
        atButton = view.findViewById(R.id.btnAiTe);
        bottomLayout = view.findViewById(R.id.ll_info_bottom);
        vipLevelIcon = view.findViewById(R.id.ivVipLevel);
        reportText = view.findViewById(R.id.tvReport);
        // The eight clickable views all route to onClick, which tells them apart by view id.
        followButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        moreIcon.setOnClickListener(this);
        headImage.setOnClickListener(this);
        privateButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        atButton.setOnClickListener(this);
        reportText.setOnClickListener(this);
        // Lets back and outside taps close the card.
        setCancelable(true);
    }

    // BigUserLevelView takes the level as a string, so the int is converted here, for example 12
    // becomes "12".
    private void setUserLevel(int level) {
        userLevelView.setLevel(String.valueOf(level));
    }

    // Shows the preset report reasons from ConstantCacha.repostList. A chosen reason is sent
    // together with the reporter's and the target's ids.
    private void showReportDialog() {
        // Shown in the child fragment manager, so it belongs to this dialog's lifecycle.
        ItemListDialog dialog = ItemListDialog.Companion.newInstance(ConstantCacha.repostList);
        dialog.show(getChildFragmentManager());
        // Only the positive click acts; the negative and dismiss callbacks do nothing.
        dialog.setDefaultListener(new BaseDialogListener() {
            @Override
            public void onDialogPositiveClick(@NotNull DialogFragment fragment, @NotNull Object data) {
                // data is the chosen list item and is cast to String, so the list must contain
                // strings.
                viewModel.report(UserInfoManager.INSTANCE.getUserId(), targetUid, (String) data);
            }

            @Override
            public void onDialogNegativeClick(@NotNull DialogFragment fragment, @NotNull Object data) {

            }

            @Override
            public void onDismiss(@NotNull DialogFragment fragment, @NotNull Object data) {

            }
        });
    }

    // Builds the action sheet from ConstantCacha.listMore, then removes or adds items according to
    // the viewer's guild state, manager flag and room ownership. It returns quietly if the
    // fragment is no longer attached to an activity.
    private void showMoreMenu() {
        if (getActivity() == null) {
            return;
        }
        // Size threshold that decides whether the three manager items are added. It is 5, or 4
        // once the guild invite item has been removed.
        int limit = 5;
        // Works on a copy, so the removals and insertions below leave the shared ConstantCacha
        // list unchanged.
        ArrayList<String> moreList = new ArrayList<>(ConstantCacha.listMore);
        //没有公会
        if (GuildInfoManager.INSTANCE.isNormal()) {
            // When isNormal is true the viewer cannot invite, so the invite item is dropped and
            // the threshold drops with it.
            moreList.remove(getString(R.string.join_guild));
            limit = 4;
        }

        // Non-managers lose the three manager-only items. Managers get them inserted at the front
        // only while the list is no larger than the threshold.
        if (!UserInfoManager.INSTANCE.getUserInfo().isManager()) {
            moreList.remove(getString(R.string.manger_total_aga));
            moreList.remove(getString(R.string.manger_prohibit_account));
            moreList.remove(getString(R.string.manger_close_live));

        } else if (moreList.size() <= limit) {
            // Each insert goes to index 0, so the final order is total_aga, prohibit_account,
            // close_live, then the rest. For example, a 5-item list with a guild becomes 8 items.
            moreList.add(0, getString(R.string.manger_close_live));
            moreList.add(0, getString(R.string.manger_prohibit_account));
            moreList.add(0, getString(R.string.manger_total_aga));
        }
        //只有房主才能设置房间管理员
        if (!roomOwnerUid.equals(UserInfoManager.INSTANCE.getUserInfo().getUid())) {
            // Only the room owner may appoint room managers.
            moreList.remove(getString(R.string.set_room_manger));
        }
        // Every item is red and tapping outside cancels the sheet.
        ActionSheetDialog dialog = new ActionSheetDialog(getActivity()).build();
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        for (String s : moreList
        ) {
            // One listener per item, but all of them share the same switch over the item text.
            dialog.addSheetItem(s, ActionSheetDialog.SheetItemColor.Red, new ActionSheetDialog.OnSheetItemClickListener() {
                @Override
                public void onItemClick(ActionSheetDialog.SheetItem item) {
                    // Dispatches on the displayed text. The string resources that fill the list
                    // must match these Chinese literals exactly, or the tap falls through with no
                    // action.
                    switch (item.getText()) {
                        // Appoint as room manager.
                        case "设置为房间管理员":
                            viewModel.addAdmin(1, targetUid);
                            break;
                        // Site-wide mute. Managers pick a duration first; others only get a
                        // permission toast.
                        case "全站禁言":
                            if (UserInfoManager.INSTANCE.getUserInfo().isManager()) {
                                // The picker lists ConstantCacha.listnospeaking, and the chosen
                                // label is mapped to a duration in seconds.
                                new ReportDialog().show(getActivity(), new AdapterItemCallBack() {
                                    @Override
                                    public void onItemClick(String reason) {
                                        // An unmatched label leaves muteDuration unchanged, so the
                                        // request uses the previous value.
                                        switch (reason) {
                                            case "10分钟禁言":
                                                muteDuration = String.valueOf(10 * 60);
                                                break;
                                            case "30分钟禁言":
                                                muteDuration = String.valueOf(30 * 60);
                                                break;
                                            case "60分钟禁言":
                                                muteDuration = String.valueOf(60 * 60);
                                                break;
                                            case "120分钟禁言":
                                                // 120 minutes is 2 * 60 * 60 = 7200 seconds.
                                                muteDuration = String.valueOf(2 * 60 * 60);
                                                break;
                                            case "24小时禁言":
                                                muteDuration = String.valueOf(24 * 60 * 60);
                                                break;
                                            case "永久禁言":
                                                // The permanent option uses this fixed literal
                                                // instead of a computed number of seconds.
                                                muteDuration = "4294967296";
                                                break;
                                        }
                                        // Sends the mute with an empty room id and the "globalset"
                                        // tag that onSpeakBanResult checks. The duration stays
                                        // stored in muteDuration for later messages.
                                        viewModel.setNoSpeaking(targetUid, UserInfoManager.INSTANCE.getUserInfo().getUid(), "", "globalset", muteDuration);
                                    }
                                }, ConstantCacha.listnospeaking);
                            } else {
                                ToastUtil.makeShortText(getContext(), getString(R.string.tips_confirm_permissions));
                            }
                            break;
                        // Room mute. Managers mute directly with the room owner's id and the
                        // "oneroom" tag; others go through loadGroupManage, whose result reaches
                        // onSilenceResult.
                        case "禁止在房间内发言":
                            if (UserInfoManager.INSTANCE.getUserInfo().isManager()) {
                                viewModel.setNoSpeaking(targetUid, UserInfoManager.INSTANCE.getUserInfo().getUid(), roomOwnerUid, "oneroom", muteDuration);
                            } else {
                                viewModel.loadGroupManage(roomOwnerUid, targetUid);
                            }
                            break;
                        // Remove from room. The second uid and the final flag depend on whether
                        // the viewer is a manager.
                        case "将该用户移出房间":
                            if (!UserInfoManager.INSTANCE.getUserInfo().isManager()) {
                                // A non-manager acts as themselves and passes false.
                                viewModel.manageGroup("1", roomId, UserInfoManager.INSTANCE.getUserInfo().getUid(), 1, 1, targetUid, false);
                            } else {
                                // A manager acts on the room owner's behalf (roomId passed twice)
                                // and passes true.
                                viewModel.manageGroup("1", roomId, roomId, 1, 1, targetUid, true);
                            }
                            break;
                        // Ban the account, for managers only; the result reaches onProhibitResult.
                        case "封停账号":
                            if (UserInfoManager.INSTANCE.getUserInfo().isManager()) {
                                viewModel.setNoLogin(targetUid, UserInfoManager.INSTANCE.getUserInfo().getUid());
                            } else {
                                ToastUtil.makeShortText(getContext(), getString(R.string.tips_confirm_permissions));
                            }
                            break;
                        // Guild invite; skipped when no target uid is set.
                        case "邀请加入公会":
                            if (targetUid != null && !targetUid.equals("")) {
                                inviteToGuild(targetUid);
                            }
                            break;
                        // Report. The menu repeats the self check here, although the more icon
                        // already refuses one's own card.
                        case "举报":
                            if (!targetUid.equals(UserInfoManager.INSTANCE.getUserInfo().getUid())) {
                                showReportDialog();
                            } else {
                                ToastUtil.makeShortText(getContext(), getString(R.string.tips_not_operate_on_yourself));
                            }
                            break;
                        // Close live: a manager sends the room message at once, with the target's
                        // nickname, avatar and uid, without a view model request.
                        case "关闭直播":
                            if (UserInfoManager.INSTANCE.getUserInfo().isManager()) {
                                messageSender.sendMessageManager(conversation, 269, targetUid, userInfo.getNickname(), userInfo.getAvatar(), targetUid);
                            } else {
                                ToastUtil.makeShortText(getContext(), getString(R.string.tips_confirm_permissions));
                            }
                            break;
                        // Hide this user's messages. The host does the filtering; the card only
                        // notifies it, shows a toast and closes.
                        case "不看TA发言(重置房间后无效)":
                            if (dialogListener != null) {
                                dialogListener.onIgnoreSpeech(targetUid);
                            }
                            ToastUtil.makeShortText(getActivity(), "不看" + targetUid + "的发言");
                            dismiss();
                            break;
                    }
                }
            });
        }
        // The sheet is shown only after every item has been added.
        dialog.show();
    }

    // Requests a guild invite from the logged-in user to uid. The outcome arrives at
    // sendGuildInvite through inviteResult.
    public void inviteToGuild(String uid) {
        viewModel.invite(UserInfoManager.INSTANCE.getUserId(), uid);
    }

    /**
     * 发送禁言或者恢复的通知
     */
    private void sendNoSpeakState(String uid, boolean isNoSpeek) {
        // Builds a JSON notice such as {"uid":"123","isNoSpeek":1,"name":"<nickname>"}, with 1 for
        // muted and 0 for restored, and sends it through the room conversation.
        try {
            // The nickname is read from userInfo, so a profile must already be loaded.
            JSONObject object = new JSONObject();
            object.put("uid", uid);
            object.put("isNoSpeek", isNoSpeek ? 1 : 0);
            object.put("name", userInfo.getNickname());
            messageSender.sendMessage(conversation, 278, object.toString());
            getParentFragment();
        } catch (JSONException e) {
            // If building the JSON fails, the trace is printed and no message is sent.
            e.printStackTrace();
        }
    }

    // Reloads the profile each time the dialog resumes, so the card is refreshed after returning
    // from a page opened from it.
    @Override
    public void onResume() {
        super.onResume();
        // The room owner uid is sent along with the target, so the view model can fetch the
        // profile in the room's context.
        viewModel.loadUserInfo(targetUid, roomOwnerUid);
    }

    // Clears work that could otherwise outlive the view.
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops every pending handler message, so none of them runs dismiss or a toast against a
        // destroyed view.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        // Stops any running animation and releases it.
        if (animatable != null) {
            animatable.stop();
            animatable = null;
        }
    }

    // Routes every bound click by view id. Nothing happens until a profile has loaded.
    @Override
    public void onClick(View view) {

        int id = view.getId();
        if (userInfo == null) {
            return;
        }

        // Follow toggle. Taps on one's own card send nothing; the result arrives at
        // handleFollowResult.
        if (id == R.id.btnFollow) {
            //关注
            if (!targetUid.equals(UserInfoManager.INSTANCE.getUserInfo().getUid())) {
                // followState tells the view model whether to follow or unfollow.
                viewModel.follow(followState, targetUid);
            }
        } else if (id == R.id.ivMore) {
            // The more menu is refused on one's own card and, next, when the target's own manager
            // flag is set.
            if (targetUid.equals(UserInfoManager.INSTANCE.getUserInfo().getUid())) {
                ToastUtil.makeShortText(getContext(), getString(R.string.tips_not_operate_on_yourself));
                return;
            }
            //不做任何操作，超级管理员
            if (userInfo.isIsmanager()) {
                // Managers cannot be targeted, so the menu is never opened for them.
                ToastUtil.makeShortText(getContext(), getString(R.string.tips_not_operate_on_super_tubes));
                return;
            }
            //更多操作
            showMoreMenu();
        } else if (id == R.id.btnSend) {
            // Hands off to the host to send a message to the target. One's own card, or a missing
            // listener, gives the not-on-yourself toast instead.
            if (dialogListener != null && !targetUid.equals(UserInfoManager.INSTANCE.getUserInfo().getUid())) {
                dialogListener.onSendMessage(targetUid, userInfo.getNickname(), userInfo.getAvatar());
                dismiss();
            } else {
                ToastUtil.makeShortText(getContext(), getString(R.string.tips_not_operate_on_yourself));
            }
        } else if (id == R.id.btnMore) {
        } else if (id == R.id.headImg) {

            // Avatar tap offers two choices: open the user's home page, or view the avatar full
            // screen.
            headTipsDialog = new HeadTipsDialog(getActivity(), true, true, new HeadTipsDialog.OnClickCallBack() {
                @Override
                public void onPersonalClick() {
                    // Integer.valueOf throws NumberFormatException for a non-numeric uid, so this
                    // route requires a numeric target uid.
                    Postcard postcard = ARouter.getInstance()
                            .build("/userCenter/userHome")
                            .withInt("uid", Integer.valueOf(targetUid));
                    PRouter.navigate(getActivity(), postcard, null);
                    headTipsDialog.dismiss();
                }

                @Override
                public void onPhotoClick() {
                    // Wraps the avatar URL as the only entry of a one-item image list for the
                    // photo viewer.
                    ImgWatchWrap imgWatchWrap = new ImgWatchWrap();
                    imgWatchWrap.setThumbnail(userInfo.getAvatar());
                    ArrayList<ImgWatchWrap> imgList = new ArrayList<>();
                    imgList.add(imgWatchWrap);
                    Postcard postcard = ARouter.getInstance().build("/ImgList/photoList").withParcelableArrayList("img_lists", imgList);
                    PRouter.navigate(getContext(), postcard);
                    headTipsDialog.dismiss();
                }
            });
            headTipsDialog.show();

        } else if (id == R.id.btnPrivate) {
            // Private chat with oneself is refused, except when oneself is the room owner (target
            // equals roomId).
            if (targetUid.equals(UserInfoManager.INSTANCE.getUserInfo().getUid()) && !targetUid.equals(roomId)) {
                ToastUtil.makeShortText(getContext(), getString(R.string.tips_not_operate_on_yourself));
                return;
            }
            // The room owner opens the chat directly; everyone else first asks the room repository
            // whether private messaging is allowed.
            if (roomId.equals(UserInfoManager.INSTANCE.getUserInfo().getUid())) {
                dismiss();
                dialogListener.onPrivateChat(userInfo, targetUid);
            } else {
                // The check uses the logged-in user's id. On success it goes to
                // onPrivateCheckSuccess; on error the server message is shown as a toast.
                ReposityManager.getInstance().getRepository(RoomReposity.class).isPrivateMsgAndLinkMac(UserInfoManager.INSTANCE.getUserId())
                        .subscribe(emptyModel -> onPrivateCheckSuccess(emptyModel), error -> onPrivateCheckError(error));
            }

        } else if (id == R.id.btnAiTe) {
            // Mentions need both uids. The self rule matches private chat: mentioning oneself is
            // allowed only as the room owner.
            if (!TextUtils.isEmpty(UserInfoManager.INSTANCE.getUserInfo().getUid()) && !TextUtils.isEmpty(targetUid)) {
                // This toast uses a literal instead of the tips_not_operate_on_yourself resource.
                if (targetUid.equals(UserInfoManager.INSTANCE.getUserInfo().getUid()) && !targetUid.equals(roomId)) {
                    ToastUtil.makeShortText(getContext(), "不能对自己操作");
                    return;
                }
                if (dialogListener != null) {
                    dismiss();
                    dialogListener.onAtUser(userInfo, targetUid);
                }
            }
        } else if (id == R.id.tvReport) {
            //举报
            showReportDialog();
        }
    }

    // The check result body is ignored; reaching this handler means private chat is allowed.
    private void onPrivateCheckSuccess(CommonParseModel model) throws Exception {
        if (dialogListener != null) {
            dismiss();
            dialogListener.onPrivateChat(userInfo, targetUid);
        }
    }

    // Shows the error's own message as the toast text.
    private void onPrivateCheckError(Throwable throwable) throws Exception {
        ToastUtil.makeShortText(getContext(), throwable.getMessage());
    }

    // Host callbacks for follow, mention, chat, message and ignore actions. Callers null-check it
    // in most places, so it may be left unset.
    public void setDialogListener(PersonalDialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    // Confirm dialog whose confirm button opens the user level page; cancel does nothing.
    private void showLevelUpgradeDialog(String msg) {
        CommDialog commDialog = new CommDialog();
        commDialog.showDialogFull(getActivity(), getString(R.string.dialog_title_tips), msg,
                false, R.color.color_ff4444, getString(R.string.dialog_confirm_updata),
                getString(R.string.dialog_btn_cancel), new CommDialog.Callback() {
                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onConfirm() {
                        PRouter.navigate(getActivity(), "/userCenter/userLevel");
                    }
                });
    }


    // Main-thread handler keyed by msg.what. Returning false also lets Handler.handleMessage run
    // after this callback.
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Unknown what values fall through and are ignored.
            switch (msg.what) {

                // Closes the card and shows msg.obj as text, so the sender must put a non-null
                // object there.
                case 1:
                    dismiss();
                    ToastUtil.makeShortText(getActivity(), msg.obj.toString());
                    break;

                case 272:
                    ToastUtil.makeShortText(getActivity(), getString(R.string.dialog_report_success));
                    break;

                case 273:
                    ToastUtil.makeShortText(getActivity(), getString(R.string.tips_add_blackList));
                    break;
                case 277:
                    // Besides the toast, this case sends the muted-state notice, like the mute
                    // result handlers do.
                    sendNoSpeakState(targetUid, true);
                    ToastUtil.makeShortText(getActivity(), getString(R.string.tips_no_speek_success));
                    break;
                case 278:
                    ToastUtil.makeShortText(getActivity(), getString(R.string.tips_goPlay_success));
                    break;

            }
            return false;
        }
    });

    // Callbacks through which the card hands actions to its host. Follow and unfollow are reported
    // only when the target is the room owner.
    public interface PersonalDialogListener {

        /**
         * medal carries FollowResponse.isYaMedals from the follow result.
         */
        void onFollowed(boolean medal);

        void onUnfollowed();

        void onAtUser(UinfoModel infoModel, String uid);

        void onPrivateChat(UinfoModel infoModel, String uid);

        void onSendMessage(String uid, String nickname, String avatar);

        void onIgnoreSpeech(String uid);
    }

}
