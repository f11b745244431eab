/*
 * Single no-argument onLogout callback used for account switching.
 */
package com.lorlenix.sdk.api.listener;

/**
 * 切换账号（注销）回调
 */
public interface SwitchAccountListener {
    void onLogout();
}
