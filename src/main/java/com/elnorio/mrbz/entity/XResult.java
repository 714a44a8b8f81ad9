/*
 * Server reply envelope: a success flag, an error message and the raw JSON result, which callers
 * convert into the type they expect.
 */
package com.elnorio.mrbz.entity;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class XResult {
    private static final Gson GSON = new Gson();
    public boolean success;
    public String errorMsg;
    public JsonElement result;

    public <T> T convertObj(Class<T> cls) {
        return GSON.fromJson(result, cls);
    }

    public <T> List<T> convertList(Class<T> cls) {
        // The List<T> type is built at run time, since erasure leaves no List<T> class to pass.
        return GSON.fromJson(result, TypeToken.getParameterized(List.class, cls).getType());
    }
}
