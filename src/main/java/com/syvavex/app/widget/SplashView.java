/*
 * Builds an overlay in code and adds it to the activity's decor view, so it covers the whole
 * window. The image comes from a file in internal storage written by a background download, or
 * else from the default resource. The ad link comes from SharedPreferences. A one-second Handler
 * loop counts down on the skip button and ends the splash at zero. Skip, image click and countdown
 * all go through one dismiss, which tells the listener whether the user ended it.
 */
package com.syvavex.app.widget;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * A full-screen ad over the activity with a countdown and a skip button. It shows the ad image
 * kept by the last updateSplashData (else the default image); a click on the image reports the
 * ad's link.
 */
public class SplashView extends FrameLayout {
    private static final String PREFS = "splash_view";
    /**
     * A main-looper handler runs the ticks on the UI thread and lets dismiss drop every pending
     * tick at once.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final TextView mSkip;
    private OnSplashViewActionListener mListener;
    /**
     * Seconds still to show; tick decrements it after each display.
     */
    private int mSeconds;

    public interface OnSplashViewActionListener {
        void onSplashImageClick(String actionUrl);

        void onSplashViewDismiss(boolean initiativeDismiss);
    }

    private SplashView(Activity activity) {
        super(activity);
        setBackgroundColor(Color.WHITE);
        mSkip = new TextView(activity);
        mSkip.setTextColor(Color.WHITE);
        mSkip.setBackgroundColor(0x88000000);
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        mSkip.setPadding(pad * 2, pad, pad * 2, pad);
        // A skip tap counts as a dismissal by the user (true).
        mSkip.setOnClickListener(v -> dismiss(true));
    }

    public static void showSplashView(Activity activity, int seconds, int defaultImgRes,
            OnSplashViewActionListener listener) {
        SplashView view = new SplashView(activity);
        view.mListener = listener;
        view.mSeconds = seconds;
        SharedPreferences prefs = prefs(activity);
        // The link is read once here, so a later updateSplashData does not change what this splash
        // reports on click.
        String actionUrl = prefs.getString("action_url", null);
        File img = imageFile(activity);
        // decodeFile yields null for a file it cannot decode, which also falls back to the default
        // image.
        Bitmap bitmap = img.exists() ? BitmapFactory.decodeFile(img.getPath()) : null;
        ImageView imageView = new ImageView(activity);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else {
            imageView.setImageResource(defaultImgRes);
        }
        imageView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onSplashImageClick(actionUrl);
            }
            view.dismiss(true);
        });
        view.addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.END);
        lp.topMargin = lp.rightMargin = (int) (32 * view.getResources().getDisplayMetrics().density);
        view.addView(view.mSkip, lp);
        ((ViewGroup) activity.getWindow().getDecorView()).addView(view,
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The first tick shows the full count at once. With seconds 3 the button reads 3, 2 and 1
        // at 0, 1 and 2 s, and the view dismisses at 3 s. A value of 0 or less dismisses at once.
        view.tick();
    }

    /** Keeps the next ad: its link now, its image once downloaded. */
    public static void updateSplashData(Activity activity, String imgUrl, String actionUrl) {
        SharedPreferences prefs = prefs(activity);
        prefs.edit().putString("action_url", actionUrl).apply();
        // && binds tighter than ||. The download is skipped for an empty URL, or when this URL is
        // already stored and its file exists.
        if (TextUtils.isEmpty(imgUrl) || imgUrl.equals(prefs.getString("img_url", null)) && imageFile(activity).exists()) {
            return;
        }
        File file = imageFile(activity);
        new Thread(() -> {
            // The copy writes over the shared image file on a plain thread. img_url is stored only
            // after the whole copy succeeds, and any failure deletes the file so later shows use
            // the default image.
            try (InputStream in = new URL(imgUrl).openStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
                prefs.edit().putString("img_url", imgUrl).apply();
            } catch (Exception e) {
                file.delete();
            }
        }).start();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static File imageFile(Context context) {
        return new File(context.getFilesDir(), "splash_img");
    }

    private void tick() {
        if (mSeconds <= 0) {
            dismiss(false);
            return;
        }
        mSkip.setText("跳过 " + mSeconds + "s");
        mSeconds--;
        mHandler.postDelayed(this::tick, 1000);
    }

    private void dismiss(boolean initiative) {
        // Pending ticks are removed first so the countdown cannot call dismiss again.
        mHandler.removeCallbacksAndMessages(null);
        // Repeated calls return here once the view is detached, so the listener is told only once.
        if (getParent() == null) {
            return;
        }
        ((ViewGroup) getParent()).removeView(this);
        if (mListener != null) {
            mListener.onSplashViewDismiss(initiative);
        }
    }
}
