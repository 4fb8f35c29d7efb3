/*
 * Renders a laid-out view onto a white ARGB_8888 bitmap on the calling thread. It then writes the
 * bitmap as a PNG into the app's cache directory on an RxJava io thread. The file or the error
 * reaches the callback on the main thread. onTransferStart always comes first, followed by exactly
 * one of onTramsferSuccess or onTramsferError.
 */
package com.syvavex.app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/** Draws a view into a bitmap and writes it to a PNG file off the main thread. */
public class ViewToImageUtil {

    public interface ViewToImageTransfer {
        void onTransferStart();

        void onTramsferSuccess(File file);

        void onTramsferError(String error);
    }

    public static void viewSaveToImage(View view, ViewToImageTransfer transfer) {
        transfer.onTransferStart();
        // A view that has not been measured and laid out has zero size, and createBitmap rejects a
        // zero width or height, so this case is reported before any bitmap is made.
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
            transfer.onTramsferError("view not laid out");
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The white fill shows through transparent parts of the view; without it those parts would
        // stay transparent in the PNG.
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        Context context = view.getContext();
        // getExternalCacheDir returns null when external storage is unavailable, and then the
        // internal cache directory is used.
        File dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        // The millisecond timestamp gives each capture its own name unless two captures fall in
        // the same millisecond.
        File file = new File(dir, "share_" + System.currentTimeMillis() + ".png");
        Observable.fromCallable(() -> {
            try (OutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            // Recycling comes after compress because compress still reads the pixels.
            bitmap.recycle();
            return file;
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(transfer::onTramsferSuccess, e -> transfer.onTramsferError(e.getMessage()));
    }
}
