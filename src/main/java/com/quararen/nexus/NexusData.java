/*
 * Holds the data of one root key as a Gson JSON tree, wrapped in an object whose single member is
 * named after the root. Writes convert values with the shared Gson instance and build any missing
 * intermediate objects along the key path. Reads walk the same path and turn a missing, null or
 * broken step into JsonNull.
 */
package com.quararen.nexus;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.Iterator;

class NexusData implements JsonFormatData {

    // single root data for Common Data, default is null
    private volatile JsonObject mRoot;

    // root data name for Common Data
    private volatile String mName;

    /**
     * Only records the root name; mRoot stays null until the first write, and until then read
     * returns JsonNull.
     */
    NexusData(NexusKey key) {
        mName = key.root().name();
    }

    NexusData(NexusKey key, Object data) {
        this(key);
        write(key, data);
    }

    /**
     * Returns the member stored under the root name, so it relies on a write having set mRoot.
     */
    JsonElement getValue() {
        return mRoot.get(mName);
    }

    /**
     * common data get value
     *
     * @param key key
     * @return JsonElement
     */
    @Override
    public JsonElement read(NexusKey key) {
        JsonElement target = mRoot;

        if (target == null) {
            return JsonNull.INSTANCE;
        }

        Iterator<String> iterator = key.iterator();

        // Descends one segment per step and stops early when the current element is missing or is
        // not an object, such as a primitive met halfway along the path.
        while (iterator.hasNext() && (target != null && target.isJsonObject())) {
            target = ((JsonObject) target).get(iterator.next());
        }

        if (iterator.hasNext()) {
            // path interrupted before the last key
            return JsonNull.INSTANCE;
        }

        if (target == null || target.isJsonNull()) {
            // data is null
            return JsonNull.INSTANCE;
        }
        return target;
    }

    /**
     * @param key   key
     * @param value data
     * @return success
     */
    @Override
    public boolean write(NexusKey key, Object value) {
        if (key.isRoot()) {
            // root object
            mRoot = wrap(value);
            return true;
        }

        JsonObject parent = null;
        JsonElement target = mRoot;
        String prev = null;
        // Walks the parent segments and creates an object wherever the path is missing; for a/b/c
        // on an empty tree, the loop sets mRoot to a new object and adds an empty object under a,
        // which leaves target null for b.
        for (String k : key.parent()) {
            if (null == target || target.isJsonNull()) {
                // null target
                target = new JsonObject();
                if (null == parent) {
                    mRoot = target.getAsJsonObject();
                } else {
                    parent.add(prev, target);
                }
            } else if (target.isJsonArray() || target.isJsonPrimitive()) {
                return false;
            }
            parent = target.getAsJsonObject();
            target = parent.get(k);
            prev = k;
        }

        // Refuses to replace an existing primitive or array with an object, so a key cannot
        // descend through a stored leaf value.
        if (null != target && (target.isJsonPrimitive() || target.isJsonArray())) {
            return false;
        }

        if (null == target || target.isJsonNull()) {
            target = new JsonObject();
            parent.add(key.parent().last(), target);
        }
        // Adding under an existing name replaces that member, so repeated writes to one key keep
        // only the newest value.
        target.getAsJsonObject().add(key.last(), Nexus.gson.toJsonTree(value));
        return true;
    }

    /**
     * 用于封装数据提供对象
     * 基于{@link #mName}对输入的对象进行重新构造
     *
     * @param object 用于负责构造json对象的obj
     * @return 封装了data数据的json
     */
    private JsonObject wrap(Object object) {
        JsonObject point = new JsonObject();
        point.add(mName, Nexus.gson.toJsonTree(object));
        return point;
    }
}
