package com.syvavex.app.util;

/** A dialog's or a list's answer: a key such as "yes" and a value. */
public interface CallbackListener {
    void onClickWithTag(String key, String value);
}
