package start;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvavex.app.R;
import com.syvavex.app.TestServer;
import com.syvavex.app.main.act.GuideActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/** Starts the app as Android would (App, then the launcher) and follows each routed start, printing each screen's text. */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    public static void main(String[] args) throws Exception {
        TestServer.start();
        Result r = JUnitCore.runClasses(LaunchApp.class);
        for (Failure f : r.getFailures()) System.out.println(f.getTrace());
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("== App " + app.getClass().getName());
        // Android runs the services the app starts (the start-up sync); so does this
        for (Intent s; (s = shadowOf(app).getNextStartedService()) != null; ) {
            System.out.println("== service " + s.getComponent().getClassName());
            Robolectric.buildService(Class.forName(s.getComponent().getClassName()).asSubclass(Service.class), s)
                    .create().startCommand(0, 1);
        }
        settle();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // two launcher entries (the splash, and LifeMainActivity for the bill book): start the splash
        for (ResolveInfo ri : app.getPackageManager().queryIntentActivities(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName()), 0)) {
            if (ri.activityInfo.name.endsWith(".SplashActivity")) intent.setClassName(app, ri.activityInfo.name);
        }
        for (int i = 0; intent != null && i < 6; i++, intent = nextInApp(app)) {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity a = Robolectric.buildActivity(cls, intent).setup().get();
            settle();
            System.out.println("== " + cls.getSimpleName() + (intent.getData() != null ? "  " + intent.getData() : ""));
            print(a.getWindow().getDecorView());
            if (a instanceof GuideActivity) {
                // the user pages to the end of the guide and taps its enter button
                ViewPager pager = a.findViewById(R.id.pager);
                pager.setCurrentItem(3, false);
                settle();
                print(pager);
                for (int c = 0; c < pager.getChildCount(); c++) {
                    View enter = pager.getChildAt(c).findViewById(R.id.goIn);
                    if (enter.isShown()) enter.performClick();
                }
            }
        }
    }

    /** The next start of one of the app's screens; others (the permission request) are only named. */
    static Intent nextInApp(Application app) {
        Intent i;
        while ((i = shadowOf(app).getNextStartedActivity()) != null && i.getComponent() == null) {
            System.out.println("== (outside the app) " + i.getAction());
        }
        return i;
    }

    /** Lets the main looper run what the app's background work posts back. */
    static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    static void print(View v) {
        if (!v.isShown() || !v.getGlobalVisibleRect(new Rect())) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println("   " + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i));
        }
    }
}
