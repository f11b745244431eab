/*
 * Keeps one process-wide manager that puts marquee frames into a host FrameLayout, normally an
 * activity's content view, and tracks them in a list with a running count. attach must set the
 * container before add, because add only inserts a frame when a container is set. Each add
 * replaces frameLy with the newest frame. remove runs on the main thread and drops the last listed
 * entry; only when the list is already empty does it detach frameLy and notify WyMiddle.
 */
package com.lorlenix.sdk.subscribe.Marquee;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lorlenix.sdk.api.WyMiddle;

import java.util.ArrayList;
import java.util.List;

/**
 * 将跑马灯视图添加到当前activity的内容布局中
 */

public class MarqueeFrameView {
    private MarqueeFrameLy frameLy;
    private FrameLayout mContainer;
    /**
     * Kept equal to the list size and used as the index of the last entry.
     */
    private int marqueeCount = 0;
    private List<MarqueeFrameLy> marqueeFrameLyList = new ArrayList<>();
    private static volatile MarqueeFrameView mInstance = null;

    private MarqueeFrameView() {

    }

    private void ensureMiniPlayer(final Context context, String mqttMarqueeRl, String mqttMarqueeGiftRl, String peopleMarqueeTv, String peopleMarqueeHeadCiv, String giftMarqueeIv, String commentMarqueeTv, String mqttMarqueeMv, String mqttMarqueeGiftIv, boolean isClickEnable, String jumpUrl, String avatarRl, String avatarCiv, String nicknameTv) {
        synchronized (this) {
            // Built from the application context rather than the one passed in, then made to fill
            // its parent with a zero (transparent) background.
            frameLy = new MarqueeFrameLy(context.getApplicationContext(), mqttMarqueeRl, mqttMarqueeGiftRl, peopleMarqueeTv, peopleMarqueeHeadCiv, giftMarqueeIv, commentMarqueeTv, mqttMarqueeMv, mqttMarqueeGiftIv, isClickEnable, jumpUrl, avatarRl, avatarCiv, nicknameTv);
            frameLy.setLayoutParams(getParams());
            frameLy.setBackgroundColor(0);
            // With no container, nothing is added to the screen, but the frame is still counted
            // and listed below.
            addViewToWindow(frameLy);
            marqueeCount++;
            marqueeFrameLyList.add(frameLy);
        }
    }

    public static MarqueeFrameView get() {
        if (mInstance == null) {
            synchronized (MarqueeFrameView.class) {
                if (mInstance == null) {
                    mInstance = new MarqueeFrameView();
                }
            }
        }
        return mInstance;
    }

    private FrameLayout getActivityRoot(Activity a) {
        if (a == null) return null;
        try {
            // Returns null when the activity is null or when the lookup or the FrameLayout cast
            // throws; attach then clears the container.
            return (FrameLayout) a.getWindow().getDecorView().findViewById(android.R.id.content);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private void addViewToWindow(MarqueeFrameLy view) {
        if (mContainer == null) {
            return;
        }
        mContainer.addView(view);
    }

    private FrameLayout.LayoutParams getParams() {
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public MarqueeFrameView attach(FrameLayout container) {
        // A null container clears mContainer and leaves every frame already added where it is.
        if (container == null) {
            mContainer = container;
            return this;
        }

        // Only the newest frame moves: it is taken out of the old container if it sits there, then
        // added to the new one. Older listed frames stay put.
        if (frameLy != null) {
            if (frameLy.getParent() == container) {
                return this;
            }
            if (mContainer != null) {
                if (frameLy.getParent() == mContainer) {
                    mContainer.removeView(frameLy);
                }
            }
            mContainer = container;
            mContainer.addView(frameLy);
        } else {
            mContainer = container;
        }
        return this;
    }

    public MarqueeFrameView attach(Activity a) {
        attach(getActivityRoot(a));
        return this;
    }

    public MarqueeFrameView add(Context context, String mqttMarqueeRl, String mqttMarqueeGiftRl, String peopleMarqueeTv, String peopleMarqueeHeadCiv, String giftMarqueeIv, String commentMarqueeTv, String mqttMarqueeMv, String mqttMarqueeGiftIv, boolean isClickEnable, String jumpUrl, String avatarRl, String avatarCiv, String nicknameTv) {
        ensureMiniPlayer(context, mqttMarqueeRl, mqttMarqueeGiftRl, peopleMarqueeTv, peopleMarqueeHeadCiv, giftMarqueeIv, commentMarqueeTv, mqttMarqueeMv, mqttMarqueeGiftIv, isClickEnable, jumpUrl, avatarRl, avatarCiv, nicknameTv);
        return this;
    }

    public MarqueeFrameView remove() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (frameLy != null) {
                    if (marqueeFrameLyList.size() > 0) {
                        // The entry is dropped only if it is attached to a window and a container
                        // is set; otherwise the call does nothing. Its view is not taken out of
                        // its parent here.
                        if (isViewAttached(marqueeFrameLyList.get(marqueeCount - 1)) && mContainer != null) {
                            marqueeFrameLyList.get(marqueeCount - 1).onRemove();
                            marqueeFrameLyList.remove(marqueeCount - 1);
                            marqueeCount--;
                        }
                    } else {
                        // Example: two adds make the count 2, and two removes drop indexes 1 and
                        // 0. A third remove lands here, detaches the second frame and calls
                        // WyMiddle.removeMarqee(true).
                        frameLy.onRemove();
                        if (frameLy.getParent() instanceof ViewGroup) {
                            ((ViewGroup) frameLy.getParent()).removeView(frameLy);
                        }
                        frameLy = null;
                        WyMiddle.removeMarqee(true);
                    }
                }
            }
        });
        return this;
    }

    private boolean isViewAttached(View v) {
        if (v == null) {
            return false;
        }

        return v.isAttachedToWindow();
    }


    /**
     * Hides only the newest frame, and only ever sets GONE.
     */
    public MarqueeFrameView setVisibility() {
        if (frameLy != null) {
            frameLy.setVisibility(View.GONE);
        }
        return this;
    }


}
