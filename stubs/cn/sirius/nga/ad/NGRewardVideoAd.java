// Stand-in for the NGA ad SDK's NGRewardVideoAd: a shown ad draws nothing, is watched to the end, rewards and closes.
package cn.sirius.nga.ad;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class NGRewardVideoAd {

    private RewardAdInteractionListener listener;
    private final MediationManager mediationManager = new MediationManager();

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public MediationManager getMediationManager() {
        return mediationManager;
    }

    public void showRewardVideoAd(Activity activity) {
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onAdShow();
            listener.onVideoComplete();
            listener.onRewardArrived(true, 0, new Bundle());
            listener.onAdClose();
        });
    }

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo);

        void onSkippedVideo();
    }

    public static final class MediationManager {
        private boolean ready = true;

        public boolean isReady() {
            return ready;
        }

        public void destroy() {
            ready = false;
        }
    }
}
