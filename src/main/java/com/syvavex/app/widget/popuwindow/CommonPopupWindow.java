/*
 * Assembles a PopupWindow from values collected by the Builder. Nothing is applied until create.
 * create copies the values onto a new window and then hands the content view to the ViewInterface
 * callback, so the caller can wire up its children.
 */
package com.syvavex.app.widget.popuwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

/** A PopupWindow built from a view with a Builder. */
public class CommonPopupWindow extends PopupWindow {

    private CommonPopupWindow(Context context) {
        super(context);
    }

    public interface ViewInterface {
        void getChildView(View view, int layoutResId);
    }

    public static class Builder {
        private final Context mContext;
        private View mView;
        /**
         * Unset values stay 0 and are passed to the window as they are. An animation style of 0
         * means no animation.
         */
        private int mWidth, mHeight, mAnimationStyle;
        private boolean mOutsideTouchable;
        private ViewInterface mListener;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setView(View view) {
            mView = view;
            return this;
        }

        public Builder setWidthAndHeight(int width, int height) {
            mWidth = width;
            mHeight = height;
            return this;
        }

        public Builder setAnimationStyle(int animationStyle) {
            mAnimationStyle = animationStyle;
            return this;
        }

        public Builder setViewOnclickListener(ViewInterface listener) {
            mListener = listener;
            return this;
        }

        public Builder setOutsideTouchable(boolean touchable) {
            mOutsideTouchable = touchable;
            return this;
        }

        public CommonPopupWindow create() {
            CommonPopupWindow window = new CommonPopupWindow(mContext);
            window.setContentView(mView);
            window.setWidth(mWidth);
            window.setHeight(mHeight);
            window.setAnimationStyle(mAnimationStyle);
            // Colour 0 is fully transparent, so only the content view is visible.
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.setOutsideTouchable(mOutsideTouchable);
            // Focusability follows the outside-touchable flag, so both are on or off together.
            window.setFocusable(mOutsideTouchable);
            // Runs after the window is configured, always with layoutResId 0. A listener must have
            // been set before create.
            mListener.getChildView(mView, 0);
            return window;
        }
    }
}
