/*
 * Plays a remote video full screen from the URL passed in the VIDEO_URL extra. Only values that
 * start with "http" are played; any other value shows a toast. The activity closes when playback
 * completes or the close icon is tapped. onPause records the playback position and the prepared
 * listener seeks back to it, so playback picks up from that point after returning to the screen.
 * The back key hands over to the SDK's exit flow.
 */
package com.lorlenix.sdk.ui;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.lorlenix.sdk.api.WySDK;
import com.lorlenix.sdk.api.listener.OnExitListener;
import com.lorlenix.sdk.base.BaseActivity;
import com.lorlenix.sdk.utils.L;
import com.lorlenix.sdk.utils.LogHelper;
import com.lorlenix.sdk.utils.ToastUtils;
import com.lorlenix.sdk.utils.Utils;

public class WyVideoActivity extends BaseActivity implements View.OnClickListener {

    public static final String VIDEO_URL = "video_url";
    private VideoView videoView;
    private ImageView videoCloseIv;
    private String videoUrl = "";
    private int stopProgress = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Utils.getIdentifier("wy_activity_video", "layout"));
        WySDK.setScreenFull(this);
        if (getIntent() != null) {
            videoUrl = getIntent().getStringExtra(VIDEO_URL);
        }
        videoView = findViewById(Utils.getIdentifier("wy_video_view", "id"));
        videoCloseIv = findViewById(Utils.getIdentifier("wy_video_close_iv", "id"));
        videoCloseIv.setOnClickListener(this);
        // TextUtils.isEmpty also covers a missing extra, which yields null. "https" links pass the
        // prefix check as well.
        if (!TextUtils.isEmpty(videoUrl) && videoUrl.startsWith("http")) {
            showVideo(videoUrl);
        } else {
            ToastUtils.showShort("参数异常，请检查！！！");
        }
    }


    /**
     * 播放视频
     */
    private void showVideo(String url) {
        try {
            Uri uri = Uri.parse(url);
            //视频的RelativeLayout.LayoutParams布局参数，铺满父布局
            RelativeLayout.LayoutParams layoutParams =
                    new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.MATCH_PARENT);
            // Aligning to all four parent edges on top of MATCH_PARENT stretches the view over the
            // whole parent. That parent must be a RelativeLayout for these params to apply.
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            videoView.setLayoutParams(layoutParams);
            //播放完成后的监听
            videoView.setOnCompletionListener(new MyPlayerOnCompletionListener());
            //设置视频路径
            videoView.setVideoURI(uri);
            L.de("start video");
            //开始播放视频
            videoView.start();
            // Each time the player is prepared, it seeks to stopProgress and then starts.
            // stopProgress is 0 at first and later holds the position saved in onPause. Posting to
            // the main looper keeps the VideoView calls on the UI thread.
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    Handler mainHandler = new Handler(Looper.getMainLooper());
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            videoView.seekTo(stopProgress);
                            videoView.start();
                        }
                    });
                }
            });
        } catch (Exception e) {
            L.de("播放视频异常：" + e);
        }
    }

    /**
     * Registered in showVideo so that reaching the end of the video closes the activity.
     */
    class MyPlayerOnCompletionListener implements MediaPlayer.OnCompletionListener {

        @Override
        public void onCompletion(MediaPlayer mp) {
            L.de("video completed");
            WyVideoActivity.this.finish();
        }
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == Utils.getIdentifier("wy_video_close_iv", "id")) {
            L.de("video closed");
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The position must be read before pause so that the later seek in onPrepared returns to
        // this point.
        stopProgress = videoView.getCurrentPosition();
        videoView.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        videoView.resume();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back opens the SDK exit flow with a listener that does nothing. super.onKeyDown is
            // never called, and false is returned for every key.
            WySDK.exit(this, new OnExitListener() {
                @Override
                public void onExit() {
                }
            });
        }
        return false;
    }

    class LogCompletionListener implements MediaPlayer.OnCompletionListener {

        @Override
        public void onCompletion(MediaPlayer mp) {
            LogHelper.log("video completed");
            WyVideoActivity.this.finish();
        }
    }
}
