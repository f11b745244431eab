/*
 * Supplies the retryWhen handler: each upstream error maps to a one-second timer whose tick
 * resubscribes the source. Once the counter passes MAX_RETRIES, the error itself is emitted and
 * ends the chain.
 */
package com.lorlenix.sdk.utils;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

/**
 * 请求失败重试: 每次间隔RETRY_DELAY_MS毫秒, 最多重试MAX_RETRIES次, 之后把错误交给observer.
 * Use one instance per request (retryWhen(new RetryWithDelay())), it counts the retries.
 */
public class RetryWithDelay implements Function<Observable<? extends Throwable>, ObservableSource<?>> {
    private static final int MAX_RETRIES = 3;
    private static final long RETRY_DELAY_MS = 1000;
    private int retryCount = 0;

    @Override
    public ObservableSource<?> apply(Observable<? extends Throwable> errors) {
        return errors.flatMap(new Function<Throwable, ObservableSource<?>>() {
            @Override
            public ObservableSource<?> apply(Throwable throwable) {
                // Pre-increment: errors 1 to 3 each wait and retry, and the fourth reaches
                // onError, giving four attempts in all.
                if (++retryCount <= MAX_RETRIES) {
                    return Observable.timer(RETRY_DELAY_MS, TimeUnit.MILLISECONDS);
                }
                return Observable.error(throwable);
            }
        });
    }
}
