/*
 * Defines a pluggable JSON contract that turns strings into typed objects and objects or
 * collections back into JSON strings.
 */
package com.quararen.json;

import java.lang.reflect.Type;
import java.util.Collection;

/**
 * The Type-based fromJson overload lets callers request parameterized targets such as a List of a
 * specific element type, which a plain Class cannot express.
 */
public interface IJsonProcessor {
    /**
     * 获取反序列化 json 字符串
     */
    public <M> M fromJson(String json, Class<M> cls);

    /**
     * 获取反序列化 json 字符串
     */
    public <M> M fromJson(String json, Type token);

    /**
     * 序列化
     */
    public <M> String toJson(M obj);

    /**
     * 数组序列化
     */
    <M> String toJson(Collection<M> list);
}
