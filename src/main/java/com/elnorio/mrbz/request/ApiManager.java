/*
 * Supplies Retrofit service proxies from one shared Retrofit, built on first use and rebuilt when
 * the base URL changes. The URL comes from the api.base.url system property if set, otherwise from
 * a string resource.
 */
package com.elnorio.mrbz.request;

import android.os.Handler;
import android.os.Looper;

import com.elnorio.mrbz.R;
import com.elnorio.mrbz.XApplication;

import java.util.concurrent.Executor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiManager {
    private static final ApiManager INSTANCE = new ApiManager();
    private Retrofit retrofit;
    private String baseUrl;

    public static ApiManager getInstance() {
        return INSTANCE;
    }

    public synchronized <T> T create(Class<T> service) {
        String url = System.getProperty("api.base.url");
        if (url == null) {
            url = XApplication.getInstance().getString(R.string.api_base_url);
        }
        // Checked on every call, so a changed property takes effect on the next create.
        if (retrofit == null || !url.equals(baseUrl)) {
            final Handler main = new Handler(Looper.getMainLooper());
            retrofit = new Retrofit.Builder()
                    .baseUrl(url)
                    .callbackExecutor(new Executor() {
                        @Override
                        public void execute(Runnable command) {
                            // Retrofit callbacks are posted to the main thread, so XCallback
                            // handlers may update views.
                            main.post(command);
                        }
                    })
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            baseUrl = url;
        }
        return retrofit.create(service);
    }
}
