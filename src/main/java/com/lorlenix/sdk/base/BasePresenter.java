/*
 * Presenter contract with a single start entry point.
 */
package com.lorlenix.sdk.base;

public interface BasePresenter {

    /**
     * 执行
     */
    void start();

}
