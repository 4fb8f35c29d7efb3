// Stand-in for the libin ImageLoader: shows the placeholder, then the image loaded off the main thread.
package imageloader.libin.com.images.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;

public class ImageLoader {
    public static void init(Context context) {
    }

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private String url;
        private boolean circle;
        private int placeHolder;

        Builder(Context context) {
            this.context = context;
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder asCircle() {
            circle = true;
            return this;
        }

        public Builder placeHolder(int resId) {
            placeHolder = resId;
            return this;
        }

        public void into(View view) {
            if (placeHolder != 0) show(view, context.getResources().getDrawable(placeHolder));
            if (url == null || url.isEmpty()) return;
            view.setTag(url);
            String src = url;
            new Thread(() -> {
                try (InputStream in = src.startsWith("http") || src.startsWith("file:") ? new URL(src).openStream() : new FileInputStream(src)) {
                    Bitmap bitmap = BitmapFactory.decodeStream(in);
                    if (bitmap == null) return;
                    RoundedBitmapDrawable d = RoundedBitmapDrawableFactory.create(context.getResources(), bitmap);
                    d.setCircular(circle);
                    new Handler(Looper.getMainLooper()).post(() -> {
                        if (src.equals(view.getTag())) show(view, d);
                    });
                } catch (Exception e) {
                    Log.w("ImageLoader", "load failed " + src, e);
                }
            }).start();
        }

        private static void show(View view, Drawable d) {
            if (view instanceof ImageView) ((ImageView) view).setImageDrawable(d);
            else view.setBackground(d);
        }
    }
}
