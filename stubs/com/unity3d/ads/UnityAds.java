// Stand-in for the Unity Ads SDK, an ad service that is not to be had here: once initialised, one
// ad is ready at a time; showing it plays it to the end and readies the next. Events reach the
// listener on the main looper; nothing goes to a network.
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class UnityAds {
    private static final String PLACEMENT = "rewardedVideo";
    private static boolean fill = true;
    private static boolean ready;
    private static IUnityAdsListener listener;

    public enum FinishState { ERROR, SKIPPED, COMPLETED }

    public enum UnityAdsError { SHOW_ERROR }

    /** For tests: whether an ad becomes ready. */
    public static void setFill(boolean filled) {
        fill = filled;
    }

    public static void setDebugMode(boolean debugMode) {
    }

    public static void initialize(Activity activity, String gameId, IUnityAdsListener adsListener) {
        listener = adsListener;
        ready = false;
        load();
    }

    public static boolean isReady() {
        return ready;
    }

    public static String getVersion() {
        return "2.0.8-standin";
    }

    public static void show(Activity activity) {
        final boolean wasReady = ready;
        ready = false;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!wasReady) {
                    listener.onUnityAdsError(UnityAdsError.SHOW_ERROR, "No ad is ready to show");
                    return;
                }
                listener.onUnityAdsStart(PLACEMENT);
                listener.onUnityAdsFinish(PLACEMENT, FinishState.COMPLETED);
                load();
            }
        });
    }

    private static void load() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (fill) {
                    ready = true;
                    listener.onUnityAdsReady(PLACEMENT);
                }
            }
        });
    }
}
