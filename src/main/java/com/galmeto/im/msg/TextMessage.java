/*
 * Wraps a text element and records whether its text is ordinary chat text or a JSON action
 * payload. Received messages get that flag from checkPlainText, while locally built ones take it
 * from the caller and default to plain. The text also serves as the conversation preview.
 */
package com.galmeto.im.msg;

import android.text.TextUtils;

import com.tencent.TIMElem;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;

import org.json.JSONObject;
import org.json.JSONTokener;

public class TextMessage extends IMMessage<TIMTextElem> {
    private String text;
    private boolean plain = false;

    @Override
    protected void parseIMMessage(TIMTextElem timElem) {
        parseTextElem((TIMTextElem) timElem);
    }

    public TextMessage(TIMMessage message) {
        super(message);
    }

    public TextMessage(String text, boolean plain) {
        this.text = text;
        this.plain = plain;
        // The new element is attached to timMessage here, so buildTimMsg can return the message as
        // is.
        this.timElem = new TIMTextElem();
        ((TIMTextElem) timElem).setText(text);
        timMessage.addElement(timElem);
    }

    public TextMessage(String text) {
        this(text, true);
    }

    protected void parseTextElem(TIMTextElem elem) {
        text = elem.getText();
        plain = TextMessage.checkPlainText(text);
    }

    @Override
    public String getConvShowContent() {
        return text;
    }

    public String getText() {
        return text;
    }

    public boolean isPlain() {
        return plain;
    }

    /**
     * Returns false for empty text or text that parses as a JSON action payload, true otherwise.
     */
    public static boolean checkPlainText(String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        try {
            // Any failure means plain: text that is not a JSON object fails the cast, and a
            // missing key or a value of another type throws. For example, "hello" gives true, and
            // {"userAction":1} gives true because userId is missing. An object with an integer
            // userAction and string userId, nickName and param gives false.
            JSONObject jsonObject = (JSONObject) new JSONTokener(text).nextValue();
            Integer userAction = (Integer) jsonObject.get("userAction");
            String userId = (String) jsonObject.get("userId");
            String nickName = (String) jsonObject.get("nickName");
            String param = (String) jsonObject.get("param");
            return false;
        } catch (Exception e) {
            return true;
        }
    }

    @Override
    public TIMMessage buildTimMsg() {
        return timMessage;
    }

    @Override
    public void save() {

    }
}
