/*
 * Static helpers for activities: an e-mail format check, a network check, and two alert dialogs
 * with a single OK button, the second of which finishes the activity on OK.
 */
package com.quatenor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Patterns;

public class Utility {

    public static boolean isValidEmail(String email) {
        // Null is turned away before matching, since a Matcher cannot take null input.
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No active network yields null, which counts as offline just like a network that is
        // present but not connected.
        return info != null && info.isConnected();
    }

    public static void showAlertMessage(Activity activity, String message, String title) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("OK", null)
                .show();
    }

    /**
     * The same alert, whose OK closes the activity; it can't be cancelled any other way.
     */
    public static void showAlertMessageFinish(final Activity activity, String message, String title) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.finish();
                    }
                })
                .show();
    }
}
