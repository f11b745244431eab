package com.pelvotia.lib.ads;

/**
 * Result of one rewarded ad: onSuccess once the reward is granted, otherwise onFailed.
 */
public interface AdCallback {

    void onSuccess();

    void onFailed();
}
