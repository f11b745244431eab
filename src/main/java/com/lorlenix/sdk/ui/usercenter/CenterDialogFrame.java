/*
 * Shows the floating ball in a small, see-through dialog window on the left edge of the activity.
 * The ball is a child CenterMagnetView fragment placed into a FrameLayout whose id is generated at
 * run time. The static show and dismiss methods find the dialog by TAG in the activity's fragment
 * manager, and show adds nothing while a fragment with that tag is registered. CenterView looks up
 * the same fragment by the literal "CenterDialogFrame". The window flags keep focus on the
 * activity and pass touches outside the 70dp window through to it.
 */
package com.lorlenix.sdk.ui.usercenter;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.content.res.Configuration;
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
 * 悬浮球容器 DialogFrame
 * 
 * 管理悬浮球区域，负责创建和显示悬浮球
 */
public class CenterDialogFrame extends BaseDialogFragment {
    /**
     * Also used as the fragment tag. CenterView.getView searches for the same literal, so both
     * strings must stay equal.
     */
    private static final String TAG = "CenterDialogFrame";

    /**
     * Assigned in onCreateView. It stays null until then, or if creating the child fragment threw.
     */
    private CenterMagnetView mCenterMagnetView;  // 悬浮球视图


    /**
     * 隐藏 DialogFragment
     */
    public static void dismiss(Activity activity) {
        // With no activity, or a finishing one, there is nothing to dismiss, so the call is a
        // no-op.
        if (activity == null || activity.isFinishing()) {
            return;
        }

        try {
            FragmentManager fm = activity.getFragmentManager();
            DialogFragment dialog = (DialogFragment) fm.findFragmentByTag(TAG);

            if (dialog != null) {
                // Allowing state loss keeps a dismiss after onSaveInstanceState from throwing.
                dialog.dismissAllowingStateLoss();
            }
        } catch (Exception e) {
            // Errors from the lookup or the dismissal are only logged and never reach the caller.
            L.w(TAG, "Dismiss dialog error: " + e.getMessage());
        }
    }

    /**
     * 创建新实例
     */
    public static CenterDialogFrame newInstance() {
        return new CenterDialogFrame();
    }

    /**
     * 显示 DialogFragment
     */
    public static void show(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            L.w(TAG, "Activity is null or finishing");
            return;
        }

        FragmentManager fm = activity.getFragmentManager();
        
        // 检查是否已经显示
        DialogFragment dialog = (DialogFragment) fm.findFragmentByTag(TAG);
        // A registered fragment under TAG means the ball already exists, so a second dialog is not
        // added.
        if (dialog != null) {
            L.w(TAG, "CenterDialogFrame is already showing");
            return;
        }

        dialog = newInstance();
        try {
            // show commits a transaction that adds the dialog under TAG. Exceptions, such as
            // IllegalStateException after state is saved, are logged rather than thrown.
            dialog.show(fm, TAG);
        } catch (Exception e) {
            L.w(TAG, "Show dialog error: " + e.getMessage());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The translucent no-title theme makes everything outside the ball's own view see-through.
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Translucent_NoTitleBar);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        Window window = dialog.getWindow();

        if (window != null) {
            // requestFeature must come before content is set on the window, which onCreateDialog
            // precedes.
            window.requestFeature(Window.FEATURE_NO_TITLE);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            // 处理屏幕方向和刘海屏
            int orientation = getResources().getConfiguration().orientation;
            // Any value other than landscape, including undefined, is handled as portrait.
            boolean isPortrait = (orientation != Configuration.ORIENTATION_LANDSCAPE);

            if (isPortrait || DeviceUtils.isUsingNotchArea(getActivity())) {
                window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            }

            // 设置窗口参数
            WindowManager.LayoutParams params = window.getAttributes();
            // Gravity START|CENTER anchors the window to the left edge at mid-height. x and y
            // below are offsets from that anchor.
            params.gravity = Gravity.START | Gravity.CENTER;
            params.width = DeviceUtils.dp2px(70);
            params.height = DeviceUtils.dp2px(70);
            params.x = DeviceUtils.dip2px(0);
            // A negative y moves the window up from the vertical center. For example, a
            // 2000px-tall screen gives y = -(2000/5) = -400, so the ball sits 400px above the
            // middle. Integer division drops any remainder.
            params.y = -(DeviceUtils.getScreenHeight() / 5);
            
            // NOT_FOCUSABLE leaves key input with the activity. NOT_TOUCH_MODAL sends touches
            // outside this 70dp window to the windows behind it.
            params.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE 
                          | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
            window.setAttributes(params);
        }

        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The generated id gives the child transaction a container to replace into. WRAP_CONTENT
        // leaves sizing to the ball and the 70dp window.
        FrameLayout mainFrame = new FrameLayout(this.getActivity());
        mainFrame.setId(View.generateViewId());
        mainFrame.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, 
                ViewGroup.LayoutParams.WRAP_CONTENT));

        // 初始化悬浮球 Fragment
        try {
            mCenterMagnetView = CenterMagnetView.newInstance();
            // The child fragment manager ties the ball's lifecycle to this dialog. The commit runs
            // asynchronously, so mCenterMagnetView is set before its view exists.
            getChildFragmentManager().beginTransaction()
                    .replace(mainFrame.getId(), mCenterMagnetView)
                    .commitAllowingStateLoss();
        } catch (Exception e) {
            L.w(TAG, "Init fragment error: " + e.getMessage());
        }

        return mainFrame;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        L.w(TAG, "CenterDialogFrame dismissed");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        
        // 验证 fragment 容器
        View fragmentContainer = view.findViewById(Utils.getIdentifier("wy_base_fragment", "id"));
        // This only logs. Nothing else reads the lookup result.
        if (fragmentContainer == null) {
            L.w(TAG, "Fragment container not found");
        }
    }

    /**
     * 获取悬浮球视图
     */
    public CenterMagnetView getMagnetView() {
        // Returns null until onCreateView has run.
        return mCenterMagnetView;
    }

    /**
     * 设置悬浮球可见性
     */
    public void setVisibility(boolean isVisible) {
        // Before the ball exists the call does nothing, and the requested value is not kept for
        // later.
        if (mCenterMagnetView != null) {
            mCenterMagnetView.setVisibility(isVisible);
        }
    }
}
