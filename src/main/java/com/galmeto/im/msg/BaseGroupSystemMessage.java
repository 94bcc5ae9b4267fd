/*
 * Decodes a group system element's user data into a typed message, keeping the group id. The data
 * is first read as the same userAction-and-value envelope that custom messages use. When it is not
 * valid JSON, it is treated as Base64 text whose decoded UTF-8 JSON goes straight to parseData
 * with no envelope, so userAction is not read on that path. buildTimMsg returns the wrapped
 * message unchanged, since no element is built here.
 */
package com.galmeto.im.msg;

import android.text.TextUtils;

import com.galmeto.im.Base64Utils;
import com.tencent.TIMGroupSystemElem;
import com.tencent.TIMGroupSystemElemType;
import com.tencent.TIMMessage;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * {
 * userAction:消息大类，
 * value:具体协议类型,可以为空
 * }
 */
public abstract class BaseGroupSystemMessage extends IMMessage<TIMGroupSystemElem> implements TipsMessageAdapter {
    private int userAction = 0;
    private String data;
    private String groupId;

    public BaseGroupSystemMessage(TIMMessage message) {
        super(message);
    }

    public BaseGroupSystemMessage(int userAction) {
        this.userAction = userAction;
    }

    @Override
    protected final void parseIMMessage(TIMGroupSystemElem elem) {
        try {
            groupId = elem.getGroupId();
            data = new String(elem.getUserData());
            JSONObject jsonObject = new JSONObject(data);
            fromJson(jsonObject);
        } catch (JSONException e) {
            // not plain JSON: fall back to Base64-encoded JSON
            if (!TextUtils.isEmpty(data)) {
                try {
                    byte[] raw = Base64Utils.decode(data);
                    String json = new String(raw, "UTF-8");
                    JSONObject jsonObject = new JSONObject(json);
                    fromJsonBase(jsonObject);
                } catch (UnsupportedEncodingException e1) {
                    e1.printStackTrace();
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
        }
    }

    @Override
    public void save() {

    }

    public TIMGroupSystemElemType getSubType() {
        return timElem.getSubtype();
    }

    public int getUserAction() {
        return userAction;
    }

    public void fromJson(JSONObject object) {
        userAction = object.optInt("userAction");
        String valueJson = object.optString("value");
        if (!TextUtils.isEmpty(valueJson)) {
            try {
                JSONObject jsonObject = new JSONObject(valueJson);
                parseData(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void fromJsonBase(JSONObject object) {
        // Serves the Base64 path: the whole decoded object is the subclass's data.
        parseData(object);
    }

    protected abstract void parseData(JSONObject object);

    @Override
    public TIMMessage buildTimMsg() {
        return timMessage;
    }

    @Override
    public CharSequence getShowTips() {
        return null;
    }
}
