/*
 * Shows a test banner that slides in, and changes its text and color when showType is "0". Clicks
 * on the banner are counted: five clicks within two seconds play an exit animation and then call
 * WyMiddle.removeTestFrame. Other clicks give a short press-scale. mHits holds the last five click
 * times as a sliding window, and isAnimating blocks clicks while the exit animation runs.
 */
package com.lorlenix.sdk.ui.usercenter.TestEnv;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlenix.sdk.api.WyMiddle;
import com.lorlenix.sdk.base.BaseFragment;
import com.lorlenix.sdk.utils.L;
import com.lorlenix.sdk.utils.Utils;
import androidx.annotation.Nullable;

/**
 * 测试悬浮框 Fragment
 * 
 * 功能：
 * 1. 显示时播放进入动画
 * 2. 快速点击5次后播放退出动画并移除
 */
public class TestFrameFragment extends BaseFragment implements View.OnClickListener, View.OnTouchListener {

    /**
     * Banner container, found in init. It receives clicks and animations.
     */
    private LinearLayout mLinearLy;
    /**
     * Text view whose text and color depend on showType.
     */
    private TextView contextTv;

    private String showType;
    // 快速点击检测
    private int COUNTS = 5;
    /**
     * Index 0 holds the oldest of the last COUNTS clicks. A slot of 0 counts as a click at boot
     * time, so it fails the time check once uptime exceeds DURATION.
     */
    private long[] mHits = new long[COUNTS];
    /**
     * Window in milliseconds that all COUNTS clicks must fall within.
     */
    private long DURATION = 2000; // 2秒内点击5次
    
    // 动画状态标记
    private boolean isAnimating = false;

    /**
     * Called from onCreateView. The inflated layout must contain both ids, or the calls on
     * mLinearLy and contextTv fail.
     */
    private void init(View v) {
        L.w("TestFrameFragment", "Initializing TestFrameFragment");

        mLinearLy = v.findViewById(Utils.getIdentifier("wy_test_env_ll", "id"));
        Animation animation = AnimationUtils.loadAnimation(getContext(),
                Utils.getIdentifier("wy_push_up_in", "animator"));
        // setAnimation with no start time set runs the slide-in when the view is first drawn.
        mLinearLy.setAnimation(animation);

        contextTv = v.findViewById(Utils.getIdentifier("wy_test_env_tv", "id"));
        mLinearLy.setOnClickListener(this);

        // showType was set in onCreate, which runs before onCreateView.
        initView(showType);
    }

    private void initView(String showType) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        contextTv.setLayoutParams(params);

        // Only "0" changes the text. Any other value, including null, keeps the layout's defaults.
        if ("0".equals(showType)) {
            contextTv.setText(Utils.getString(Utils.getIdentifier("wy_test_evn_hide", "string")));
            contextTv.setTextColor(Utils.getColor(Utils.getIdentifier("wy_rad_text_color", "color")));
        }
    }

    public static TestFrameFragment newInstance(String showType) {
        TestFrameFragment fragment = new TestFrameFragment();
        Bundle args = new Bundle();
        args.putString("showType", showType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == Utils.getIdentifier("wy_test_env_ll", "id")) {
            // 如果正在播放动画，忽略点击
            if (isAnimating) {
                return;
            }
            
            // 复制数组并移动
            long[] newHits = new long[mHits.length];
            // Shifts the window left by one, dropping the oldest time, and puts the newest time
            // last.
            System.arraycopy(mHits, 1, newHits, 0, newHits.length - 1);
            newHits[newHits.length - 1] = SystemClock.uptimeMillis();
            mHits = newHits;

            // For example, clicks at 10000, 10400, 10800, 11200 and 11600 leave mHits[0] = 10000 ≥
            // 11600 - 2000 = 9600, which triggers the exit. If the first click were at 9500,
            // nothing would trigger.
            if (mHits[0] >= SystemClock.uptimeMillis() - DURATION) {
                // 快速点击5次，触发隐藏动画
                isAnimating = true;
                Animation animation = AnimationUtils.loadAnimation(getActivity(),
                        Utils.getIdentifier("wy_push_right_out", "animator"));
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // The removal is requested only after the exit animation finishes.
                        // isAnimating is cleared afterwards.
                        WyMiddle.removeTestFrame();
                        isAnimating = false;
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                mLinearLy.startAnimation(animation);
                // Resetting the window means another exit needs five fresh clicks.
                mHits = new long[COUNTS];
            } else {
                // 普通点击效果
                Animation animation = new ScaleAnimation(1.0f, 0.95f, 1.0f, 0.95f,
                        Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                animation.setDuration(100);
                animation.setRepeatCount(1);
                animation.setRepeatMode(Animation.REVERSE);
                mLinearLy.startAnimation(animation);
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments set in newInstance supply showType, including after recreation.
        Bundle args = getArguments();
        if (args != null) {
            showType = args.getString("showType");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(Utils.getIdentifier("wy_test_frame_layout", "layout"), container, false);
        init(v);
        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the flag in case the fragment is destroyed mid-animation.
        isAnimating = false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves the event to the view's other handlers.
        return false;
    }
}
