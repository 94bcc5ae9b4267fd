/*
 * Shows a bottom input dialog in a live room for sending one of four message kinds picked by a
 * radio group: public chat, whisper (the pillow button), danmu or transfer. showMessageDialog
 * stores the target user, room and flags, then shows the dialog; init binds the views, and 300 ms
 * later initInputState checks the requested kind, starts the price load and opens the keyboard.
 * Each kind keeps its own draft text, swapped into the single EditText by onCheckedChanged.
 * trySendMessage validates the input and dispatches either to the chat conversation (public chat,
 * whisper) or to the room repository (danmu, transfer), then clears and dismisses. Results go to
 * MessageCallback, while CallBack only hears when the dialog is shown or dismissed.
 */
package com.galmeto.live.room;

import android.annotation.SuppressLint;
import androidx.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.DialogInterface;
import androidx.fragment.app.FragmentManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.quararen.frame.mvvm.architecture.ReposityManager;
import com.quararen.toast.ToastUtil;
import com.quararen.ut.AppCache;
import com.quararen.ut.MainThreadHelper;
import com.galmeto.base.bean.UsepropConfigModel;
import com.galmeto.base.bean.UserInfo;
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.msg.MessageSender;
import com.galmeto.base.service.room.RoomReposity;
import com.galmeto.base.service.user.UserReposity;
import com.galmeto.base.utils.ScreenUtils;
import com.galmeto.base.utils.Utility;
import com.galmeto.emoji.EmotionKindViewPager;
import com.galmeto.im.TCChatRoomMgr;
import com.galmeto.live.R;
import com.tencent.TIMMessage;
import com.tencent.TIMValueCallBack;

import org.jetbrains.annotations.NotNull;

/**
 * The fragment is its own click and radio-group listener, so onClick and onCheckedChanged tell
 * sources apart by view id or reference.
 */
public class SendMessageFragment extends BaseDialogFragment implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener {

    private LinearLayout sendMsgRoot;
    private EditText inputEditText;
    private ImageView faceEmojiView;
    private LinearLayout sendLayout;
    private RadioGroup msgTypeGroup;
    private RadioButton publicChatButton;
    private RadioButton pillowButton;
    private RadioButton danmuButton;
    private RadioButton transferButton;
    Context context;
    View rootView;
    SendMessageViewModel viewModel;
    CallBack callBack;
    FrameLayout rootFrame;
    /**
     * Per-kind drafts: onTextChanged writes the draft of whichever button is checked, and
     * onCheckedChanged puts the new kind's draft back into the EditText, so switching kinds never
     * mixes texts.
     */
    String publicChatText;
    String pillowText;
    String danmuText;
    String transferText;
    EmotionKindViewPager emojiPager;
    /**
     * Becomes true only once priceLiveData delivers; until then trySendMessage refuses every send
     * and the danmu and transfer hints are left unchanged.
     */
    boolean isDataLoaded;

    boolean isAtTarget;
    String roomId;
    String targetUid;
    String targetName;
    boolean isMuted;
    boolean isSendDirect;
    boolean isPrivateRoom;    //私密直播间

    public static final int TYPE_PUBLIC_CHAT = 1;
    public static final int TYPE_PILLOW = 2;
    public static final int TYPE_DANMU = 3;
    public static final int TYPE_TRANSFER = 4;

    /**
     * Shown in hints until the server prices arrive in createViewModelAndObserveLiveData, which
     * overwrites them.
     */
    String danmuPrice = "100";  // 默认100
    String transferPrice = "50000";  // 默认50000

    UserInfo userInfo = UserInfoManager.INSTANCE.getUserInfo();
    int msgType = TYPE_PUBLIC_CHAT;     // 滚屏，悄悄话，弹幕，传送门

    /**
     * Kept as strings and parsed with Integer.valueOf in onCheckedChanged, so the server must send
     * integer text here.
     */
    String freeDanmuTimes = "0";
    String freeTransferTimes = "0";

    /**
     * Receives send outcomes; every call is guarded by a null check, so with no callback set,
     * sends still go out but nothing is reported.
     */
    interface MessageCallback {
        void onTypedMessageSent(int messageType, String text, String atName);

        void onTextSent(String text);

        void onWhisperSent(String text, String atUid, String atName, String actualAtName);

        void onSendFailed(String reason);
    }

    /**
     * Lifecycle hooks: onShown fires at the end of initInputState and onDismissed from onDismiss.
     */
    interface CallBack {
        void onShown();

        void onTypeSelected(int type);

        void onDismissed();
    }

    MessageCallback messageCallback;
    MessageSender messageSender = new MessageSender();
    /**
     * Static, so the duplicate-text check in trySendMessage also compares against the last message
     * sent from an earlier instance of this dialog.
     */
    static String lastMessage;

    /**
     * Must be used instead of a bare show, because initInputState and the send methods read these
     * fields; msgType picks which radio button starts checked.
     */
    void showMessageDialog(FragmentManager fragmentManager, String toUid, String toName,
                           String roomId, boolean isAtTarget, boolean isSendDirect,
                           boolean isMuted, boolean isPrivateRoom, int msgType) {
        this.targetUid = toUid;
        this.roomId = roomId;
        this.isSendDirect = isSendDirect;
        this.targetName = toName;
        this.isMuted = isMuted;
        this.isAtTarget = isAtTarget;
        this.isPrivateRoom = isPrivateRoom;
        this.msgType = msgType;
        super.show(fragmentManager);
    }

    @Override
    public void onStart() {
        super.onStart();
        // A dim amount of 0 keeps the room behind the dialog undimmed.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.dimAmount = 0.0f;
        window.setAttributes(params);
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.fragment_send_message;
    }

    @Override
    public void createViewModelAndObserveLiveData() {
        viewModel = ViewModelProviders.of(this).get(SendMessageViewModel.class);
        // The barrage and transfer prices and free counts are copied out before isDataLoaded is
        // set, so the flag never signals loaded while the values are still defaults.
        viewModel.priceLiveData.observe(this, usepropConfigModel -> {
            danmuPrice = usepropConfigModel.getBarrage();
            transferPrice = usepropConfigModel.getTransfer();
            freeDanmuTimes = usepropConfigModel.getFreeTimes().getBarrage();
            freeTransferTimes = usepropConfigModel.getFreeTimes().getTransfer();
            isDataLoaded = true;
        });
    }

    @Override
    public void init() {
        context = getActivity();
        rootView = getView();
        msgTypeGroup = rootView.findViewById(R.id.rgMsgType);
        publicChatButton = rootView.findViewById(R.id.rbPublicChat);
        pillowButton = rootView.findViewById(R.id.rbPillow);
        danmuButton = rootView.findViewById(R.id.rbDanmu);
        transferButton = rootView.findViewById(R.id.rbTransfer);
        rootFrame = rootView.findViewById(R.id.fmRoot);
        sendMsgRoot = rootView.findViewById(R.id.llSendMsgRoot);
        inputEditText = rootView.findViewById(R.id.etInput);
        faceEmojiView = rootView.findViewById(R.id.ivFaceEmoji);
        sendLayout = rootView.findViewById(R.id.llSend);
        // The editor lambda returns false even after sending, so the IME action is not marked as
        // consumed.
        inputEditText.setOnEditorActionListener((textView, i, keyEvent) -> onEditorAction(textView, i, keyEvent));
        inputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The send button is visible only while the field has text.
                if (charSequence.length() > 0) {
                    sendLayout.setVisibility(View.VISIBLE);
                } else {
                    sendLayout.setVisibility(View.GONE);
                }
                // -1 means no button is checked, as happens briefly during the
                // clearCheck-then-check revert in onCheckedChanged; the text then belongs to no
                // draft.
                int id = msgTypeGroup.getCheckedRadioButtonId();
                if (id == -1) {
                    return;
                }
                if (id == publicChatButton.getId()) {
                    // Keeps the @ prefix in the public draft even if the user edits it away. With
                    // targetName "Ann", typing "@Ann: hi" removes "@Ann: " and stores "@Ann: hi";
                    // if only "hi" is left in the field, the draft is still "@Ann: hi", so
                    // switching back to public chat restores the prefix.
                    if (isAtTarget) {
                        String pattern = "@" + targetName + ": ";
                        String text = charSequence.toString().replace(pattern, "");
                        publicChatText = pattern + text;
                    } else {
                        publicChatText = charSequence.toString();
                    }
                } else if (id == pillowButton.getId()) {
                    pillowText = charSequence.toString();
                } else if (id == danmuButton.getId()) {
                    danmuText = charSequence.toString();
                } else if (id == transferButton.getId()) {
                    transferText = charSequence.toString();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        msgTypeGroup.setOnCheckedChangeListener(this);
        sendLayout.setOnClickListener(this);
        sendMsgRoot.setOnClickListener(this);
        faceEmojiView.setOnClickListener(this);
        inputEditText.setOnClickListener(this);
        // The delay defers the checked state, prefix, price load and keyboard until after init has
        // returned.
        MainThreadHelper.postDelayed(new Runnable() {
            @Override
            public void run() {
                initInputState();
            }
        }, 300);
    }

    /**
     * Handles only the IME send action. Blank or whitespace-only input gets a toast, and the
     * actual send goes through the same trySendMessage path as the send button.
     */
    private boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        if (i == EditorInfo.IME_ACTION_SEND) {
            if (TextUtils.isEmpty(inputEditText.getText().toString().trim())) {
                ToastUtil.makeShortText(getActivity(), "请输入内容");
                return false;
            } else {
                trySendMessage();
            }
        }
        return false;
    }

    /**
     * setChecked fires onCheckedChanged, since the listener was set in init, so the kind's draft
     * and hint are applied first. For an @ public chat the prefix is then written into both the
     * draft and the field.
     */
    private void initInputState() {
        if (msgType == TYPE_PUBLIC_CHAT) {
            publicChatButton.setChecked(true);
            if (isAtTarget) {
                publicChatText = "@" + targetName + ": ";
                inputEditText.setText(publicChatText);
            }
        } else if (msgType == TYPE_PILLOW) {
            pillowButton.setChecked(true);
        } else if (msgType == TYPE_DANMU) {
            danmuButton.setChecked(true);
            inputEditText.setHint("请输入内容");
        } else if (msgType == TYPE_TRANSFER) {
            transferButton.setChecked(true);
            inputEditText.setHint("请输入内容");
        }
        // Puts the cursor after any prefix so typing continues after "@name: ".
        inputEditText.setSelection(inputEditText.getText().toString().length());
        viewModel.loadPrices();
        showKeyboardDelayed();
        // Records the starting kind so a rejected later selection can fall back to it.
        lastCheckedId = msgTypeGroup.getCheckedRadioButtonId();
        if (callBack != null) {
            callBack.onShown();
        }
    }

    /**
     * The last kind the user was allowed to select; the pillow and transfer branches re-check it
     * when they reject a choice.
     */
    int lastCheckedId;

    /**
     * Each branch swaps in its kind's draft, moves the cursor to the end and sets a hint. The
     * pillow, danmu and transfer branches also fire statistics requests whose results and errors
     * are ignored.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == publicChatButton.getId()) {
            // Restores the public draft, which for an @ chat still carries the prefix.
            inputEditText.setText(publicChatText);
            inputEditText.setSelection(inputEditText.getText().toString().length());
            inputEditText.setHint("说你想说的心里话");
            lastCheckedId = checkedId;
        } else if (checkedId == pillowButton.getId()) {
            // 统计枕头点击人数
            viewModel.recordWhisperStatistics(SendMessageViewModel.STAT_PILLOW);
            if (UserInfoManager.INSTANCE.getUserInfo().getUid().equals(targetUid)) {
                ToastUtil.makeShortText(getContext(), "不能对自己发悄悄话,请点击资料卡选择悄悄话对象");
                // clearCheck re-enters this method with -1, which matches no branch. check then
                // re-enters with the previous id, reapplying that kind's draft and hint.
                msgTypeGroup.clearCheck();
                msgTypeGroup.check(lastCheckedId);
                return;
            }
            lastCheckedId = checkedId;

            inputEditText.setText(pillowText);
            inputEditText.setSelection(inputEditText.getText().toString().length());
            inputEditText.setHint("说你想说的悄悄话");

            // 统计枕头使用率
            ReposityManager.getInstance().getRepository(UserReposity.class)
                    .liveListStatistics(UserInfoManager.INSTANCE.getUserId(), "5", "qqh").subscribe(o -> { }, throwable -> { });

        } else if (checkedId == danmuButton.getId()) {
            lastCheckedId = checkedId;
            inputEditText.setText(danmuText);
            inputEditText.setSelection(inputEditText.getText().toString().length());
            // With one free danmu left the hint shows the free count; with none it shows
            // danmuPrice. Before prices load, neither branch runs and the previous hint stays.
            if (Integer.valueOf(freeDanmuTimes) > 0 && isDataLoaded) {
                inputEditText.setHint(
                        "小喇叭," + String.format(getString(R.string.packback_gratis_num), freeDanmuTimes + " (贵族免费)"));
            } else if (isDataLoaded) {
                inputEditText.setHint(String.format(getString(R.string.danmuTips_danmu) + " (贵族免费)", danmuPrice));
            }
            // 统计弹幕使用率
            ReposityManager.getInstance().getRepository(UserReposity.class)
                    .liveListStatistics(UserInfoManager.INSTANCE.getUserId(), "5", "dm").subscribe(o -> { }, throwable -> { });

        } else if (checkedId == transferButton.getId()) {
            // The transfer draft is set before the private-room test. On rejection, the revert
            // through check(lastCheckedId) puts the previous kind's draft back.
            inputEditText.setText(transferText);
            inputEditText.setSelection(inputEditText.getText().toString().length());
            // Transfers are refused in private rooms, and the selection is rolled back the same
            // way as for a self-whisper.
            if (isPrivateRoom) {
                ToastUtil.makeShortText(getContext(), "私密直播间不能发送传送门!");
                msgTypeGroup.clearCheck();
                msgTypeGroup.check(lastCheckedId);
                return;
            }
            lastCheckedId = checkedId;
            if (Integer.valueOf(freeTransferTimes) > 0 && isDataLoaded) {
                inputEditText.setHint(
                        "传送符，" + String.format(getString(R.string.packback_gratis_num), "" + freeTransferTimes));
            } else if (isDataLoaded) {
                inputEditText.setHint(String.format(getString(R.string.danmuTips_protal), transferPrice));
            }
            // 统计传送门使用率
            ReposityManager.getInstance().getRepository(UserReposity.class)
                    .liveListStatistics(UserInfoManager.INSTANCE.getUserId(), "5", "csm").subscribe(o -> { }, throwable -> { });

        }
    }

    /**
     * Checks in order: prices loaded, a kind selected, then non-blank trimmed text. Each failure
     * shows a toast and returns false with the dialog still open.
     */
    private boolean trySendMessage() {
        if (!isDataLoaded) {
            ToastUtil.makeShortText(AppCache.getContext(), "数据获取失败，请稍后再试");
            return false;
        }
        int type = msgTypeGroup.getCheckedRadioButtonId();
        if (type == -1) {
            ToastUtil.makeShortText(AppCache.getContext(), "请选择要发送的类型");
            return false;
        }
        String text = inputEditText.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            ToastUtil.makeShortText(AppCache.getContext(), "请输入内容");
            return false;
        }
        // The extra limits apply only when not sending directly and the user is below level 3, has
        // VIP level 0 or less, and is not a member.
        if (!isSendDirect && userInfo.getLevel() < 3 && Double.parseDouble(userInfo.getVip().getLevel()) <= 0 && !userInfo.isMember()) {
            if (lastMessage != null && lastMessage.equals(text)) {
                ToastUtil.makeShortText(AppCache.getContext(), getString(R.string.tips_member_onspeek_));
                return false;
            }
            // Measures the untrimmed field, so surrounding spaces count: "  hello world and more
            // " is 24 chars and is rejected, even though its trimmed form is shorter.
            if (inputEditText.getText().length() > 20) {
                ToastUtil.makeShortText(AppCache.getContext(), getString(R.string.tips_member_not_20));
                return false;
            }
        }
        // Recorded before dispatch, so a text that later fails to send still counts as the last
        // message.
        lastMessage = text;

        if (type == publicChatButton.getId()) {
            sendPublicChat(text);
        } else if (type == pillowButton.getId()) {
            sendWhisper(text);
        } else if (type == danmuButton.getId()) {
            sendDanmu(text);
        } else if (type == transferButton.getId()) {
            sendTransfer(text);
        }

        // Runs whatever the send method did, including when it only showed a length or mute toast.
        // The dialog closes either way.
        inputEditText.setText("");
        hideKeyboard();
        dismiss();
        return true;
    }

    /**
     * Muted users get a toast and nothing is sent. Otherwise the message goes to the chat-room
     * conversation with type 260 and flag "0", and the @ name is filled only when isAtTarget is
     * set.
     */
    public void sendPublicChat(String message) {
        if (!isMuted) {
            TIMValueCallBack callback = new TIMValueCallBack() {
                @Override
                public void onSuccess(Object o) {
                    TIMMessage timMessage = (TIMMessage) o;
                    onSent(timMessage);
                }

                @Override
                public void onError(int code, String desc) {
                    // Only error code 10017 is reported, as the fixed mute message; every other
                    // error code produces no callback.
                    if (code == 10017) {
                        if (messageCallback != null) {
                            messageCallback.onSendFailed("您已经被禁言了");
                        }
                    }
                }

                public void onSent(TIMMessage timMessage) {
                    if (messageCallback != null) {
                        messageCallback.onTypedMessageSent(260, message, isAtTarget ? targetName : "");
                    }
                }
            };
            // Fixes the sender's user info and target fields into the message, and the callback
            // above reports the result asynchronously.
            messageSender.sendMessage(TCChatRoomMgr.getInstance().getConversation(), 260,
                    userInfo, message, "0",
                    targetUid, targetName, isAtTarget ? targetName : "", callback);
        } else {
            ToastUtil.makeShortText(AppCache.getContext(), getString(R.string.tips_chat_message_nospeek));
        }
    }

    @SuppressLint("CheckResult")
    public void sendDanmu(String message) {
        // Danmu and transfer both go through sendAndBuyDanmu and differ only in the "barrage" or
        // "transfer" item name. Texts over 30 characters are refused locally with a toast.
        if (message.length() <= 30) {
            ReposityManager.getInstance().getRepository(RoomReposity.class)
                    .sendAndBuyDanmu(userInfo.getUid(), roomId, "barrage", message)
                    .subscribe(usepropConfigModel -> {
                        if (messageCallback != null) {
                            messageCallback.onTextSent(message);
                        }
                    }, throwable -> onWhisperCheckError(throwable));
        } else {
            ToastUtil.makeShortText(AppCache.getContext(), "最大长度限制30个字符");
        }
    }

    @SuppressLint("CheckResult")
    public void sendTransfer(String message) {
        // On success, a transfer passes its result to ignorePriceUpdate, so unlike danmu it does
        // not call onTextSent.
        if (message.length() <= 30) {
            ReposityManager.getInstance().getRepository(RoomReposity.class)
                    .sendAndBuyDanmu(userInfo.getUid(), roomId, "transfer", message)
                    .subscribe(usepropConfigModel -> ignorePriceUpdate(usepropConfigModel),
                            throwable -> onWhisperCheckError(throwable));

        } else {
            ToastUtil.makeShortText(AppCache.getContext(), "最大长度限制30个字符");
        }
    }

    public void setMessageCallback(MessageCallback messageCallback) {
        this.messageCallback = messageCallback;
    }

    /**
     * The statistics call runs before the mute check, so it is recorded even when a muted user is
     * refused.
     */
    @SuppressLint("CheckResult")
    public void sendWhisper(String message) {
        // 统计悄悄话使用率
        viewModel.recordWhisperStatistics(SendMessageViewModel.STAT_WHISPER);
        if (!isMuted) {
            // 直接发送悄悄话
            if (isSendDirect) {
                if (messageCallback != null) {
                    messageCallback.onWhisperSent(message, targetUid,
                            targetName, isAtTarget ? targetName : "");
                }
            } else {
                // Asks the server whether this user may whisper. Success continues in
                // onWhisperAllowed, and an error is passed as its message to onSendFailed.
                ReposityManager.getInstance().getRepository(RoomReposity.class)
                        .isSendWhisper(UserInfoManager.INSTANCE.getUserInfo().getUid())
                        .subscribe(o -> onWhisperAllowed(message, o),
                                throwable -> onWhisperCheckError(throwable));
            }
        } else {
            ToastUtil.makeShortText(AppCache.getContext(), getString(R.string.tips_chat_message_nospeek));
        }
    }

    /**
     * Sends the whisper as a type 279 message with flag "1" to the same conversation. Its callback
     * mirrors sendPublicChat but reports onWhisperSent on success; the check result o is not read.
     */
    private void onWhisperAllowed(String text, Object o) throws Exception {
        TIMValueCallBack callback = new TIMValueCallBack() {
            @Override
            public void onSuccess(Object o) {
                TIMMessage timMessage = (TIMMessage) o;
                onSent(timMessage);
            }

            @Override
            public void onError(int code, String desc) {
                if (code == 10017) {
                    if (messageCallback != null) {
                        messageCallback.onSendFailed("您已经被禁言了");
                    }
                }
            }

            public void onSent(TIMMessage timMessage) {
                if (messageCallback != null) {
                    messageCallback.onWhisperSent(text, targetUid,
                            targetName, isAtTarget ? targetName : "");
                }
            }
        };
        messageSender.sendMessage(TCChatRoomMgr.getInstance().getConversation(), 279, userInfo, text,
                "1", targetUid, targetName, isAtTarget ? targetName : "", callback);
    }

    /**
     * Shared error path for the whisper check, danmu and transfer; the throwable's message, which
     * may be null, is passed to the callback.
     */
    private void onWhisperCheckError(Throwable throwable) throws Exception {
        if (messageCallback != null) {
            messageCallback.onSendFailed(throwable.getMessage());
        }
    }

    @Override
    public void onClick(View v) {
        // A tap on the root area outside the input drops focus, hides the keyboard and closes the
        // dialog.
        if (v.getId() == R.id.llSendMsgRoot) {
            inputEditText.setFocusable(false);
            hideKeyboard();
            dismiss();
        } else if (v.getId() == R.id.llSend) {
            trySendMessage();
        } else if (v == faceEmojiView) {
            // Builds the emoji pager on first use, or again if rootFrame has lost its children. It
            // is sized to 220 dp and wired to insert into the input, and this first tap only
            // closes the keyboard and returns.
            if (emojiPager == null || rootFrame.getChildCount() == 0) {
                emojiPager = new EmotionKindViewPager(context);
                rootFrame.addView(emojiPager);
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) emojiPager.getLayoutParams();
                params.height = ScreenUtils.dip2px(context, 220);
                emojiPager.setLayoutParams(params);
                emojiPager.setupPager(getChildFragmentManager(), inputEditText);
                faceEmojiView.setImageResource(R.drawable.ic_keyboard_input);
                Utility.closeKeybord(inputEditText, context);
                return;
            }
            // Later taps toggle between the emoji panel and the keyboard. Hiding one before
            // showing the other keeps both from being open at once.
            if (emojiPager.isShown()) {
                hideEmojiPanel();
                showKeyboardDelayed();
            } else {
                hideKeyboard();
                showEmojiPanel();
            }
        } else if (v == inputEditText) {
            // A tap on the input field closes the emoji panel; the tap itself brings up the
            // keyboard.
            hideEmojiPanel();
        }
    }

    private void hideKeyboard() {
        Utility.closeKeybord(inputEditText, context);
    }

    /**
     * The 200 ms delay spaces the keyboard open after the panel change or dialog setup that
     * precedes each call.
     */
    private void showKeyboardDelayed() {
        MainThreadHelper.postDelayed(new Runnable() {
            @Override
            public void run() {
                Utility.openKeybord(inputEditText, context);
            }
        }, 200);
    }

    /**
     * Assumes emojiPager already exists; onClick only reaches this after the creation branch has
     * run once.
     */
    private void showEmojiPanel() {
        rootFrame.setVisibility(View.VISIBLE);
        faceEmojiView.setImageResource(R.drawable.ic_keyboard_input);
        emojiPager.setVisibility(View.VISIBLE);
    }

    /**
     * Tolerates a null pager, because it also runs from input-field taps before any emoji panel
     * was created.
     */
    private void hideEmojiPanel() {
        rootFrame.setVisibility(View.GONE);
        faceEmojiView.setImageResource(R.drawable.ic_face_input);
        if (emojiPager != null && emojiPager.isShown()) {
            emojiPager.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDismiss(@NotNull DialogInterface dialog) {
        // Resets the dialog so a later showing starts empty: drafts cleared, keyboard closed,
        // public chat checked.
        sendMsgRoot.setVisibility(View.INVISIBLE);
        publicChatText = pillowText = danmuText = transferText = "";
        hideKeyboard();
        if (callBack != null) {
            callBack.onDismissed();
        }
        // The listener is removed first, so checking public chat here does not reload a draft or
        // fire the statistics in onCheckedChanged.
        msgTypeGroup.setOnCheckedChangeListener(null);
        msgTypeGroup.check(publicChatButton.getId());
        inputEditText.setText("");
        super.onDismiss(dialog);
    }

    /**
     * Success consumer for sendTransfer; it takes the server result and leaves all state as it is.
     */
    private static void ignorePriceUpdate(UsepropConfigModel model) throws Exception {
    }
}
