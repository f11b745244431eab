package com.lorlenix.sdk.example;


import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorlenix.sdk.api.WySDK;
import com.lorlenix.sdk.api.info.WyUserInfo;

import org.junit.After;






/** A run with the SDK's login dialog open as WyMiddle opens it, the game's login listener set. */
public abstract class ScreenTest {
    /** The chooser's login methods as init hands them out. */
    static final String METHODS = "{config:{adaption:{skin:{wyLoginMethod:{"
            + "register:{text:'账号',type:'register'},guest:{text:'游客',type:'guest'},mobile:{text:'手机',type:'mobile'},"
            + "weixin:{text:'微信',type:'weixin'},one_click:{text:'一键',type:'one_click'}}}}}}";
    protected GameRun run;
    protected Screens screens;
    protected final GameRun.Result<WyUserInfo> login = new GameRun.Result<>();

    @After
    public void stop() {
        run.server.stop();
    }

    /** Starts the run with these extra init values (JSON) and opens the dialog of this type. */
    protected void open(String openType, String extraInit) throws Exception {
        run = new GameRun(s -> {
            JsonObject extra = JsonParser.parseString(extraInit).getAsJsonObject();
            extra.entrySet().forEach(e -> s.initExtra.add(e.getKey(), e.getValue()));
        });
        // the game's login listener, as WySDK.login keeps it
        WySDK.sCallBackListenerLoginInfo = login;
        screens = Screens.open(run.activity, openType);
    }
}
