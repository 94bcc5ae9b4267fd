/*
 * Base for response callbacks: subclasses implement onSuccess and may override onStart and
 * onError. The subclass's generic argument gives the Type to parse into, and an optional
 * LifecycleOwner is held weakly.
 */
package com.quararen.renovace2;

import androidx.lifecycle.LifecycleOwner;

import com.quararen.renovace2.Util.Utils;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

public abstract class ResultCallback<T> {

    /**
     * Null when the no-argument constructor was used.
     */
    private WeakReference<LifecycleOwner> owner;

    public ResultCallback() {
    }

    public ResultCallback(LifecycleOwner owner) {
        this.owner = new WeakReference<LifecycleOwner>(owner);
    }

    /**
     * data类型
     */
    public Type getType(StructType structType) {
        Type type = Utils.getGenericType(getClass());
        // Falls back to ResponseBody when no generic type is found, which RenovaceFunc then hands
        // back unparsed.
        return type == null ? ResponseBody.class : type;
    }

    public LifecycleOwner getOwner() {
        return owner != null ? owner.get() : null;
    }

    public void onStart() {
    }

    abstract public void onSuccess(T response);

    public void onError(int code, Throwable throwable) {
    }
}
