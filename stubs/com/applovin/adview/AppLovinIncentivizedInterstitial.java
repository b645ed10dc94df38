// Stand-in for the AppLovin SDK's rewarded video: a preload makes one ad ready, answered on the
// main looper; showing it plays it through and verifies the reward. Nothing goes to a network.
package com.applovin.adview;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;

import java.util.Collections;

public class AppLovinIncentivizedInterstitial {
    private static final int NO_FILL = 204;
    private static final int NOT_PRELOADED = -300;
    private static boolean fill = true;

    private AppLovinAd ad;
    private String userIdentifier;

    /** For tests: whether a preload finds an ad. */
    public static void setFill(boolean filled) {
        fill = filled;
    }

    /**
     * The sdk argument is ignored in this stub, unlike AppLovin's factory, which uses that
     * instance.
     */
    public static AppLovinIncentivizedInterstitial create(AppLovinSdk sdk) {
        return new AppLovinIncentivizedInterstitial();
    }

    public void setUserIdentifier(String userId) {
        userIdentifier = userId;
    }

    public boolean isAdReadyToDisplay() {
        return ad != null;
    }

    public void preload(final AppLovinAdLoadListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (fill) {
                    ad = new AppLovinAd();
                    listener.adReceived(ad);
                } else {
                    listener.failedToReceiveAd(NO_FILL);
                }
            }
        });
    }

    public void show(Activity activity, final AppLovinAdRewardListener rewardListener,
                     final AppLovinAdVideoPlaybackListener playbackListener, final AppLovinAdDisplayListener displayListener) {
        final AppLovinAd shown = ad;
        ad = null;
        // All callbacks fire together as one fully watched, verified view; AppLovin shows the
        // video and waits for the viewer.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (shown == null) {
                    rewardListener.validationRequestFailed(null, NOT_PRELOADED);
                    return;
                }
                displayListener.adDisplayed(shown);
                playbackListener.videoPlaybackBegan(shown);
                playbackListener.videoPlaybackEnded(shown, 100, true);
                rewardListener.userRewardVerified(shown, Collections.singletonMap("user_id", userIdentifier));
                displayListener.adHidden(shown);
            }
        });
    }
}
