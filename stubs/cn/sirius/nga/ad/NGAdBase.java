// Stand-in for the NGA ad SDK's NGAdBase: every reward video load succeeds, answering on the main thread.
package cn.sirius.nga.ad;

import android.os.Handler;
import android.os.Looper;

import cn.sirius.nga.config.AdPlacement;

public class NGAdBase {

    public void loadRewardVideoAd(AdPlacement placement, RewardVideoAdListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onRewardVideoAdLoad(new NGRewardVideoAd()));
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(NGRewardVideoAd ad);

        void onRewardVideoCached(NGRewardVideoAd ad);
    }
}
