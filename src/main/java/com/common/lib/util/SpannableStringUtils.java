/*
 * Chained builder that joins text segments and can enlarge or shrink each one with a relative-size
 * span.
 */
package com.common.lib.util;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;

public class SpannableStringUtils {
    public static Builder getBuilder(CharSequence text) {
        return new Builder(text);
    }

    /** Each append starts a segment; setters style the current segment. */
    public static class Builder {
        private final SpannableStringBuilder mBuilder = new SpannableStringBuilder();
        private CharSequence mText;
        /**
         * -1 means no size span, so setProportion(-1) is the same as not setting one.
         */
        private float mProportion = -1;

        Builder(CharSequence text) {
            mText = text;
        }

        public Builder setProportion(float proportion) {
            mProportion = proportion;
            return this;
        }

        public Builder append(CharSequence text) {
            flush();
            mText = text;
            return this;
        }

        public SpannableStringBuilder create() {
            flush();
            return mBuilder;
        }

        /**
         * getBuilder("12").setProportion(1.5f).append(" km").create() gives "12 km": append
         * flushes "12" with a 1.5× span over 0–2, and create flushes " km" with no span.
         */
        private void flush() {
            int start = mBuilder.length();
            mBuilder.append(mText);
            if (mProportion != -1) {
                mBuilder.setSpan(new RelativeSizeSpan(mProportion), start, mBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // Reset so a create right after a flush adds nothing twice.
            mText = "";
            mProportion = -1;
        }
    }
}
