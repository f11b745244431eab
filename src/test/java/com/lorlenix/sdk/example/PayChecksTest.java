/*
 * Drives WySDK.pay and WySDK.h5CoinPay through the refusals that come before any order: no login,
 * an amount that is not a number, a uid that is not the logged-in user's, and a visitor login
 * without a channel user id. Each refusal shows up either as a toast or as the fail text of the
 * game's Result, and the server must see no create-order request.
 */
package com.lorlenix.sdk.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.lorlenix.sdk.api.WySDK;
import com.lorlenix.sdk.api.info.WyPayInfo;
import com.lorlenix.sdk.api.info.WyUserInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The checks WySDK.pay makes before any order: login, amount, uid, channel user id. */
@RunWith(RobolectricTestRunner.class)
public class PayChecksTest {
    private GameRun run;

    @After
    public void stop() {
        run.server.stop();
    }

    @Test
    public void payChecksReachGameAsWorded() throws Exception {
        run = new GameRun();
        GameRun.Result<String> pay = new GameRun.Result<>();
        GameRun.Result<String> coin = new GameRun.Result<>();
        // Nobody is logged in yet, so the refusal comes as a toast, read after idling the main
        // looper.
        WySDK.pay(run.activity, payInfo(null, "6"), pay);
        ShadowLooper.idleMainLooper();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        Thread.sleep(1000);   // pay ignores calls within a second
        WySDK.pay(run.activity, payInfo(null, "six"), pay);
        // The fail text embeds the rejected amount, here "six".
        assertEquals("支付参数不完整msg:This order amount parameter is abnormal:six", pay.fail);
        // Called right after pay without the one-second pause, its amount check answers with the
        // same wording, here for "6元".
        WySDK.h5CoinPay(run.activity, payInfo(null, "6元"), coin);
        assertEquals("支付参数不完整msg:This order amount parameter is abnormal:6元", coin.fail);

        // a visitor login is not a channel login: no channel user to pay with
        GameRun.Result<WyUserInfo> login = new GameRun.Result<>();
        WySDK.login(run.activity, false, "1", login);
        GameRun.await(login::done);
        assertNull(login.fail);
        Thread.sleep(1000);
        // Uid "1" is not the visitor's uid, so the refusal is a different toast from the login
        // one.
        WySDK.pay(run.activity, payInfo("1", "6"), pay);
        ShadowLooper.idleMainLooper();
        assertEquals("支付参数错误", ShadowToast.getTextOfLatestToast());
        Thread.sleep(1000);
        // Cleared so the next assertion reads only the fail text of this last call.
        pay.fail = null;
        WySDK.pay(run.activity, payInfo(login.value.getUid(), "6"), pay);
        assertEquals("支付失败：id is null", pay.fail);
        // None of the refused calls got as far as asking the server to create an order.
        assertNull(run.server.last("BaseUrlCreateOrder"));
        assertFalse(pay.value != null);
    }

    /**
     * Builds the smallest pay info these checks read: uid, amount and a fixed cp bill number.
     */
    private static WyPayInfo payInfo(String uid, String amount) {
        WyPayInfo info = new WyPayInfo();
        info.setUid(uid);
        info.setOrderAmount(amount);
        info.setCpBillNo("cp-1");
        return info;
    }
}
