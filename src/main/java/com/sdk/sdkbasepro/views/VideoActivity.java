/*
 * Plays one video full screen on a SurfaceView, named by the "videoname" intent extra, and closes
 * after a fixed delay. Playback begins only in surfaceCreated, which creates the MediaPlayer,
 * records the surface size and starts playing. onVideoSizeChanged then resizes the view to fit the
 * video. close stops and releases the player, clears the static That reference, reports the video
 * name to the platform SDK and finishes. surfaceDestroyed can also release the player, so both
 * paths null mPlayer after releasing it.
 */
package com.sdk.sdkbasepro.views;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.RelativeLayout;

import com.sdk.sdkbasepro.SdkBasePro;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class VideoActivity extends Activity implements SurfaceHolder.Callback, MediaPlayer.OnVideoSizeChangedListener {
    public final String TAG = "VideoActivity";
    private MediaPlayer mPlayer;
    private SurfaceView mSurfaceView;
    private int mSurfaceWidth, mSurfaceHeight;
    /**
     * Read by the timer task and cleared in close, so a timer that fires after close does nothing.
     */
    public static VideoActivity That;
    private Timer mTimer;
    private String mVideoName = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mVideoName = getIntent().getStringExtra("videoname");
        That = this;
        initButton();
        initSurfaceView();

        // 12000 ms, which is 12 seconds whatever the video's length.
        delayFinish(12000);
    }

    private void initButton() {
        Typeface iconfont = Typeface.createFromAsset(getAssets(), "font/layabox.ttf");//加载自定义字体文件
    }

    private void initSurfaceView() {
        RelativeLayout layout = new RelativeLayout(this);
        mSurfaceView = new SurfaceView(this);
        layout.addView(mSurfaceView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
        setContentView(layout);
        mSurfaceView.getHolder().addCallback(this);
    }

    /**
     * The task runs on the Timer's own thread, so close() is handed to the UI thread: its reply
     * to the page goes through the WebView, which takes calls on that thread only.
     */
    private void delayFinish(int time) {
        mTimer = new Timer();
        TimerTask task = new TimerTask() {
            public void run() {
                mTimer = null;
                if (That != null) {
                    That.runOnUiThread(That::close);
                }
            }
        };
        mTimer.schedule(task, time);
    }

    /**
     * Scales the video to fit inside the surface while keeping its aspect ratio. In portrait with
     * a 1080x1920 surface and a 1280x720 video, scale = max(1280/1080, 720/1920) ≈ 1.185, giving
     * 1080x608. In landscape the stored width and height are swapped, so the swapped divisors
     * still compare each video axis with the view's real axis.
     */
    public void changeVideoSize() {
        int videoWidth = mPlayer.getVideoWidth();
        int videoHeight = mPlayer.getVideoHeight();
        float scale;
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            scale = Math.max((float) videoWidth / (float) mSurfaceWidth, (float) videoHeight / (float) mSurfaceHeight);
        } else {
            scale = Math.max((float) videoWidth / (float) mSurfaceHeight, (float) videoHeight / (float) mSurfaceWidth);
        }
        videoWidth = (int) Math.ceil(videoWidth / scale);
        videoHeight = (int) Math.ceil(videoHeight / scale);
        Log.d(TAG, "changeVideoSize: " + videoWidth + "/" + videoHeight);
        mSurfaceView.setLayoutParams(new RelativeLayout.LayoutParams(videoWidth, videoHeight));
    }

    /**
     * prepare() is synchronous, so this blocks the UI thread until the player is ready. On an
     * IOException the surface stays blank until the timer closes the activity.
     */
    private void playVideo(String url) {
        try {
            mPlayer.setDataSource(this, Uri.parse(url));
            mPlayer.prepare();
            mPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        Log.d(TAG, "onVideoSizeChanged: ");
        changeVideoSize();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Log.d(TAG, "surfaceCreated: ");
        // A new player is made each time the surface is created. Because surfaceDestroyed releases
        // it, coming back to the activity restarts the video from the beginning.
        mPlayer = new MediaPlayer();
        mPlayer.setOnVideoSizeChangedListener(this);
        mPlayer.setDisplay(holder);
        // In landscape the view's width and height are stored swapped, which is the form
        // changeVideoSize expects.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            mSurfaceWidth = mSurfaceView.getWidth();
            mSurfaceHeight = mSurfaceView.getHeight();
        } else {
            mSurfaceWidth = mSurfaceView.getHeight();
            mSurfaceHeight = mSurfaceView.getWidth();
        }
        Log.d(TAG, "surfaceCreated: " + mSurfaceWidth + "/" + mSurfaceHeight);
        // The page's name is the video's URI (a URL of the game's resources, or a path).
        playVideo(mVideoName);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Log.d(TAG, "surfaceChanged: ");
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.d(TAG, "surfaceDestroyed: ");
        // The null check covers close having already released the player.
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }

    public void close() {
        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.release();
            mPlayer = null;
        }
        // Cleared before finish(), so the pending timer task skips its close call.
        That = null;
        // Reports the same name that came in through the intent extra.
        SdkBasePro.getPlatSdk().onVideoClose(mVideoName);
        finish();
    }
}
