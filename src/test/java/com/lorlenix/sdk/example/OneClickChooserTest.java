/*
 * Opens the login chooser with the one-click keys and the fast-login flag set, then checks that
 * the account and guest methods are offered and the one-click method is not.
 */
package com.lorlenix.sdk.example;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;





/** One-click services that decline: the chooser offers the other methods only. */
@RunWith(RobolectricTestRunner.class)
public class OneClickChooserTest extends ScreenTest {

    @Test
    public void oneClickThatDeclinesLeavesTheOtherMethods() throws Exception {
        // METHODS.substring(1) drops its leading brace, so the keys join one object:
        // "{aOneClickKey:'key',syOneClickKey:'key',isShowFastLogin:true,config:{...}}".
        open("0", "{aOneClickKey:'key',syOneClickKey:'key',isShowFastLogin:true," + METHODS.substring(1));
        GameRun.await(() -> screens.find("wy_login_method_rv") != null);
        Screens.idle();
        assertNotNull(screens.method("账号"));
        assertNotNull(screens.method("游客"));
        assertNull(screens.method("一键"));
    }
}
