/*
 * Runs the same four checks on each of the six screens listed in screens(), each screen started by
 * its label through Start.launch as a tap on its home-screen icon would. launch() runs before
 * every test, so each test gets a fresh screen and looks up that screen's web view and swipe
 * layout again. The checks cover the action bar and web view settings, a pull-down gesture that
 * reloads the page, the spinner tied to page-load callbacks, and the back key walking history
 * before ending the app.
 */
package com.torvovio.UtamaTourandTravel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import java.lang.reflect.Method;
import java.security.Permission;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.shadows.ShadowView;

/** Jobs 1-9 of each screen, started from its launcher entry as the home screen does. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class ScreensTest {

    /**
     * The runner uses the first column, the label, as each run's name, so a failure names the
     * screen.
     */
    @Parameters(name = "{0}")
    public static List<Object[]> screens() {
        // Columns match the constructor's order: label, web view id, a fragment of the URL loaded
        // at start, and whether JavaScript is on (only the Umroh row has it off).
        return Arrays.asList(new Object[][] {
            {"Tiket KAI", R.id.web_view_kai, "/formagen.php?s=agentsite.example&d=pesawat-hotel-antarjemput-", true},
            {"Paket Tour", R.id.web_viewpakettour, "/login.php?id=", true},
            {"Pulsa", R.id.web_viewpulsa, "/pulsa/", true},
            {"PPOB", R.id.web_viewppob, "/ppob/", true},
            {"Umroh", R.id.web_viewumroh, "/umroh/", false},
            {"Rent Car", R.id.web_viewrencar, "/formagen.php?s=agentsite.example&d=pesawat-hotel-kereta-", true},
        });
    }

    private final String label;
    private final int webViewId;
    private final String page;
    private final boolean javaScript;
    /**
     * These three are set anew by launch() before every test.
     */
    private AppCompatActivity screen;
    private WebView web;
    private SwipeRefreshLayout swipe;

    public ScreensTest(String label, int webViewId, String page, boolean javaScript) {
        this.label = label;
        this.webViewId = webViewId;
        this.page = page;
        this.javaScript = javaScript;
    }

    @Before
    public void launch() throws ClassNotFoundException {
        // The spinner's animation must run for the pull gesture to reach onRefresh.
        ShadowView.setUseRealViewAnimations(true);
        // Start.launch picks the launcher entry whose label matches ignoring case, or whose class
        // name ends with it, and throws IllegalArgumentException when none does.
        screen = Start.launch(label);
        web = screen.findViewById(webViewId);
        swipe = screen.findViewById(R.id.swipe_refresh);
    }

    @Test
    public void opensItsPageUnderTheActionBar() {
        Toolbar bar = screen.findViewById(android.support.v7.appcompat.R.id.action_bar);
        assertEquals(label, bar.getTitle().toString());
        assertNotNull(bar.getLogo());
        // Only a fragment is checked, because the full URL carries more than the path.
        assertTrue(shadowOf(web).getLastLoadedUrl().contains(page));
        WebSettings settings = web.getSettings();
        assertEquals("Mozilla/5.0 (X11; U; Linux i686; en-US; rv:1.9.0.4) Gecko/20100101 Firefox/4.0",
                settings.getUserAgentString());
        assertEquals(javaScript, settings.getJavaScriptEnabled());
        assertTrue(settings.getLoadWithOverviewMode());
        assertTrue(settings.getUseWideViewPort());
        assertEquals(View.SCROLLBARS_OUTSIDE_OVERLAY, web.getScrollBarStyle());
        assertFalse(web.isScrollbarFadingEnabled());
    }

    @Test
    public void pullingDownReloadsThePageShown() throws Exception {
        long now = SystemClock.uptimeMillis();
        float x = swipe.getWidth() / 2f;
        // All events share one timestamp; 30 moves of 20 pixels take the pull to 600 before
        // release, far enough that the layout starts a refresh.
        swipe.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 0, 0));
        for (int y = 20; y <= 600; y += 20) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        swipe.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 600, 0));
        assertTrue(swipe.isRefreshing());

        // Nothing draws here, so the spinner's animation is stepped by hand until it ends.
        Method drawChild = ViewGroup.class.getDeclaredMethod("drawChild", Canvas.class, View.class, long.class);
        // drawChild is protected in ViewGroup, so the test must open it to call it.
        drawChild.setAccessible(true);
        // At most 200 frames of 16 ms each, 3.2 seconds of clock, stopping as soon as a reload is
        // seen.
        for (int frame = 0; frame < 200 && shadowOf(web).getReloadInvocations() == 0; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            for (int i = 0; i < swipe.getChildCount(); i++) {
                if (swipe.getChildAt(i).getAnimation() != null) {
                    // Drawing each animated child advances its animation to the current clock,
                    // letting it end and hand off to the refresh.
                    drawChild.invoke(swipe, new Canvas(), swipe.getChildAt(i), SystemClock.uptimeMillis());
                }
            }
        }
        // Exactly one reload: a second would mean the gesture refreshed twice.
        assertEquals(1, shadowOf(web).getReloadInvocations());
    }

    @Test
    public void spinnerShowsWhileThePageLoads() {
        // Progress 10 of 100 stands for a page still loading.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 10);
        assertTrue(swipe.isRefreshing());
        shadowOf(web).getWebViewClient().onPageFinished(web, web.getUrl());
        assertFalse(swipe.isRefreshing());
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 10);
        // The request and error are null here; the check covers only that the spinner stops.
        shadowOf(web).getWebViewClient().onReceivedError(web, null, null);
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void backWalksThePageHistoryThenEndsTheApp() {
        // The start page, then a link followed from it.
        shadowOf(web).pushEntryToHistory(shadowOf(web).getLastLoadedUrl());
        // After one step back only the start page is left, so the second press has no history to
        // walk.
        shadowOf(web).pushEntryToHistory("https://travelhub.example/next/");
        screen.onBackPressed();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(screen.isFinishing());

        // The empty checkPermission lets every other check pass while this manager is set; only an
        // exit request is turned into an exception, so the test process keeps running.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            screen.onBackPressed();
            fail("the app did not end");
        } catch (SecurityException exit) {
            // The message carries the exit status, so this proves the app ended with status 0.
            assertEquals("exit 0", exit.getMessage());
        } finally {
            // Removed even on failure so later tests run without it.
            System.setSecurityManager(null);
        }
        assertTrue(screen.isFinishing());
    }
}
