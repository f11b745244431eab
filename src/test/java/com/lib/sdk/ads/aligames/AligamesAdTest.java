package com.lib.sdk.ads.aligames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;

import com.pelvotia.lib.ads.AdCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The app inits the ad SDK, the first Activity starts it; a reward ad asked for before that waits, then rewards. */
@RunWith(RobolectricTestRunner.class)
public class AligamesAdTest {
    final List<String> got = new ArrayList<>();

    @Test
    public void rewardAdRequestedBeforeStartIsShownAndRewarded() {
        test = this;
        AligamesAppInitializer.init(RuntimeEnvironment.getApplication());
        Game game = Robolectric.buildActivity(Game.class).setup().get();
        assertTrue(AligamesAppInitializer.isReady());
        assertEquals(Arrays.asList("ready false", "first rewarded"), got);

        // the ad closed and the next one was preloaded; another provider's init reports its load
        game.ads.showRewardAd(game, callback("second"));
        new AligamesAdProvider().init(game, () -> got.add("loaded"));
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("ready false", "first rewarded", "second rewarded", "loaded"), got);
    }

    /** Asks for an ad in onCreate, while the SDK it starts is not ready yet. */
    public static class Game extends Activity {
        final AligamesAdProvider ads = new AligamesAdProvider();

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            test.got.add("ready " + AligamesAppInitializer.isReady());
            ads.showRewardAd(this, test.callback("first"));
        }
    }

    static AligamesAdTest test;

    AdCallback callback(String name) {
        return new AdCallback() {
            @Override
            public void onSuccess() {
                got.add(name + " rewarded");
            }

            @Override
            public void onFailed() {
                got.add(name + " failed");
            }
        };
    }
}
