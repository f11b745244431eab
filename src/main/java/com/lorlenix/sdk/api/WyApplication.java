/*
 * Sets up the SDK once per process and hides the floating ball when the app's UI goes to the
 * background. attachBaseContext stores the framework-created object as the singleton before
 * onCreate runs. onCreate then calls appInit, which rejects a null application and an already-done
 * init. It then calls Utils.init and WyMiddle.fusionAssemblyRuleInit, in that order.
 */
package com.lorlenix.sdk.api;

import android.app.Application;
import android.content.Context;
import androidx.multidex.MultiDexApplication;

import com.lorlenix.sdk.base.ParamsConfig;
import com.lorlenix.sdk.utils.L;
import com.lorlenix.sdk.utils.ToastUtils;
import com.lorlenix.sdk.utils.Utils;

public class WyApplication extends MultiDexApplication {

    private static volatile WyApplication sInstance;

    private boolean isInit = false;

    /**
     * Double-checked locking on the volatile field. Once attachBaseContext has run, this returns
     * the framework's instance, and a new object is built only if none is stored yet.
     */
    public static WyApplication getInstance() {
        if (sInstance == null) {
            synchronized (WyApplication.class) {
                if (sInstance == null) {
                    sInstance = new WyApplication();
                }
            }
        }
        return sInstance;
    }

    /**
     * sdk初始化，只执行一次
     */
    public void appInit(Application application) {

        if (application == null) {
            ToastUtils.showLong("application\u53c2\u6570\u9519\u8bef");
            return;
        }

        // The flag is set before the init steps run, so a second call returns here even if the
        // first call's steps did not finish.
        if (isInit) return;
        isInit = true;
        //初始化
        Utils.init(application);

        L.de("application init:" + ParamsConfig.WK_GAME_SDK_VERSION_CODE);

        WyMiddle.fusionAssemblyRuleInit(application);
    }


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Set here rather than in onCreate, so getInstance already returns this object during the
        // rest of startup.
        sInstance = this;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        appInit(this);
    }


    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        //检测到app的UI不可见
        if (TRIM_MEMORY_UI_HIDDEN == level) {
            WyMiddle.hideCenterBall();
        }

    }
}
