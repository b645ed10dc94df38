// Stand-in for the Chartboost SDK, an ad service that is not to be had here: once started, a cache
// request makes one rewarded video ready, and showing it needs the resumed host activity. Events
// reach the delegate on the main looper; nothing goes to a network.
package com.chartboost.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.chartboost.sdk.Libraries.CBLogging;
import com.chartboost.sdk.Model.CBError;

import java.util.HashSet;
import java.util.Set;

public class Chartboost {
    /**
     * Every completed video pays this fixed amount in this stub; Chartboost reports the amount
     * configured for the ad.
     */
    private static final int REWARD = 10;
    private static boolean fill = true;
    private static String appId;
    private static ChartboostDelegate delegate = new ChartboostDelegate() { };
    private static Activity hostActivity;
    private static boolean autoCache;
    private static final Set<String> cached = new HashSet<>();

    public enum CBFramework { CBFrameworkUnity }

    public enum CBMediation { CBMediationDraraTix }

    /** For tests: whether a cache request finds a video. */
    public static void setFill(boolean filled) {
        fill = filled;
    }

    public static void startWithAppId(Activity activity, String id, String signature) {
        appId = id;
        cached.clear();
    }

    public static void setFramework(CBFramework framework, String version) {
    }

    public static void setLoggingLevel(CBLogging.Level level) {
    }

    public static void setMediation(CBMediation mediation, String version) {
    }

    public static void setCustomId(String customId) {
    }

    public static void setAutoCacheAds(boolean auto) {
        autoCache = auto;
    }

    public static void setDelegate(ChartboostDelegate newDelegate) {
        delegate = newDelegate;
    }

    public static String getSDKVersion() {
        return "6.6.3-standin";
    }

    public static void onCreate(Activity activity) {
    }

    public static void onStart(Activity activity) {
    }

    public static void onResume(Activity activity) {
        hostActivity = activity;
    }

    public static void onPause(Activity activity) {
        hostActivity = null;
    }

    public static void onStop(Activity activity) {
    }

    public static void onDestroy(Activity activity) {
    }

    public static boolean hasRewardedVideo(String location) {
        return cached.contains(location);
    }

    public static void cacheRewardedVideo(final String location) {
        if (appId == null) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (fill) {
                    cached.add(location);
                    delegate.didCacheRewardedVideo(location);
                } else {
                    delegate.didFailToLoadRewardedVideo(location, CBError.CBImpressionError.NO_AD_FOUND);
                }
            }
        });
    }

    public static void showRewardedVideo(final String location) {
        post(new Runnable() {
            @Override
            public void run() {
                if (hostActivity == null || !cached.contains(location)) {
                    delegate.didFailToLoadRewardedVideo(location, hostActivity == null
                            ? CBError.CBImpressionError.NO_HOST_ACTIVITY : CBError.CBImpressionError.NO_AD_FOUND);
                    return;
                }
                // From here, display, completion, close and dismiss all fire together with no
                // viewer; Chartboost plays the video and reports each step as the user acts.
                if (!delegate.shouldDisplayRewardedVideo(location)) {
                    return;
                }
                cached.remove(location);
                delegate.willDisplayVideo(location);
                delegate.didDisplayRewardedVideo(location);
                delegate.didCompleteRewardedVideo(location, REWARD);
                delegate.didCloseRewardedVideo(location);
                delegate.didDismissRewardedVideo(location);
                if (autoCache) {
                    cacheRewardedVideo(location);
                }
            }
        });
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
