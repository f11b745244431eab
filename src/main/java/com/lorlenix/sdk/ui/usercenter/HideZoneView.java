/*
 * Draws a quarter-disc anchored at the view's bottom-right corner with a hint string, and fades
 * and scales it in or out through show and hide. mIsShowing makes both calls idempotent. Each call
 * cancels the other's running animation and starts from the current alpha and scale, so reversing
 * midway does not jump. The view starts transparent and GONE. hide sets GONE only when its fade
 * ends, and cleanup cancels both animations.
 */
package com.lorlenix.sdk.ui.usercenter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.lorlenix.sdk.utils.DeviceUtils;
import com.lorlenix.sdk.utils.Utils;

/**
 * 隐藏区域视图
 * 
 * 功能：
 * 1. 在视图右下角绘制扇形区域
 * 2. 提示用户松手后隐藏悬浮球
 */
public class HideZoneView extends View {

    /**
     * Set to 85dp in init. onDraw uses twice this value as the wedge radius.
     */
    private int mRadius;  // 圆形半径
    private Paint mBgPaint;
    private Paint mTextPaint;
    /**
     * Records the requested state, not whether the animation has finished.
     */
    private boolean mIsShowing = false;
    
    private AnimatorSet mShowAnimator;
    private AnimatorSet mHideAnimator;

    public HideZoneView(Context context) {
        super(context);
        init();
    }

    private void init() {
        
        mRadius = DeviceUtils.dip2px(85);

        // 背景画笔 - 黑色半透明
        mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Alpha byte 0x99 is 153/255, which makes the black about 60% opaque.
        mBgPaint.setColor(0x99000000);
        
        // 文字画笔 - 白色
        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setColor(0xFFFFFFFF);
        mTextPaint.setTextSize(DeviceUtils.sp2px(14));
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        
        // 初始隐藏
        setAlpha(0f);
        // GONE takes no layout space until show is called.
        setVisibility(GONE);
    }

    /**
     * 显示隐藏区域
     */
    public void show() {
        // A repeated show while already showing is ignored.
        if (mIsShowing) return;
        mIsShowing = true;
        
        // 取消之前的隐藏动画
        if (mHideAnimator != null && mHideAnimator.isRunning()) {
            // Cancelling the hide set also fires its end listener, which sets GONE. That is why
            // VISIBLE is set only after this cancel.
            mHideAnimator.cancel();
        }
        
        // The view must be visible before the fade-in, or nothing would be drawn.
        setVisibility(VISIBLE);
        
        mShowAnimator = new AnimatorSet();
        // Starting from the current values lets an interrupted hide resume smoothly. For example,
        // from alpha 0.5 the fade goes 0.5 to 1 instead of 0 to 1.
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(this, "alpha", getAlpha(), 1f);
        // Grows to 110% about the view's pivot, which defaults to its center.
        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(this, "scaleX", getScaleX(), 1.1f);
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(this, "scaleY", getScaleY(), 1.1f);
        
        mShowAnimator.playTogether(alphaAnim, scaleXAnim, scaleYAnim);
        mShowAnimator.setDuration(200);
        mShowAnimator.setInterpolator(new DecelerateInterpolator());
        mShowAnimator.start();
    }

    /**
     * 隐藏隐藏区域
     */
    public void hide() {
        if (!mIsShowing) return;
        mIsShowing = false;
        
        // 取消之前的显示动画
        if (mShowAnimator != null && mShowAnimator.isRunning()) {
            // Stops a fade-in still running, so the two sets don't animate the same properties at
            // once.
            mShowAnimator.cancel();
        }
        
        mHideAnimator = new AnimatorSet();
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(this, "alpha", getAlpha(), 0f);
        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(this, "scaleX", getScaleX(), 1f);
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(this, "scaleY", getScaleY(), 1f);
        
        mHideAnimator.playTogether(alphaAnim, scaleXAnim, scaleYAnim);
        mHideAnimator.setDuration(150);
        // GONE is applied only after the 150ms fade, so the view stays visible while it fades.
        mHideAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                setVisibility(GONE);
            }
        });
        mHideAnimator.start();
    }

    /**
     * 是否正在显示
     */
    public boolean isShowing() {
        return mIsShowing;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        
        // The circle is centered on the bottom-right corner, so only its upper-left quarter falls
        // inside the view.
        int centerX = getWidth();  // 贴着视图右边
        int centerY = getHeight();  // 贴着视图下边
        
        // 绘制扇形背景
        RectF rectF = new RectF(
                centerX - mRadius * 2,
                centerY - mRadius * 2,
                centerX + mRadius * 2,
                centerY + mRadius * 2
        );
        // Sweeping 90 degrees clockwise from 180 (left) to 270 (up) draws exactly that inside
        // quarter. useCenter=true makes it a filled pie wedge. For example, mRadius 200px gives a
        // 400px wedge.
        canvas.drawArc(rectF, 180, 90, true, mBgPaint);
        
        // 绘制提示文字
        String hintText = Utils.getString(Utils.getIdentifier("wy_hide_center_when_release", "string"));
        // measureText gives the width used to position the text below.
        float textWidth = mTextPaint.measureText(hintText);
        // With CENTER alignment, x is the text's midpoint. Subtracting half the width makes the
        // text end at centerX - 0.5r. For r=200 and a 100px text, it spans W-200 to W-100. The
        // baseline sits r above the bottom, moved down 7sp.
        canvas.drawText(hintText,
                centerX - mRadius * 0.5f - textWidth / 2f ,
                centerY - mRadius * 1f + DeviceUtils.sp2px(7),
                mTextPaint);
    }

    /**
     * 清理资源
     */
    public void cleanup() {
        // Cancelling a running hide also runs its listener, leaving the view GONE.
        if (mShowAnimator != null) {
            mShowAnimator.cancel();
        }
        if (mHideAnimator != null) {
            mHideAnimator.cancel();
        }
    }
}
