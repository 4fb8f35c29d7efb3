// Stand-in for meiyou Jet: fills @JIntent fields from the intent's extras, else the data uri's query.
package com.meiyou.jet.process;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.meiyou.jet.annotation.JIntent;

import java.lang.reflect.Field;

public class Jet {
    public static void bind(Activity activity) {
        Intent intent = activity.getIntent();
        if (intent == null) return;
        Bundle extras = intent.getExtras();
        Uri uri = intent.getData();
        for (Class<?> c = activity.getClass(); c != null && c != Activity.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                JIntent key = f.getAnnotation(JIntent.class);
                if (key == null) continue;
                Object v = extras != null ? extras.get(key.value()) : null;
                if (v == null && uri != null && uri.isHierarchical()) v = uri.getQueryParameter(key.value());
                if (v == null) continue;
                try {
                    f.setAccessible(true);
                    f.set(activity, String.valueOf(v));
                } catch (IllegalAccessException e) {
                    throw new RuntimeException(e);
                }
            }
        }
    }
}
