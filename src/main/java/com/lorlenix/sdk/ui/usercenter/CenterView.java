/*
 * Keeps one process-wide instance that remembers an Activity through attach and forwards add,
 * remove, visibility and red-dot notification calls to CenterDialogFrame in that activity. The
 * ball view is never cached. Each getView call finds the dialog by tag and asks it for its magnet
 * view, so calls made before the dialog and its child exist do nothing. attach must come before
 * add, remove or setVisibility, otherwise those calls are no-ops. remove and setVisibility post
 * their UI work to the main looper, so the change happens later than the call.
 */
package com.lorlenix.sdk.ui.usercenter;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * 悬浮球管理类 - 单例模式
 * 
 * 功能：
 * 1. 添加/移除悬浮球
 * 2. 控制悬浮球可见性
 * 3. 更新悬浮球通知
 */
public class CenterView {

    // 单例
    private static volatile CenterView mInstance;

    /**
     * Guards mIsVisible between the calling thread and the runnable posted to the main thread.
     */
    private final Object mLock = new Object();  // 同步锁

    // 当前 Activity
    private Activity mActivity;
    
    // 悬浮球可见性
    private boolean mIsVisible = true;


    /**
     * The constructor is private so that instances come only from get().
     */
    private CenterView() {
        // 私有构造器
    }

    /**
     * 获取单例实例
     */
    public static CenterView get() {
        // Double-checked locking. The volatile field ensures other threads see a fully constructed
        // instance.
        if (mInstance == null) {
            synchronized (CenterView.class) {
                if (mInstance == null) {
                    mInstance = new CenterView();
                }
            }
        }
        return mInstance;
    }

    /**
     * 显示悬浮球
     */
    public CenterView add() {
        // Does nothing without an attached activity. A repeat call is ignored by
        // CenterDialogFrame.show.
        if (mActivity != null) {
            CenterDialogFrame.show(mActivity);
        }
        return this;
    }

    /**
     * 绑定Activity
     */
    public CenterView attach(Activity activity) {
        // Replaces any earlier activity. Passing null makes add, remove, getView and setVisibility
        // do nothing.
        mActivity = activity;
        return this;
    }

    /**
     * 更新悬浮球通知（红点）
     */
    public void centerBallNotification(String notificationIm, String notificationText) {
        // If the ball is not found, the notification is dropped.
        CenterMagnetView magnetView = getView();
        if (magnetView != null) {
            magnetView.setNotificationImWithRedView(notificationIm, notificationText);
        }
    }

    /**
     * 获取悬浮球视图
     */
    public CenterMagnetView getView() {
        if (mActivity != null) {
            // This literal must match CenterDialogFrame.TAG.
            CenterDialogFrame dialogFragment = (CenterDialogFrame) mActivity
                    .getFragmentManager()
                    .findFragmentByTag("CenterDialogFrame");
            
            if (dialogFragment != null) {
                return dialogFragment.getMagnetView();
            }
        }
        return null;
    }

    /**
     * 移除悬浮球
     */
    public CenterView remove() {
        // mActivity is read when the runnable runs, not when remove is called. An attach in
        // between changes which activity is dismissed.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (mActivity != null) {
                    CenterDialogFrame.dismiss(mActivity);
                }
            }
        });
        return this;
    }

    /**
     * 设置悬浮球可见性
     */
    public CenterView setVisibility(boolean isVisible) {
        synchronized (mLock) {
            // The value is stored even when no ball exists, but only the runnable posted below
            // reads it.
            mIsVisible = isVisible;
            
            if (mActivity != null) {
                CenterMagnetView magnetView = getView();
                if (magnetView != null) {
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The runnable reads mIsVisible under the lock when it runs. If
                            // several posts are queued, each applies the latest value.
                            synchronized (mLock) {
                                magnetView.setVisibility(mIsVisible);
                            }
                        }
                    });
                }
            }
        }
        return this;
    }
}
