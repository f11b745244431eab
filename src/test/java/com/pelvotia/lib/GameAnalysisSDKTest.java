/*
 * Checks that GameAnalysisSDK.commit reads the commit type stored in mOtherInfo and routes the
 * event to the matching overridable On...Event hook. The hooks do not run inside commit; they run
 * later on the main looper, with the values mOtherInfo held when commit was called.
 */
package com.pelvotia.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A committed event reaches the hook its commit type names, on the main thread. */
@RunWith(RobolectricTestRunner.class)
public class GameAnalysisSDKTest {
    final List<String> got = new ArrayList<>();

    @Test
    public void commitRoutesByType() {
        // The anonymous subclass records each hook call, with the role value it received, into got
        // so the order can be compared.
        GameAnalysisSDK sdk = new GameAnalysisSDK() {
            @Override
            protected void OnRegisterEvent(Bundle b) { got.add("register " + b.getString(GAOtherInfo.RoleId)); }
            @Override
            protected void OnLoginEvent(Bundle b) { got.add("login " + b.getString(GAOtherInfo.RoleId)); }
            @Override
            protected void OnLevelUpEvent(Bundle b) { got.add("level " + b.getString(GAOtherInfo.RoleLevel)); }
            @Override
            protected void OnVipLvUpEvent(Bundle b) { got.add("vip"); }
            @Override
            protected void OnLogoutEvent(Bundle b) { got.add("logout"); }
            @Override
            protected void OnCustomEvent(String event, Bundle b) { got.add("custom " + event); }
        };
        sdk.mOtherInfo.put(GAOtherInfo.RoleId, "r1");
        // The first five types each map to their own hook. The sixth, GAOtherInfo.Login, matches
        // none of them and ends up in OnCustomEvent.
        for (String type : Arrays.asList(GAOtherInfo.AnalysisTypeRegister, GAOtherInfo.AnalysisTypeLogin,
                GAOtherInfo.AnalysisTypeRoleLvUp, GAOtherInfo.AnalysisTypeVipLvUp, GAOtherInfo.AnalysisTypeLogout,
                GAOtherInfo.Login)) {
            sdk.mOtherInfo.put(GAOtherInfo.AnalysisParamCommitType, type);
            sdk.mOtherInfo.put(GAOtherInfo.RoleLevel, "7");
            sdk.commit();
        }
        sdk.mOtherInfo.put(GAOtherInfo.RoleLevel, "8"); // a commit already sent keeps its values
        // Right after six commits nothing has been recorded, because every hook call is still
        // waiting on the main looper.
        assertTrue(got.isEmpty());
        // Draining the looper runs the six posted hooks in commit order.
        ShadowLooper.idleMainLooper();
        // The level hook reports 7, the value at its commit, not the 8 written afterwards.
        assertEquals(Arrays.asList("register r1", "login r1", "level 7", "vip", "logout", "custom login"), got);
    }
}
