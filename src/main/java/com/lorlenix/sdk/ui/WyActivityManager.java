/*
 * Keeps a process-wide stack of live activities, most recent last, behind a lazily created
 * singleton. Callers push each activity with addActivity, which also creates the stack, so
 * killActivity(Class), killTopActivity and removeActivity need at least one earlier push. appExit
 * finishes every tracked activity, cleans up logging and then ends the process.
 */
package com.lorlenix.sdk.ui;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

import com.lorlenix.sdk.utils.L;

import java.util.ArrayList;
import java.util.Stack;

/**
 * Activity堆栈管理类
 */

public class WyActivityManager {

    private static Stack<Activity> mStack;
    private static WyActivityManager mAppCompatActivity;
    private WyActivityManager() {

    }

    /**
     * 单一实例
     */
    public static WyActivityManager getInstance() {
        if (mAppCompatActivity == null) {
            mAppCompatActivity = new WyActivityManager();
        }
        return mAppCompatActivity;
    }

    /**
     * 结束并移除给定Activity
     */
    private void killActivity(Activity activity) {
        if (activity != null) {
            mStack.remove(activity);
            activity.finish();
        }
    }

    /**
     * 将当前Activity推入栈中
     */
    public void addActivity(Activity activity) {
        if (null == mStack) {
            mStack = new Stack<>();
        }
        // Removing before adding moves an already tracked activity to the top instead of storing
        // it twice: with [A, B], adding A gives [B, A].
        if (mStack.contains(activity)) {
            mStack.remove(activity);
        }
        mStack.add(activity);
    }


    public void appExit(Context context) {

        try {
            killAllActivity();
            L.cleanup();
            ActivityManager activityMgr = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            activityMgr.restartPackage(context.getPackageName());
            System.exit(0);
        } catch (Exception e) {
            L.e("" + e);
        }

    }

    /**
     * 获取栈顶Activity
     */
    public Activity getTopActivity() {
        if (mStack != null && !mStack.isEmpty()) {
            if (mStack.lastElement() != null) {
                return mStack.lastElement();
            }
        }
        return null;
    }

    /**
     * 退出指定Activity
     */
    public void killActivity(Class<?> cls) {
        // 遍历副本，避免移除时并发修改
        for (Activity activity : new ArrayList<>(mStack)) {
            // Matches the exact runtime class, so subclasses of cls are left alone. Every matching
            // instance is finished and removed from the stack.
            if (activity.getClass().equals(cls)) {
                killActivity(activity);
            }
        }
    }

    /**
     * 退出所有Activity
     */
    public void killAllActivity() {
        if (mStack != null) {
            int size = mStack.size();
            // Finishes each activity but leaves the entries in the stack. The loop bound is read
            // once, before any finish call.
            for (int z = 0; z < size; z++) {
                if (mStack.get(z) != null) {
                    mStack.get(z).finish();
                }
            }
        }
    }

    public void killTopActivity() {
        // lastElement throws on an empty stack, so this needs at least one tracked activity.
        killActivity(mStack.lastElement());
    }

    /**
     * 移除Activity
     */
    public void removeActivity(Activity activity) {
        mStack.remove(activity);
    }
}
