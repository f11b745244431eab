package com.lorlenix.sdk.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorlenix.sdk.api.WySDK;
import com.lorlenix.sdk.api.info.WyUserInfo;
import com.lorlenix.sdk.data.UserDbUtils;
import com.lorlenix.sdk.user.login.LoginViewDialogFrame;
import com.lorlenix.sdk.user.login.first.FirstLogin;
import com.lorlenix.sdk.user.login.first.FirstLoginFragment;
import com.lorlenix.sdk.utils.EncryptUtils;
import com.lorlenix.sdk.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/** The switch-account screen with the accounts stored on the device, and box login. */
@RunWith(RobolectricTestRunner.class)
public class StoredAccountsTest extends ScreenTest {

    @Test
    public void switchToAStoredAccountAndClearAnother() throws Exception {
        open("0", METHODS);
        GameRun.await(() -> screens.find("wy_login_method_rv") != null);
        register("player_a", "secret1");
        String uidA = login.value.getUid();
        // a second account from switch account's other methods
        screens = Screens.open(run.activity, "1");
        screens.click("wy_other_login_way_iv");
        register("player_b", "secret2");
        // switch account shows the newest; the list offers both, pick player_a and log in
        GameRun.Result<WyUserInfo> switched = new GameRun.Result<>();
        WySDK.sCallBackListenerLoginInfo = switched;
        screens = Screens.open(run.activity, "1");
        assertEquals("player_b", screens.text("xx_account_tv"));
        screens.click("wy_switch_account_ll");
        popupRow("player_a").performClick();
        Screens.idle();
        assertEquals("player_a", screens.text("xx_account_tv"));
        screens.click("wy_login_btn");
        GameRun.await(switched::done);
        assertNull(switched.fail);
        assertEquals(uidA, switched.value.getUid());
        assertEquals(EncryptUtils.sencryptMD5ToString("secret1"), run.server.last("BaseUrlLogin").get("password").getAsString());
        // clearing player_b leaves player_a alone on the device and in the list
        screens = Screens.open(run.activity, "1");
        assertEquals("player_a", screens.text("xx_account_tv"));
        screens.click("wy_switch_account_ll");
        popupRow("player_b").findViewById(Utils.getIdentifier("wy_clear_btn", "id")).performClick();
        assertNull(popupRow("player_b"));
        try (Cursor c = UserDbUtils.queryAllAccountDesc()) {
            assertEquals(1, c.getCount());
        }
        switched.value = null;
        screens.click("wy_login_btn");
        GameRun.await(switched::done);
        assertEquals(uidA, switched.value.getUid());
    }

    @Test
    public void boxLoginOnlyOnTheBoxChannelThenWithTheBoxUser() throws Exception {
        open("0", METHODS.replace("one_click:", "box:{text:'盒子',type:'box'},one_click:"));
        GameRun.await(() -> screens.find("wy_login_method_rv") != null);
        screens.click("wy_user_privacy_select_iv");
        // this build has no box SDK: the method refuses
        Thread.sleep(1000); // the chooser ignores a second login tap within a second
        screens.chooseMethod("盒子");
        assertTrue(ShadowToast.getTextOfLatestToast().contains("非盒子渠道"));
        assertNull(run.server.last("BaseUrlBoxLogin"));
        // the box SDK's answer, as fusionXboxLogin hands it to the chooser's presenter
        FirstLoginFragment chooser = null;
        for (Fragment f : LoginViewDialogFrame.get().getChildFragmentManager().getFragments()) {
            chooser = f instanceof FirstLoginFragment ? (FirstLoginFragment) f : chooser;
        }
        Field presenter = FirstLoginFragment.class.getDeclaredField("mPresenter");
        presenter.setAccessible(true);
        ((FirstLogin.Presenter) presenter.get(chooser)).turnToBoxLogin("box_7", "box_token_7");
        GameRun.await(login::done);
        assertNull(login.fail);
        assertEquals("box_token_7", run.server.last("BaseUrlBoxLogin").getAsJsonObject("oauth").getAsJsonObject("user").get("token").getAsString());
        Screens.idle();
        assertNull(screens.dialog());
    }

    /** Registers an account from the chooser now shown and waits for the game's login callback. */
    private void register(String account, String pwd) throws Exception {
        login.value = null;
        Thread.sleep(1000); // the chooser ignores a second login tap within a second
        screens.click("wy_user_privacy_select_iv");
        screens.chooseMethod("账号");
        screens.click("wy_register_account_tv");
        screens.type("wy_account_et", account).type("wy_pwd_et", pwd).click("wy_register_or_login_btn");
        GameRun.await(login::done);
        assertNull(login.fail);
    }

    /** The account row with this name in the stored-account popup, or null. */
    private static View popupRow(String account) {
        ViewGroup list = (ViewGroup) ((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).getChildAt(0);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(Utils.getIdentifier("wy_existing_account_tv", "id"));
            if (name != null && account.contentEquals(name.getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }
}
