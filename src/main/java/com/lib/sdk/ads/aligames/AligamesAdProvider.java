package com.lib.sdk.ads.aligames;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import cn.sirius.nga.NGAdSdk;
import cn.sirius.nga.ad.NGAdBase;
import cn.sirius.nga.ad.NGRewardVideoAd;
import cn.sirius.nga.config.AdPlacement;

import com.pelvotia.lib.ads.AdCallback;
import com.pelvotia.lib.ads.AdConfig;
import com.pelvotia.lib.ads.IAdProvider;

/**
 * Wraps one rewarded video slot. It preloads an ad and shows it on request. Only one AdCallback is
 * pending at a time, and a new request replaces the previous one.
 */
public class AligamesAdProvider implements IAdProvider {

    private static final String TAG = "AligamesAdProvider";

    private Activity activity;
    private NGAdBase adNativeLoader;
    private NGRewardVideoAd rewardVideoAd;

    private boolean adsReady;
    private boolean needShowAds;

    private AdCallback pendingCallback;
    private Runnable pendingOnLoaded;

    /**
     * One-element arrays let every listener created here share and update the same flags. rewarded
     * records a valid reward, and notified makes the first outcome of a show the only one
     * delivered.
     */
    private final boolean[] rewarded = {false};
    private final boolean[] notified = {false};

    @Override
    public void init(Activity activity, Runnable onLoaded) {
        this.activity = activity;
        AligamesAppInitializer.ensureReady(activity);
        loadAds(onLoaded);
    }

    @Override
    public void showRewardAd(Activity activity, AdCallback callback) {
        this.activity = activity;
        this.pendingCallback = callback;
        this.needShowAds = true;

        // Cleared before a possible immediate show, so flags left from the previous show cannot
        // block this callback.
        resetNotifyState();
        AligamesAppInitializer.ensureReady(activity);

        if (adsReady && rewardVideoAd != null && isRewardAdReady()) {
            showAd();
        } else {
            // needShowAds is already set, so onRewardVideoAdLoad shows the ad once loading
            // finishes.
            loadAds(null);
        }
    }

    private void loadAds(Runnable onLoaded) {
        if (activity == null) {
            return;
        }

        // Loading waits until the SDK has finished init and start. Until then the request, and any
        // pending callback, stays queued.
        AligamesAppInitializer.runWhenReady(() -> loadAdsInternal(onLoaded));
    }

    private void loadAdsInternal(Runnable onLoaded) {
        if (activity == null) {
            return;
        }

        // Only the latest onLoaded is kept. One passed to an earlier load that is still in flight
        // is replaced.
        this.pendingOnLoaded = onLoaded;

        String slotId = AdConfig.get(activity, "ad_codeId", "");
        Log.d(TAG, "load reward ad, slotId=" + slotId);

        adsReady = false;
        releaseAd();

        AdPlacement placement = new AdPlacement.Builder()
                .setCodeId(slotId)
                .setOrientation(1)
                .build();

        adNativeLoader = NGAdSdk.getAdManager().createAdNative(activity);
        adNativeLoader.loadRewardVideoAd(placement, new NGAdBase.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.e(TAG, "reward ad failed: " + code + ", " + message);
                adsReady = false;
                notifyFailed(notified);
            }

            @Override
            public void onRewardVideoAdLoad(NGRewardVideoAd ad) {
                Log.d(TAG, "reward ad loaded");
                rewardVideoAd = ad;
                adsReady = true;

                if (pendingOnLoaded != null) {
                    pendingOnLoaded.run();
                    pendingOnLoaded = null;
                }

                // Delivers a show request that arrived while no ad was ready.
                if (needShowAds) {
                    showAd();
                }
            }

            @Override
            public void onRewardVideoCached(NGRewardVideoAd ad) {
                Log.d(TAG, "reward ad cached");
                // Caching marks the ad ready but never starts a show.
                rewardVideoAd = ad;
                adsReady = true;
            }
        });
    }

    private void showAd() {
        if (activity == null || rewardVideoAd == null || !adsReady || !isRewardAdReady()) {
            // This path ignores notified and fails whatever callback is still pending.
            notifyFailed();
            return;
        }

        // Cleared before showing, so a later load callback cannot show this ad again, and the next
        // request must reload.
        needShowAds = false;
        adsReady = false;
        resetNotifyState();

        rewardVideoAd.setRewardAdInteractionListener(new NGRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdShow() {
                Log.d(TAG, "reward ad opened");
            }

            @Override
            public void onAdVideoBarClick() {
                Log.d(TAG, "reward ad clicked");
            }

            @Override
            public void onAdClose() {
                Log.d(TAG, "reward ad closed, rewarded=" + rewarded[0]);
                // Closing without a valid reward counts as failure. The ad is then destroyed and
                // the next one preloaded.
                if (!rewarded[0]) {
                    notifyFailed(notified);
                }
                releaseAd();
                loadAds(null);
            }

            @Override
            public void onVideoComplete() {
                Log.d(TAG, "reward ad play complete");
            }

            @Override
            public void onVideoError() {
                Log.e(TAG, "reward ad play error");
                notifyFailed(notified);
            }

            @Override
            public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {
                Log.d(TAG, "reward granted, valid=" + isRewardValid);
                if (isRewardValid) {
                    // Set before notifying, so a later close or skip does not report failure.
                    rewarded[0] = true;
                    notifySuccess(notified);
                }
            }

            @Override
            public void onSkippedVideo() {
                Log.d(TAG, "reward ad skipped");
                if (!rewarded[0]) {
                    notifyFailed(notified);
                }
            }
        });

        rewardVideoAd.showRewardVideoAd(activity);
    }

    /**
     * Callers must ensure rewardVideoAd is non-null.
     */
    private boolean isRewardAdReady() {
        return rewardVideoAd.getMediationManager() != null
                && rewardVideoAd.getMediationManager().isReady();
    }

    private void resetNotifyState() {
        rewarded[0] = false;
        notified[0] = false;
    }

    private void releaseAd() {
        if (rewardVideoAd != null) {
            if (rewardVideoAd.getMediationManager() != null) {
                rewardVideoAd.getMediationManager().destroy();
            }
        }
        rewardVideoAd = null;
        adNativeLoader = null;
    }

    /**
     * Whichever of success or failure comes first wins. The callback is cleared so it runs at most
     * once.
     */
    private void notifySuccess(boolean[] notified) {
        if (!notified[0] && pendingCallback != null) {
            notified[0] = true;
            pendingCallback.onSuccess();
            pendingCallback = null;
        }
    }

    private void notifyFailed(boolean[] notified) {
        if (!notified[0] && pendingCallback != null) {
            notified[0] = true;
            pendingCallback.onFailed();
            pendingCallback = null;
        }
    }

    private void notifyFailed() {
        if (pendingCallback != null) {
            pendingCallback.onFailed();
            pendingCallback = null;
        }
    }
}
