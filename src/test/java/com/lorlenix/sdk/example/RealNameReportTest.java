/*
 * Calls WySDK.reportRealNameInfo before login, when no real-name request reaches the server, and
 * again after run.login(), when the request goes out and the Result gets "ok". The name must
 * arrive in real_name and the id card in real_id.
 */
package com.lorlenix.sdk.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.lorlenix.sdk.api.WySDK;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** WySDK.reportRealNameInfo(name, idCard) without a screen: the name and the id card reach their own fields. */
@RunWith(RobolectricTestRunner.class)
public class RealNameReportTest {
    private GameRun run;

    @After
    public void stop() {
        run.server.stop();
    }

    @Test
    public void reportSendsNameAsNameAndIdCardAsId() throws Exception {
        run = new GameRun();
        GameRun.Result<String> report = new GameRun.Result<>();
        // before login nothing is sent
        WySDK.reportRealNameInfo("张三", "11010119900307123X", report);
        assertEquals(null, run.server.last("BaseUrlRealName"));
        run.login();
        // A fresh Result, so the value and fail checked below come only from the logged-in call.
        report = new GameRun.Result<>();
        WySDK.reportRealNameInfo("张三", "11010119900307123X", report);
        GameRun.await(report::done);
        assertNull(report.fail);
        assertEquals("ok", report.value);
        assertEquals("张三", run.server.last("BaseUrlRealName").get("real_name").getAsString());
        assertEquals("11010119900307123X", run.server.last("BaseUrlRealName").get("real_id").getAsString());
    }
}
