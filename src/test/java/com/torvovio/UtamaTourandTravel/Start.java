package com.torvovio.UtamaTourandTravel;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.ViewGroup;
import android.webkit.WebView;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * Starts the app in Robolectric, its host here, as a phone's home screen does: it lists the
 * manifest's launcher entries, starts the screen named by -Dscreen (label or class name; all six
 * when none is named) and prints what that screen shows. The README's start command runs it; it
 * is not one of the tests, which use {@link #launch} to start a screen the same way.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    static List<ResolveInfo> launcherEntries() {
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        return packageManager().queryIntentActivities(home, 0);
    }

    static PackageManager packageManager() {
        return RuntimeEnvironment.getApplication().getPackageManager();
    }

    static boolean named(ResolveInfo entry, String name) {
        return entry.loadLabel(packageManager()).toString().equalsIgnoreCase(name)
                || entry.activityInfo.name.endsWith(name);
    }

    /** Starts the screen of this launcher entry, as a tap on its icon does. */
    static AppCompatActivity launch(ActivityInfo entry) throws ClassNotFoundException {
        Intent tap = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(entry.packageName, entry.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Class<? extends AppCompatActivity> screen = Class.forName(entry.name).asSubclass(AppCompatActivity.class);
        return Robolectric.buildActivity(screen, tap).setup().get();
    }

    static AppCompatActivity launch(String name) throws ClassNotFoundException {
        for (ResolveInfo entry : launcherEntries()) {
            if (named(entry, name)) {
                return launch(entry.activityInfo);
            }
        }
        throw new IllegalArgumentException("no launcher entry named " + name);
    }

    @Test
    public void start() throws ClassNotFoundException {
        String name = System.getProperty("screen");
        int started = 0;
        for (ResolveInfo entry : launcherEntries()) {
            if (name == null || named(entry, name)) {
                show(launch(entry.activityInfo));
                started++;
            }
        }
        assertTrue("no launcher entry named " + name, started > 0);
    }

    static void show(AppCompatActivity screen) {
        ActionBar bar = screen.getSupportActionBar();
        Toolbar toolbar = screen.findViewById(android.support.v7.appcompat.R.id.action_bar);
        ViewGroup swipe = screen.findViewById(R.id.swipe_refresh);
        WebView web = null;
        for (int i = 0; i < swipe.getChildCount(); i++) {
            if (swipe.getChildAt(i) instanceof WebView) {
                web = (WebView) swipe.getChildAt(i);
            }
        }
        System.out.println(screen.getClass().getSimpleName() + "\n  title:      " + bar.getTitle()
                + "\n  logo shown: " + (bar.isShowing() && toolbar.getLogo() != null)
                + "\n  loads:      " + Shadows.shadowOf(web).getLastLoadedUrl()
                + "\n  user agent: " + web.getSettings().getUserAgentString()
                + "\n  JavaScript: " + (web.getSettings().getJavaScriptEnabled() ? "on" : "off"));
    }
}
