/*
 * Checks that role reports wait for login: before it, commitRoleInfo only shows the login toast
 * and sends nothing. After login, selectServer, createRoleInfo and enterGame together lead to two
 * role reports, and a commit with a new level makes the third, carrying the user id and level 2.
 */
package com.lorlenix.sdk.example;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.lorlenix.sdk.api.WySDK;
import com.lorlenix.sdk.api.info.WyRoleInfo;
import com.lorlenix.sdk.api.info.WyUserInfo;
import com.lorlenix.sdk.base.ParamsConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** WySDK.enterGame, createRoleInfo, commitRoleInfo and selectServer report the role once logged in. */
@RunWith(RobolectricTestRunner.class)
public class RoleInfoTest {
    private GameRun run;

    @After
    public void stop() {
        run.server.stop();
    }

    @Test
    public void roleIsReportedAfterLogin() throws Exception {
        run = new GameRun();
        WyRoleInfo role = new WyRoleInfo();
        role.setGameServerId("s1");
        role.setGameServerName("server 1");
        role.setRoleId("r1");
        role.setRoleName("hero");
        role.setRoleLev("1");
        WySDK.commitRoleInfo(role);
        ShadowLooper.idleMainLooper();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(0, run.count("BaseUrlSendRoleInfo"));

        WyUserInfo user = run.login();
        // From here on the role carries the logged-in uid.
        role.setUid(user.getUid());
        WySDK.selectServer("s1", "server 1", "");
        WySDK.createRoleInfo(role);
        WySDK.enterGame(role);
        // Three calls, two reports counted; the wait is for exactly 2.
        GameRun.await(() -> run.count("BaseUrlSendRoleInfo") == 2);
        role.setRoleLev("2");
        WySDK.commitRoleInfo(role);
        // Waits until the SDK has stored this role's text in ParamsConfig.wyRoleInfo, taken here
        // as the sign that the commit has been handled before the count is read.
        GameRun.await(() -> role.toString().equals(ParamsConfig.wyRoleInfo));
        assertEquals(3, run.count("BaseUrlSendRoleInfo"));
        JsonObject sent = run.server.last("BaseUrlSendRoleInfo");
        assertEquals(user.getUid(), sent.getAsJsonObject("user").get("id").getAsString());
        assertEquals("2", sent.getAsJsonObject("role").get("level").getAsString());
    }
}
