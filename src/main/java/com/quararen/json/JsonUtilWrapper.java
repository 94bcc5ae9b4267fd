package com.quararen.json;

import com.quararen.jsonadapter.gson.GsonProcessor;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 持有实际的json处理器，未设置时使用默认的Gson实现。
 */
public class JsonUtilWrapper {

    private IJsonProcessor processor;

    public void setProcessor(IJsonProcessor processor) {
        this.processor = processor;
    }

    private IJsonProcessor getProcessor() {
        if (processor == null) {
            processor = new GsonProcessor();
        }
        return processor;
    }

    public <M> M fromJson(String json, Class<M> cls) {
        return getProcessor().fromJson(json, cls);
    }

    public <M> M fromJson(String json, Type token) {
        return getProcessor().fromJson(json, token);
    }

    public <M> String toJson(M model) {
        return getProcessor().toJson(model);
    }

    public <M> String toJson(List<M> list) {
        return getProcessor().toJson(list);
    }
}
