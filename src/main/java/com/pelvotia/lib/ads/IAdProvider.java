package com.pelvotia.lib.ads;

import android.app.Activity;

/**
 * One ad network. init preloads an ad and runs onLoaded once it is loaded.
 */
public interface IAdProvider {

    void init(Activity activity, Runnable onLoaded);

    void showRewardAd(Activity activity, AdCallback callback);
}
