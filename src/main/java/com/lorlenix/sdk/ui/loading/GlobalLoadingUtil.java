/*
 * Keeps one shared CustomGlobalLoadingDialog for the whole process and shows it on an Activity.
 * Every show overload ends in the six-argument show, which fills in defaults for the cancel flags,
 * the mode and the two texts. The mode picks the theme when the dialog is created and decides
 * whether its second text line is hidden. stop dismisses the dialog and clears both fields, so the
 * next show builds a new one. Only show(Activity) moves itself to the main thread; the other entry
 * points run on the calling thread.
 */
package com.lorlenix.sdk.ui.loading;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.text.TextUtils;

import com.lorlenix.sdk.api.WyMiddle;
import com.lorlenix.sdk.ui.WyActivityManager;
import com.lorlenix.sdk.utils.L;
import com.lorlenix.sdk.utils.Utils;

public class GlobalLoadingUtil {

    private static final GlobalLoadingUtil INSTANCE = new GlobalLoadingUtil();
    private final String DEFAULT = "default";
    /**
     * In this mode the dialog uses the one-argument constructor's theme and hides the second line;
     * any other mode uses the no-black theme.
     */
    private final String TRANSLUCANT = "wy_full_transparent";
    private Dialog loadingDialog;
    /**
     * Same object as loadingDialog, held at its concrete type; both are set in show and cleared in
     * stop.
     */
    private CustomGlobalLoadingDialog customGlobalLoadingDialog;

    private GlobalLoadingUtil() {

    }

    public static GlobalLoadingUtil getInstance() {
        return INSTANCE;
    }


    public void hideLoading() {
        stop();
    }

    /**
     * Applies only to the dialog that exists now: with none the listener is ignored, and a dialog
     * built after a stop never receives it.
     */
    public void setDismissListener(DismissListener dismissListener) {
        if (loadingDialog != null) {
            ((CustomGlobalLoadingDialog) loadingDialog).setDismissListener(dismissListener);
        }
    }

    public void show(final Activity activity) {
        // On the main thread the dialog is shown at once; from other threads the same call is
        // queued on MainLooper.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show(activity, true);
            return;
        }
        MainLooper.getInstance().post(new Runnable() {
            @Override
            public void run() {
                show(activity, true);
            }
        });
    }

    public void showLoading(String newText){
        // Goes through the five-argument overload, so the mode is DEFAULT, a back press cancels
        // and outside touches do not.
        show(WyActivityManager.getInstance().getTopActivity(), "", true, false,newText);
    }

    public void show(Activity activity, String text, String newText) {
        show(activity, text, true, false, DEFAULT, newText);
    }

    public void show(Activity activity, boolean cancelable) {
        show(activity, null, cancelable, cancelable, DEFAULT, null);
    }

    public void show(Activity activity, String text) {
        // A text-only call selects the translucent mode with both cancel flags on.
        show(activity, text, true, true, TRANSLUCANT, null);
    }

    public void show(Activity activity, boolean cancelable, boolean cancelOutsideable) {
        show(activity, null, cancelable, cancelOutsideable, TRANSLUCANT, null);
    }

    public void show(Activity activity, String text, boolean cancelable, boolean cancelOutsideable) {
        show(activity, text, cancelable, cancelOutsideable, TRANSLUCANT, null);
    }

    public void show(Activity activity, boolean cancelable, String mode) {
        show(activity, null, cancelable, cancelable, mode, null);
    }

    public void show(Activity activity, String text, boolean cancelable, boolean cancelOutsideable, String newText) {
        show(activity, text, cancelable, cancelOutsideable, DEFAULT, newText);
    }

    public void show(Activity activity, String text, boolean cancelable, boolean cancelOutsideable, String mode, String newText) {
        // Falls back first to WyMiddle.mainActivity, then to the top activity; if both are null,
        // nothing is shown.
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
        // The dialog is reused while its activity is alive. The theme picked by the mode on first creation
        // stays until stop(), and later calls only update flags and text.
        if (loadingDialog != null && Utils.isDestroy(loadingDialog.getContext())) {
            // stop() leaves loadingDialog null, so the next block creates a new dialog on the
            // given activity.
            stop();
        }
        if (loadingDialog == null) {//弹窗空则创建一个
            if (mode.equals(TRANSLUCANT)) {
                loadingDialog = new CustomGlobalLoadingDialog(activity);
            } else {
                loadingDialog = new CustomGlobalLoadingDialog(activity, Utils.getStyleId("wy_loading_no_black_theme"));
            }

        }
        loadingDialog.setCancelable(cancelable);
        loadingDialog.setCanceledOnTouchOutside(cancelOutsideable);
        customGlobalLoadingDialog = (CustomGlobalLoadingDialog) loadingDialog;
        // The flag is only ever set to true here, so once a dialog has been shown in this mode it
        // keeps the second line hidden until stop.
        if (mode.equals(TRANSLUCANT)) {//没有新的文字
            customGlobalLoadingDialog.setNewTextGone(true);
        }
        // A text equal to TRANSLUCANT is treated as no text, which makes onCreate hide the tip
        // view.
        if (!TextUtils.isEmpty(text) && !text.equals(TRANSLUCANT)) {
            customGlobalLoadingDialog.setText(text);
        } else {
            customGlobalLoadingDialog.setText("");
        }
        // In translucent mode any second text is dropped and an empty value is stored.
        if (!TextUtils.isEmpty(newText) && !mode.equals(TRANSLUCANT)) {
            customGlobalLoadingDialog.setNewText(newText);
        } else {
            customGlobalLoadingDialog.setNewText("");
        }
        // A finishing activity gets no show, and an exception from show() is caught so the caller
        // continues.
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
            if (!Utils.isDestroy(loadingDialog.getContext())) {
                try {
                    loadingDialog.dismiss();
                } catch (Exception e) {
                    L.e("" + e);
                }
            }
            // Cleared even when the context was destroyed and dismiss was skipped, so the next
            // show creates a new dialog.
            loadingDialog = null;
            customGlobalLoadingDialog.stop();

            customGlobalLoadingDialog = null;
        }
    }

    /**
     * Called by CustomGlobalLoadingDialog.cancel after the dialog has been cancelled.
     */
    public interface DismissListener {
        void dismiss();
    }
}
