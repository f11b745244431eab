/*
 * Manages one shared CustomLoadingDialog in the same way as GlobalLoadingUtil, but each entry
 * point takes a Context, and the six-argument show returns at once unless that Context is an
 * Activity. The shorter show overloads supply defaults for the text, cancel flags, mode and second
 * text before reaching it. The mode chooses the theme when the dialog is first built and hides the
 * second line in translucent mode. stop dismisses and forgets the dialog, so a later show starts
 * fresh, and only show(Context) reposts itself onto the main thread when called from another
 * thread.
 */
package com.lorlenix.sdk.ui.loading;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.lorlenix.sdk.api.WyMiddle;
import com.lorlenix.sdk.ui.WyActivityManager;
import com.lorlenix.sdk.utils.L;
import com.lorlenix.sdk.utils.Utils;

public class LoadingUtil {

    private static final LoadingUtil INSTANCE = new LoadingUtil();
    private final String DEFAULT = "default";
    /**
     * Mode value that selects the one-argument constructor's theme and suppresses the second text
     * line.
     */
    private final String TRANSLUCANT = "wy_full_transparent";
    private Dialog loadingDialog;
    /**
     * Same object as loadingDialog, typed as CustomLoadingDialog; set in show and cleared in stop.
     */
    private CustomLoadingDialog CustomLoadingDialog;

    private LoadingUtil() {

    }

    public static LoadingUtil getInstance() {
        return INSTANCE;
    }


    /**
     * Reaches only the dialog currently held; when there is none, the listener is dropped.
     */
    public void setDismissListener(DismissListener dismissListener) {
        if (loadingDialog != null) {
            ((CustomLoadingDialog) loadingDialog).setDismissListener(dismissListener);
        }
    }

    public void show(final Context context) {
        // Main-thread callers show immediately; others post the same call to MainLooper.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show(context, true);
            return;
        }
        MainLooper.getInstance().post(new Runnable() {
            @Override
            public void run() {
                show(context, true);
            }
        });
    }

    public void show(Context context, String text, String newText) {
        show(context, text, true, false, DEFAULT, newText);
    }

    public void show(Context context, boolean cancelable) {
        // Both cancel flags take the single cancelable value, with DEFAULT mode and no text.
        show(context, null, cancelable, cancelable, DEFAULT, null);
    }

    public void show(Context context, String text) {
        // Text alone implies translucent mode, so the second line is hidden, and both a back press
        // and an outside touch cancel.
        show(context, text, true, true, TRANSLUCANT, null);
    }

    public void show(Context context, boolean cancelable, boolean cancelOutsideable) {
        show(context, null, cancelable, cancelOutsideable, TRANSLUCANT, null);
    }

    public void show(Context context, String text, boolean cancelable, boolean cancelOutsideable) {
        show(context, text, cancelable, cancelOutsideable, TRANSLUCANT, null);
    }

    public void show(Context context, boolean cancelable, String mode) {
        show(context, null, cancelable, cancelable, mode, null);
    }

    public void show(Context context, String text, boolean cancelable, boolean cancelOutsideable, String mode, String newText) {
        // only an Activity context can host the dialog
        if (!(context instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) context;
        if (activity == null) {//空则先去拿当前的Context
            Activity mainActivity = WyMiddle.mainActivity;
            if (mainActivity != null) {
                activity = mainActivity;
            } else if (WyActivityManager.getInstance().getTopActivity() != null) {
                activity = WyActivityManager.getInstance().getTopActivity();
            }
        }
        if (activity == null) {
            return;
        }
        if (TextUtils.isEmpty(mode)) {
            mode = DEFAULT;
        }
        // The dialog is kept and reused until stop() or until its activity is destroyed, so the theme
        // chosen by the first call's mode stays. Later calls change only flags and text.
        if (loadingDialog != null && Utils.isDestroy(loadingDialog.getContext())) {
            // After stop() the dialog field is null, so a new dialog is built on the Activity
            // passed now.
            stop();
        }
        if (loadingDialog == null) {//弹窗空则创建一个
            if (mode.equals(TRANSLUCANT)) {
                loadingDialog = new CustomLoadingDialog(activity);
            } else {
                loadingDialog = new CustomLoadingDialog(activity, Utils.getStyleId("wy_loading_no_black_theme"));
            }

        }
        loadingDialog.setCancelable(cancelable);
        loadingDialog.setCanceledOnTouchOutside(cancelOutsideable);
        CustomLoadingDialog = (CustomLoadingDialog) loadingDialog;
        // Never reset to false, so the hidden second line persists on this dialog until stop.
        if (mode.equals(TRANSLUCANT)) {//没有新的文字
            CustomLoadingDialog.setNewTextGone(true);
        }
        // Text equal to TRANSLUCANT is replaced by an empty message, which hides the tip view.
        if (!TextUtils.isEmpty(text) && !text.equals(TRANSLUCANT)) {
            CustomLoadingDialog.setText(text);
        } else {
            CustomLoadingDialog.setText("");
        }
        // The second text applies only outside translucent mode; otherwise an empty value is
        // stored.
        if (!TextUtils.isEmpty(newText) && !mode.equals(TRANSLUCANT)) {
            CustomLoadingDialog.setNewText(newText);
        } else {
            CustomLoadingDialog.setNewText("");
        }
        // No show on a finishing activity, and a failing show() is caught instead of propagating.
        if (!activity.isFinishing()) {
            try {
                loadingDialog.show();
            } catch (Exception e) {
                L.e(e.getMessage());
            }
        }
    }


    public void stop() {
        if (loadingDialog != null) {
            // dismiss is skipped when the dialog's context is destroyed, but the fields below are
            // still cleared.
            if (!Utils.isDestroy(loadingDialog.getContext())) {
                try {
                    loadingDialog.dismiss();
                } catch (Exception e) {
                    L.e("" + e);
                }
            }
            loadingDialog = null;
            CustomLoadingDialog.stop();

            CustomLoadingDialog = null;
        }
    }

    /**
     * Invoked from CustomLoadingDialog.cancel after the dialog has been cancelled.
     */
    public interface DismissListener {
        void dismiss();
    }
}
