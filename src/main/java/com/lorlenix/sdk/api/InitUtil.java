/*
 * Runs SDK initialization: onCreate sends the init request and InitObserver checks the reply,
 * copies its values by reflection into static ParamsConfig fields and string values into
 * SharedPreferences, then reports to WyMiddle.sInitCallbackListener. A reply naming a redirect
 * address triggers one more request through redirectInit. initOnResume and initOnStop attach the
 * floating views to the current activity and detach them when the app is in the background.
 */
package com.lorlenix.sdk.api;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.lorlenix.sdk.base.ParamsConfig;
import com.lorlenix.sdk.net.result.ResultInit.ResultInitBody;
import com.lorlenix.sdk.net.result.ResultInit.ResultInitConfig;
import com.lorlenix.sdk.subscribe.Marquee.MarqueeFrameView;
import com.lorlenix.sdk.subscribe.MiniGame.MiniGameFrameView;
import com.lorlenix.sdk.ui.SplUtil;
import com.lorlenix.sdk.ui.usercenter.CenterView;
import com.lorlenix.sdk.ui.usercenter.TestEnv.TestFrameView;
import com.lorlenix.sdk.utils.L;
import com.lorlenix.sdk.utils.ParamsUtils;
import com.lorlenix.sdk.utils.RetrofitUtils;
import com.lorlenix.sdk.utils.SharedPrefUtils;
import com.lorlenix.sdk.utils.Utils;

import java.lang.reflect.Field;

import okhttp3.ResponseBody;

/**
 * SDK 初始化：请求初始化接口，保存服务端配置，回调 WyMiddle.sInitCallbackListener
 */
public class InitUtil {

    // 悬浮球当前是否应显示
    public static boolean isShowCenterBall = false;
    private static volatile InitUtil sInstance;
    /**
     * Set only by onCreate; if still null when init succeeds, the H5 branch is skipped and
     * onSuccess is called directly.
     */
    private Activity mActivity;

    public static InitUtil getsInstance() {
        if (sInstance == null) {
            synchronized (InitUtil.class) {
                if (sInstance == null) {
                    sInstance = new InitUtil();
                }
            }
        }
        return sInstance;
    }

    public void onCreate(Activity activity) {
        mActivity = activity;
        WyMiddle.setInitState(1);
        RetrofitUtils.getInstance().init(ParamsUtils.getInstance().generateInitParams(), new InitObserver(false));
    }

    private class InitObserver extends WyObserver<ResponseBody> {
        /**
         * True only for the redirected request's observer; it stops a second redirect, so init
         * makes at most two requests.
         */
        private final boolean isRedirect;

        InitObserver(boolean isRedirect) {
            this.isRedirect = isRedirect;
        }

        @Override
        public void onNext(ResponseBody responseBody) {
            super.onNext(responseBody);
            ResultInitBody body = getBody(ResultInitBody.class);
            // A missing body or any status other than "ok" fails init, showing the server's errmsg
            // when present and the local wy_init_parameter_error string otherwise.
            if (body == null || !"ok".equals(body.getStatus())) {
                WyMiddle.sInitCallbackListener.onFail(body == null || TextUtils.isEmpty(body.getErrmsg())
                        ? Utils.getString(Utils.getIdentifier("wy_init_parameter_error", "string")) : body.getErrmsg());
                return;
            }
            // Saved before the redirect check, so the first reply's values stay unless the
            // redirected reply has non-null values for the same fields.
            saveInitData(body);
            // 服务端要求重定向时，用同样的参数再请求一次重定向地址
            if (!isRedirect && !TextUtils.isEmpty(body.getWyRedirectUrl())) {
                RetrofitUtils.getInstance().redirectInit(ParamsUtils.getInstance().generateInitParams(), new InitObserver(true));
                return;
            }
            if (ParamsConfig.isH5Game && mActivity != null) {
                // H5 游戏由 SplUtil 在启动页结束后回调初始化成功
                ParamsConfig.isWaitResult = true;
                mActivity.startActivity(new Intent(mActivity, SplUtil.class));
            } else {
                WyMiddle.sInitCallbackListener.onSuccess(Utils.getString(Utils.getIdentifier("wy_init_success", "string")));
            }
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            WyMiddle.sInitCallbackListener.onFail(Utils.getString(Utils.getIdentifier("wy_net_work_error", "string")) + ",msg:" + e);
        }
    }

    /**
     * Top-level fields go first, then captcha, docker, service, user_center and adaption, so a
     * later section overwrites an earlier one that shares a field name.
     */
    private static void saveInitData(ResultInitBody body) {
        save(body);
        ResultInitConfig config = body.getConfig();
        // Without a config only top-level fields are stored, and the auto-login and test-popup
        // flags keep their earlier values.
        if (config == null) {
            return;
        }
        save(config.getCaptcha());
        save(config.getDocker());
        save(config.getService());
        save(config.getUser_center());
        if (config.getAdaption() != null) {
            save(config.getAdaption());
            if (config.getAdaption().getSkin() != null && config.getAdaption().getSkin().getWyLoginMethod() != null) {
                SharedPrefUtils.getInstance().putObject("wyLoginMethod", config.getAdaption().getSkin().getWyLoginMethod());
            }
        }
        save("isPrintLogs", config.getLog_status());
        save("isShowUnionLogin", config.getUnion_login_enabled());
        save("realNameBg", config.getRealname_bg());
        if (config.getAuto_login() != null) {
            // Only "1" enables it; any other non-null value, like "0" or "true", disables it, and
            // null leaves it unchanged.
            ParamsConfig.isAutoLogin = "1".equals(config.getAuto_login());
        }
        if (config.getShow_test_popup() != null) {
            ParamsConfig.isShowTestPopup = "1".equals(config.getShow_test_popup());
        }
    }

    /**
     * 将 bean 中与 ParamsConfig 同名的非空字段写入 ParamsConfig
     */
    private static void save(Object bean) {
        if (bean == null) {
            return;
        }
        // Only fields declared by the bean's own class are read, not inherited ones.
        for (Field field : bean.getClass().getDeclaredFields()) {
            try {
                field.setAccessible(true);
                save(field.getName(), field.get(bean));
            } catch (IllegalAccessException e) {
                L.de("init save " + field.getName() + ":" + e);
            }
        }
    }

    /**
     * 写入 ParamsConfig 同名字段，字符串值同时存入同名 SharedPreferences
     */
    private static void save(String name, Object value) {
        if (value == null) {
            return;
        }
        try {
            // getField finds only public fields, and a null target works only for static ones;
            // otherwise it throws and the value is neither set nor persisted.
            ParamsConfig.class.getField(name).set(null, value);
        } catch (Exception e) {
            return;// ParamsConfig 没有此字段
        }
        if (value instanceof String) {
            SharedPrefUtils.getInstance().putString(name, (String) value);
        }
    }

    /**
     * 将悬浮球、测试环境、跑马灯、小游戏挂到当前 Activity
     */
    public void initOnResume(Activity activity) {
        CenterView.get().attach(activity);
        TestFrameView.get().attach(activity);
        MarqueeFrameView.get().attach(activity);
        MiniGameFrameView.get().attach(activity);
    }

    /**
     * 应用退到后台时解除绑定（TestFrameView 不接受 null，保留原 Activity）
     */
    public void initOnStop() {
        // While WySDK.isForeground is true nothing is detached, so the views stay on the activity
        // they were attached to.
        if (!WySDK.isForeground) {
            CenterView.get().attach(null);
            MarqueeFrameView.get().attach((Activity) null);
            MiniGameFrameView.get().attach((Activity) null);
        }
    }
}
