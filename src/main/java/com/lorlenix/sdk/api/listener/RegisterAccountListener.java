/*
 * Receives the WyUserInfo of a newly registered account.
 */
package com.lorlenix.sdk.api.listener;

import com.lorlenix.sdk.api.info.WyUserInfo;

/**
 * 新账号注册回调
 */
public interface RegisterAccountListener {
    void onRegister(WyUserInfo userInfo);
}
