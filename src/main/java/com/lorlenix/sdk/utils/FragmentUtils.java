/*
 * Places a platform Fragment into a container view through FragmentManager transactions. Every
 * method replaces the container's content, adds the transaction to the back stack and commits with
 * commitAllowingStateLoss, so the commit is accepted even after the host has saved its state,
 * although that change can then be lost on restore.
 */
package com.lorlenix.sdk.utils;

import android.app.Fragment;
import android.app.FragmentManager;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;

public class FragmentUtils {
    /**
     * 添加fragment到activity
     *
     * @param fragmentManager
     * @param fragment
     * @param frameId
     */
    public static void addFragmentToActivity(@NonNull FragmentManager fragmentManager,
                                             @NonNull Fragment fragment, @IdRes int frameId) {
        // Any NullPointerException raised in this block is swallowed, so this method fails
        // silently, while the other two methods let it reach the caller.
        try {
            Utils.checkNotNull(fragmentManager);
            Utils.checkNotNull(fragment);
            // An already added fragment is first removed in its own transaction, committed before
            // the replace, so the replace can add it again.
            if (fragment.isAdded()) {
                fragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
            }
            fragmentManager.beginTransaction().replace(frameId, fragment).addToBackStack(null).commitAllowingStateLoss();
        } catch (NullPointerException e) {
        }
    }

    /**
     * add一个Fragment 状态丢失了也要提交
     *
     * @param fragmentManager
     * @param fragment
     * @param frameId
     */
    public static void addFragmentToActivityState(@NonNull FragmentManager fragmentManager,
                                                  @NonNull Fragment fragment, @IdRes int frameId) {
        Utils.checkNotNull(fragmentManager);
        Utils.checkNotNull(fragment);
        fragmentManager.beginTransaction().replace(frameId, fragment).addToBackStack(null).commitAllowingStateLoss();
    }

    public static void addFragmentToActivityWithTag(@NonNull FragmentManager fragmentManager,
                                                    @NonNull Fragment fragment, @IdRes int frameId, @NonNull String tag) {
        Utils.checkNotNull(fragmentManager);
        Utils.checkNotNull(fragment);
        // The tag lets the fragment be looked up later with findFragmentByTag.
        fragmentManager.beginTransaction().replace(frameId, fragment, tag).addToBackStack(null).commitAllowingStateLoss();
    }
}
