/*
 * Keeps one process-wide manager for mini-game popup dialogs, listing each MiniGameDialogFrame
 * with a running count and holding the newest in frameLy. add shows a dialog straight against the
 * given activity; the attached container is used only by attach and remove. hide and show toggle
 * the newest dialog and record the state in ParamsConfig.isMiniGameHide. remove runs on the main
 * thread and closes the last dialog, or all of them, or, once the list is empty, the dialog still
 * held in frameLy.
 */
package com.lorlenix.sdk.subscribe.MiniGame;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lorlenix.sdk.api.WyMiddle;
import com.lorlenix.sdk.api.WySDK;
import com.lorlenix.sdk.api.listener.CallBackListener;
import com.lorlenix.sdk.base.ParamsConfig;
import com.lorlenix.sdk.subscribe.MiniGame.dialog.MiniGameDialogFrame;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理当前activity中显示的小游戏弹窗
 */

public class MiniGameFrameView {
    private MiniGameDialogFrame frameLy;
    private FrameLayout mContainer;
    /**
     * Tracks the list size and is used as the index of the last entry; the close-all path resets
     * it to 0 together with the list.
     */
    private int popupCount = 0;
    private List<MiniGameDialogFrame> popupFrameLyList = new ArrayList<>();
    private static volatile MiniGameFrameView mInstance = null;

    private MiniGameFrameView() {

    }

    private void ensureMiniPlayer(final Activity activity, int width, int height, String url, boolean hideStarProgram, boolean perpetualHintWindow, boolean lucky, String appId, boolean landscape, boolean transparent, CallBackListener<String> mMiniGameListener) {
        synchronized (this) {
            // A new dialog replaces frameLy each time, so hide, show and setVisibility reach only
            // the most recent one.
            frameLy = new MiniGameDialogFrame();
            // Shown against the activity passed here, not the attached container, and counted and
            // listed whether or not a container is set.
            frameLy.showPopupDialog(activity, width, height, url, hideStarProgram, perpetualHintWindow, lucky, appId, landscape, transparent, "", mMiniGameListener);
            popupCount++;
            popupFrameLyList.add(frameLy);
        }
    }

    public static MiniGameFrameView get() {
        if (mInstance == null) {
            synchronized (MiniGameFrameView.class) {
                if (mInstance == null) {
                    mInstance = new MiniGameFrameView();
                }
            }
        }
        return mInstance;
    }

    private FrameLayout getActivityRoot(Activity a) {
        if (a == null) return null;
        try {
            // Returns null when the activity is null or when the lookup or the FrameLayout cast
            // throws.
            return (FrameLayout) a.getWindow().getDecorView().findViewById(android.R.id.content);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private void addViewToWindow(MiniGameDialogFrame fragment) {
        if (mContainer == null) {
            return;
        }
        mContainer.addView(fragment.getView());
    }

    private FrameLayout.LayoutParams getParams() {
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public MiniGameFrameView attach(FrameLayout container) {
        if (container == null) {
            mContainer = container;
            return this;
        }

        // Unlike the marquee manager, the newest dialog's view is only taken out of the old
        // container here, never added to the new one.
        if (frameLy != null) {
            if (frameLy.getView() != null) {
                if (frameLy.getView().getParent() != null) {
                    if (frameLy.getView().getParent() == container) {
                        return this;
                    }
                }
            }
            if (mContainer != null) {
                if (frameLy.getView() != null) {
                    if (frameLy.getView().getParent() != null) {
                        // mContainer is asked to remove the view whenever the view has any parent,
                        // without checking that mContainer is that parent.
                        mContainer.removeView(frameLy.getView());
                    }
                }
            }
            mContainer = container;
        } else {
            mContainer = container;
        }
        return this;
    }

    public MiniGameFrameView attach(Activity a) {
        attach(getActivityRoot(a));
        return this;
    }

    public MiniGameFrameView add(Activity activity, int width, int height, String url, boolean hideStarProgram, boolean perpetualHintWindow, boolean lucky, String appId, boolean landscape, boolean transparent) {
        // Same as the overload below, with a null listener.
        ensureMiniPlayer(activity, width, height, url, hideStarProgram, perpetualHintWindow, lucky, appId, landscape, transparent, null);
        return this;
    }

    public MiniGameFrameView add(Activity activity, int width, int height, String url, boolean hideStarProgram, boolean perpetualHintWindow, boolean lucky, String appId, boolean landscape, boolean transparent, CallBackListener<String> mMiniGameListener) {
        ensureMiniPlayer(activity, width, height, url, hideStarProgram, perpetualHintWindow, lucky, appId, landscape, transparent, mMiniGameListener);
        return this;
    }


    public MiniGameFrameView hide() {
        // With no dialog added, nothing happens and no exit callback fires; otherwise the flag is
        // set before onExit is called.
        if (frameLy != null) {
            frameLy.hidePopup();
            ParamsConfig.isMiniGameHide = true;
            if (WySDK.mMiniGameListener != null) {
                WySDK.mMiniGameListener.onExit();
            }
        }
        return this;
    }


    public MiniGameFrameView show() {
        // Clears the flag but, unlike hide, fires no listener callback.
        if (frameLy != null) {
            frameLy.showPopup();
            ParamsConfig.isMiniGameHide = false;
        }
        return this;
    }

    public MiniGameFrameView remove(final boolean isCloseAllView) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (frameLy != null) {
                    if (popupFrameLyList.size() > 0) {
                        // Close-all applies only with more than one entry. Each pass works on the
                        // entry at popupCount - 1 and decrements only when that view is attached
                        // and a container is set. Views are set GONE, not removed from the
                        // container, and the list and its count are cleared in one step afterwards.
                        if (isCloseAllView && popupFrameLyList.size() > 1) {//关闭所有的小游戏
                            // Example: with three attached dialogs, the passes hit indexes 2, 1
                            // and 0 and the count reaches 0. If index 2 is not attached, all three
                            // passes land on it and indexes 1 and 0 are never reached.
                            for (int i = 0; i < popupFrameLyList.size(); i++) {
                                if (isViewAttached(popupFrameLyList.get(popupCount - 1).getView()) && mContainer != null) {
                                    popupFrameLyList.get(popupCount - 1).onRemove();
                                    popupFrameLyList.get(popupCount - 1).getView().setVisibility(View.GONE);
                                    popupCount--;
                                }
                            }
                            popupFrameLyList.clear();
                            popupCount = 0;
                        } else {
                            // Unlike close-all, the entry also leaves the list here. frameLy stays
                            // set, so once the list empties, the next call takes the branch below.
                            if (isViewAttached(popupFrameLyList.get(popupCount - 1).getView()) && mContainer != null) {
                                popupFrameLyList.get(popupCount - 1).onRemove();
                                popupFrameLyList.get(popupCount - 1).getView().setVisibility(View.GONE);
                                popupFrameLyList.remove(popupCount - 1);
                                popupCount--;
                            }
                        }
                    } else {
                        // Reached only when the list is empty but a dialog is still referenced.
                        // Its view is removed from the container, if one is set, and WyMiddle is
                        // told with false.
                        frameLy.onRemove();
                        if (mContainer != null) {
                            mContainer.removeView(frameLy.getView());
                        }
                        // Example: two adds and two remove(false) calls empty the list; a third
                        // call ends here and calls WyMiddle.removePopup(false).
                        frameLy = null;
                        WyMiddle.removePopup(false);
                    }
                }
            }
        });
        return this;
    }

    private boolean isViewAttached(View v) {
        // A null view counts as not attached, so remove skips that entry.
        if (v == null) {
            return false;
        }

        return v.isAttachedToWindow();
    }


    /**
     * Sets GONE on the newest dialog's view and never sets VISIBLE.
     */
    public MiniGameFrameView setVisibility() {
        if (frameLy != null) {
            frameLy.getView().setVisibility(View.GONE);
        }
        return this;
    }


}
