/*
 * Logs in, opens the real-name screen through WySDK.realName and fills it through Screens. An id
 * card of four digits is refused with a toast before any request, then a full one is sent. The
 * screen's Result must carry back the same name and id card that the server received in real_name
 * and real_id.
 */
package com.lorlenix.sdk.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.lorlenix.sdk.api.WySDK;
import com.lorlenix.sdk.api.info.RealNameInfo;
import com.lorlenix.sdk.utils.Utils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** WySDK.realName opens the real-name screen; what it sends reaches the server and the game. */
@RunWith(RobolectricTestRunner.class)
public class RealNameTest {
    private GameRun run;

    @After
    public void stop() {
        run.server.stop();
    }

    @Test
    public void realNameScreenSendsNameAndIdCard() throws Exception {
        run = new GameRun();
        run.login();
        GameRun.Result<RealNameInfo> realName = new GameRun.Result<>();
        WySDK.realName(realName);
        Screens screens = new Screens(run.activity);
        GameRun.await(() -> screens.find("wy_real_name_et") != null);
        // an id card the rule refuses is not sent
        screens.type("wy_real_name_et", "张三").type("wy_real_id_card_et", "1234").click("wy_finish_btn");
        assertEquals(Utils.getString(Utils.getIdentifier("wy_input_correct_identification_info", "string")), ShadowToast.getTextOfLatestToast());
        assertNull(run.server.last("BaseUrlRealName"));
        // The game's Result stays open after a refusal, so the retry can still complete it.
        assertFalse(realName.done());
        // Only the id card is retyped; the name from the first attempt is kept.
        screens.type("wy_real_id_card_et", "11010119900307123X").click("wy_finish_btn");
        GameRun.await(realName::done);
        assertNull(realName.fail);
        assertEquals("张三", realName.value.getRealName());
        assertEquals("11010119900307123X", realName.value.getIdCard());
        assertEquals("张三", run.server.last("BaseUrlRealName").get("real_name").getAsString());
        assertEquals("11010119900307123X", run.server.last("BaseUrlRealName").get("real_id").getAsString());
    }
}
