// Stand-in for the AdColony SDK, an ad service that is not to be had here: a configured app gets
// one ad a request, answered on the main looper; nothing goes to a network.
package com.adcolony.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.Arrays;
import java.util.List;

public class AdColony {
    private static boolean fill = true;
    private static boolean zoneRewarded = true;
    private static String appId;
    private static List<String> zoneIds;
    private static AdColonyRewardListener rewardListener;

    /** For tests: whether a request is filled. */
    public static void setFill(boolean filled) {
        fill = filled;
    }

    /** For tests: whether the zones are rewarded ones. */
    public static void setZoneRewarded(boolean rewarded) {
        zoneRewarded = rewarded;
    }

    public static boolean configure(Activity activity, AdColonyAppOptions options, String id, String... zones) {
        appId = id;
        zoneIds = Arrays.asList(zones);
        return id != null && !id.isEmpty();
    }

    public static boolean setAppOptions(AdColonyAppOptions options) {
        return true;
    }

    public static boolean setRewardListener(AdColonyRewardListener listener) {
        rewardListener = listener;
        return true;
    }

    public static String getSDKVersion() {
        return "3.3.0-standin";
    }

    public static AdColonyZone getZone(String zoneId) {
        return new AdColonyZone(zoneId, zoneIds != null && zoneIds.contains(zoneId), zoneRewarded);
    }

    public static boolean requestInterstitial(final String zoneId, final AdColonyInterstitialListener listener) {
        if (appId == null) {
            return false;
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (fill) {
                    listener.onRequestFilled(new AdColonyInterstitial(zoneId, listener));
                } else {
                    listener.onRequestNotFilled(getZone(zoneId));
                }
            }
        });
        return true;
    }

    static void reward(boolean success) {
        if (rewardListener != null) {
            rewardListener.onReward(new AdColonyReward(success));
        }
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
