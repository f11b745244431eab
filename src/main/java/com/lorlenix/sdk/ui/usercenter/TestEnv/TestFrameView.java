/*
 * Keeps one process-wide instance that remembers an Activity and forwards add and remove to the
 * static show and dismiss methods of TestDialogFrame. setVisibility takes no argument and also
 * dismisses the dialog. attach must come first, otherwise add only logs and the other calls do
 * nothing.
 */
package com.lorlenix.sdk.ui.usercenter.TestEnv;

import android.app.Activity;

import com.lorlenix.sdk.utils.L;

/**
 * Test Frame View Manager
 * Singleton class for managing test frame display
 */
public class TestFrameView {

    /**
     * Double-checked locking in get() relies on this field being volatile.
     */
    private static volatile TestFrameView mInstance;

    private Activity mActivity;

    private TestFrameView() {
        // Private constructor
    }

    public static TestFrameView get() {
        if (mInstance == null) {
            synchronized (TestFrameView.class) {
                if (mInstance == null) {
                    mInstance = new TestFrameView();
                }
            }
        }
        return mInstance;
    }

    public TestFrameView add(String showType) {
        if (mActivity != null) {
            // Ignored by TestDialogFrame.show when a test dialog is already registered.
            TestDialogFrame.show(mActivity, showType);
        } else {
            L.w("TestFrameView", "Activity is null, cannot show dialog");
        }
        return this;
    }

    public TestFrameView attach(Activity activity) {
        // A null argument is ignored, and any previously attached activity is kept.
        if (activity == null) {
            L.w("TestFrameView", "attach: activity is null");
            return this;
        }
        this.mActivity = activity;
        return this;
    }

    public TestFrameView remove() {
        if (mActivity != null) {
            TestDialogFrame.dismiss(mActivity);
        }
        return this;
    }

    public TestFrameView setVisibility() {
        if (mActivity != null) {
            // Same effect as remove: the dialog is dismissed, not hidden.
            TestDialogFrame.dismiss(mActivity);
        }
        return this;
    }
}
