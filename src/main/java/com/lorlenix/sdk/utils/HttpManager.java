/*
 * Runs prebuilt OkHttp requests asynchronously through one shared client. execute wraps the
 * blocking call in an RxJava Observable and runs it on the io scheduler. It hands the buffered
 * body to the observer on the Android main thread, and on error it resubscribes through a fresh
 * RetryWithDelay.
 */
package com.lorlenix.sdk.utils;

import java.io.IOException;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 执行RequestFactory生成的请求: 在io线程请求, 在主线程回调observer, 失败时按RetryWithDelay重试.
 */
public class HttpManager {
    private static final int TIME_OUT = 8000;
    /**
     * volatile lets the double-checked lock in getInstance hand other threads only a fully
     * constructed instance.
     */
    private static volatile HttpManager sInstance;
    private final OkHttpClient mClient = new OkHttpClient.Builder()
            .connectTimeout(TIME_OUT, TimeUnit.MILLISECONDS)
            .readTimeout(TIME_OUT, TimeUnit.MILLISECONDS)
            .writeTimeout(TIME_OUT, TimeUnit.MILLISECONDS)
            .build();

    private HttpManager() {
    }

    public static HttpManager getInstance() {
        if (sInstance == null) {
            synchronized (HttpManager.class) {
                if (sInstance == null) {
                    sInstance = new HttpManager();
                }
            }
        }
        return sInstance;
    }

    public void execute(final Request request, Observer<ResponseBody> observer) {
        Observable.fromCallable(new Callable<ResponseBody>() {
            @Override
            public ResponseBody call() throws Exception {
                // try-with-resources closes the response after the body is copied, both on success
                // and when the status check throws. A non-2xx status becomes an IOException, so
                // retryWhen treats it like a network failure: a 503, for example, is retried up to
                // three times before onError.
                try (Response response = mClient.newCall(request).execute()) {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    // 读完body, observer在主线程读取时不再走网络
                    return ResponseBody.create(response.body().contentType(), response.body().bytes());
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retryWhen(new RetryWithDelay())
                .subscribe(observer);
    }
}
