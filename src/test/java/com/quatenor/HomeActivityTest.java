/*
 * Drives HomeActivity end to end against the rewards server that AppRunner starts. Tests log in
 * through the login screen and open home with the intent that login starts. They then click,
 * fling, or edit the server's data or the app's preferences, and run the main looper until the
 * expected state shows. setUp restores the server's accounts and makes every ad network fill;
 * tearDown cancels the timer of each home screen built through home().
 */
package com.quatenor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.draratix.mediate.Networks;

import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    /**
     * A Timer's thread runs until it is cancelled, so every screen is kept for tearDown to stop
     * its timer.
     */
    private final List<HomeActivity> homes = new ArrayList<>();
    /**
     * The app's preferences file, read and written directly to seed or check stored values.
     */
    private SharedPreferences shp;

    @Before
    public void setUp() throws Exception {
        // Copies the accounts afresh each time, so setPoints and dropData from an earlier test do
        // not carry over.
        AppRunner.startServer();
        Networks.fill(true, true, true, true, true);
        shp = RuntimeEnvironment.getApplication().getSharedPreferences("TEXT", Context.MODE_PRIVATE);
    }

    @After
    public void tearDown() {
        for (HomeActivity home : homes) {
            home.timer.cancel();
        }
    }

    private HomeActivity home(Intent intent) throws Exception {
        HomeActivity home = AppRunner.home(intent);
        homes.add(home);
        return home;
    }

    /**
     * The last HTML given to loadDataWithBaseURL, or an empty string before any, so contains
     * checks fail rather than throw.
     */
    private static String page(WebView webView) {
        ShadowWebView.LoadDataWithBaseURL load = shadowOf(webView).getLastLoadDataWithBaseURL();
        return load == null ? "" : load.data;
    }

    @Test
    public void homeStartsWithTheAccountAndItsOffersAfterALoginWithoutRememberMe() throws Exception {
        // Seeds the preferences as an earlier login might have left them, before this login runs.
        shp.edit().putString("clickcount", "0").putString("account_id_cookie", "an-earlier-login").commit();
        HomeActivity home = home(AppRunner.login("bob@example.com"));
        assertEquals("bob@example.com", home.emailText.getText().toString());
        assertEquals("40", home.pointsValueText.getText().toString());
        assertTrue(page(home.offerWebView).contains("Watch a trailer"));
        assertTrue(home.offerButton.isEnabled());
        assertFalse(home.hyxbutton.isEnabled());
        assertFalse(home.prizeButton.isEnabled());
        assertTrue(home.visitButton.isEnabled());
    }

    @Test
    public void eachTabFetchesItsPageIntoItsWebView() throws Exception {
        HomeActivity home = home(AppRunner.login("ann@example.com"));
        assertTrue(page(home.offerWebView).contains("Install the puzzle game"));
        AppRunner.click(home.prizeButton);
        // The prize page comes back asynchronously, so the test waits for its text instead of
        // asserting right after the click.
        AppRunner.idleUntil(() -> page(home.prizeWebView).contains("Gift card: 1000 points"));
        assertEquals(View.VISIBLE, home.prizeWebView.getVisibility());
        AppRunner.click(home.visitButton);
        AppRunner.idleUntil(() -> home.accountWebView.getVisibility() == View.VISIBLE);
        assertTrue(page(home.accountWebView).contains("ann@example.com</p><p>120 points"));
        AppRunner.click(home.offerButton);
        AppRunner.idleUntil(() -> home.offerWebView.getVisibility() == View.VISIBLE);
        // Showing another tab hides this one as INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, home.accountWebView.getVisibility());
    }

    @Test
    public void aFollowedOfferLinkIsUndoneByTheLogoOrASwipeAndOtherwiseTheLogoCloses() throws Exception {
        HomeActivity home = home(AppRunner.login("ann@example.com"));
        String offers = page(home.offerWebView);
        // Undo is tried twice after following a link: first a logo click, then a swipe with code
        // 3, which is SimpleGestureFilter.SWIPE_LEFT.
        for (Runnable undo : new Runnable[] {() -> AppRunner.click(home.logo), () -> home.onSwipe(3)}) {
            // Calls the page's WebViewClient as a tapped link would, and expects the link to load
            // in the same view.
            shadowOf(home.offerWebView).getWebViewClient().shouldOverrideUrlLoading(home.offerWebView, "https://offers.example/puzzle");
            assertEquals("https://offers.example/puzzle", shadowOf(home.offerWebView).getLastLoadedUrl());
            // Kept to check by identity that undo reloads the offers HTML, rather than merely
            // leaving the old load as the latest.
            ShadowWebView.LoadDataWithBaseURL before = shadowOf(home.offerWebView).getLastLoadDataWithBaseURL();
            undo.run();
            assertNotSame(before, shadowOf(home.offerWebView).getLastLoadDataWithBaseURL());
            assertEquals(offers, page(home.offerWebView));
            assertEquals(View.VISIBLE, home.offerWebView.getVisibility());
            assertFalse(home.isFinishing());
        }
        // With no link followed, back is expected to keep home open, while the logo closes it.
        home.onBackPressed();
        assertFalse(home.isFinishing());
        AppRunner.click(home.logo);
        assertTrue(home.isFinishing());
    }

    @Test
    public void aRaisedBalancePlaysTheSoundStoresItAndTurnsThePointsGreen() throws Exception {
        AtomicInteger sounds = new AtomicInteger();
        // Every media info request counts as one sound, since the player plays only once it has
        // that info.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> {
            sounds.incrementAndGet();
            return new ShadowMediaPlayer.MediaInfo();
        });
        HomeActivity home = home(AppRunner.login("ann@example.com"));
        // The balance is raised from 120 to 150 on the server, then refreshed by hand instead of
        // waiting for the timer.
        AppRunner.setPoints("ann@example.com", "150");
        home.getPointsAPI();
        AppRunner.idleUntil(() -> home.pointsValueText.getText().toString().equals("150"));
        assertEquals(1, sounds.get());
        assertEquals("150", shp.getString("points", ""));
        assertEquals(home.getColor(R.color.colorGreen), home.pointsValueText.getCurrentTextColor());

        // A fall to 130 is shown, but it neither plays a sound nor overwrites the stored 150.
        AppRunner.setPoints("ann@example.com", "130");
        home.getPointsAPI();
        AppRunner.idleUntil(() -> home.pointsValueText.getText().toString().equals("130"));
        assertEquals(1, sounds.get());
        assertEquals("150", shp.getString("points", ""));
    }

    /** Flings, waits until that tab's fetch, if any, has landed, and checks that it alone shows. */
    private static void fling(HomeActivity home, float fromX, float toX, View[] tabs, int tab) throws Exception {
        // Down, two moves at one third and two thirds of the way, and up, each 20 ms apart at y =
        // 500. From 600 to 100 that is 500 px leftward in 60 ms with no vertical travel.
        long t = SystemClock.uptimeMillis();
        home.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 500, 0));
        home.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (fromX * 2 + toX) / 3, 500, 0));
        home.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, (fromX + toX * 2) / 3, 500, 0));
        home.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, toX, 500, 0));
        // Waits for the target tab to show and for the loading dialog to close, so a fetch landing
        // late cannot change visibility after the check.
        AppRunner.idleUntil(() -> tabs[tab].getVisibility() == View.VISIBLE && !home.mCustomizeDialog.isShowing());
        for (View other : tabs) {
            assertEquals(other == tabs[tab], other.getVisibility() == View.VISIBLE);
        }
    }

    @Test
    public void flingsMoveThroughTheTabsInBothDirections() throws Exception {
        HomeActivity home = home(AppRunner.login("ann@example.com"));
        View[] tabs = {home.offerWebView, home.adLayout, home.prizeWebView, home.accountWebView};
        // Left flings go offers, ad tab, prizes, account; the repeated 3 checks that a left fling
        // on the last tab stays there.
        for (int tab : new int[] {1, 2, 3, 3}) {
            fling(home, 600, 100, tabs, tab);
        }
        for (int tab : new int[] {2, 1, 0}) {
            fling(home, 100, 600, tabs, tab);
        }
    }

    @Test
    public void aRefusedFetchShowsTheReasonAndClosesTheHomeScreen() throws Exception {
        HomeActivity home = home(AppRunner.login("ann@example.com"));
        // Swaps in a session the server is expected to refuse, so the next fetch is turned down.
        shp.edit().putString("account_id_cookie", "an-ended-session").commit();
        AppRunner.click(home.prizeButton);
        AppRunner.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Your session has ended. Please log in again.", shadowOf(alert).getMessage().toString());
        assertFalse(home.isFinishing());
        // The alert alone leaves home open; its OK button closes it.
        AppRunner.click(alert.getButton(AlertDialog.BUTTON_POSITIVE));
        assertTrue(home.isFinishing());
    }

    @Test
    public void aServerErrorIsShownAndEndsTheLoadingOfEachFetch() throws Exception {
        HomeActivity home = home(AppRunner.login("ann@example.com"));
        // Without its data file the server errors on every request, so the points refresh and each
        // of the three tab fetches fail.
        AppRunner.dropData();
        home.getPointsAPI();
        for (View tab : new View[] {home.offerButton, home.prizeButton, home.visitButton}) {
            AppRunner.click(tab);
            AppRunner.idleUntil(() -> !home.mCustomizeDialog.isShowing());
            // Each failed fetch is expected to close its loading dialog and show the HTTP status
            // line.
            assertEquals("HTTP 500 Internal Server Error", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        }
        // Four failure logs are expected: the points refresh and the three tabs. The balance keeps
        // its last value and home stays open.
        AppRunner.idleUntil(() -> ShadowLog.getLogsForTag("failure").size() == 4);
        assertEquals("120", home.pointsValueText.getText().toString());
        assertFalse(home.isFinishing());
    }

    @Test
    public void thePointsRefreshStopsWithTheHomeScreen() throws Exception {
        // Built through a controller instead of home(), so the test itself can take the screen
        // through pause, stop and destroy.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, AppRunner.login("ann@example.com")).setup();
        AppRunner.idleUntil(() -> !controller.get().mCustomizeDialog.isShowing());
        controller.pause().stop().destroy();
        // Timer.schedule throws IllegalStateException on a cancelled timer, so this is expected to
        // show the refresh timer was stopped.
        assertThrows(IllegalStateException.class, () -> controller.get().timer.schedule(new TimerTask() {
            @Override
            public void run() {
            }
        }, 1));
    }

    @Test
    public void theWatchAdTabPreparesAndShowsAnAdAndItsReward() throws Exception {
        // Kept to open a second home screen with the same login once fill is off.
        Intent intent = AppRunner.login("ann@example.com");
        HomeActivity home = home(intent);
        AppRunner.click(home.hyxbutton);
        assertEquals(View.VISIBLE, home.adLayout.getVisibility());
        assertEquals(View.INVISIBLE, home.mShowButton.getVisibility());
        AppRunner.click(home.mPrepareButton);
        assertEquals("An ad is ready to watch.", home.mRewardMessageTextView.getText().toString());
        assertEquals(View.VISIBLE, home.mShowButton.getVisibility());
        AppRunner.click(home.mShowButton);
        AppRunner.idleUntil(() -> home.mRewardMessageTextView.getText().toString().equals("10 coins"));
        assertEquals("Reward received", home.mRewardTitleTextView.getText().toString());
        List<String> logged = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Points_Prize_APP")) {
            logged.add(item.msg);
        }
        // indexOf gives -1 for a missing entry, which would pass this check, hence the separate
        // contains check.
        assertTrue(logged.indexOf("hyprMediateStartedDisplaying") < logged.indexOf("hyprMediateFinishedDisplaying"));
        assertTrue(logged.contains("hyprMediateStartedDisplaying"));

        Networks.fill(false, false, false, false, false);
        HomeActivity empty = home(intent);
        AppRunner.click(empty.hyxbutton);
        AppRunner.click(empty.mPrepareButton);
        // With no network filling, the check reports no ads and the show button stays hidden.
        assertEquals("No ads are available right now.", empty.mRewardMessageTextView.getText().toString());
        assertEquals(View.INVISIBLE, empty.mShowButton.getVisibility());
        // performClick runs the handler even on a hidden button, and showing without a ready ad is
        // expected to give this error.
        AppRunner.click(empty.mShowButton);
        assertEquals("Error", empty.mRewardTitleTextView.getText().toString());
        assertEquals("No ad is ready to show: check the inventory first.", empty.mRewardMessageTextView.getText().toString());
    }
}
