/*
 * Base activity that styles the status bar from three overridable hooks when it is created, and
 * registers itself with WyActivityManager until it is destroyed. Every start and finish goes
 * through overrides that switch off the window transition animation, so jumpActivity and
 * openActivity get the same behaviour.
 */
package com.lorlenix.sdk.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import com.lorlenix.sdk.ui.WyActivityManager;
import com.lorlenix.sdk.utils.StatusBarUtil;
import com.lorlenix.sdk.utils.Utils;
import androidx.annotation.Nullable;

/**
 * 子类可重写方法实现
 * <p>
 * {@link #getStatusBarColor()}
 * <p>
 * {@link #isUseFullScreenMode()}
 * <p>
 * {@link #isUseBlackFontWithStatusBar()}
 */
public class BaseActivity extends Activity {

    /**
     * 判定状态机进行沉浸式设置
     */
    private void setStatusBar() {
        // In full-screen mode the bar is made transparent instead of tinted, so getStatusBarColor
        // is not called at all.
        if (isUseFullScreenMode()) {//如果全屏，就隐藏状态栏即可
            StatusBarUtil.transparencyBar(this);
        } else {// 着色状态栏
            StatusBarUtil.setStatusBarColor(this, getStatusBarColor());
        }
        if (isUseBlackFontWithStatusBar()) {
            // The full-screen flag is passed along so the dark-icon setting matches whichever bar
            // style was just applied.
            StatusBarUtil.setLightStatusBar(this, true, isUseFullScreenMode());
        }
        // These three flags are added on every creation, whatever the hooks return, so content is
        // laid out under translucent status and navigation bars.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
    }


    /**
     * 是否使用内容全屏的模式,是则无状态栏的高度
     */
    protected boolean isUseFullScreenMode() {
        return false;
    }

    /**
     * 用以状态栏字是否为黑色图标
     */
    protected boolean isUseBlackFontWithStatusBar() {
        return true;
    }

    /**
     * 获取状态栏颜色
     */
    protected int getStatusBarColor() {
        // The colour is looked up by resource name at runtime, so it only resolves if the package
        // ships a colour with that name.
        return Utils.getIdentifier("wy_full_transparent", "color");
    }


    @Override
    public void finish() {
        super.finish();
        // Passing 0 for both animations turns off the transition that the preceding call starts.
        overridePendingTransition(0, 0);
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        overridePendingTransition(0, 0);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        overridePendingTransition(0, 0);
    }

    /**
     * 通过Class跳转页面
     */
    public void jumpActivity(Class<?> clas) {
        startActivity(new Intent(this, clas));
    }

    /**
     * 通过Class跳转页面
     */
    protected void openActivity(Class<?> clas) {
        startActivity(new Intent(this, clas));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate so the window exists before flags are added; removal in
        // onDestroy mirrors this registration.
        setStatusBar();
        WyActivityManager.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        WyActivityManager.getInstance().removeActivity(this);
        super.onDestroy();
    }
}
