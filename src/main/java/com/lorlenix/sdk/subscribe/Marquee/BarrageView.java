/*
 * Draws a scrolling text banner across a full-size View. initParam parses the string settings into
 * paint colours, a text size and a speed in px per ms. onDraw lays out the bar, places the text
 * from elapsed time and asks for the next frame until every pass is done. A background image is
 * fetched on its own thread and drawn once it arrives. mRunning and mBar link drawing and touch:
 * touches are taken only while running and only inside the bar laid out on the last draw.
 */
package com.lorlenix.sdk.subscribe.Marquee;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.lorlenix.sdk.utils.ImgUtils;

/**
 * 跑马灯: 一条横幅, 文字从一边滚到另一边, 共滚 count 遍后隐藏.
 * 横幅在 position (top/middle/bottom) 处, offset 为 "x,y" (dp): x 为左右留边, y 为离该位置的距离.
 * 只有点在横幅上的触摸由本View处理, 其余交给下面的游戏界面.
 */
public class BarrageView extends View {
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBgPaint = new Paint();
    private final RectF mBar = new RectF();
    private String mMessage = "";
    private float mSpeed;   //px/ms
    private int mCount;
    private String mPosition = "";
    private boolean mToRight;
    private float mOffsetX, mOffsetY;
    /**
     * volatile because the loader thread writes it while onDraw reads it on the UI thread.
     */
    private volatile Bitmap mBgBitmap;
    /**
     * 0 means not started; the first onDraw after a start stamps the time, so scrolling begins at
     * the first frame rather than at initParam.
     */
    private long mStartTime;
    private boolean mRunning;
    private OnClickActionListener mListener;

    public interface OnClickActionListener {
        void onClick(String content);
    }

    public BarrageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param isStart  是否马上开始滚动
     * @param speed    速度(dp/秒), 默认100
     * @param count    滚动遍数, 默认1
     * @param position 竖直位置 top/middle/bottom, 默认top
     * @param direction right 为从左往右, 其余从右往左
     * @param textColor 文字颜色(#RRGGBB), 默认白色
     * @param bgColor  背景颜色, 默认透明
     * @param alpha    背景透明度 0-1, 默认1
     * @param textSize 文字大小(sp), 默认14
     * @param message  文字
     * @param bgImg    背景图片地址
     * @param offset   "x,y" 偏移(dp)
     */
    public void initParam(boolean isStart, String speed, String count, String position, String direction, String textColor, String bgColor, String alpha, String textSize, String message, String bgImg, String offset) {
        // Converts dp/s to px/ms: speed 100 at density 2 gives 200 px/s, that is 0.2 px/ms.
        mSpeed = dp(toFloat(speed, 100)) / 1000f;
        // Truncated, so "2.7" gives 2 passes, and 0 hides the bar on its first frame.
        mCount = (int) toFloat(count, 1);
        mPosition = position;
        mToRight = "right".equals(direction);
        // Color.parseColor throws on a malformed colour string.
        mTextPaint.setColor(TextUtils.isEmpty(textColor) ? Color.WHITE : Color.parseColor(textColor));
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, toFloat(textSize, 14), getResources().getDisplayMetrics()));
        mBgPaint.setColor(TextUtils.isEmpty(bgColor) ? Color.TRANSPARENT : Color.parseColor(bgColor));
        // Scales the colour's own alpha: "#80000000" (alpha 128) with alpha "0.5" gives 64.
        mBgPaint.setAlpha((int) (Color.alpha(mBgPaint.getColor()) * toFloat(alpha, 1)));
        mMessage = message;
        // offset must not be null; "10" alone gives x = 10dp and y = 0.
        String[] xy = offset.split(",");
        mOffsetX = dp(toFloat(xy[0].trim(), 0));
        mOffsetY = xy.length > 1 ? dp(toFloat(xy[1].trim(), 0)) : 0;
        if (!TextUtils.isEmpty(bgImg)) {
            loadBackground(bgImg);
        }
        if (isStart) {
            // Resetting to 0 makes every start run all passes again from the beginning.
            mStartTime = 0;
            mRunning = true;
            setVisibility(VISIBLE);
            invalidate();
        }
    }

    public void setOnClickActionListener(OnClickActionListener listener) {
        mListener = listener;
    }

    private void loadBackground(final String url) {
        // The download runs off the UI thread, and postInvalidate is the call that may request a
        // redraw from there.
        new Thread(new Runnable() {
            @Override
            public void run() {
                mBgBitmap = ImgUtils.getHttpBitmapNoChangeSize(url);
                postInvalidate();
            }
        }).start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Returning before postInvalidateOnAnimation ends the frame loop.
        if (!mRunning || TextUtils.isEmpty(mMessage)) {
            return;
        }
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        float pad = dp(4);
        // The bar fits one line of text plus 4dp of padding above and below.
        float barHeight = fm.descent - fm.ascent + 2 * pad;
        float top;
        // With view height 1000, bar height 50 and y offset 20: bottom gives top 930, middle gives
        // 495, and top or any other value gives 20.
        if ("bottom".equals(mPosition)) {
            top = getHeight() - barHeight - mOffsetY;
        } else if ("middle".equals(mPosition)) {
            top = (getHeight() - barHeight) / 2 + mOffsetY;
        } else {
            top = mOffsetY;
        }
        mBar.set(mOffsetX, top, getWidth() - mOffsetX, top + barHeight);

        long now = SystemClock.uptimeMillis();
        if (mStartTime == 0) {
            mStartTime = now;
        }
        float textWidth = mTextPaint.measureText(mMessage);
        // Bar width plus text width, so each pass starts with the text fully outside one edge and
        // ends fully outside the other; a 600 px bar and 200 px text give 800 px.
        float distance = mBar.width() + textWidth; //一遍滚过的距离
        float moved = (now - mStartTime) * mSpeed;
        // At 0.2 px/ms and 800 px per pass, a count of 2 ends after 8000 ms.
        if (moved >= distance * mCount) {
            mRunning = false;
            setVisibility(GONE);
            return;
        }
        float progress = moved % distance;
        // Leftward scrolling starts at the right edge and ends at the left edge minus the text
        // width; rightward scrolling mirrors this.
        float x = mToRight ? mBar.left - textWidth + progress : mBar.right - progress;

        canvas.save();
        // The clip hides the part of the text that lies outside the bar.
        canvas.clipRect(mBar);
        canvas.drawRect(mBar, mBgPaint);
        if (mBgBitmap != null) {
            // The image is stretched over the bar, on top of the colour fill.
            canvas.drawBitmap(mBgBitmap, null, mBar, null);
        }
        // ascent is negative, so the baseline sits one ascent below the top padding.
        canvas.drawText(mMessage, x, mBar.top + pad - fm.ascent, mTextPaint);
        canvas.restore();
        // Schedules the next frame; this call is what keeps the text moving.
        postInvalidateOnAnimation();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false passes touches outside the bar, or any touch once stopped, to the views
        // beneath; mBar is empty before the first draw, so nothing matches then.
        if (!mRunning || !mBar.contains(event.getX(), event.getY())) {
            return false;
        }
        // Claiming the whole gesture brings ACTION_UP here, and the click fires only if the
        // release is also inside the bar.
        if (event.getAction() == MotionEvent.ACTION_UP && mListener != null) {
            mListener.onClick(mMessage);
        }
        return true;
    }

    /**
     * 窗口不可见或被移除(MarqueeFrameLy.onRemove)时结束滚动并隐藏
     */
    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Only GONE stops the banner; INVISIBLE leaves it running.
        if (visibility == GONE) {
            mRunning = false;
            setVisibility(GONE);
        }
    }

    private float toFloat(String value, float def) {
        // A non-numeric value makes Float.parseFloat throw NumberFormatException.
        return TextUtils.isEmpty(value) ? def : Float.parseFloat(value);
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
