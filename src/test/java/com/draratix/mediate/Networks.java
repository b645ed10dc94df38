package com.draratix.mediate;

import com.adcolony.sdk.AdColony;
import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.chartboost.sdk.Chartboost;
import com.unity3d.ads.UnityAds;
import com.vungle.publisher.VunglePub;

/** Sets which of the five ad network stand-ins fill, in HyprMediate's order; zones are rewarded. */
public class Networks {
    public static void fill(boolean adColony, boolean appLovin, boolean chartboost, boolean unityAds, boolean vungle) {
        AdColony.setFill(adColony);
        AdColony.setZoneRewarded(true);
        AppLovinIncentivizedInterstitial.setFill(appLovin);
        Chartboost.setFill(chartboost);
        UnityAds.setFill(unityAds);
        VunglePub.setFill(vungle);
    }
}
