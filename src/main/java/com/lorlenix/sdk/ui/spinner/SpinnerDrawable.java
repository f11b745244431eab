/*
 * A Drawable that paints twelve bars around its centre at rising opacity and turns the whole set
 * by angle. A ValueAnimator built in the constructor moves angle from 30 to 3600 in 30-degree
 * steps and calls invalidateSelf, so draw repaints each step. start runs that animator and stop
 * cancels it.
 */
package com.lorlenix.sdk.ui.spinner;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.animation.LinearInterpolator;

import com.lorlenix.sdk.utils.ConvertUtils;

public class SpinnerDrawable extends Drawable implements Animatable {
    public interface OnEndListener {
        void onFinished();
    }

    private ValueAnimator animator;
    private int angle = 0;

    private final Path path = new Path();
    private final Paint paint = new Paint();
    private SpinnerDrawable.OnEndListener endListener;

    public SpinnerDrawable() {
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setColor(0xffaaaaaa);
        initAnimator();
    }

    private void initAnimator() {
        // A linear 8000 ms run over 3570 degrees covers about 0.45 degrees per ms, so angle steps
        // by 30 roughly every 67 ms, then restarts without end.
        animator = ValueAnimator.ofInt(30, 360 * 10);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(final ValueAnimator animator) {
                // For example, an animated value of 95 becomes angle 90 below, the same as any
                // value from 90 through 119.
                int value = ConvertUtils.toInt(animator.getAnimatedValue());
                // snap the rotation to whole 30-degree steps
                angle = value / 30 * 30;
                invalidateSelf();
            }
        });
        animator.setDuration(8000);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if (endListener != null)
                    endListener.onFinished();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

    public void setColor(int color) {
        paint.setColor(color);
    }

    @Override
    public void draw(final Canvas canvas) {
        Rect bounds = getBounds();
        int width = bounds.width();
        int height = bounds.height();
        canvas.save();
        // save and restore wrap every rotation, including the twelve 30-degree turns in the loop,
        // so the caller's canvas is left unchanged.
        canvas.rotate(angle, width / 2, height / 2);

        // Bar half-thickness, at least 1 px: bounds 100 px wide give a shape of 5, so each bar is
        // a rect from x 75 to 95 capped by circles of radius 5, spanning x 70 to 100.
        int shape = Math.max(1, width / 20);
        for (int i = 0; i < 12; i++) {
            path.reset();
            path.addCircle(width - shape, height / 2, shape, Path.Direction.CW);
            path.addRect(width - shape * 5, height / 2 - shape,
                    width - shape, height / 2 + shape, Path.Direction.CW);
            path.addCircle(width - shape * 5, height / 2, shape, Path.Direction.CW);

            // Alpha starts at 85 and grows by 17 per bar; while drawing, this replaces any alpha
            // set through setAlpha or setColor.
            paint.setAlpha(17 * (i + 5));
            // Rotating before each draw spaces the twelve bars 30 degrees apart, a full circle in
            // total.
            canvas.rotate(30, width / 2, height / 2);
            canvas.drawPath(path, paint);

        }
        canvas.restore();
    }

    @Override
    public int getOpacity() {
        // Reported as translucent because the bars are drawn with partial alpha.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public boolean isRunning() {
        return animator.isRunning();
    }

    @Override
    public void setAlpha(final int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(final ColorFilter filter) {
        paint.setColorFilter(filter);
    }

    @Override
    public void start() {
        // A running animator is not restarted, so repeated start calls keep the current angle.
        if (!animator.isRunning()) {
            animator.start();
        }
    }

    @Override
    public void stop() {
        // The cancel is wrapped in a Runnable passed to UiThreadRunner.run, so the isRunning check
        // happens when that Runnable executes.
        UiThreadRunner.run(new Runnable() {
            @Override
            public void run() {
                if (animator.isRunning()) {
                    animator.cancel();
                }
            }
        });
    }
}
