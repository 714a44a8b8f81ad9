/*
 * Adapts Retrofit callbacks into one success path and one error path that carries a message.
 */
package com.elnorio.mrbz.utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class XCallback<T> implements Callback<T> {

    public abstract void onLoadSuccess(Call<T> call, T t);

    public abstract void onLoadError(String error);

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        // Retrofit gives a null body for non-2xx responses and for empty ones, so both report the
        // HTTP code.
        if (response.body() != null) {
            onLoadSuccess(call, response.body());
        } else {
            onLoadError("服务器异常" + response.code());
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        // The throwable's message can itself be null.
        onLoadError(t.getMessage());
    }
}
