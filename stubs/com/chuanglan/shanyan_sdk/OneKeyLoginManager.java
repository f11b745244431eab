// Stand-in for the Shanyan one-key login SDK (com.chuanglan.shanyan_sdk): init succeeds; pre-fetch and the auth page fail as on a phone without SIM card.
package com.chuanglan.shanyan_sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;

public class OneKeyLoginManager {
    // 无 SIM 卡
    private static final int CODE_FAIL = 1023;
    private static final String NO_SIM = "{\"innerCode\":\"1023\",\"innerDesc\":\"未检测到SIM卡\"}";
    private static final OneKeyLoginManager sInstance = new OneKeyLoginManager();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String appId;
    private ShanYanUIConfig portraitConfig;
    private ShanYanUIConfig landscapeConfig;
    private boolean loadingVisibility = true;

    public static OneKeyLoginManager getInstance() {
        return sInstance;
    }

    public void init(Context context, String appId, final InitListener listener) {
        this.appId = appId;
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.getInitStatus(1022, "{\"innerCode\":\"0\",\"innerDesc\":\"初始化成功\"}");
            }
        });
    }

    public void getPhoneInfo(final GetPhoneInfoListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.getPhoneInfoStatus(CODE_FAIL, NO_SIM);
            }
        });
    }

    public void setAuthThemeConfig(ShanYanUIConfig portrait, ShanYanUIConfig landscape) {
        portraitConfig = portrait;
        landscapeConfig = landscape;
    }

    // 授权页打不开，不会拿到 token
    public void openLoginAuth(boolean isFinish, final OpenLoginAuthListener openListener, OneKeyLoginListener loginListener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                openListener.getOpenLoginAuthStatus(CODE_FAIL, NO_SIM);
            }
        });
    }

    public void setLoadingVisibility(boolean visibility) {
        loadingVisibility = visibility;
    }

    // 授权页从未打开
    public void finishAuthActivity() {
    }

    // 监听只在单次调用中使用，没有保留
    public void removeAllListener() {
    }
}
