/*
 * Implements IJsonProcessor with a Gson instance, which is either made fresh by the no-argument
 * constructor or passed in so the caller's configuration applies. Parsing returns null for null or
 * empty text and for malformed JSON, logging the JsonParseException as a warning instead of
 * throwing it. Serialization goes straight to Gson.
 */
package com.quararen.jsonadapter.gson;

import androidx.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.quararen.json.IJsonProcessor;

import java.lang.reflect.Type;
import java.util.Collection;

public class GsonProcessor implements IJsonProcessor {

    private Gson gson;

    public GsonProcessor() {
        gson = new Gson();
    }

    public GsonProcessor(@NonNull Gson gson) {
        this.gson = gson;
    }

    @Override
    public <M> M fromJson(String responseJson, Class<M> cls) {
        M model = null;
        if (TextUtils.isEmpty(responseJson)) {
            return null;
        }
        // Only JsonParseException is caught; when it is thrown, model keeps its null, so the
        // result matches the empty-input case.
        try {
            model = gson.fromJson(responseJson, cls);
        } catch (JsonParseException e) {
            Log.w("GsonProcessor", e);
        }
        return model;
    }

    @Override
    public <M> M fromJson(String responseJson, Type token) {
        M model = null;
        if (TextUtils.isEmpty(responseJson)) {
            return null;
        }
        try {
            // A Type can describe generic targets such as a list of models, which a Class object
            // cannot.
            model = gson.fromJson(responseJson, token);
        } catch (JsonParseException e) {
            Log.w("GsonProcessor", e);
        }
        return model;
    }

    @Override
    public <M> String toJson(M model) {
        return gson.toJson(model);
    }

    @Override
    public <M> String toJson(Collection<M> list) {
        return gson.toJson(list);
    }
}
