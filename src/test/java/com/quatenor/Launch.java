/*
 * Each screen is built by hand from the intent the previous one queued, because Robolectric
 * records started activities instead of launching them. Every wait goes through
 * AppRunner.idleUntil with a condition that also stores what it saw. If an AlertDialog appears
 * instead of a new screen or offers page, the run prints that alert's title and message and stops.
 */
package com.quatenor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

/**
 * The start, not a test: runs the app under Robolectric (its Android host here) from the
 * manifest's launcher activity against the rewards server stand-in, and prints what each screen
 * shows. Given an e-mail, it types it on the login screen and presses Login. It asserts nothing.
 * mvn test -Dtest=Launch [-Demail=ann@example.com]
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void start() throws Exception {
        AppRunner.startServer();
        Context context = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        // resolveActivity finds the activity answering MAIN with the LAUNCHER category in this
        // package, so the first screen comes from the manifest rather than from a named class;
        // with no such activity it returns null and this line throws.
        ActivityInfo launcher = context.getPackageManager().resolveActivity(main, 0).activityInfo;
        Activity splash = Robolectric.buildActivity(Class.forName(launcher.name).asSubclass(Activity.class), main).setup().get();
        System.out.println("Launcher activity " + launcher.name + " is showing");
        // A one-slot array is used because the lambdas below may only capture effectively final
        // locals; each wait condition stores the intent it found here as a side effect, and the
        // code after the wait reads it from this slot.
        Intent[] next = new Intent[1];
        AppRunner.idleUntil(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next[0]).setup().get();
        // A stored "1" is what the remember-me box shows as ticked (see LoginActivityTest), and a
        // missing key also counts as ticked through the default.
        boolean remembered = login.shp.getString("clickcount", "1").equals("1");
        System.out.println("Login screen: e-mail [" + login.emailEditText.getText() + "], [" + (remembered ? "x" : " ") + "] "
                + login.rememberText.getText() + ", button " + login.loginButton.getText());
        String email = System.getProperty("email");
        // Without -Demail the run ends at the login screen.
        if (email == null) {
            return;
        }
        login.emailEditText.setText(email);
        AppRunner.click(login.loginButton);
        System.out.println("Typed " + email + " and pressed " + login.loginButton.getText());
        // Either outcome ends the wait: a queued intent means the login went through, and an alert
        // means it was refused; next[0] then tells which one happened.
        AppRunner.idleUntil(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null
                || ShadowAlertDialog.getLatestAlertDialog() != null);
        if (next[0] == null) {
            printAlert();
            return;
        }

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next[0]).setup().get();
        AppRunner.idleUntil(() -> shadowOf(home.offerWebView).getLastLoadDataWithBaseURL() != null
                || ShadowAlertDialog.getLatestAlertDialog() != null);
        home.timer.cancel();
        System.out.println("Home screen: " + home.emailText.getText() + ", " + home.pointsLabelText.getText() + home.pointsValueText.getText());
        ShadowWebView.LoadDataWithBaseURL offers = shadowOf(home.offerWebView).getLastLoadDataWithBaseURL();
        if (offers == null) {
            printAlert();
        } else {
            // Only the first 300 characters of the page are printed, and Math.min keeps substring
            // in range for shorter pages: a 120-character page prints all 120.
            System.out.println("Offers page: " + offers.data.substring(0, Math.min(300, offers.data.length())));
        }
    }

    private static void printAlert() {
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        System.out.println("Alert: " + shadowOf(alert).getTitle() + " - " + shadowOf(alert).getMessage());
    }
}
