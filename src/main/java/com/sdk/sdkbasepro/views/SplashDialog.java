/*
 * A loading dialog that shows a tip line and a progress bar, redraws them once a second from a
 * main-looper handler, and hides itself when progress reaches 100. showSplash shows the dialog,
 * stamps the start time and starts the tick loop. setPercent clamps incoming progress, and on 100
 * it hands off to dismissSplash, which posts the hide message on the same handler. setPercent and
 * setFontColor use views looked up in onCreate, which Dialog runs on the first show(), so
 * showSplash has to come first.
 */
package com.sdk.sdkbasepro.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sdk.sdkbasepro.utils.AppPack;
import com.sdk.sdkbasepro.utils.MyLogUtils;
import com.sdk.utils.ResourceUtils;

/**
 * Splash screen shown while the game loads. Progress comes in through setPercent, and the dialog
 * stays up at least mLeastShowTime seconds after showSplash before it hides.
 */
public class SplashDialog extends Dialog {
    private static final String TAG = "SplashDialog";
    private Context mContext;
    /**
     * In seconds; dismissSplash multiplies it by 1000.
     */
    private long mLeastShowTime = 2;
    private ProgressBar progressBar;
    /**
     * Starts empty, so no tip text is drawn until setTips supplies a non-empty array.
     */
    private String[] mTips = new String[]{};
    private TextView mTipsView;
    private long mStartTime;
    private int mFontColor;
    /**
     * Position in mTips for the next tick; it wraps to 0 once it reaches the array length.
     */
    private int mIndex = 0;
    private int mPercent = 0;
    private ImageView initLogoImage;
    private View mLayout;

    public SplashDialog(Context context) {
        super(context, ResourceUtils.getStyle("Splash"));
        mContext = context;
    }

    public void setTips(String[] array) {
        mTips = array;
    }

    /**
     * Clamps to 0..100, so 130 becomes 100 and -5 becomes 0. Every call that ends at 100 schedules
     * another hide.
     */
    public void setPercent(int percent) {
        mPercent = percent;
        if (mPercent > 100)
            mPercent = 100;
        if (mPercent < 0)
            mPercent = 0;
        if (mTips.length > 0) {
            if (mIndex >= mTips.length)
                mIndex = 0;
            mTipsView.setText("Loading... (" + mPercent + "%)");
        }
        progressBar.setProgress(mPercent);
        if (mPercent == 100) {
            dismissSplash();
        }
    }

    public void setFontColor(int color) {
        mTipsView.setTextColor(color);
    }


    public void showSplash() {
        show();
        // Stamped after show(), and dismissSplash measures from here. If dismissSplash runs before
        // this, mStartTime is still 0, the elapsed time is huge, and the hide goes out at once.
        mStartTime = System.currentTimeMillis();
        // Message 0 starts the tick loop, which reposts itself until message 1 arrives.
        mSplashHandler.sendEmptyMessage(0);
        MyLogUtils.e(TAG, "SHOWSPLASH========healthy=======");
    }

    /**
     * Hides no earlier than mLeastShowTime * 1000 ms after showSplash. For example, 500 ms after
     * showing, the hide is posted with a 1500 ms delay. Past that, it is posted at once.
     */
    public void dismissSplash() {
        long time = System.currentTimeMillis() - mStartTime;
        if (time >= mLeastShowTime * 1000) {
            mSplashHandler.sendEmptyMessage(1);
        } else {
            mSplashHandler.sendEmptyMessageDelayed(1, mLeastShowTime * 1000 - time);
        }
    }

    /**
     * Bound to the main looper, so view updates and dismiss() run on the UI thread whichever
     * thread calls setPercent or dismissSplash.
     */
    Handler mSplashHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int len;
            switch (msg.what) {
                case 0:
                    len = mTips.length;
                    // Drops any queued tick, so calling showSplash twice still leaves a single
                    // loop running.
                    mSplashHandler.removeMessages(0);
                    if (len > 0) {
                        if (mIndex >= len)
                            mIndex = 0;
                        mTipsView.setText("" + mTips[mIndex] + "(" + mPercent + "%)");
                        mTipsView.setText("Loading... (" + mPercent + "%)");
                        progressBar.setProgress(mPercent);
                        // With three tips, mIndex runs 0, 1, 2, then wraps to 0 at the check on
                        // the next tick.
                        mIndex++;
                    }
                    // Reposted whether or not tips exist, so the loop keeps running until message
                    // 1 cancels it.
                    mSplashHandler.sendEmptyMessageDelayed(0, 1000);
                    break;
                case 1:
                    MyLogUtils.e(TAG, "HIDESPLASH======healthy==========");
                    // Clears the pending tick and any other queued hide, so nothing runs against
                    // the dialog after it is dismissed.
                    mSplashHandler.removeMessages(0);
                    mSplashHandler.removeMessages(1);
                    dismiss();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout, view ids and style are all resolved by name through ResourceUtils, not
        // through generated R constants.
        setContentView(ResourceUtils.getLayout("splash_dialog"));
        mTipsView = findViewById(ResourceUtils.getId("tipsView"));
        AppPack.patchTextViewLongClick(mTipsView);
        progressBar = findViewById(ResourceUtils.getId("progressBar"));
        mLayout = findViewById(ResourceUtils.getId("layout"));

    }

    private void addLogo() {
        // Adds the logo at most once.
        if (initLogoImage != null) {
            return;
        }
        try {
            initLogoImage = new ImageView(mContext);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            initLogoImage.setImageResource(ResourceUtils.getId("healthy"));
            ((RelativeLayout) mLayout).addView(initLogoImage, params);
        } catch (Exception e) {
            e.printStackTrace();
            // Reset on failure so a later call can try again. This includes the case where mLayout
            // is not a RelativeLayout and the cast throws.
            initLogoImage = null;
        }
    }

    public void setBackgroundColor(int color) {
    }

    public void showTextInfo(boolean show) {
    }

    public boolean dispatchKeyEvent(KeyEvent event) {
        // Swallows Back so the user cannot close the splash. Every other key goes to the default
        // handling.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK)
            return true;
        return super.dispatchKeyEvent(event);
    }
}
