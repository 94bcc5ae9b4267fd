/*
 * Maps a custom IM element to and from a typed message; the element's byte payload is a JSON
 * envelope holding an integer userAction plus a value object. On receipt, parseIMMessage decodes
 * the bytes, and fromJson reads the envelope and hands the value object to the subclass's
 * parseData. On sending, buildTimMsg writes userAction and lets packData add top-level fields. It
 * then nests the result of packValueJson under value and attaches the bytes to timMessage as a new
 * element.
 */
package com.galmeto.im.msg;

import android.text.TextUtils;

import com.tencent.TIMCustomElem;
import com.tencent.TIMMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * {
 * userAction:消息大类，
 * value:具体协议类型
 * }
 */
public abstract class BaseCustomMessage extends IMMessage<TIMCustomElem> implements TipsMessageAdapter {
    private int userAction = 0;
    private String dataJson;
    private String valueJson;

    public BaseCustomMessage(TIMMessage message) {
        super(message);
    }

    public BaseCustomMessage(int userAction) {
        this.userAction = userAction;
    }

    @Override
    protected final void parseIMMessage(TIMCustomElem elem) {
        try {
            dataJson = new String(elem.getData());
            JSONObject jsonObject = new JSONObject(dataJson);
            fromJson(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public int getUserAction() {
        return userAction;
    }

    public String getDataJson() {
        return dataJson;
    }

    public String getValueJson() {
        return valueJson;
    }

    @Override
    public void save() {

    }

    public void fromJson(JSONObject object) {
        userAction = object.optInt("userAction");
        // optString returns a nested object as its JSON text, which is why a value that
        // buildTimMsg wrote as an object parses back here; a missing value gives an empty string
        // and parseData is skipped.
        valueJson = object.optString("value");
        if (!TextUtils.isEmpty(valueJson)) {
            try {
                JSONObject jsonObject = new JSONObject(valueJson);
                parseData(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    protected abstract void parseData(JSONObject object);


    @Override
    public TIMMessage buildTimMsg() {
        JSONObject object = new JSONObject();
        try {
            object.put("userAction", getUserAction());
            packData(object);
            // If packValueJson returns null, org.json drops the value key, so the envelope holds
            // only userAction and any packData fields.
            object.put("value", packValueJson(new JSONObject()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        timElem = new TIMCustomElem();
        timElem.setData(object.toString().getBytes());
        timMessage.addElement(timElem);
        return timMessage;
    }

    protected abstract JSONObject packValueJson(JSONObject object) throws JSONException;

    protected void packData(JSONObject object) throws JSONException {

    }

    @Override
    public CharSequence getShowTips() {
        return null;
    }
}
