/*
 * Renders a guild-invitation chat message and lets the recipient accept or refuse it.
 * refreshContent loads the guild cover, then refreshInviteStatus asks GuildReposity for the
 * invitation's current status under the current user id, and handleStatus maps that status to
 * either the join/refuse buttons or a gray or red status line. Both buttons route through
 * acceptInvite or refuseInvite, which pick a repository call by message.inviteModel.is_owner. On
 * success they re-query the status and post an EventInvite carrying the same 1 or 0 decision.
 * Every failure is shown as a short toast of the throwable's message.
 */
package com.galmeto.module.chat.vh;

import androidx.core.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.quararen.frame.mvvm.architecture.ReposityManager;
import com.quararen.toast.ToastUtil;
import com.quararen.ut.AppCache;
import com.quararen.ut.ViewUtil;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.msg.custom.GuildInviteMessage;
import com.galmeto.base.service.guild.GuildReposity;
import com.galmeto.module.chat.ChatAdapter;
import com.galmeto.module.chat.R;
import com.galmeto.module.chat.event.EventInvite;

import io.reactivex.functions.Consumer;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class MsgViewHolderGuildInvite extends MsgViewHolderBase<GuildInviteMessage> {

    /**
     * Computed once when the class loads, from the application context rather than any Activity,
     * so every holder shares the same 6dp radius and the two colours.
     */
    private static int cornerRadius = ViewUtil.dp2px(6.0F);
    private static int redColor = ContextCompat.getColor(AppCache.getContext(), R.color.color_ff4444);
    private static int grayColor = ContextCompat.getColor(AppCache.getContext(), R.color.color_bcbcbc);
    private ImageView coverImage;
    private View operationLayout;
    private Button joinButton;
    private Button refuseButton;
    private TextView statusText;

    public MsgViewHolderGuildInvite(ChatAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.chat_message_item_guild_invitation;
    }

    /**
     * Both outgoing and incoming invitations use the left-hand bubble background.
     */
    @Override
    protected int getRightBubbleRes() {
        return getLeftBubbleRes();
    }

    /**
     * Listeners are attached once per holder, but they read the message field at click time, so a
     * click always acts on the message most recently bound to this holder.
     */
    @Override
    protected void inflateContentViews() {
        coverImage = rootView.findViewById(R.id.iv_guild_cover);

        operationLayout = rootView.findViewById(R.id.rl_operation);
        joinButton = rootView.findViewById(R.id.btn_join);
        refuseButton = rootView.findViewById(R.id.btn_refuse);
        statusText = rootView.findViewById(R.id.tv_invitation_status);

        joinButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //参与
                acceptInvite();
            }
        });
        refuseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //拒绝
                refuseInvite();
            }
        });
    }

    /**
     * Called on each bind. The cover is drawn immediately, while the invitation state arrives
     * later from the server.
     */
    @Override
    protected void refreshContent() {
        RequestOptions options = new RequestOptions();
        Glide.with(context)
                .load(message.inviteModel.cover)
                .apply(options.transform(new RoundedCorners(cornerRadius)))
                .into(coverImage);
        refreshInviteStatus();
    }

    /**
     * Used both on bind and after a successful accept or refuse, so the buttons and text always
     * come from the server's view of the invitation rather than from local state.
     */
    private void refreshInviteStatus(){
        ReposityManager.getInstance()
                .getRepository(GuildReposity.class)
                .getGuildApplyStatus(UserInfoManager.INSTANCE.getUserId(),message.inviteModel.invited_log_id)
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // The subscriber is a raw Consumer, so the result is cast here to a
                        // string-keyed map. A response of another type would fail at this cast.
                        handleStatus((Map<String, String>) o);
                    }

                    void handleStatus(Map<String, String> map) throws Exception {
                        // A null map or one without a "status" key leaves the views exactly as
                        // they were.
                        if (map != null && map.containsKey("status")){
                            String strStatus = map.get("status");
                            // A non-numeric status makes parseInt throw NumberFormatException out
                            // of accept.
                            int status = Integer.parseInt(strStatus);
                            // Defaults for every known and unknown status: buttons hidden, text
                            // shown in gray. Each case below only overrides what differs, and an
                            // unrecognised status keeps whatever text the view already held.
                            operationLayout.setVisibility(View.GONE);
                            statusText.setVisibility(View.VISIBLE);
                            statusText.setTextColor(grayColor);
                            switch (status){
                                case 1:         //1 waitAgree
                                    statusText.setText("请等待会长同意");
                                    break;
                                case 2:         //2 agree
                                    // The receiving side gets the red highlight, while the
                                    // sender's text stays gray.
                                    if (isFromOther()){
                                        statusText.setTextColor(redColor);
                                        statusText.setText("已同意邀请");
                                    }else{
                                        statusText.setText("对方已同意你的邀请");
                                    }
                                    break;
                                case 3:         //3 refuse
                                    statusText.setText("已拒绝邀请");
                                    break;
                                case 4:         //4 sent
                                    // Only the recipient of a pending invitation gets the buttons.
                                    // For example, status "4" on a message from the other user
                                    // shows operationLayout and hides the text, while the sender
                                    // sees a sent notice.
                                    if (isFromOther()){
                                        operationLayout.setVisibility(View.VISIBLE);
                                        statusText.setVisibility(View.GONE);
                                    }else {
                                        statusText.setText("已发送邀请");
                                    }
                                    break;
                                case 5:         //5 expired
                                    statusText.setText("已过期");
                                    break;
                                case 6:         //6 unagree
                                    if(isFromOther()){
                                        statusText.setText("已拒绝邀请");
                                    }else {
                                        statusText.setText("对方已拒绝你的邀请");
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // The error text comes straight from the throwable, so a network failure
                        // during binding still surfaces to the user.
                        ToastUtil.makeShortText(context,throwable.getMessage());
                    }
                });
    }

    /**
     * Accepts with decision flag 1. The is_owner flag on the invitation model decides which
     * backend operation is used.
     */
    private void acceptInvite() {
        if (message.inviteModel.is_owner){
            // The owner path sends the user id, organisation id and invitation log id with type
            // "invite", unlike the plain path, which needs only the log id.
            ReposityManager.getInstance()
                    .getRepository(GuildReposity.class)
                    .dealGuildApply(UserInfoManager.INSTANCE.getUserId(),message.inviteModel.organize_id,message.inviteModel.invited_log_id,"invite",1)
                    .subscribe(new Consumer() {
                        @Override
                        public void accept(Object o) throws Exception {
                            // Re-querying, rather than setting the text directly, lets the server
                            // decide the resulting state. For instance, it may come back as 1
                            // (waiting) instead of 2.
                            refreshInviteStatus();
                            // The posted value matches the decision sent to the server, 1 here, so
                            // subscribers know which outcome happened.
                            EventBus.getDefault().post(new EventInvite(1));
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            ToastUtil.makeShortText(context,throwable.getMessage());
                        }
                    });
        }else {
            // The non-owner path identifies the invitation by its log id alone.
            ReposityManager.getInstance()
                    .getRepository(GuildReposity.class)
                    .inviteUserOperate(message.inviteModel.invited_log_id,1)
                    .subscribe(new Consumer() {
                        @Override
                        public void accept(Object o) throws Exception {
                            // The same refresh-then-notify order as the owner path, so the bubble
                            // and any EventBus listeners update together, and only after the call
                            // succeeds.
                            refreshInviteStatus();
                            EventBus.getDefault().post(new EventInvite(1));
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            ToastUtil.makeShortText(context,throwable.getMessage());
                        }
                    });
        }

    }

    /**
     * Mirror of acceptInvite with decision flag 0 in both branches and in the posted EventInvite.
     */
    private void refuseInvite() {
        if (message.inviteModel.is_owner){
            // Identical arguments to the owner accept call except the final 0, which marks
            // refusal.
            ReposityManager.getInstance()
                    .getRepository(GuildReposity.class)
                    .dealGuildApply(UserInfoManager.INSTANCE.getUserId(),message.inviteModel.organize_id,message.inviteModel.invited_log_id,"invite",0)
                    .subscribe(new Consumer() {
                        @Override
                        public void accept(Object o) throws Exception {
                            refreshInviteStatus();
                            // Posted after the status refresh is requested. The refresh is
                            // asynchronous, so listeners may run before the new text appears.
                            EventBus.getDefault().post(new EventInvite(0));
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            ToastUtil.makeShortText(context,throwable.getMessage());
                        }
                    });
        }else {
            // The non-owner refusal again uses only the invitation log id plus the 0 flag.
            ReposityManager.getInstance()
                    .getRepository(GuildReposity.class)
                    .inviteUserOperate(message.inviteModel.invited_log_id,0)
                    .subscribe(new Consumer() {
                        @Override
                        public void accept(Object o) throws Exception {
                            refreshInviteStatus();
                            EventBus.getDefault().post(new EventInvite(0));
                        }
                    }, new Consumer<Throwable>() {
                        // On failure nothing is refreshed, so the buttons stay visible and the
                        // user can retry.
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            ToastUtil.makeShortText(context,throwable.getMessage());
                        }
                    });
        }
    }
}
