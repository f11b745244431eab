/*
 * Generic view contract through which a view is handed its presenter of type T.
 */
package com.lorlenix.sdk.base;

/**
 * 顶层的View 接口
 */
public interface BaseView<T> {
    void setPresenter(T presenter);
}
