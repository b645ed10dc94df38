/*
 * Exercises each mediation adapter directly, without HyprMediate, with a Recorder as its delegate.
 * One test feeds every adapter a ladder of bad configs and checks the single refusal that each one
 * reports. The others drive one adapter through network outcomes, running the main looper by hand
 * between calls so that posted callbacks land at known points, and then compare the full ordered
 * list of recorded texts.
 */
package com.draratix.mediate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.adcolony.sdk.AdColony;
import com.unity3d.ads.UnityAds;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The adapters' own rules: their config checks and the branches of their network events. */
@RunWith(RobolectricTestRunner.class)
public class AdapterRulesTest {
    /**
     * Delegate for the per-network tests; the config test makes its own for each case instead.
     */
    private final Recorder recorder = new Recorder();
    /**
     * Kept so a test can pause and resume the adapter's host activity.
     */
    private ActivityController<Activity> controller;
    private Activity activity;

    @Before
    public void setUp() {
        // Networks sets shared static state, so each test restores every network to filling, with
        // rewarded zones, whatever an earlier test left.
        Networks.fill(true, true, true, true, true);
        controller = Robolectric.buildActivity(Activity.class).setup();
        activity = controller.get();
    }

    /**
     * Pairs alternating arguments into a mutable map: config("sdkKey", "key1") gives
     * {sdkKey=key1}, and config() gives an empty map. An odd count throws on the missing last
     * value, and a non-String key fails the cast.
     */
    private static Map<String, Object> config(Object... keysAndValues) {
        Map<String, Object> config = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            config.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return config;
    }

    /**
     * Runs what is queued on the main looper now, so callbacks an adapter posted happen before the
     * next step.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Compares the whole sequence, so a missing, extra or reordered event fails the test.
     */
    private void expect(String... events) {
        assertEquals(Arrays.asList(events), recorder.events);
    }

    @Test
    public void eachConfigCheckRefusesInitAndSaysWhy() {
        // A list, passed below where a string is required.
        List<String> ids = Collections.singletonList("zone");
        // Each row holds an adapter, a config and the expected message. Within each adapter, every
        // row adds just what the previous row lacked, so each check is reached only after all
        // earlier ones pass.
        Object[][] cases = {
            {new AdColony_HyprAdapter(), config(), "AdColony_HyprAdapter could not initialize - appID is a required field"},
            {new AdColony_HyprAdapter(), config("appID", 7.0), "AdColony_HyprAdapter could not initialize - appID must be a non-empty string"},
            {new AdColony_HyprAdapter(), config("appID", "a"), "AdColony_HyprAdapter could not initialize - expected key zoneIds"},
            {new AdColony_HyprAdapter(), config("appID", "a", "zoneIds", "zone"), "AdColony_HyprAdapter could not initialize - zoneIds expected to be a list"},
            {new AdColony_HyprAdapter(), config("appID", "a", "zoneIds", Collections.emptyList()), "AdColony_HyprAdapter could not initialize - at least one zone is required to play ads"},
            {new AdColony_HyprAdapter(), config("appID", "a", "zoneIds", Collections.singletonList(3.0)), "AdColony_HyprAdapter could not initialize - at zone ids should be a String"},
            {new AppLovin_HyprAdapter(), config(), "AppLovin_HyprAdapter could not initialize - sdkKey is a required field"},
            {new AppLovin_HyprAdapter(), config("sdkKey", 7.0), "AppLovin_HyprAdapter could not initialize - sdkKey must be a string"},
            {new AppLovin_HyprAdapter(), config("sdkKey", "abc"), "AppLovin_HyprAdapter could not initialize - sdkKey must contain at least 4 characters"},
            {new Chartboost_HyprAdapter(), config(), "Chartboost_HyprAdapter could not initialize - appID is a required field"},
            {new Chartboost_HyprAdapter(), config("appID", 7.0), "Chartboost_HyprAdapter could not initialize - appID must be a string"},
            {new Chartboost_HyprAdapter(), config("appID", ""), "Chartboost_HyprAdapter could not initialize - appID must be a non-empty string"},
            {new Chartboost_HyprAdapter(), config("appID", "a"), "Chartboost_HyprAdapter could not initialize - expected key appSignature"},
            {new Chartboost_HyprAdapter(), config("appID", "a", "appSignature", ids), "Chartboost_HyprAdapter could not initialize - appSignature must be a string"},
            {new Chartboost_HyprAdapter(), config("appID", "a", "appSignature", ""), "Chartboost_HyprAdapter could not initialize - appSignature must be a non-empty string"},
            {new UnityAds_HyprAdapter(), config(), "UnityAds_HyprAdapter could not initialize - gameID is a required field"},
            {new UnityAds_HyprAdapter(), config("gameID", 7.0), "UnityAds_HyprAdapter could not initialize - gameID must be a string"},
            {new UnityAds_HyprAdapter(), config("gameID", ""), "UnityAds_HyprAdapter could not initialize - gameID cannot be empty"},
            {new Vungle_HyprAdapter(), config(), "Vungle_HyprAdapter could not initialize - appId is a required field"},
            {new Vungle_HyprAdapter(), config("appID", 7.0), "Vungle_HyprAdapter could not initialize - appId must be a string"},
            {new Vungle_HyprAdapter(), config("appID", ""), "Vungle_HyprAdapter could not initialize - appId cannot be empty"},
        };
        for (Object[] each : cases) {
            // A fresh Recorder per row means the assert sees only that row's event.
            Recorder refused = new Recorder();
            // A refused init is expected to return null and report through the delegate, without
            // throwing.
            assertNull(((HyprMediateAdapter) each[0]).init(activity, (Map<String, Object>) each[1], "user", refused));
            assertEquals(Collections.singletonList("initFailed " + each[2]), refused.events);
        }
    }

    @Test
    public void adColonyReportsAFilledZoneThatIsNotRewardedAndRequestsAgain() {
        // Overrides setUp's fill, which marks zones as rewarded.
        AdColony.setZoneRewarded(false);
        AdColony_HyprAdapter adapter = new AdColony_HyprAdapter();
        assertSame(adapter, adapter.init(activity, config("appID", "app", "zoneIds", Collections.singletonList("zone")), "user", recorder));
        // Each query is expected to give false, followed by the not-rewarded error once the looper
        // runs. The second call repeating the pair shows that a refused fill leaves no ad ready.
        adapter.canShowAd(recorder);
        idle();
        adapter.canShowAd(recorder);
        idle();
        String error = "error AdColony request filled for zone zone. Zone is not rewarded. Ad will not be shown.";
        expect("canShowAd false", error, "canShowAd false", error);
    }

    @Test
    public void appLovinPreloadsOneAtATimeAndReportsRewardRefusalsButClosedVideos() {
        AppLovin_HyprAdapter adapter = new AppLovin_HyprAdapter();
        assertSame(adapter, adapter.init(activity, config("sdkKey", "key1"), "user", recorder));
        // The first query finds nothing preloaded and answers false; after the looper runs, the
        // second query answers true.
        adapter.canShowAd(recorder);
        idle();
        adapter.canShowAd(recorder);
        // Fill is switched off before showing. The loaded ad still plays, with started, reward and
        // finished, while the query after it answers false.
        Networks.fill(true, false, true, true, true);
        adapter.showAd(activity);
        idle();
        adapter.canShowAd(recorder);
        // Only -600 is expected to yield an error, the timeout text; -500 adds nothing to the
        // list.
        adapter.validationRequestFailed(null, -600);
        adapter.validationRequestFailed(null, -500);
        // A rejection's response map appears in the error as its toString, and the null map passed
        // by userOverQuota appears as {}.
        adapter.userRewardRejected(null, config("reason", "fraud"));
        adapter.userOverQuota(null, null);
        expect("canShowAd false", "canShowAd true", "started", "reward", "finished", "canShowAd false",
                "error a reward validation requested timed out (usually due to poor connectivity)", "error {reason=fraud}", "error {}");
    }

    @Test
    public void chartboostFollowsTheMainActivityAndReportsALoadFailureOnlyWhileShowing() {
        Chartboost_HyprAdapter adapter = new Chartboost_HyprAdapter();
        assertSame(adapter, adapter.init(activity, config("appID", "app", "appSignature", "signature"), "user", recorder));
        idle();
        // While the activity is paused there is no host activity, so this show fails with
        // NO_HOST_ACTIVITY.
        controller.pause();
        adapter.showAd(activity);
        idle();
        controller.resume();
        adapter.showAd(activity);
        // Fill is switched off after the successful show. The load that fails next is expected to
        // report only the false answer, not an error, since nothing is showing.
        Networks.fill(true, true, false, true, true);
        idle();
        adapter.canShowAd(recorder);
        idle();
        expect("failedDisplay Chartboost NO_HOST_ACTIVITY", "started", "reward", "finished", "canShowAd false");
    }

    @Test
    public void unityAdsRewardsOnlyACompletedView() {
        UnityAds_HyprAdapter adapter = new UnityAds_HyprAdapter();
        assertSame(adapter, adapter.init(activity, config("gameID", "game"), "user", recorder));
        // Only COMPLETED yields a reward, while every state yields finished.
        for (UnityAds.FinishState state : new UnityAds.FinishState[] {UnityAds.FinishState.COMPLETED, UnityAds.FinishState.SKIPPED, UnityAds.FinishState.ERROR}) {
            adapter.onUnityAdsFinish("rewardedVideo", state);
        }
        expect("reward", "finished", "finished", "finished");
    }

    @Test
    public void vungleForwardsPauseAndResumeAndReportsAnUnavailableAd() {
        Vungle_HyprAdapter adapter = new Vungle_HyprAdapter();
        assertSame(adapter, adapter.init(activity, config("appID", "app"), "user", recorder));
        idle();
        // While the app is paused, a show is refused with the paused message.
        adapter.onPause(activity);
        adapter.showAd(activity);
        idle();
        adapter.onResume(activity);
        // After resume the show plays; for this adapter the reward comes after finished.
        adapter.showAd(activity);
        Networks.fill(true, true, true, true, false);
        idle();
        // With fill off, the show fails with the no-longer-available message. Ending the ad by
        // hand with both arguments false then gives finished without a reward.
        adapter.showAd(activity);
        adapter.vungleListener.onAdEnd(false, false);
        idle();
        expect("failedDisplay No ad available to play : the app is paused", "started", "finished", "reward",
                "failedDisplay Vungle stopped having an ad available just before attempting to play an ad.", "finished");
    }
}
