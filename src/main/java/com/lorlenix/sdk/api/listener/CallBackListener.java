/*
 * Two-outcome callback: onSuccess with a typed result, or onFail with a message.
 */
package com.lorlenix.sdk.api.listener;

/**
 * 通用结果回调
 */
public interface CallBackListener<T> {
    void onSuccess(T t);

    void onFail(String msg);
}
