/*
 * Shows a draggable floating icon inside a parent DialogFragment's dialog window, and opens a
 * sidebar when the icon is tapped. Touch events move the dialog window by changing its
 * WindowManager.LayoutParams x/y, kept within screen bounds. On release the window snaps to the
 * nearer side, unless it was dropped inside a circular zone at the bottom-right corner, which asks
 * to hide the icon for the session. A 3-second timer swaps in an edge image unless a notification
 * dot is pending. Static state (activity, sidebar, last position) lets the static sidebar methods
 * restore the icon's saved position after the sidebar closes.
 */
package com.lorlenix.sdk.ui.usercenter;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlenix.sdk.api.InitUtil;
import com.lorlenix.sdk.api.WyMiddle;
import com.lorlenix.sdk.base.BaseFragment;
import com.lorlenix.sdk.base.ParamsConfig;
import com.lorlenix.sdk.ui.CommonDialog;
import com.lorlenix.sdk.utils.DeviceUtils;
import com.lorlenix.sdk.utils.ImgUtils;
import com.lorlenix.sdk.utils.L;
import com.lorlenix.sdk.utils.SharedPrefUtils;
import com.lorlenix.sdk.utils.ToastUtils;
import com.lorlenix.sdk.utils.Utils;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import java.util.Timer;
import java.util.TimerTask;

public class CenterMagnetView extends BaseFragment implements View.OnClickListener, View.OnTouchListener {
    /**
     * The same radius sets the trigger distance in checkHideTriggerZone and the hint view's size
     * in initHideZone (twice the radius as diameter).
     */
    private static final int HIDE_ZONE_RADIUS_DP = 200;  // 半径200dp（直径400dp）
    private static final int TRIGGER_ZONE_SIZE_DP = 80;

    /**
     * Last raw pointer position. It is refreshed on every MOVE, so each move is applied as a step
     * from the previous event, not from the initial press.
     */
    private float mDownRawX;
    private float mDownRawY;

    private View mRootView;
    private ImageView mIcon, leftRedView, rightRedView;
    private TextView mTextViewLeft, mTextViewRight;
    private FrameLayout mLinearLy;
    /**
     * Set once a single MOVE step exceeds 10px; an UP without it counts as a tap.
     */
    private boolean isDragging = false;
    /**
     * Tap debounce: cleared on a tap and set back after 1 second, so repeated taps in that second
     * do not reopen the sidebar.
     */
    private boolean mCanClick = true;

    /**
     * Physical side of the screen, by x coordinate, whatever the layout direction; snapToEdge sets
     * it and the hide timer, red dot and rotation handling read it.
     */
    private boolean mIsLocatedOnLeft = true;
    private int screenWidth;//屏幕的宽度
    private int screenHeight;//屏幕的高度
    private int mSetX;
    private int mSetY;
    /**
     * Replaced on each schedulerHideTimer call; cancelled on touch-down and in onDestroy.
     */
    private Timer mHideTimer;

    /**
     * While true the red dot shows and the hide timer leaves the full icon in place.
     */
    private boolean isReceiveNotification = false;
    /**
     * Holds the last non-empty notification type; "show_once" makes a tap clear the dot.
     */
    private String redDotAction = "";
    private boolean isRtl = false;

    /**
     * Static so the static open/hide/remove methods reach one shared sidebar; null means none is
     * created or it was removed.
     */
    private static UserCenterSidebarFrameLayout sUserCenterSidebar;

    /**
     * Hides the floating icon for the current session and removes it from the screen.
     */
    private void hideFloatWindow() {
        // Marks the icon hidden for the rest of the session before removing it, so it stays gone.
        WyMiddle.setCenterHiddenThisSession(true);
        WyMiddle.removeCenterBall();
    }

    private void hideRedDots() {
        leftRedView.setVisibility(View.INVISIBLE);
        rightRedView.setVisibility(View.INVISIBLE);
    }

    /**
     * Set in onCreate and shared by all instances; the static sidebar methods use it as their
     * activity.
     */
    private static Activity mActivity;
    /**
     * -1 for both means no saved position. A tap stores the window position here, and onCreate and
     * the sidebar close paths put it back.
     */
    private static float lastX = -1;
    private static float lastY = -1;

    public static CenterMagnetView newInstance() {
        return new CenterMagnetView();
    }

    /**
     * Runs from onCreateView, after onCreate has set mActivity, so the vibrator and hide zone are
     * set up only when the fragment has an activity. Screen size is cached here and refreshed on
     * configuration changes.
     */
    private void init(final View v) {
        isRtl = DeviceUtils.isRtl(Utils.getContext());

        // 获取屏幕宽度
        screenWidth = DeviceUtils.getScreenRealWidth();
        screenHeight = DeviceUtils.getScreenRealHeight();

        mLinearLy = v.findViewById(Utils.getIdentifier("wy_center_menu_main_ly", "id"));
        mIcon = v.findViewById(Utils.getIdentifier("wy_center_icon_iv", "id"));
        leftRedView = v.findViewById(Utils.getIdentifier("wy_read_left_view", "id"));
        rightRedView = v.findViewById(Utils.getIdentifier("wy_read_right_view", "id"));
        // A configured dot image URL wins; otherwise both dots use the bundled drawable
        // background.
        if (!TextUtils.isEmpty(ParamsConfig.sCenterRedDotImageUrl)) {
            ImgUtils.glideGetSizeLoadRedDotImgUrl(ParamsConfig.sCenterRedDotImageUrl, leftRedView);
            ImgUtils.glideGetSizeLoadRedDotImgUrl(ParamsConfig.sCenterRedDotImageUrl, rightRedView);
        } else {
            leftRedView.setBackgroundResource(Utils.getIdentifier("wy_rad_tip", "drawable"));
            rightRedView.setBackgroundResource(Utils.getIdentifier("wy_rad_tip", "drawable"));
        }
        mTextViewLeft = v.findViewById(Utils.getIdentifier("wy_center_menu_left_tv", "id"));
        mTextViewRight = v.findViewById(Utils.getIdentifier("wy_center_menu_right_tv", "id"));

        setCenterIcon();

        mLinearLy.setOnClickListener(this);
        mLinearLy.setOnTouchListener(this);

        // New views always start on the left; the timer collapses the icon after 3 seconds unless
        // a touch cancels it.
        mIsLocatedOnLeft = true;
        schedulerHideTimer();

        if (mActivity != null) {
            DeviceUtils.setHideVirtualKey(mActivity.getWindow());

            // 初始化震动服务
            mVibrator = (Vibrator) mActivity.getSystemService(Context.VIBRATOR_SERVICE);

            // 初始化拖动隐藏区域
            initHideZone();
        }

        // Relative gravity flips with layout direction, so END in RTL and START otherwise both
        // place the icon at the physical left, matching mIsLocatedOnLeft = true.
        if (isRtl) {
            setIconLayout(Gravity.END);
        } else {
            setIconLayout(Gravity.START);
        }
    }

    /**
     * Returns the passed value if it is non-empty, else the value stored under key, else "". For
     * example, an empty config value with a stored URL returns the stored URL.
     */
    private String getImgUrl(String key, String defaultUrlVal) {
        String imgUrl = defaultUrlVal;
        if (TextUtils.isEmpty(imgUrl)) {
            if (!TextUtils.isEmpty(SharedPrefUtils.getInstance().getString(key))) {
                imgUrl = SharedPrefUtils.getInstance().getString(key);
            } else {
                imgUrl = "";
            }
        }
        return imgUrl;
    }

    /**
     * The popup is closed on every tap, even one blocked by the debounce. The window position is
     * saved before the sidebar opens so the close paths can put the icon back where it was.
     */
    protected void dealClickEvent() {
        // 关闭弹窗
        WyMiddle.removePopup(false);
        if (mCanClick) {
            // The parent fragment must be a DialogFragment, or this cast throws.
            Dialog dialog = ((DialogFragment) getParentFragment()).getDialog();
            if (dialog != null && dialog.getWindow() != null) {
                WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
                lastX = attributes.x;
                lastY = attributes.y;
            }
            if (redDotAction.equals("show_once")) {
                isReceiveNotification = false;//查看消息，取消右上角显示
                hideRedDots();
            }
            // Empty URL and type mean a plain open, which does nothing if the sidebar is already
            // added.
            initCenterBallSidebar("", "");
            mCanClick = false;
            // 添加延迟，模拟点击间隔检测
            if (mLinearLy != null) {
                // Re-enables taps after 1 second; skipped if the frame view is missing, which
                // would leave taps disabled.
                mLinearLy.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mCanClick = true;
                    }
                }, 1000); // 1000毫秒(1秒)的间隔
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The frame view is the only view given this listener, so this matches the icon tap;
        // performClick from onTouch arrives here.
        if (v.getId() == Utils.getIdentifier("wy_center_menu_main_ly", "id")) {
            dealClickEvent();
        }
    }

    /**
     * After a rotation the cached screen size is stale. The refresh re-reads it, sends the window
     * back to its current side (x 0, or screenWidth minus 70dp like the drag limit), resets the
     * vertical offset to 0, then repositions the dot and any visible label.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (getActivity() != null) {
            // 在UI线程中更新布局
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // 获取屏幕宽度
                    int screenWidth = DeviceUtils.getScreenRealWidth();
                    int screenHeight = DeviceUtils.getScreenRealHeight();
                    CenterMagnetView.this.screenWidth = screenWidth;
                    CenterMagnetView.this.screenHeight = screenHeight;

                    // 更新浮窗位置
                    Dialog dialog = ((DialogFragment) getParentFragment()).getDialog();
                    if (dialog != null && dialog.getWindow() != null) {
                        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();

                        float targetX = mIsLocatedOnLeft ? DeviceUtils.dip2px(0) : (screenWidth - DeviceUtils.dip2px(70));
                        attributes.x = (int) targetX;
                        attributes.y = 0;
                        dialog.getWindow().setAttributes(attributes);

                        // 更新红点位置
                        updateRedDotPosition();

                        // 重新测量和布局TextView
                        updateTextViewLayout(screenWidth);
                    }
                }
            });
        }
    }

    /**
     * Puts back the position saved by the last tap when this fragment is created again.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
        if (lastX != -1 && lastY != -1) {
            // 设置悬浮窗位置
            Dialog dialog = ((DialogFragment) getParentFragment()).getDialog();
            if (dialog != null && dialog.getWindow() != null) {
                WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
                attributes.x = (int) lastX;
                attributes.y = (int) lastY;
                dialog.getWindow().setAttributes(attributes);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Layout and all view ids are looked up by name at runtime, not through R constants.
        mRootView = inflater.inflate(Utils.getIdentifier("wy_user_center_view", "layout"), container, false);
        init(mRootView);
        return mRootView;
    }

    /**
     * Cancelling the timer stops a pending collapse from running after destruction; the hint view
     * is taken out of the activity's decor view.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mHideTimer != null) {
            mHideTimer.cancel();
            mHideTimer = null;
        }
        // 清理隐藏区域
        removeHideZone();
    }

    /**
     * True while the icon centre is inside the corner zone; changes only on entering or leaving
     * it.
     */
    private boolean isInHideZone = false;  // 跟踪是否在触发区域内
    private boolean hasVibrated = false;   // 是否已经震动过
    private Vibrator mVibrator;
    private HideZoneView mHideZoneView;
    /**
     * DOWN, MOVE and UP all return true, so this listener consumes the stream and the click
     * listener only runs through the explicit performClick on an undragged UP.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        final int action = motionEvent.getAction();
        switch (action) {
            // The press restores the full icon, collapses labels to the default size and stops the
            // collapse timer, so the icon does not change while held.
            case MotionEvent.ACTION_DOWN:
                mDownRawX = motionEvent.getRawX();
                mDownRawY = motionEvent.getRawY();
                isDragging = false;
                setCenterIcon();
                if (mTextViewLeft.getVisibility() == View.VISIBLE) {
                    mTextViewLeft.setVisibility(View.GONE);
                }
                if (mTextViewRight.getVisibility() == View.VISIBLE) {
                    mTextViewRight.setVisibility(View.GONE);
                }
                ViewGroup.LayoutParams params = mLinearLy.getLayoutParams();
                params.width = (int) Utils.getDimen(Utils.getIdentifier("wy_uer_center_default_width", "dimen"));
                params.height = (int) Utils.getDimen(Utils.getIdentifier("wy_uer_center_default_height", "dimen"));
                mLinearLy.setLayoutParams(params);
                mHideTimer.cancel();
                return true;
            case MotionEvent.ACTION_UP:
                if (!isDragging) {
                    view.performClick();
                } else {
                    // 拖动结束时，确保隐藏区域被隐藏
                    if (isInHideZone) {
                        if (mHideZoneView != null) {
                            mHideZoneView.hide();
                        }
                        isInHideZone = false;
                        hasVibrated = false;

                        // 弹出确认对话框
                        showHideConfirmDialog();
                        snapToEdge();
                    } else {
                        snapToEdge();
                    }
                }
                // 重置拖动标志
                isDragging = false;
                // Every release, tap or drag, restarts the 3-second collapse countdown.
                schedulerHideTimer();
                return true;
            case MotionEvent.ACTION_MOVE:
                float xx = motionEvent.getRawX() - mDownRawX;
                float yy = motionEvent.getRawY() - mDownRawY;
                // The threshold compares consecutive events, so slow moves of 10px or less per
                // event never start a drag.
                if (!isDragging && (Math.abs(xx) > 10 || Math.abs(yy) > 10)) {
                    isDragging = true;
                }
                // 只有在拖动状态下才移动
                if (isDragging && getActivity() != null) {
                    Dialog dialog = ((DialogFragment) getParentFragment()).getDialog();
                    if (dialog != null && dialog.getWindow() != null) {
                        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
                        float x = attributes.x + xx;
                        float y = attributes.y + yy;
                        attributes.x = (int) x;
                        attributes.y = (int) y;
                        // 计算贴图可移动的范围
                        int minX = 0;
                        int maxX = screenWidth - DeviceUtils.dip2px(70);
                        // 计算贴图可移动的范围
                        int minY = -(screenHeight / 2 - DeviceUtils.dip2px(70));
                        int maxY = (screenHeight - DeviceUtils.dip2px(70)) / 2;
                        // 应用边界限制
                        attributes.x = Math.max(minX, Math.min(attributes.x, maxX));
                        attributes.y = Math.max(minY, Math.min(attributes.y, maxY));
                        // 应用新的参数
                        dialog.getWindow().setAttributes(attributes);

                        // 检查是否在触发区域
                        checkHideTriggerZone(attributes);

                        // The dot's side depends on mIsLocatedOnLeft, so it is placed again while
                        // dragging.
                        if (isReceiveNotification) {
                            updateRedDotPosition();
                        }
                    }
                }
                mDownRawX = motionEvent.getRawX();
                mDownRawY = motionEvent.getRawY();
                return true;
            default:
                break;
        }

        return false;
    }

    /**
     * Only acts when a label is visible. The label is measured with unspecified specs to get its
     * natural width, and the frame becomes 50dp + text + 10dp. At density 3 with 200px of text:
     * 150+200+30 = 380px. On the right side the frame also moves to x = screenWidth - 380.
     */
    private void updateTextViewLayout(int screenWidth) {
        if (mTextViewLeft.getVisibility() == View.VISIBLE || mTextViewRight.getVisibility() == View.VISIBLE) {
            ViewGroup.LayoutParams params = mLinearLy.getLayoutParams();
            final int dp50 = DeviceUtils.dip2px(50);
            if (mIsLocatedOnLeft && mTextViewRight.getVisibility() == View.VISIBLE) {
                int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                mTextViewRight.measure(widthMeasureSpec, heightMeasureSpec);
                params.width = dp50 + mTextViewRight.getMeasuredWidth() + DeviceUtils.dip2px(10);
                mLinearLy.setLayoutParams(params);
            } else if (!mIsLocatedOnLeft && mTextViewLeft.getVisibility() == View.VISIBLE) {
                int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                mTextViewLeft.measure(widthMeasureSpec, heightMeasureSpec);
                params.width = dp50 + mTextViewLeft.getMeasuredWidth() + DeviceUtils.dip2px(10);
                mLinearLy.setLayoutParams(params);

                // 右定位: 调整X坐标，保持在右侧
                float targetX = screenWidth - params.width;
                mLinearLy.setX(targetX);
                mSetX = (int) targetX;
            }
        }
    }

    /**
     * Converts the window offset to an icon centre in screen pixels and tests its straight-line
     * distance to the corner point (screenWidth, screenHeight).
     */
    private void checkHideTriggerZone(WindowManager.LayoutParams attributes) {
        int hideZoneRadiusPx = DeviceUtils.dip2px(HIDE_ZONE_RADIUS_DP);  // 半径（像素）

        // 计算悬浮窗中心点
        int floatViewCenterX = attributes.x + mLinearLy.getWidth() / 2;
        // Adds half the screen height because y is measured from the middle. Example: y 1065,
        // height 150, screen 2340 gives 1170+1065+75 = 2310.
        int floatViewCenterY = (screenHeight / 2) + attributes.y + mLinearLy.getHeight() / 2;

        // 从右下角顶点计算距离（右下角顶点在屏幕右下角 (screenWidth, screenHeight)）
        int hideAreaCenterX = screenWidth;
        int hideAreaCenterY = screenHeight;

        // 计算悬浮窗中心到右下角顶点的距离
        double distance = Math.sqrt(
                Math.pow(floatViewCenterX - hideAreaCenterX, 2) +
                        Math.pow(floatViewCenterY - hideAreaCenterY, 2)
        );

        // 判断是否在触发区域（悬浮窗中心点距离右下角 ≤ 半径）
        boolean inTriggerZone = distance <= hideZoneRadiusPx;

        // 仅在触发状态变化时执行
        if (inTriggerZone && !isInHideZone) {
            // Entering shows the hint and vibrates once per entry; leaving hides it and re-arms
            // the vibration.
            isInHideZone = true;
            if (mHideZoneView != null) {
                mHideZoneView.show();
            }
            if (!hasVibrated) {
                triggerVibration();
                hasVibrated = true;
            }
        } else if (!inTriggerZone && isInHideZone) {
            isInHideZone = false;
            hasVibrated = false;
            if (mHideZoneView != null) {
                mHideZoneView.hide();
            }
        }
    }

    /**
     * 50ms pulse; API 26 and up needs VibrationEffect, older devices use the plain duration call.
     */
    private void triggerVibration() {
        if (mVibrator != null && mVibrator.hasVibrator()) {
            // 简短震动
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                mVibrator.vibrate(VibrationEffect.createOneShot(50, VibrationEffect.DEFAULT_AMPLITUDE));
            } else {
                mVibrator.vibrate(50);
            }
        }
    }

    /**
     * cleanup runs before removal, and the field is cleared so a second call does nothing.
     */
    private void removeHideZone() {
        if (mHideZoneView != null) {
            mHideZoneView.cleanup();
            if (mActivity != null) {
                View decorView = mActivity.getWindow().getDecorView();
                if (decorView instanceof FrameLayout) {
                    ((FrameLayout) decorView).removeView(mHideZoneView);
                }
            }
            mHideZoneView = null;
        }
    }

    /**
     * The hint is added straight to the activity's decor view, anchored bottom-end with a square
     * of twice the radius. Nothing is added if the decor view is not a FrameLayout, and the null
     * checks on mHideZoneView then skip every show and hide.
     */
    private void initHideZone() {
        if (mActivity == null) {
            return;
        }
        View decorView = mActivity.getWindow().getDecorView();
        if (decorView instanceof FrameLayout) {
            FrameLayout parentLayout = (FrameLayout) decorView;
            mHideZoneView = new HideZoneView(mActivity);

            // 创建拖动隐藏区域的布局参数（设置尺寸）
            int zoneDiameter = DeviceUtils.dip2px(HIDE_ZONE_RADIUS_DP * 2); // 400dp直径
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    zoneDiameter, zoneDiameter);

            // 关键：在布局参数中设置位置
            // 右下角：右边缘和下边缘
            layoutParams.gravity = Gravity.END | Gravity.BOTTOM;

            // 直接添加到Activity的根布局
            parentLayout.addView(mHideZoneView, layoutParams);
        }
    }

    /**
     * Skipped if the activity is gone or finishing. Only a confirm hides the icon for the session;
     * both buttons dismiss the dialog.
     */
    private void showHideConfirmDialog() {
        if (getActivity() == null || getActivity().isFinishing()) return;

        String message = Utils.getString(Utils.getIdentifier("wy_hide_center_hint", "string"));
        new CommonDialog(getActivity(), true,
                Utils.getIdentifier("wy_my_dialog", "style"), message,
                new CommonDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirmed) {
                        if (confirmed) {
                            hideFloatWindow();
                        }
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(Utils.getString(Utils.getIdentifier("wy_game_confirm", "string")))
                .setNegativeButton(Utils.getString(Utils.getIdentifier("wy_game_cancel", "string")))
                .setTitle(Utils.getString(Utils.getIdentifier("wy_warm_prompt", "string"))).show();
    }

    /**
     * The dot goes on the side facing into the screen. With no notification both dots are hidden
     * and nothing is repositioned.
     */
    private void updateRedDotPosition() {
        if (!isReceiveNotification) {
            hideRedDots();
            return;
        }
        // last = true selects the END-aligned dot. END is physically right in LTR and left in RTL,
        // so each branch picks the side away from the screen edge the icon is on.
        boolean last = true;
        if (isRtl) {
            last = !mIsLocatedOnLeft;  // 阿语版：右定位 → last = true (显示在右侧)
        } else {
            last = mIsLocatedOnLeft; // 非阿语版：左定位 → last = true (显示在右侧)
        }
        // 显示红点布局
        ImageView activeView = last ? rightRedView : leftRedView;
        ImageView inactiveView = last ? leftRedView : rightRedView;
        activeView.setVisibility(View.VISIBLE);
        inactiveView.setVisibility(View.INVISIBLE);

        // 1. 构建目标布局参数（复用activeView的原有参数，保证非布局属性不丢失）
        FrameLayout.LayoutParams targetParams = (FrameLayout.LayoutParams) activeView.getLayoutParams();

        // 2. 修改对齐方式
        targetParams.gravity = last ? (Gravity.END | Gravity.TOP) : (Gravity.START | Gravity.TOP);

        // 3. 计算目标边距
        int xOffset = DeviceUtils.dip2px(ParamsConfig.sCenterRedDotOffsetX) * 2;  // 水平偏移
        // The horizontal offset is doubled. For example, 3dp at density 3 gives 9px, so the margin
        // is 18px.
        int yOffset = DeviceUtils.dip2px(ParamsConfig.sCenterRedDotOffsetY);      // 垂直偏移

        // The margin goes on the physical side the gravity resolves to: right for END in LTR, left
        // for END in RTL, and the reverse for START. The opposite margin is zeroed so a margin
        // from an earlier side does not linger.
        if (last) {
            // 右定位：水平靠右偏移xOffset
            targetParams.rightMargin = isRtl ? 0 : xOffset;  // 阿语版需把偏移给左边距
            targetParams.leftMargin = isRtl ? xOffset : 0;
        } else {
            // 左定位：水平靠左偏移xOffset
            targetParams.leftMargin = isRtl ? 0 : xOffset;   // 阿语版需把偏移给右边距
            targetParams.rightMargin = isRtl ? xOffset : 0;
        }
        // 垂直偏移统一给顶部
        targetParams.topMargin = yOffset;

        activeView.setLayoutParams(targetParams);
    }

    /**
     * Static entry used both for taps and for notification opens. Activity falls back to
     * WyMiddle.mainActivity. A plain open (both args empty) returns if the sidebar is already
     * added. A targeted open stores the URL and refreshes any sidebar not being removed. Otherwise
     * a new sidebar is shown and the ball hidden. A missing activity or a null get() shows a
     * failure toast.
     */
    public static void initCenterBallSidebar(String openUrl, String messageType) {
        Activity activity = mActivity;
        if (activity == null) {
            if (WyMiddle.mainActivity != null) {
                activity = WyMiddle.mainActivity;
            } else {
                activity = null;
            }
        }
        if (activity != null) {
            // The open type is stored before any early return, so even a refresh of an existing
            // sidebar uses it.
            if (!TextUtils.isEmpty(messageType)) {
                UserCenterSidebarFrameLayout.mOpenType = messageType;
            }
            if (TextUtils.isEmpty(openUrl) && TextUtils.isEmpty(messageType)) {
                if (sUserCenterSidebar != null && sUserCenterSidebar.isAdded()) {
                    L.de("UserCenter already already added!");
                    return;
                }
            } else {
                UserCenterSidebarFrameLayout.mqttOpenUrl = openUrl;
                if (sUserCenterSidebar != null && !sUserCenterSidebar.isRemoving()) {
                    sUserCenterSidebar.refreshWebView();
                    return;
                }
            }
            if (sUserCenterSidebar != null && sUserCenterSidebar.isAdded()) {
                L.de("UserCenter already already added!");
            } else {
                sUserCenterSidebar = UserCenterSidebarFrameLayout.get();
                if (sUserCenterSidebar != null) {
                    sUserCenterSidebar.showCenterBallDialog(activity);
                    InitUtil.isShowCenterBall = false;
                    WyMiddle.hideCenterBall();
                } else {
                    ToastUtils.showShort(Utils.getString(Utils.getIdentifier("wy_create_center_fail", "string")));
                }
            }
        } else {
            ToastUtils.showShort(Utils.getString(Utils.getIdentifier("wy_create_center_fail", "string")));
        }

    }

    /**
     * Fully discards the sidebar so the next open creates a new one. The ball is shown again and
     * its window, found by the "CenterDialogFrame" tag, moves back to the position saved at the
     * last tap, if any.
     */
    public static void removeCenterBallSidebar() {
        if (sUserCenterSidebar != null) {
            sUserCenterSidebar.onRemove();
            sUserCenterSidebar = null;
            InitUtil.isShowCenterBall = true;
            WyMiddle.showCenterBall();

            // 设置悬浮窗位置
            if (mActivity != null) {
                DialogFragment dialogFragment = (DialogFragment) mActivity.getFragmentManager()
                        .findFragmentByTag("CenterDialogFrame");
                if (dialogFragment != null && dialogFragment.getDialog() != null && dialogFragment.getDialog().getWindow() != null) {
                    Window window = dialogFragment.getDialog().getWindow();
                    WindowManager.LayoutParams attributes = window.getAttributes();
                    if (lastX != -1 && lastY != -1) {
                        attributes.x = (int) lastX;
                        attributes.y = (int) lastY;
                        window.setAttributes(attributes);
                    }
                }
            }
        }
    }

    /**
     * Like removeCenterBallSidebar but keeps the instance only hidden, so showCenterBallSidebar
     * can bring it back.
     */
    public static void hideCenterBallSidebar() {
        if (sUserCenterSidebar != null) {
            sUserCenterSidebar.setVisibility(false);
            InitUtil.isShowCenterBall = true;
            WyMiddle.showCenterBall();

            // 设置悬浮窗位置
            if (mActivity != null) {
                DialogFragment dialogFragment = (DialogFragment) mActivity.getFragmentManager()
                        .findFragmentByTag("CenterDialogFrame");
                if (dialogFragment != null && dialogFragment.getDialog() != null && dialogFragment.getDialog().getWindow() != null) {
                    Window window = dialogFragment.getDialog().getWindow();
                    WindowManager.LayoutParams attributes = window.getAttributes();
                    if (lastX != -1 && lastY != -1) {
                        attributes.x = (int) lastX;
                        attributes.y = (int) lastY;
                        window.setAttributes(attributes);
                    }
                }
            }
        }
    }

    /**
     * Does nothing if no sidebar exists; use initCenterBallSidebar to create one.
     */
    public static void showCenterBallSidebar() {
        if (sUserCenterSidebar != null) {
            sUserCenterSidebar.setVisibility(true);
            InitUtil.isShowCenterBall = false;
            WyMiddle.hideCenterBall();
        }
    }

    /**
     * Delegates to BaseFragment's show/hide.
     */
    public void setVisibility(boolean visibility) {
        if (visibility) {
            showFragment();
        } else {
            hideFragment();
        }
    }

    /**
     * Cancels any earlier timer first, so only the newest 3-second countdown can fire. The task
     * runs on the timer thread and posts the collapse to the UI thread, and skips it if the
     * fragment has no activity or a notification is pending.
     */
    public void schedulerHideTimer() {
        if (mHideTimer != null) {
            mHideTimer.cancel();
        }
        mHideTimer = new Timer();
        mHideTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if(getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if(!isReceiveNotification) {
                                if (mIsLocatedOnLeft) {
                                    hideToLeft();
                                } else {
                                    hideToRight();
                                }
                            }
                        }
                    });
                }
            }
        }, 3000);
    }

    /**
     * Image order is configured URL, then stored URL, then bundled drawable. The frame returns to
     * default size and the right-hand label, the one facing into the screen, is collapsed.
     */
    private void hideToLeft() {
        String imgUrl = getImgUrl("sCenterHideLeftImageUrl", ParamsConfig.sCenterHideLeftImageUrl);
        if (!TextUtils.isEmpty(imgUrl)) {
            ImgUtils.glideLoadImgUrl(imgUrl, mIcon);
        } else {
            mIcon.setImageResource(Utils.getIdentifier("wy_iv_hide_left", "drawable"));
        }
        ViewGroup.LayoutParams params = mLinearLy.getLayoutParams();
        params.width = (int) Utils.getDimen(Utils.getIdentifier("wy_uer_center_default_width", "dimen"));
        params.height = (int) Utils.getDimen(Utils.getIdentifier("wy_uer_center_default_height", "dimen"));
        mLinearLy.setLayoutParams(params);
        if (mTextViewRight.getVisibility() == View.VISIBLE) {
            mTextViewRight.setVisibility(View.GONE);
        }
    }

    /**
     * Mirror of hideToLeft for the right edge; collapses the left-hand label instead.
     */
    private void hideToRight() {
        String imgUrl = getImgUrl("sCenterHideRightImageUrl", ParamsConfig.sCenterHideRightImageUrl);
        if (!TextUtils.isEmpty(imgUrl)) {
            ImgUtils.glideLoadImgUrl(imgUrl, mIcon);
        } else {
            mIcon.setImageResource(Utils.getIdentifier("wy_iv_hide_right", "drawable"));
        }
        ViewGroup.LayoutParams params = mLinearLy.getLayoutParams();
        params.width = (int) Utils.getDimen(Utils.getIdentifier("wy_uer_center_default_width", "dimen"));
        params.height = (int) Utils.getDimen(Utils.getIdentifier("wy_uer_center_default_height", "dimen"));
        mLinearLy.setLayoutParams(params);
        if (mTextViewLeft.getVisibility() == View.VISIBLE) {
            mTextViewLeft.setVisibility(View.GONE);
        }
    }

    /**
     * The side is chosen by comparing x with (screenWidth - 50dp) / 2. With 1080px and density 3
     * the cut is 465, so x 500 snaps right to screenWidth minus the frame width and x 400 snaps to
     * 0.
     */
    private void snapToEdge() {
        Dialog dialog = ((DialogFragment) getParentFragment()).getDialog();
        if (dialog == null || dialog.getWindow() == null) {
            return;
        }
        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        boolean shouldSnapToRight = attributes.x > (screenWidth - DeviceUtils.dip2px(50)) / 2;

        mIsLocatedOnLeft = !shouldSnapToRight;
        int layoutGravity;
        // 正确的左右判断逻辑
        boolean isLeftSide = (isRtl && shouldSnapToRight) ||  // 阿语版且右定位 → 实际靠左
                (!isRtl && !shouldSnapToRight); // 非阿语版且左定位 → 实际靠左
        if (isLeftSide) {
            // 左定位：布局靠左
            layoutGravity = Gravity.START;
        } else {
            // 右定位：布局靠右
            layoutGravity = Gravity.END;
        }
        setIconLayout(layoutGravity);

        int targetX;
        if (shouldSnapToRight) {
            targetX = screenWidth - mLinearLy.getWidth();
        } else {
            targetX = 0;
        }

        // The 200ms animation keeps y and animates only x.
        ValueAnimator animator = ValueAnimator.ofFloat(attributes.x, targetX);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Frames run after this call returns, so the activity and dialog are checked again
                // each frame; a frame after teardown does nothing.
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                Dialog dialog = ((DialogFragment) getParentFragment()).getDialog();
                if (dialog == null || dialog.getWindow() == null) {
                    return;
                }
                WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
                params.x = ((Float) animation.getAnimatedValue()).intValue();
                dialog.getWindow().setAttributes(params);
                if (isReceiveNotification) {
                    updateRedDotPosition();
                }
            }
        });
        animator.start();
    }

    /**
     * The new horizontal gravity replaces the old one, and vertical centring is always kept.
     */
    private void setIconLayout(int gravity) {
        if (mIcon != null) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mIcon.getLayoutParams();
            params.gravity = gravity | Gravity.CENTER_VERTICAL;
            mIcon.setLayoutParams(params);
        }
    }

    /**
     * type must not be null, because the equals calls dereference it. An empty type keeps the
     * previous redDotAction and matches no branch. "show" and "show_once" set the pending flag,
     * which also stops the timer from collapsing the icon, and restore the full icon before
     * placing the dot.
     */
    public void setNotificationImWithRedView(String type, String url) {
        if (!TextUtils.isEmpty(type)) {
            redDotAction = type;
        }
        // 保存资源
        if (!TextUtils.isEmpty(url)) {
            UserCenterSidebarFrameLayout.mqttOpenUrl = url;
        }
        if (type.equals("show") || type.equals("show_once")) {//收到mqtt不为空，显示右上角显示
            isReceiveNotification = true;
            setCenterIcon();
            updateRedDotPosition();
        } else if (type.equals("hide")) {
            isReceiveNotification = false;//收到mqtt为空，取消右上角显示
            hideRedDots();
        }
    }

    /**
     * Same lookup order as the edge images: configured URL, stored URL, then the bundled icon.
     * Called on create, on touch-down and when a notification arrives, to undo the collapsed edge
     * image.
     */
    private void setCenterIcon() {
        String imgUrl = getImgUrl("sCenterImageUrl", ParamsConfig.sCenterImageUrl);
        if (!TextUtils.isEmpty(imgUrl)) {
            ImgUtils.glideLoadImgUrl(imgUrl, mIcon);
        } else {
            mIcon.setImageResource(Utils.getIdentifier("wy_iv_user_center", "drawable"));
        }
    }
}
