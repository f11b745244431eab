/*
 * Logs in before each test and subscribes to the UC SDK's event 7, whose handler collects each
 * OrderInfo the channel pay is opened with. The test pays through WySDK.pay and then
 * WySDK.h5CoinPay and checks both sides: the order request the server received, and the OrderInfo
 * the channel got, whose id is the one the server issued. Waiting on the size of the channel list
 * keeps the two payments apart.
 */
package com.lorlenix.sdk.example;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.lorlenix.sdk.api.WySDK;
import com.lorlenix.sdk.api.info.WyPayInfo;
import com.lorlenix.sdk.api.info.WyUserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.open.OrderInfo;
import cn.uc.gamesdk.UCGameSdk;

/** WySDK.pay and h5CoinPay create the order on the platform server, then open the UC pay with its id. */
@RunWith(RobolectricTestRunner.class)
public class ChannelPayTest {
    private GameRun run;
    /**
     * Kept from the login, so payInfo can set it and the expected order ids can be derived from
     * it.
     */
    private String uid;
    /** Orders the UC pay was opened with (its order-created event). */
    private final List<OrderInfo> channel = new ArrayList<>();

    @Before
    public void start() throws Exception {
        run = new GameRun();
        WyUserInfo user = run.login();
        uid = user.getUid();
        UCGameSdk.defaultSdk().registerSDKEventReceiver(new SDKEventReceiver() {
            @Subscribe(event = 7)
            private void onCreateOrderSucc(OrderInfo order) {
                channel.add(order);
            }
        });
    }

    @After
    public void stop() {
        run.server.stop();
    }

    @Test
    public void payAndCoinPayCreateOrderThenOpenChannelPay() throws Exception {
        WySDK.pay(run.activity, payInfo("6"), new GameRun.Result<>());
        GameRun.await(() -> channel.size() == 1);
        JsonObject order = run.server.last("BaseUrlCreateOrder").getAsJsonObject("order");
        assertEquals("6", order.get("amount").getAsString());
        assertEquals("cp-1", order.get("cp_order_id").getAsString());
        assertEquals("9game", order.get("src").getAsString());
        // the id the server gave the order (its first one after the login account)
        assertEquals(String.valueOf(Integer.parseInt(uid) + 1), channel.get(0).getOrderId());
        // The amount "6" from payInfo arrives here as a float and is compared with zero tolerance.
        assertEquals(6f, channel.get(0).getOrderAmount(), 0f);

        WySDK.h5CoinPay(run.activity, payInfo("3"), new GameRun.Result<>());
        GameRun.await(() -> channel.size() == 2);
        assertEquals("3", run.server.last("BaseUrlCoinOrder").getAsJsonObject("order").get("amount").getAsString());
        assertEquals(String.valueOf(Integer.parseInt(uid) + 2), channel.get(1).getOrderId());
        // h5CoinPay posts to BaseUrlCoinOrder rather than BaseUrlCreateOrder, so only pay's
        // request is counted here.
        assertEquals(1, run.count("BaseUrlCreateOrder"));
    }

    /**
     * Every call uses the same uid, item and cp bill number; only the amount differs.
     */
    private WyPayInfo payInfo(String amount) {
        WyPayInfo info = new WyPayInfo();
        info.setUid(uid);
        info.setOrderAmount(amount);
        info.setItem("60 gems");
        info.setCpBillNo("cp-1");
        return info;
    }
}
