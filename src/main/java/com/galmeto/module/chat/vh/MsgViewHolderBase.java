/*
 * Binds one IM message into a shared chat row layout and leaves the message-specific content to
 * subclasses. The shared parts are the time header, the avatars, the nickname, the send and read
 * status and the bubble. bindData stores the holder, root view, context and message, then looks up
 * the shared views and inflates the subclass body. It then refreshes every shared part and finally
 * calls the onViewHolderBound hook. The fields set during binding are read by every refresh step
 * and by the listeners, so a click acts on the most recently bound message. Subclasses supply the
 * content layout id, inflateContentViews and refreshContent, and may override the boolean hooks
 * that switch avatar, nickname, read marker, centering, body and long-click behaviour.
 */
package com.galmeto.module.chat.vh;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quararen.ut.ViewUtil;
import com.quararen.widget.GlideImageView;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.im.IMUIKit;
import com.galmeto.im.TCUserInfoMgr;
import com.galmeto.im.msg.IMMessage;
import com.galmeto.module.chat.ChatAdapter;
import com.galmeto.module.chat.R;
import com.galmeto.module.chat.ext.TimMsgExtKt;
import com.tencent.TIMConversationType;
import com.tencent.TIMMessageStatus;
import com.tencent.TIMUserProfile;
import com.tencent.TIMValueCallBack;

public abstract class MsgViewHolderBase<K extends IMMessage> extends RecyclerViewHolder<ChatAdapter, BaseViewHolder, K> {

    protected Context context;
    protected View rootView;
    /**
     * Pixel sizes converted from 10dp and 6dp once, when the class loads, and shared by every
     * instance.
     */
    protected static final int contentPaddingHorizontal = ViewUtil.dp2px(10.0F);
    protected static final int contentPaddingVertical = ViewUtil.dp2px(10.0F);
    protected static final int bubbleMarginHorizontal = ViewUtil.dp2px(6.0F);
    protected static final int bubbleMarginVertical = ViewUtil.dp2px(6.0F);


    protected TextView timeView;
    protected View bodyView;//内容
    /**
     * Message currently bound; set in bindData and read by each refresh step and by the listeners
     * when they fire.
     */
    protected K message;
    protected TextView readStatusView;
    protected TextView nicknameView;
    protected FrameLayout contentLayout;
    protected View sendStatusView;
    protected ProgressBar progressBar;
    protected View.OnLongClickListener longClickListener;
    private GlideImageView leftAvatarView;
    private GlideImageView rightAvatarView;
    public MsgViewHolderBase(ChatAdapter adapter) {
        super(adapter);
    }
    /**
     * Holder passed to the most recent bindData call.
     */
    protected BaseViewHolder viewHolder;

    protected int getLeftBubbleRes() {
        return R.drawable.chat_message_item_left_selector;
    }

    protected int getRightBubbleRes() {
        return R.drawable.chat_message_item_right_selector;
    }

    protected abstract int getContentLayoutId();

    @Override
    public void bindData(BaseViewHolder holder, K data, int position) {
        // rootView must be set before inflateViews, because findView searches from it, and message
        // must be set before refreshViews reads it.
        this.viewHolder = holder;
        rootView = holder.itemView;
        context = rootView.getContext();
        this.message = data;
        inflateViews();
        refreshViews();
        onViewHolderBound(holder);
    }

    /**
     * Looks up the shared views, then makes sure the content frame holds the subclass body view as
     * its first child before the subclass looks up its own views.
     */
    protected final void inflateViews() {
        timeView = findView(R.id.message_item_time);
        leftAvatarView = findView(R.id.message_item_portrait_left);
        rightAvatarView = findView(R.id.message_item_portrait_right);
        sendStatusView = findView(R.id.message_item_send_status);
        progressBar = findView(R.id.message_item_progress);
        nicknameView = findView(R.id.message_item_nickname);
        contentLayout = findView(R.id.message_item_content);
        readStatusView = findView(R.id.textViewAlreadyRead);
        // 内容布局只加载一次，复用时取已有的子视图
        if (contentLayout.getChildCount() == 0) {
            // Inflating with the frame as parent but attachToRoot false gives the body the frame's
            // layout params, and addView then attaches it.
            bodyView = LayoutInflater.from(rootView.getContext()).inflate(getContentLayoutId(), contentLayout, false);
            contentLayout.addView(bodyView);
        } else {
            bodyView = contentLayout.getChildAt(0);
        }
        // Runs after bodyView is set so the subclass can search inside it.
        inflateContentViews();
    }

    /**
     * refreshContent runs last, so subclass content is applied after the shared bubble layout and
     * background are in place.
     */
    protected final void refreshViews() {
        loadUserInfo();
        updateTime();
        updateSendStatus();
        setClickListeners();
        setLongClickListeners();
        updateBodyLayout();
        updateReadStatus();
        refreshContent();
    }

    public void refreshCurrentItem() {
        // Before the first bind no message is set and no views have been looked up, so nothing is
        // refreshed.
        if (message != null) {
            refreshViews();
        }
    }

    protected void loadUserInfo() {
        // Other senders' profiles are fetched asynchronously. On failure the avatar is loaded with
        // an empty URL and the sender id is shown as the nickname. Own messages use the locally
        // stored user info directly.
        if (isFromOther()) {
            TCUserInfoMgr.getUserProfile(message.getSender(), new TIMValueCallBack() {
                @Override
                public void onSuccess(Object o) {
                    onProfileLoaded((TIMUserProfile) o);
                }

                @Override
                public void onError(int code, String desc) {
                    loadAvatar("");
                    setNickname(message.getSender());
                }

                // Helper inside the callback; onSuccess casts the result to TIMUserProfile before
                // calling it.
                public void onProfileLoaded(TIMUserProfile profile) {
                    loadAvatar(profile.getFaceUrl());
                    setNickname(profile.getNickName());
                }
            });
        } else {
            loadAvatar(UserInfoManager.INSTANCE.getUserInfo().getAvatar());
            setNickname(UserInfoManager.INSTANCE.getUserInfo().getNickname());
        }
    }

    private void loadAvatar(String avatarUrl) {
        // The opposite side's avatar is always hidden; the sender's side is shown only when
        // shouldShowAvatar is true and the row is not centered.
        GlideImageView currentAvatarView = isFromOther() ? leftAvatarView : rightAvatarView;
        GlideImageView otherAvatarView = isFromOther() ? rightAvatarView : leftAvatarView;
        otherAvatarView.setVisibility(View.GONE);
        if (!shouldShowAvatar()) {
            currentAvatarView.setVisibility(View.GONE);
            return;
        }
        if (isCentered()) {
            currentAvatarView.setVisibility(View.GONE);
            return;
        }
        currentAvatarView.setVisibility(View.VISIBLE);
        // The same drawable serves as the placeholder while loading and as the fallback.
        currentAvatarView.loadUrl(avatarUrl, new RequestOptions().placeholder(R.drawable.default_circle_small)
                .fallback(R.drawable.default_circle_small));
    }

    private void setNickname(String nickName) {
        if (!shouldShowNickname()) {
            nicknameView.setVisibility(View.GONE);
            return;
        }
        nicknameView.setVisibility(View.VISIBLE);
        nicknameView.setText(nickName);
    }

    protected boolean shouldShowNickname() {
        // Nicknames appear only in group conversations, for other senders, on rows that are not
        // centered.
        return (message.getConvType() == TIMConversationType.Group) && isFromOther() && !isCentered();
    }

    private void updateTime() {
        // The adapter's getMessageKey answers whether this message shows a time header.
        boolean showTime = getAdapter().getMessageKey(message);
        if (showTime) {
            timeView.setVisibility(View.VISIBLE);
            // The IM timestamp is in seconds and is multiplied by 1000 to get milliseconds, so
            // 1500 becomes 1,500,000; the 1000L literal keeps the product in long arithmetic.
            timeView.setText(TimMsgExtKt.formatMessageTime(message.getTimMessage().timestamp() * 1000L));
        } else {
            timeView.setVisibility(View.GONE);
        }
    }

    private void updateSendStatus() {
        // A failed send shows the status view, a send in progress shows the progress bar, and
        // every other status hides both.
        switch (getSendStatus()) {
            case SendFail:
                progressBar.setVisibility(View.GONE);
                sendStatusView.setVisibility(View.VISIBLE);
                break;
            case Sending:
                progressBar.setVisibility(View.VISIBLE);
                sendStatusView.setVisibility(View.GONE);
                break;
            default:
                progressBar.setVisibility(View.GONE);
                sendStatusView.setVisibility(View.GONE);
                break;
        }
    }

    public TIMMessageStatus getSendStatus() {
        return message.getSendStatus();
    }

    private void setClickListeners() {
        //重发
        if (getAdapter().getEventListener() != null) {
            // Clicking the status view passes the message to the adapter's listener through
            // onMessageClick.
            sendStatusView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getAdapter().getEventListener().onMessageClick(message);
                }
            });
        }
        //点击item
        contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes to the overridable hook, which does nothing unless a subclass overrides it.
                MsgViewHolderBase.this.onContentClick();
            }
        });
        //头像点击
        if (IMUIKit.getEventListener() != null) {
            // Both avatars share one listener that passes the context and the current message to
            // onMessageReceived on the IMUIKit listener.
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IMUIKit.getEventListener().onMessageReceived(context, message);
                }
            };
            leftAvatarView.setOnClickListener(onClickListener);
            rightAvatarView.setOnClickListener(onClickListener);
        }
    }

    private void setLongClickListeners() {
        //气泡长按
        longClickListener = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press; returning false, when long-click is
                // disabled or no listener is set, reports it as unhandled.
                if (!isLongClickDisabled() && getAdapter().getEventListener() != null) {
                    // Passes the content frame, this holder and the message to the adapter's
                    // listener.
                    getAdapter().getEventListener().onMessageLongClick(contentLayout, MsgViewHolderBase.this, message);
                    return true;
                } else {
                    return false;
                }
            }
        };
        // The listener is also kept in a protected field, so subclasses can attach the same
        // behaviour to other views.
        contentLayout.setOnLongClickListener(longClickListener);
        //头像长按
        if (IMUIKit.getEventListener() != null) {
            View.OnLongClickListener onLongClickListener = new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // An avatar long press always consumes the event and reports through
                    // onMessageSent.
                    IMUIKit.getEventListener().onMessageSent(context, message);
                    return true;
                }
            };
            leftAvatarView.setOnLongClickListener(onLongClickListener);
            rightAvatarView.setOnLongClickListener(onLongClickListener);
        }
    }

    /**
     * 更新气泡和header
     */
    private void updateBodyLayout() {
        // Rows without a body are left untouched unless they are centered.
        if (!hasBody() && !isCentered()) {
            return;
        }
        LinearLayout linearLayout = (LinearLayout) rootView.findViewById(R.id.message_item_body);
        // The body row holds the content frame at child index 0 for other senders and at index 3
        // for own messages. A reused row whose frame sits at 3 is moved to 0 for a message from
        // someone else. The frame moves only when it is not already at the target index. Adding at
        // index 3 needs at least three other children in the row.
        int index = isFromOther() ? 0 : 3;
        View v = linearLayout.getChildAt(index);
        if (v != contentLayout) {
            linearLayout.removeView(contentLayout);
            linearLayout.addView(contentLayout, index);
        }
        // Centered rows get no bubble background here.
        if (isCentered()) {
            setLayoutGravity(linearLayout, Gravity.CENTER);
        } else if (isFromOther()) {
            setLayoutGravity(linearLayout, Gravity.LEFT);
            contentLayout.setBackgroundResource(getLeftBubbleRes());
        } else {
            setLayoutGravity(linearLayout, Gravity.RIGHT);
            contentLayout.setBackgroundResource(getRightBubbleRes());
        }
    }

    protected final void setLayoutGravity(View view, int gravity) {
        // The view's parent must be a FrameLayout, or this cast throws; the params object is
        // changed in place.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
        layoutParams.gravity = gravity;
    }

    protected void setViewsSize(int width, int height, View... views) {
        // Every view gets the same width and height, and each must already have layout params.
        for (View view : views) {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = height;
            view.setLayoutParams(layoutParams);
        }
    }

    private void updateReadStatus() {
        // The read marker shows only when the subclass enables it and the adapter's current peer
        // value is non-empty and equals this message's id.
        if (shouldShowReadStatus() && !TextUtils.isEmpty(getAdapter().getCurrentPeer()) && TextUtils.equals(message.getTimMessage().getMsgId(), getAdapter().getCurrentPeer())) {
            readStatusView.setVisibility(View.VISIBLE);
        } else {
            readStatusView.setVisibility(View.GONE);
        }
    }

    /**
     * Overridable hooks; the defaults give a left or right bubble with avatar and body, long-click
     * enabled and no read marker.
     */
    protected void onContentClick() {
    }

    protected boolean isLongClickDisabled() {
        return false;
    }

    protected boolean isCentered() {
        return false;
    }

    protected boolean shouldShowAvatar() {
        return true;
    }

    protected boolean shouldShowReadStatus() {
        return false;
    }

    protected boolean hasBody() {
        return true;
    }

    /**
     * Called last in bindData, after all shared views have been refreshed.
     */
    protected void onViewHolderBound(BaseViewHolder holder) {
    }

    protected abstract void inflateContentViews();

    protected abstract void refreshContent();

    protected <T extends View> T findView(int id) {
        // Unchecked cast: the result type is inferred from the caller's assignment, so a wrong id
        // or view type fails with ClassCastException there.
        return (T) rootView.findViewById(id);
    }

    protected boolean isFromOther() {
        return !message.isSelf();
    }
}
