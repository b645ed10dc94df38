/*
 * Exercises the login flow against the server that AppRunner starts before each test. The cases
 * are the splash delay, the extras of a successful login, the responses to bad input, an unknown
 * account, AppRunner.whileServerDown, AppRunner.dropData and a missing network, and the
 * remember-me box with a remembered login skipping the form. Success is read from the intent the
 * activity queued, since Robolectric does not launch it. Failure is read from the newest
 * AlertDialog, or from the activity's CustomizeDialog being replaced and then closed.
 */
package com.quatenor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Before
    public void setUp() throws Exception {
        AppRunner.startServer();
    }

    /**
     * Returns the newest alert's message, or null when no AlertDialog has been shown.
     */
    private static String latestAlert() {
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        return alert == null ? null : shadowOf(alert).getMessage().toString();
    }

    @Test
    public void splashOpensLoginAfterTwoSeconds() throws Exception {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        // The first child of the content frame is the view the splash set as its content, and its
        // background must be the bar colour.
        View shown = ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(splash.getColor(R.color.colorBar), ((ColorDrawable) shown.getBackground()).getColor());
        assertNull(shadowOf(splash).getNextStartedActivity());
        // Sleeps 2.5 s, past the two seconds the test name allows for, and then idles the main
        // looper so that any work now due runs before the intent is checked.
        Thread.sleep(2500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LoginActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void knownEmailOpensHomeWithTheAccountsValues() throws Exception {
        // AppRunner.login returns the intent the login screen queued for the home screen; every
        // extra arrives as a String, numbers and ids included.
        Intent home = AppRunner.login("ann@example.com");
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("ann@example.com", home.getStringExtra("email"));
        assertEquals("120", home.getStringExtra("points"));
        assertEquals("1001", home.getStringExtra("accountID"));
        assertEquals("60", home.getStringExtra("fqa"));
        assertEquals("true", home.getStringExtra("hypx"));
        // Only the presence of the cookie is checked, not its value.
        assertFalse(home.getStringExtra("account_id_cookie").isEmpty());
    }

    @Test
    public void badEmailOfflineRefusalFailureAndServerErrorEachAnswerTheUser() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // An empty field and a malformed address both produce the same alert.
        AppRunner.click(login.loginButton);
        assertEquals("Please enter your valid Email Id.", latestAlert());
        login.emailEditText.setText("not-an-email");
        AppRunner.click(login.loginButton);
        assertEquals("Please enter your valid Email Id.", latestAlert());

        login.emailEditText.setText("nobody@example.com");
        AppRunner.click(login.loginButton);
        // The lookup runs while mCustomizeDialog is showing, so the test waits for it to close
        // before reading the alert.
        AppRunner.idleUntil(() -> !login.mCustomizeDialog.isShowing());
        assertEquals("No account is registered for nobody@example.com.", latestAlert());
        assertNull(shadowOf(login).getNextStartedActivity());

        // The server-down and dropped-data cases assert no message, so each is detected when
        // mCustomizeDialog is replaced by a new instance that then closes; the saved reference
        // lets the wait tell the new dialog from the old one.
        CustomizeDialog refusal = login.mCustomizeDialog;
        AppRunner.whileServerDown(() -> {
            try {
                AppRunner.click(login.loginButton);
                AppRunner.idleUntil(() -> login.mCustomizeDialog != refusal && !login.mCustomizeDialog.isShowing());
            } catch (Exception e) {
                // Any exception is rethrown as an AssertionError, so the test fails with that
                // exception as the cause.
                throw new AssertionError(e);
            }
        });

        CustomizeDialog failure = login.mCustomizeDialog;
        AppRunner.dropData();
        AppRunner.click(login.loginButton);
        AppRunner.idleUntil(() -> login.mCustomizeDialog != failure && !login.mCustomizeDialog.isShowing());
        assertNull(shadowOf(login).getNextStartedActivity());

        ConnectivityManager connectivity = (ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the alert is already there right after the click, without any
        // idling.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        AppRunner.click(login.loginButton);
        assertEquals("Please check your internet connection.", latestAlert());
    }

    @Test
    public void rememberMeTogglesAndARememberedLoginGoesStraightHome() throws Exception {
        // This is the preferences file that the login screen writes through shp; the test reads it
        // directly to check what the clicks stored.
        SharedPreferences shp = RuntimeEnvironment.getApplication().getSharedPreferences("TEXT", Context.MODE_PRIVATE);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The box starts ticked, so the first click stores "0" with the unticked image and the
        // second click stores "1" with the ticked image again.
        AppRunner.click(login.tickedImage);
        assertEquals("0", shp.getString("clickcount", ""));
        assertEquals(R.drawable.unticked_box, shadowOf(login.tickedImage.getDrawable()).getCreatedFromResId());
        AppRunner.click(login.tickedImage);
        assertEquals("1", shp.getString("clickcount", ""));
        assertEquals(R.drawable.box_ticked, shadowOf(login.tickedImage.getDrawable()).getCreatedFromResId());

        // The box is left ticked here, and this successful login leaves accountID 1001 in the
        // preferences.
        Intent first = AppRunner.login("ann@example.com");
        assertEquals("1001", shp.getString("accountID", ""));
        LoginActivity next = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // No click is made: simply building a new login screen queues the home intent, carrying
        // the same extras the first login produced.
        Intent again = shadowOf(next).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), again.getComponent().getClassName());
        for (String key : new String[] {"email", "points", "accountID", "fqa", "account_id_cookie"}) {
            assertEquals(first.getStringExtra(key), again.getStringExtra(key));
        }
    }
}
