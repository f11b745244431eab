package com.lorlenix.sdk.example;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lorlenix.me.jessyan.retrofiturlmanager.RetrofitUrlManager;
import com.lorlenix.sdk.api.WySDK;
import com.lorlenix.sdk.api.info.WyUserInfo;
import com.lorlenix.sdk.api.listener.CallBackListener;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

import server.PlatformServer;

/**
 * A run as a game makes it: the platform server stand-in on this machine, the SDK pointed at it,
 * the example host started and the SDK initialised with the game id.
 */
public class GameRun {
    public static final String GAME_ID = "1001";
    public final PlatformServer server;
    public final ActivityController<ExampleGameActivity> controller;
    public final ExampleGameActivity activity;
    public final Result<String> init = new Result<>();

    public GameRun() throws Exception {
        this(null);
    }

    /** prepare runs on the server before init (extra init values, push broker...). */
    public GameRun(java.util.function.Consumer<PlatformServer> prepare) throws Exception {
        this(GAME_ID, prepare);
    }

    /** serverGameId: the game whose secret the server checks signatures with. */
    public GameRun(String serverGameId, java.util.function.Consumer<PlatformServer> prepare) throws Exception {
        server = PlatformServer.start(serverGameId);
        if (prepare != null) {
            prepare.accept(server);
        }
        RetrofitUrlManager.getInstance().setGlobalDomain(server.url());
        controller = Robolectric.buildActivity(ExampleGameActivity.class).setup();
        activity = controller.get();
        WySDK.init(GAME_ID, activity, init);
        // An H5 game (isH5Game) finishes init only when its splash page closes in SplUtil, which the test drives
        await(() -> init.done() || com.lorlenix.sdk.base.ParamsConfig.isWaitResult);
    }

    /** Logs in as a game does: WySDK.login through the channel SDK and the platform server. */
    public WyUserInfo login() throws Exception {
        Result<WyUserInfo> login = new Result<>();
        WySDK.login(activity, login);
        await(login::done);
        assertNull(login.fail);
        return login.value;
    }

    /** How many requests the server received at an endpoint. */
    public int count(String endpoint) {
        int n = 0;
        synchronized (server.received) {
            for (String[] r : server.received) {
                n += r[0].equals(endpoint) ? 1 : 0;
            }
        }
        return n;
    }

    /** Runs the main looper until the condition holds; network answers arrive from io threads. */
    public static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** A listener that keeps what it is told. */
    public static class Result<T> implements CallBackListener<T> {
        public volatile T value;
        public volatile String fail;

        @Override
        public void onSuccess(T t) {
            value = t;
        }

        @Override
        public void onFail(String msg) {
            fail = msg;
        }

        public boolean done() {
            return value != null || fail != null;
        }
    }
}
