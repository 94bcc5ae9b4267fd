/*
 * Runs a chat screen on top of a BaseMessageViewModel subclass, connecting the message list, the
 * input panel, voice recording, image picking and per-message menus to that view model.
 * setViewData builds the views and listeners, registers for events and then asks the view model to
 * load data. observeLiveData feeds the restored draft, loaded message batches and single new
 * messages into the input and adapter. Subclasses supply the input actions and may react to invite
 * events through two hooks. onPause saves the draft and stops audio, and onDestroy detaches the
 * forever observer and the event bus.
 */
package com.galmeto.module.chat

import android.Manifest
import androidx.lifecycle.Observer
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import com.quararen.imagepicker.MediaCallback
import com.quararen.imagepicker.PicPickHelper
import com.quararen.imagepicker.Size
import com.quararen.logger.LogUtil
import com.quararen.permission.PermissionCallback
import com.quararen.toast.ToastUtil
import com.quararen.ut.ClipboardUtil
import com.quararen.widget.PopMenuSupport
import com.galmeto.base.BaseActivity
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.chatinput.ChatInputView
import com.galmeto.chatinput.bean.OperateAction
import com.galmeto.chatinput.voice.IVoiceRecord
import com.galmeto.chatinput.voice.PlayEngine
import com.galmeto.chatinput.voice.RecorderHelper
import com.galmeto.emoji.EmotionHelper
import com.galmeto.im.msg.IMMessage
import com.galmeto.im.msg.TextMessage
import com.galmeto.module.chat.dialog.CallMemberDialog
import com.galmeto.module.chat.event.EventInvite
import com.galmeto.module.chat.vh.MsgViewHolderBase
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.tencent.TIMElemType
import kotlinx.android.synthetic.main.chat_chat_detail.*
import org.greenrobot.eventbus.Subscribe
import java.util.Collections
import java.util.regex.Pattern
import kotlin.math.max

/**
 * Acts as the input view's action listener and voice recorder, and as the adapter's event
 * listener, so taps, voice gestures and message clicks all come back into this class.
 */
abstract class BaseChatActivity<M : BaseMessageViewModel> : BaseActivity<M>(), ChatInputView.OperateActionClickListener,
    IVoiceRecord, ChatAdapter.ViewHolderEventListener {

    /**
     * Registers this activity as the adapter's listener, which is how onMessageLongClick and
     * onMessageClick get called.
     */
    private val adapter by lazy {
        ChatAdapter().apply {
            setEventListener(this@BaseChatActivity)
        }
    }

    /**
     * Shared by the gallery and camera actions; each action installs its own callback right before
     * opening the picker, and onActivityResult forwards results here.
     */
    private val picPickHelper by lazy {
        PicPickHelper(this).apply { setSize(Size.Origin) }
    }

    /**
     * The same recorder instance is started in startRecord and stopped and read in setAutoSend.
     */
    private val recorder by lazy {
        RecorderHelper()
    }

    override fun requestLayoutId() = R.layout.chat_chat_detail

    override fun setViewData(savedInstanceState: Bundle?) {

        // Pull-to-refresh asks for more messages; the refresh spinner is closed later by the
        // msgListLiveData observer, not here.
        refreshLayout.setOnRefreshListener(OnRefreshListener {
            viewModel.loadMessages()
        })

        //init message list
        val messageLayoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        messageRv.layoutManager = messageLayoutManager
        messageRv.adapter = adapter

        mContainer.setOnClickListener {
            inputView.resetPanels()
        }

        // Returns false so the RecyclerView still receives the touch and can scroll; panels are
        // collapsed only when the finger lifts.
        messageRv.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                LogUtil.e("messageRv ACTION_UP")
                inputView.resetPanels()
            }
            return@setOnTouchListener false
        }

        inputView.setFragmentManager(supportFM)

        inputView.setOperateActions(getOperateActions())
        inputView.setVoiceRecord(this)
        inputView.setOperateActionClickListener(this)

        // Whenever a bottom panel opens, the list is scrolled so the newest message stays visible
        // above it.
        inputView.setBottomShowListener(object : ChatInputView.OnBottomShowListener {
            override fun onBottomShow(visible: Boolean) {
                if (visible) {
                    scrollToLatest()
                }
            }
        })
        inputView.inputEditText.addTextChangedListener(object : TextWatcher {
            // Set while the activity writes the mention text itself, so that writing the inserted
            // "@name" does not open the member dialog a second time.
            private var replacing = false

            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // sub holds only the characters just inserted; for example, typing "@" at index 3
                // gives start=3 and count=1, so sub is "@".
                val sub = s?.subSequence(start, start + count)
                if (!replacing && sub?.contains("@") == true) {
                    val callMemberDialog = CallMemberDialog()
                    callMemberDialog.setDefaultListener(object: BaseDialogFragment.BaseDialogListener {
                        override fun onDialogPositiveClick(dialog: DialogFragment, any: Any) {
                            if (any is String) {
                                // replace the typed "@" with the picked member name
                                val chart = s!!.replaceRange(start + count - 1, start + count, "@$any ")
                                // The replaced range is the last inserted character: with "hi @",
                                // start=3 and count=1, index 3 becomes "@Ann ", giving "hi @Ann ".
                                replacing = true
                                inputView.setInputText(chart)
                                replacing = false
                                // The cursor goes after the mention and its trailing space: 3 + 3
                                // + 2 = 8, the length of "hi @Ann ".
                                inputView.inputEditText.setSelection(start + any.length + 2)
                            }
                            super.onDialogPositiveClick(dialog, any)
                        }
                    })
                    callMemberDialog.show(supportFragmentManager)
                }
            }

        })
        // Handles delete only on key-down when nothing is selected, comparing the text before the
        // cursor against pattern.
        inputView.inputEditText.setOnKeyListener(object : View.OnKeyListener {
            override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    if (event!!.action == KeyEvent.ACTION_DOWN) {
                        val text = inputView.inputEditText.text.toString()
                        val start = inputView.inputEditText.selectionStart
                        if (start == inputView.inputEditText.selectionEnd) {
                            val substring = text.substring(0, start)
                            val substring2 = text.substring(start)
                            // delete a whole mention right before the cursor at once
                            val m = pattern.matcher(substring)
                            if (m.find()) {
                                // The pattern has one group, so groupCount() - 1 is 0 and this
                                // takes the whole match, for example "@Ann " from "hi @Ann ".
                                val group = m.group(m.groupCount() - 1)
                                val t = substring.removeSuffix(group)
                                val index = t.length
                                inputView.setInputText(t + substring2)
                                inputView.inputEditText.setSelection(index)
                                // Returning true consumes the key so the normal one-character
                                // delete does not also run; "hi @Ann |x" becomes "hi |x" with the
                                // cursor at 3.
                                return true
                            }
                        }
                    }
                }
                return false
            }

        })

        // Needed for onEvent to receive EventInvite; the matching unregister is in onDestroy.
        registerEventBus(this)

        viewModel.onResumeHook()
        viewModel.loadData()
    }

    /**
     * The draft is saved from the current input text and comes back later through
     * draftMessageLiveData; the safe call covers a missing input view.
     */
    override fun onPause() {
        PlayEngine.stop()
        super.onPause()
        inputView?.let {
            it.cancelVoiceRecord()
            viewModel.saveDraft(it.inputText)
        }
    }

    override fun onDestroy() {
        // messageObserver is attached with observeForever, which is not tied to the lifecycle, so
        // it must be removed by hand or it would keep this activity alive.
        viewModel.newMsgLiveData.removeObserver(messageObserver)
        viewModel.onPauseHook()
        unregisterEventBus(this@BaseChatActivity)
        PlayEngine.release()
        super.onDestroy()
    }

    @Subscribe
    fun onEvent(event: EventInvite) {
        // A status of 0 shows input; any other value hides it.
        if (event.status == 0) {
            onInputShow()
        } else {
            onInputHide()
        }
    }

    /**
     * Default no-op; subclasses override to react to invite events.
     */
    open fun onInputShow() {

    }

    open fun onInputHide() {

    }

    /**
     * Passed to the input view in setViewData; clicks on these actions come back through
     * onOperateActionClick.
     */
    protected abstract fun getOperateActions(): List<OperateAction>

    override fun observeLiveData() {
        viewModel.draftMessageLiveData.observe(this, Observer {
            inputView.setInputText(EmotionHelper.applyEmotions(this,SpannableStringBuilder(it)))
        })
        // needScrollBottom is read before inserting, so only the first batch into an empty list
        // scrolls to the end, and later batches leave the position alone. The refresh is finished
        // even when the list is null.
        viewModel.msgListLiveData.observe(this, Observer {
            refreshLayout.finishRefresh(true)
            val needScrollBottom = adapter.dataCount == 0
            if (it != null) {
                adapter.addData(0, it)
                adapter.addMessagesAndTrack(it, needScrollBottom, true)
            }
            if (needScrollBottom) {
                scrollToLatest()
            }
        })
        // Forever observation delivers new messages even while the activity is stopped; it is
        // removed in onDestroy.
        viewModel.newMsgLiveData.observeForever(messageObserver)
    }

    /**
     * Appends each non-null incoming message to the end of the list and scrolls to it; a null
     * value is ignored.
     */
    private val messageObserver = Observer<IMMessage<out Any>?> {
        it?.apply {
            adapter.addData(this)
            val list = Collections.singletonList(this)
            adapter.addMessagesAndTrack(items = list, resetLast = false, trackLast = true)
            scrollToLatest()
        }
    }

    /**
     * Posting delays the scroll until pending layout has run so itemCount includes new items; max
     * keeps the target at 0 for an empty list, where itemCount - 1 would be -1.
     */
    private fun scrollToLatest() {
        messageRv.post {
            messageRv.smoothScrollToPosition(max(0, adapter.itemCount - 1))
        }
    }

    /**
     * After permissions are granted, recording begins only if the input view still reports
     * recording at that moment.
     */
    override fun startRecord() {

        val permissions = setOf(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO
        )
        getPermissionHelper().requestPermissions(permissions, object : PermissionCallback() {
            override fun onGranted() {
                if (inputView.isRecording()) {
                    voiceRecordView.visibility = View.VISIBLE
                    voiceRecordView.showRecording()
                    recorder.start()
                }
            }
        })
    }

    /**
     * Only changes the overlay to the cancel tip; the recorder keeps running until setAutoSend.
     */
    override fun stopRecord() {
        voiceRecordView.visibility = View.VISIBLE
        voiceRecordView.showCancelTip()
    }

    override fun cancelRecord() {
        voiceRecordView.visibility = View.VISIBLE
        voiceRecordView.showRecording()
    }

    /**
     * Ends any active recording and hides the overlay. With autoSend false the recording is
     * dropped, and a duration below 1 shows a toast instead of sending.
     */
    override fun setAutoSend(autoSend: Boolean) {

        if (!recorder.isRecording()) {
            return
        }
        voiceRecordView.reset()
        voiceRecordView.visibility = View.GONE
        recorder.stop()

        if (!autoSend) {
            return
        }

        if (recorder.duration < 1) {
            //recording too short
            ToastUtil.makeShortText(this, getString(R.string.chat_audio_too_short))
            return
        } else {
            viewModel.sendVoice(recorder.filePath, recorder.duration)
        }

    }

    /**
     * Matches "@", then one or more non-space characters, then a single space, at the very end of
     * the text before the cursor.
     */
    private val pattern by lazy {
        Pattern.compile("(@\\S+ )$")
    }

    /**
     * Chooses a case by the intent action string and returns true when the action was handled;
     * unknown actions and a null action return false.
     */
    override fun onOperateActionClick(item: OperateAction): Boolean {
        item.intent.action?.let {
            when (it) {
                "action_input_text" -> {
                    viewModel.sendText(inputView.inputText)
                    inputView.setInputText("")
                    return true
                }
                "action_pic" -> {
                    // The callback is replaced on every pick, so only the latest gallery or camera
                    // request's result reaches sendPicture, which may receive null.
                    getPermissionHelper().requestPermission(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        object : PermissionCallback() {
                            override fun onGranted() {
                                picPickHelper.setCallback(object : MediaCallback<String> {
                                    override fun onResult(result: String?) {
                                        viewModel.sendPicture(result)
                                    }
                                })
                                picPickHelper.openGallery()
                            }
                        })
                    return true
                }
                "action_camare" -> {
                    // The camera path also needs the CAMERA permission besides storage read.
                    getPermissionHelper().requestPermissions(
                        setOf(
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA
                        ),
                        object : PermissionCallback() {
                            override fun onGranted() {
                                picPickHelper.setCallback(object : MediaCallback<String> {
                                    override fun onResult(result: String?) {
                                        viewModel.sendPicture(result)
                                    }
                                })
                                picPickHelper.fromCamera()
                            }
                        })
                    return true
                }
                else -> {}
            }
        }
        return false
    }

    private fun handleView(view: View) {
    }

    /**
     * Copy is shown only for text-type messages, and delete updates the adapter only when
     * item.remove() reports success. Every menu click is consumed, as is the long click itself.
     */
    override fun onMessageLongClick(
        clickView: View,
        viewHolder: MsgViewHolderBase<*>,
        item: IMMessage<*>
    ): Boolean {
        val menu = PopMenuSupport(this, clickView)
        menu.inflateMenu(R.menu.chat_menu_message)
        menu.setItemVisible(R.id.copyMenu, item.msgType == TIMElemType.Text)
        menu.setOnMenuItemClickListener {
            when (it.itemId) {
                R.id.copyMenu -> {
                    if (item is TextMessage) {
                        ClipboardUtil.copyText(this, item.text)
                    }
                }
                R.id.deleteMenu -> {
                    if (item.remove()) {
                        adapter.removeMessage(item, true)
                    }
                }
            }
            return@setOnMenuItemClickListener true
        }
        menu.showAtPosition(0, 0)
        return true
    }

    /**
     * Any plain message click is handed to the view model's resendMessage.
     */
    override fun onMessageClick(message: IMMessage<*>) {
        viewModel.resendMessage(message)
    }

    /**
     * The picker gets the first chance at the result; only results it does not claim reach the
     * superclass.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (!picPickHelper.onActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }
}
