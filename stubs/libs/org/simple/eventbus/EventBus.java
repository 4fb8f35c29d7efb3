// Stand-in for AndroidEventBus (org.simple.eventbus): delivery by tag and parameter type on the main thread.
package org.simple.eventbus;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EventBus {
    public static final String DEFAULT_TAG = "default_tag";
    private static EventBus sDefault;
    private static Object sApp;
    private final List<Object[]> mSubs = new CopyOnWriteArrayList<>(); // {subscriber, method, tag, boxed type}

    /** One bus per Application object, so a new Application (e.g. the next Robolectric test) starts empty. */
    public static synchronized EventBus getDefault() {
        Object app = null;
        try {
            app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception ignored) {
        }
        if (sDefault == null || app != sApp) {
            sDefault = new EventBus();
            sApp = app;
        }
        return sDefault;
    }

    public void register(Object subscriber) {
        unregister(subscriber);
        for (Class<?> c = subscriber.getClass(); c != null && !c.getName().startsWith("android"); c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                Subscriber s = m.getAnnotation(Subscriber.class);
                if (s == null || m.getParameterTypes().length != 1 || overridden(subscriber, m)) continue;
                m.setAccessible(true);
                mSubs.add(new Object[]{subscriber, m, s.tag(), box(m.getParameterTypes()[0])});
            }
        }
    }

    private boolean overridden(Object subscriber, Method m) {
        for (Object[] s : mSubs) {
            Method o = (Method) s[1];
            if (s[0] == subscriber && o.getName().equals(m.getName()) && o.getParameterTypes()[0] == m.getParameterTypes()[0]) return true;
        }
        return false;
    }

    public void unregister(Object subscriber) {
        for (Object[] s : mSubs) {
            if (s[0] == subscriber) mSubs.remove(s);
        }
    }

    public void post(Object event, String tag) {
        if (event == null) {
            Log.e("EventBus", "The event object is null");
            return;
        }
        for (Object[] s : mSubs) {
            if (!s[2].equals(tag) || !((Class<?>) s[3]).isInstance(event)) continue;
            Runnable r = () -> {
                if (!mSubs.contains(s)) return;
                try {
                    ((Method) s[1]).invoke(s[0], event);
                } catch (Exception e) {
                    Log.e("EventBus", "subscriber " + s[1] + " failed", e);
                }
            };
            new Handler(Looper.getMainLooper()).post(r);
        }
    }

    /** The subscribers' primitive parameter types: int, boolean, double. */
    private static Class<?> box(Class<?> c) {
        return c == int.class ? Integer.class : c == boolean.class ? Boolean.class : c == double.class ? Double.class : c;
    }
}
