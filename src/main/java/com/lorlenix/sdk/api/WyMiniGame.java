/*
 * Opens, hides and closes a mini-game view, keeping at most one MiniGameFrameView per singleton.
 * showMiniGame resolves the base URL, first from ParamsConfig and then from SharedPrefUtils. It
 * then checks the server and role IDs and writes grade and level into ParamsConfig. Finally it
 * creates the view on first use or shows the existing one. hideMiniGame keeps the view for reuse.
 * exitMiniGame removes it and clears the field, so the next show builds a fresh one.
 */
package com.lorlenix.sdk.api;

import android.app.Activity;
import android.text.TextUtils;

import com.lorlenix.sdk.api.listener.MiniGameListener;
import com.lorlenix.sdk.base.ParamsConfig;
import com.lorlenix.sdk.subscribe.MiniGame.MiniGameFrameView;
import com.lorlenix.sdk.utils.L;
import com.lorlenix.sdk.utils.SharedPrefUtils;
import com.lorlenix.sdk.utils.ToastUtils;

public class WyMiniGame {

    private static volatile WyMiniGame sInstance;
    /**
     * Null until the first successful showMiniGame, and null again after exitMiniGame.
     */
    private MiniGameFrameView miniGameFrameView;

    public static WyMiniGame getInstance() {
        if (sInstance == null) {
            synchronized (WyMiniGame.class) {
                if (sInstance == null) {
                    sInstance = new WyMiniGame();
                }
            }
        }
        return sInstance;
    }

    /**
     * Returns pUrl when it is non-empty. Otherwise it returns the preference stored under key, or
     * "" when that is empty too. Example: pUrl "" with stored value "x" gives "x".
     */
    private String getReqUrl(String key, String pUrl) {
        String pReUrl = "";
        if (TextUtils.isEmpty(pUrl)) {
            if (!TextUtils.isEmpty(SharedPrefUtils.getInstance().getString(key))) {
                pReUrl = SharedPrefUtils.getInstance().getString(key);
            }
        } else {
            pReUrl = pUrl;
        }
        return pReUrl;
    }

    /**
     * 打开组件
     */
    public void showMiniGame(Activity activity, String level) {
        // The resolved URL is written back, so later calls take the ParamsConfig value without
        // reading preferences.
        ParamsConfig.mMiniGameBaseUrl = getReqUrl("mMiniGameBaseUrl", ParamsConfig.mMiniGameBaseUrl);
        if (TextUtils.isEmpty(ParamsConfig.mMiniGameBaseUrl)) {
            ToastUtils.showLong("小游戏链接未配置！");
            // Only a missing URL notifies the listener, with onFinish("0", false). Missing IDs
            // return below without any listener call.
            MiniGameListener mMiniGameListener = WySDK.mMiniGameListener;
            if (mMiniGameListener != null) {
                mMiniGameListener.onFinish("0", false);
            }
            return;
        }
        if (TextUtils.isEmpty(ParamsConfig.mMiniGameServerId) || TextUtils.isEmpty(ParamsConfig.mMiniGameRoleId)) {
            L.de("小游戏接口异常，区服ID：" + ParamsConfig.mMiniGameServerId + ",角色ID：" + ParamsConfig.mMiniGameRoleId);
            ToastUtils.showLong("小游戏接口异常，区服ID：" + ParamsConfig.mMiniGameServerId + ",角色ID：" + ParamsConfig.mMiniGameRoleId);
            return;
        }
        // Grade and level are stored in ParamsConfig before the view is created or shown.
        saveData(level);
        initPopup(activity);
    }


    /**
     * 保存数据
     */
    private void saveData(String pLevel) {
        if (!TextUtils.isEmpty(pLevel)) {
            ParamsConfig.mMiniGameCurrentGrade = pLevel;
        } else {
            ParamsConfig.mMiniGameCurrentGrade = "0";
        }
        // The key joins the current uid, server ID and role ID, so each role on each server has
        // its own saved level. A missing or empty value becomes "0".
        String sLevel = SharedPrefUtils.getInstance().getString(ParamsConfig.sCurrentUid + ParamsConfig.mMiniGameServerId + ParamsConfig.mMiniGameRoleId, "");
        if (!TextUtils.isEmpty(sLevel)) {
            ParamsConfig.mMiniGameCurrentLevel = sLevel;
        } else {
            ParamsConfig.mMiniGameCurrentLevel = "0";
        }
    }

    /**
     * 隐藏组件
     */
    public void hideMiniGame() {
        hidePopup();
    }

    /**
     * 关闭组件
     */
    public void exitMiniGame() {
        closePopup();
    }

    /**
     * When the view already exists, only show is called, so a changed base URL is not passed to it
     * again.
     */
    private void initPopup(Activity activity) {
        if (miniGameFrameView == null) {
            miniGameFrameView = MiniGameFrameView.get().add(activity, 10000, 10000, ParamsConfig.mMiniGameBaseUrl, false, false, false, "0", false, true);
        } else {
            showPopup();
        }
    }

    //显示组件
    private void showPopup() {
        if (miniGameFrameView != null) {
            miniGameFrameView.show();
        }
    }

    //隐藏组件
    private void hidePopup() {
        if (miniGameFrameView != null) {
            miniGameFrameView.hide();
        }
    }

    //关闭组件
    private void closePopup() {
        if (miniGameFrameView != null) {
            miniGameFrameView.remove(true);
            // Cleared after removal, so a later showMiniGame creates a new view instead of showing
            // a removed one.
            miniGameFrameView = null;
        }
    }


}
