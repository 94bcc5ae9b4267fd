/*
 * Turns a map of key-value params into one SDK message element. Params are serialized to a JSON
 * string, which becomes the text of a Text element or the data bytes of a Custom element. For
 * example, params {"a":1} with Text type give an element whose text is {"a":1}. Callers chain
 * addParam and then call build.
 */
package com.galmeto.im;

import com.tencent.TIMCustomElem;
import com.tencent.TIMElem;
import com.tencent.TIMElemType;
import com.tencent.TIMTextElem;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ElemOption {
    private Map<String, Object> params = new HashMap<>();
    private TIMElemType elemType = TIMElemType.Text;

    public ElemOption(TIMElemType elemType) {
        this.elemType = elemType;
    }

    public ElemOption() {
        this(TIMElemType.Text);
    }

    public ElemOption addParam(String key, Object value) {
        params.put(key, value);
        return this;
    }

    public TIMElem build() {
        return createElem();
    }

    private TIMElem createElem() {
        // With no params there is nothing to send; null is returned, and MessageBuilder skips null
        // elements.
        if (params.isEmpty()) return null;
        String content = new JSONObject(params).toString();
        switch (elemType) {
            case Text:
                TIMTextElem elem = new TIMTextElem();
                elem.setText(content);
                return elem;
            case Custom:
                TIMCustomElem customElem = new TIMCustomElem();
                customElem.setData(content.getBytes());
                customElem.setDesc("this is one custom message");
                return customElem;
        }
        // Element types other than Text and Custom produce no element.
        return null;
    }


}
