/*
 * Hosts TestFrameFragment in a full-width, non-focusable dialog window pinned just below the
 * status bar. showType travels from the static show, through this fragment's arguments, into the
 * child fragment's arguments. The static show and dismiss methods find the dialog by TAG. show
 * adds nothing while a fragment with that tag is registered, so a different showType in that case
 * is ignored. Touches outside the banner pass through to the activity underneath.
 */
package com.lorlenix.sdk.ui.usercenter.TestEnv;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.lorlenix.sdk.base.BaseDialogFragment;
import com.lorlenix.sdk.utils.DeviceUtils;
import com.lorlenix.sdk.utils.L;
import com.lorlenix.sdk.utils.Utils;

/**
 * Follows the same show and dismiss pattern as CenterDialogFrame, with a top-anchored layout.
 */
public class TestDialogFrame extends BaseDialogFragment {

    /**
     * Also used as the fragment tag by show and dismiss.
     */
    private static final String TAG = "TestDialogFrame";

    private TestFrameFragment mTestFrameFragment;
    /**
     * Read from the arguments in onCreate. It is null when absent and is handed to the child
     * fragment.
     */
    private String showType;

    public static void dismiss(Activity activity) {
        // With no activity, or a finishing one, the call is a no-op.
        if (activity == null || activity.isFinishing()) {
            return;
        }

        try {
            FragmentManager fragmentManager = activity.getFragmentManager();
            DialogFragment dialogFragment = (DialogFragment) fragmentManager.findFragmentByTag(TAG);

            if (dialogFragment != null) {
                // Allowing state loss keeps a late dismiss from throwing after
                // onSaveInstanceState.
                dialogFragment.dismissAllowingStateLoss();
            }
        } catch (Exception e) {
            L.w(TAG, "Dismiss dialog error: " + e.getMessage());
        }
    }

    public static TestDialogFrame newInstance(String showType) {
        TestDialogFrame frame = new TestDialogFrame();
        Bundle args = new Bundle();
        // Arguments are restored when the framework recreates the fragment, so showType survives
        // recreation, unlike a plain field.
        args.putString("showType", showType);
        frame.setArguments(args);
        return frame;
    }

    public static void show(Activity activity, String showType) {
        if (activity == null || activity.isFinishing()) {
            L.w(TAG, "Activity is null or finishing");
            return;
        }

        FragmentManager fragmentManager = activity.getFragmentManager();
        DialogFragment dialogFragment = (DialogFragment) fragmentManager.findFragmentByTag(TAG);

        // The already-registered dialog keeps its original showType.
        if (dialogFragment != null) {
            L.w(TAG, "TestDialogFrame is already showing");
            return;
        }

        dialogFragment = newInstance(showType);

        try {
            // Failures from show, such as after state is saved, are only logged.
            dialogFragment.show(fragmentManager, TAG);
        } catch (Exception e) {
            L.w(TAG, "Show dialog error: " + e.getMessage());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The translucent no-title theme keeps the area around the banner see-through.
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Translucent_NoTitleBar);

        Bundle args = getArguments();
        if (args != null) {
            // This must run before onCreateView, which passes showType to the child.
            showType = args.getString("showType");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        Window window = dialog.getWindow();

        if (window != null) {
            window.requestFeature(Window.FEATURE_NO_TITLE);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            // Position at top, full width, WRAP_CONTENT height
            WindowManager.LayoutParams params = window.getAttributes();
            // Top gravity with MATCH_PARENT width makes y a downward offset from the top of the
            // screen.
            params.gravity = Gravity.TOP;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;

            // Set flags: FLAG_NOT_FOCUSABLE to allow interaction with app underneath
            params.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                          | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;

            // Add status bar height
            int statusBarHeight = 0;
            // Reads the platform status_bar_height dimension. If it is not found, the height stays
            // 0.
            int resourceId = getActivity().getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                statusBarHeight = getActivity().getResources().getDimensionPixelSize(resourceId);
            }
            // For example, a 72px status bar plus dip2px(8), which is 24px at 3x density, gives y
            // = 96.
            params.y = statusBarHeight + DeviceUtils.dip2px(8);

            window.setAttributes(params);
        }

        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout mainFrame = new FrameLayout(this.getActivity());
        // The generated id is the target for the child transaction below.
        mainFrame.setId(View.generateViewId());
        mainFrame.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        // Initialize TestFrameFragment
        try {
            mTestFrameFragment = TestFrameFragment.newInstance(showType);
            // The commit is asynchronous. The child receives the same showType through its own
            // arguments.
            getChildFragmentManager().beginTransaction()
                    .replace(mainFrame.getId(), mTestFrameFragment)
                    .commitAllowingStateLoss();
        } catch (Exception e) {
            L.w(TAG, "Init fragment error: " + e.getMessage());
        }

        return mainFrame;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        L.w(TAG, "TestDialogFrame dismissed");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Validate fragment container
        View fragmentContainer = view.findViewById(Utils.getIdentifier("wy_base_fragment", "id"));
        // This only logs when the id is absent from this view tree.
        if (fragmentContainer == null) {
            L.w(TAG, "Fragment container not found");
        }
    }
}
