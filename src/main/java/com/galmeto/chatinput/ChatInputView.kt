/*
 * A vertical chat input bar that switches between a text row, a hold-to-talk voice panel and a
 * banned notice, with an optional bottom area below holding either an operate-action grid or an
 * emoji pager. Clicks and touches arrive in onClick and onTouch, which call the same helpers in a
 * fixed order: voice/keyboard toggle, active panel, add-versus-send button, then
 * updateBottomPanel. The banned flag is checked first in both handlers and blocks interaction with
 * a toast. Both bottom panels are inflated from view stubs on first show. The host is reached
 * through OperateActionClickListener, OnBottomShowListener and an IVoiceRecord.
 */
package com.galmeto.chatinput

import android.content.Context
import android.content.Intent
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.text.TextUtils
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.jakewharton.rxbinding2.widget.RxTextView
import com.quararen.logger.LogUtil
import com.quararen.toast.ToastUtil
import com.quararen.ut.SoftInputUtil
import com.quararen.ut.helper.KeyboardStateHelper
import com.galmeto.chatinput.bean.OperateAction
import com.galmeto.chatinput.voice.IVoiceRecord
import com.galmeto.emoji.EmotionKindViewPager

import kotlinx.android.synthetic.main.base_chat_input.view.*

class ChatInputView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr), View.OnClickListener, View.OnTouchListener {
    // Stays null until the operate grid is first shown, so isOperateShowing is false and adapter
    // refreshes are skipped until then.
    private var operateRecycler: RecyclerView? = null
    private var emotionPager: EmotionKindViewPager? = null
    // The adapter is built on this same list, so setOperateActions and addOperateActions mutate it
    // in place and then notify the adapter.
    private var operateActionList = ArrayList<OperateAction>()
    private var fragmentManager: FragmentManager? = null
    private var keyboardStateHelper = KeyboardStateHelper(this)
    // Registered statically on KeyboardStateHelper in init and removed on detach; it reports
    // keyboard open and close through the same bottomShowListener as the bottom panels, so the
    // host gets one show/hide signal for both.
    private val keyboardStateListener = object : KeyboardStateHelper.SoftKeyboardStateListener {
        override fun onSoftKeyboardOpened(keyboardHeight: Int) {
            bottomShowListener?.onBottomShow(true)
        }

        override fun onSoftKeyboardClosed() {//关闭了真正的键盘
            bottomShowListener?.onBottomShow(false)
        }

    }
    private var banned = false//是否被禁言

    // Passed to the listener when the send button is clicked, so the host can tell a text send
    // apart from the grid actions by its intent action.
    private val textOperateAction by lazy {
        OperateAction("", 0, Intent("action_input_text"))
    }
    // True while the finger stays within 100 px of where it went down; becomes the autoSend value
    // when the finger lifts.
    private var voiceSendPending = false
    private var recording = false
    // Y of ACTION_DOWN in voice_panel coordinates, compared against later MOVE events.
    private var voiceTouchStartY = 0F
    private var voiceRecord: IVoiceRecord? = null
    private var operateActionClickListener: OperateActionClickListener? = null
    private var bottomShowListener: OnBottomShowListener? = null

    init {
        View.inflate(context, R.layout.base_chat_input, this)
        orientation = LinearLayout.VERTICAL
        // Emits the current text on subscribe and on every edit; an empty text shows the add
        // button, anything else shows send, and setInputButtonsVisible re-checks the trimmed text.
        RxTextView.textChanges(inputEt)
            .map { TextUtils.isEmpty(it) }
            .subscribe { showOperate ->
                setInputButtonsVisible(showOperate, true)
            }
        voice_panel.setOnTouchListener(this)
        btn_voice.setOnClickListener(this)
        btn_keyboard.setOnClickListener(this)
        btnEmoticon.setOnClickListener(this)
        btn_add.setOnClickListener(this)
        btn_send.setOnClickListener(this)
        bannedPanel.setOnClickListener(this)
        inputEt.setOnTouchListener(this)
        KeyboardStateHelper.addSoftKeyboardStateListener(keyboardStateListener)
    }

    override fun onDetachedFromWindow() {
        // The static listener is removed before the helper is released, so no keyboard callback
        // reaches a detached view.
        KeyboardStateHelper.removeSoftKeyboardStateListener(keyboardStateListener)
        keyboardStateHelper.release()
        super.onDetachedFromWindow()
    }

    fun setFragmentManager(fm: FragmentManager) {
        fragmentManager = fm
    }


    // A null list just clears the actions.
    fun setOperateActions(list: List<OperateAction>?) {
        operateActionList.clear()
        if (list != null) {
            operateActionList.addAll(list)
        }
        operateRecycler?.adapter?.notifyDataSetChanged()
    }

    // A null list leaves the actions unchanged.
    fun addOperateActions(list: List<OperateAction>?) {
        list?.let {
            operateActionList.addAll(list)
            operateRecycler?.adapter?.notifyDataSetChanged()
        }
    }

    fun setInputText(sequence: CharSequence?) {
        inputEt.setText(sequence)
        // The cursor goes to the trimmed length, so for "hi  " it lands at 2, before the trailing
        // spaces.
        inputEt.setSelection(inputEt.text.toString().trim().length)
    }

    val inputText: String get() = inputEt.text.toString().trim()

    val inputEditText: EditText get() = inputEt

    // Only flips the flag; setBannedMode also resets the panels.
    fun setBanned(value: Boolean) {
        banned = value
    }

    fun isBanned() = banned

    // Both branches differ only in banned versus text panel: the voice button is shown, add is
    // forced visible whatever the text, and the bottom area closes.
    fun setBannedMode(value: Boolean) {
        banned = value
        hideKeyboard()
        if (value) {
            setVoiceModeVisible(true)
            showBannedPanel()
            setInputButtonsVisible(true, false)
            updateBottomPanel(false, false)
        } else {
            setVoiceModeVisible(true)
            showTextPanel()
            setInputButtonsVisible(true, false)
            updateBottomPanel(false, false)
        }
    }

    fun setBannedText(bannedText: String) {
        bannedPanel.text = bannedText
    }

    fun hideKeyboard() {
        SoftInputUtil.hideSoftInput(inputEt)
        // hideKeyboard pairs with the keyboard icon and showKeyboard with the face icon, so the
        // emoticon button's image follows the keyboard state.
        btnEmoticon?.setImageResource(R.drawable.ic_keyboard_input)
    }

    private fun showKeyboard() {
        inputEt.requestFocus()
        btnEmoticon?.setImageResource(R.drawable.ic_face_input)
        SoftInputUtil.showSoftInput(inputEt)
    }

    fun resetPanels() {
        hideKeyboard()
        updateBottomPanel(false, false)
    }

    override fun onClick(v: View?) {
        // Every button, including send, is blocked while banned.
        if (banned) {
            ToastUtil.makeShortText(context, "您已被禁言，请稍后重试!")
            return
        }
        // Voice mode hides the text row and the bottom area, and forces the add button on.
        if (v == btn_voice) {
            hideKeyboard()
            setVoiceModeVisible(false)
            showVoicePanel()
            setInputButtonsVisible(true, false)
            updateBottomPanel(false, false)
        } else if (v == btn_keyboard) {
            setVoiceModeVisible(true)
            showTextPanel()
            setInputButtonsVisible(true, true)
            updateBottomPanel(false, false)
            // Posted so the keyboard is requested after this click returns, once the text panel
            // has been made visible again.
            post {
                showKeyboard()
            }
        } else if (v == btnEmoticon) {
            hideKeyboard()
            setVoiceModeVisible(true)
            showTextPanel()
            setInputButtonsVisible(true, true)
            // Toggles the emoji pager: if it is visible, the bottom area closes and the keyboard
            // opens; otherwise the keyboard is hidden and the pager appears 100 ms later instead
            // of in the same step.
            if (isEmotionShowing()) {
                updateBottomPanel(false, false)
                showKeyboard()
            } else {
                hideKeyboard()
                postDelayed({
                    updateBottomPanel(false, true)
                }, 100)
            }
            //显示emotion
        } else if (v == btn_add) {
            // Same toggle as the emoji button, but for the operate grid; the add/send buttons are
            // left as they were.
            setVoiceModeVisible(true)
            showTextPanel()
            if (isOperateShowing()) {
                updateBottomPanel(false, false)
                showKeyboard()
            } else {
                hideKeyboard()
                postDelayed({
                    updateBottomPanel(true, false)
                }, 100)
            }
        } else if (v == btn_send) {//发送当前文本
            // The view neither reads nor clears the text here; the host does that through
            // inputText and setInputText.
            operateActionClickListener?.onOperateActionClick(textOperateAction)?.let { consumed ->
                if (consumed) return
            }
        } else if (v == bannedPanel) {
        }
    }

    // Exactly one of the voice and keyboard buttons is visible: true shows voice, false shows
    // keyboard.
    private fun setVoiceModeVisible(visible: Boolean) {
        btn_voice.visibility = if (visible) View.VISIBLE else View.GONE
        btn_keyboard.visibility = if (!visible) View.VISIBLE else View.GONE
    }

    // This and the next two helpers keep exactly one of the voice, banned and text panels visible.
    private fun showVoicePanel() {
        voice_panel.visibility = View.VISIBLE
        bannedPanel.visibility = View.GONE
        text_panel.visibility = View.GONE
    }

    private fun showBannedPanel() {
        voice_panel.visibility = View.GONE
        bannedPanel.visibility = View.VISIBLE
        text_panel.visibility = View.GONE
    }

    private fun showTextPanel() {
        voice_panel.visibility = View.GONE
        bannedPanel.visibility = View.GONE
        text_panel.visibility = View.VISIBLE
    }

    // With checkInput, "add" is kept only for blank text: showAdd true and text "  " gives add,
    // text "ok" gives send; showAdd false always gives send.
    private fun setInputButtonsVisible(showAdd: Boolean, checkInput: Boolean) {
        val finalShowAdd = if (showAdd && checkInput) {
            TextUtils.isEmpty(inputEt.text.toString().trim())
        } else {
            showAdd
        }

        btn_add.visibility = if (finalShowAdd) View.VISIBLE else View.GONE
        btn_send.visibility = if (!finalShowAdd) View.VISIBLE else View.GONE
    }

    private fun setOperatePanelVisible(visible: Boolean) {
        if (visible && operateRecycler == null) {
            // Inflated once; later calls only toggle visibility.
            operateRecycler = viewStubOperate.inflate()!!.findViewById<RecyclerView>(R.id.operateRv)
            operateRecycler?.layoutManager = GridLayoutManager(context, 4)
            operateRecycler?.adapter = OperateActionAdapter(operateActionList)
            operateRecycler?.addOnItemTouchListener(object : OnItemClickListener() {
                override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                    val action = operateActionList[position]
                    // The listener goes first; only if it returns true does the click end, so with
                    // no listener or a false result the action's intent is started.
                    operateActionClickListener?.onOperateActionClick(action)?.let { consumed ->
                        if (consumed) return
                    }
                    context.startActivity(action.intent)
                }
            })
        }
        operateRecycler?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    private fun setEmotionPanelVisible(visible: Boolean) {
        // The pager is set up only at inflation, so setFragmentManager must be called before the
        // first emoji show.
        if (visible && emotionPager == null) {
            emotionPager = viewStubEmoji.inflate() as EmotionKindViewPager
            fragmentManager?.let {
                emotionPager!!
                    .setupPager(it, inputEt)
            }
        }
        emotionPager?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    private fun updateBottomPanel(showOperate: Boolean, showEmotion: Boolean) {
        // The bottom container is visible when either panel is requested, and each panel is
        // toggled separately.
        bottomView.visibility = if (showOperate || showEmotion) View.VISIBLE else View.GONE
        setOperatePanelVisible(showOperate)
        setEmotionPanelVisible(showEmotion)
        if (showOperate || showEmotion) {
            // The listener call is posted to bottomView, so it runs after this call returns; it
            // fires on every call, even when nothing changed, such as each touch-down on the
            // input.
            bottomView.post {
                bottomShowListener?.onBottomShow(true)
            }
        } else {
            bottomView.post {
                bottomShowListener?.onBottomShow(false)
            }
        }
    }

    private fun isBottomShowing(): Boolean = bottomView.visibility == View.VISIBLE
    private fun isEmotionShowing(): Boolean = emotionPager?.visibility == View.VISIBLE
    private fun isOperateShowing(): Boolean = operateRecycler?.visibility == View.VISIBLE

    override fun onTouch(v: View?, event: MotionEvent): Boolean {
        // While banned, every touch on the input and the voice panel is consumed; the toast
        // appears only once per gesture, on ACTION_DOWN.
        if (banned) {
            if (event.action == MotionEvent.ACTION_DOWN) {
                ToastUtil.makeShortText(context, "您已被禁言，请稍后重试!")
            }
            return true
        }
        // Returning false below lets the EditText still handle the touch itself.
        if (v == inputEt) {
            inputEt.requestFocus()
            inputEt.setSelection(inputEt.text.length)
            if (event.action == MotionEvent.ACTION_DOWN) {
                updateBottomPanel(false, false)
            }
        } else if (v == voice_panel) {
            LogUtil.tag("voice_panel").e("action:${event.action}")
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    recording = true
                    voiceSendPending = true
                    voiceTouchStartY = event.y
                    voice_panel.setText(R.string.voice_record_release_end)
                    voice_panel.setBackgroundResource(R.drawable.btn_voice_pressed)
                    voiceRecord?.startRecord()
                }
                MotionEvent.ACTION_UP -> {
                    if (recording) {
                        finishVoiceRecord(voiceSendPending)
                    }
                }
                MotionEvent.ACTION_CANCEL -> cancelVoiceRecord()
                // Moving up more than 100 px marks the clip as not to be sent: start 400 and now
                // 250 gives 150 > 100, so stopRecord is called; moving back within range calls
                // cancelRecord and restores the pending send.
                MotionEvent.ACTION_MOVE -> {
                    if (recording) {
                        val nowY = event.y
                        val startY = voiceTouchStartY
                        val waitingZoneY = 100F
                        if (startY - nowY > waitingZoneY) {
                            voiceSendPending = false
                            voiceRecord?.stopRecord()
                        } else {
                            voiceSendPending = true
                            voiceRecord?.cancelRecord()
                        }
                    }
                }
            }
            // Voice panel touches are always consumed so the whole gesture keeps arriving here.
            return true
        }
        return false
    }

    // Also used for ACTION_CANCEL; it ends the recording state with autoSend false.
    fun cancelVoiceRecord() {
        finishVoiceRecord(false)
    }

    // Only resets the panel UI and passes the send decision to the recorder; it does not call
    // stopRecord itself.
    private fun finishVoiceRecord(autoSend: Boolean) {
        recording = false
        voice_panel.setText(R.string.voice_record_press_talk)
        voice_panel.setBackgroundResource(R.drawable.btn_voice_normal)
        voiceRecord?.setAutoSend(autoSend)
    }

    fun isRecording(): Boolean = recording

    fun setVoiceRecord(voiceRecord: IVoiceRecord) {
        this.voiceRecord = voiceRecord
    }

    fun setOperateActionClickListener(listener: OperateActionClickListener?) {
        operateActionClickListener = listener
    }

    fun setBottomShowListener(listener: OnBottomShowListener?) {
        bottomShowListener = listener
    }

    private fun isRecordingDisabled(): Boolean = false

    fun isVoiceEnabled(): Boolean = false

    // Return true to consume the action; for grid items, false lets this view start the action's
    // intent.
    interface OperateActionClickListener {
        fun onOperateActionClick(action: OperateAction): Boolean
    }

    interface InputingListener {
        fun onInputing(text: String, state: Int)
    }

    // Called both for the soft keyboard opening or closing and for every bottom panel update.
    interface OnBottomShowListener {
        fun onBottomShow(show: Boolean)
    }


}
