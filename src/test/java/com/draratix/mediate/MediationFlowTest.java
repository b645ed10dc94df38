/*
 * Runs the app-facing flow through the HyprMediate singleton: initialize, checkInventory and
 * showAd, each followed by running the main looper. It then compares what the Recorder heard as
 * the app's listener. Each test chooses which networks fill so that the named adapter is the first
 * filling one in Networks' order; only the AdColony test lets every network fill, since it comes
 * first.
 */
package com.draratix.mediate;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Looper;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Each adapter's flow as HyprMediate loads it from its data file: inventory, show, reward. */
@RunWith(RobolectricTestRunner.class)
public class MediationFlowTest {
    private final Recorder recorder = new Recorder();
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private void showThroughTheOneThatFills(String... expected) {
        // As the app's listener, the Recorder records rewards with amount and currency, unlike the
        // bare adapter-level reward.
        HyprMediate.getInstance().initialize(activity, "00000000-0000-0000-0000-000000000000", "user-7", recorder);
        shadowOf(Looper.getMainLooper()).idle();
        HyprMediate.getInstance().checkInventory();
        shadowOf(Looper.getMainLooper()).idle();
        HyprMediate.getInstance().showAd();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(expected), recorder.events);
    }

    @Test
    public void adColony() {
        Networks.fill(true, true, true, true, true);
        showThroughTheOneThatFills("canShowAd true", "started", "reward 10 coins", "finished");
    }

    @Test
    public void appLovin() {
        Networks.fill(false, true, false, false, false);
        showThroughTheOneThatFills("canShowAd true", "started", "reward 10 coins", "finished");
    }

    @Test
    public void chartboost() {
        Networks.fill(false, false, true, false, false);
        showThroughTheOneThatFills("canShowAd true", "started", "reward 10 coins", "finished");
    }

    @Test
    public void unityAdsWithTheUserIdAsServerId() {
        Networks.fill(false, false, false, true, false);
        showThroughTheOneThatFills("canShowAd true", "started", "reward 10 coins", "finished");
        // The Unity Ads adapter is expected to store the mediation name and version, and the user
        // id as server id, in these preference files. The empty default makes a missing key fail
        // the comparison.
        SharedPreferences mediation = activity.getSharedPreferences("unityads-mediation", Activity.MODE_PRIVATE);
        assertEquals("DraraTix", mediation.getString("name", ""));
        assertEquals("5", mediation.getString("version", ""));
        assertEquals("user-7", activity.getSharedPreferences("unityads-player", Activity.MODE_PRIVATE).getString("server_id", ""));
    }

    @Test
    public void vungle() {
        Networks.fill(false, false, false, false, true);
        // Here the reward is expected after finished.
        showThroughTheOneThatFills("canShowAd true", "started", "finished", "reward 10 coins");
    }
}
