/*
 * Wraps the AppLovin incentivized interstitial as a rewarded ad adapter for the mediation layer.
 * init checks the sdkKey config, builds one AppLovinIncentivizedInterstitial and starts a preload.
 * The class passes itself as the load, display, playback and reward listener, so the SDK's
 * callbacks land in the methods below. The canPreload flag is false while a preload is outstanding
 * and turns true when it finishes, with or without an ad; canShowAd and adHidden use it so that
 * only one preload runs at a time. Rewards, reward errors and the start and end of each display
 * are forwarded to the delegate stored in init.
 */
package com.draratix.mediate;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.os.Looper;

import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkSettings;

import java.util.Map;

/**
 * Implements four SDK listener interfaces so that a single object receives every callback for
 * videoAd.
 */
public class AppLovin_HyprAdapter implements HyprMediateAdapter, AppLovinAdLoadListener, AppLovinAdVideoPlaybackListener, AppLovinAdRewardListener, AppLovinAdDisplayListener {

    private static final int ADAPTER_VERSION = 18;

    private static final int REQUIRED_MEDIATION_API_VERSION = 3;

    /**
     * The value must be a String of at least 4 characters; no other format check is made.
     */
    public static final String kHYPRMediateAppConfigKeyAppLovinSDKKey = "sdkKey";
    protected AppLovinIncentivizedInterstitial videoAd;
    /**
     * True once the outstanding preload has finished, whether it filled or failed, so a new
     * preload may begin. Each preload call sets it to false until its callback runs.
     */
    protected boolean canPreload;
    HyprMediateAdapterDelegate delegate;

    /**
     * Stays false until init reads the app's debuggable flag, so main-thread checks throw only in
     * debuggable apps.
     */
    private boolean _canThrowException = false;

    protected void assertMyLooperIsMainLooper() {
        if (!Looper.getMainLooper().equals(Looper.myLooper()) & _canThrowException) {
            throw new RuntimeException("Expected to be on the main thread, but something went wrong. If you experience this error, please contact publishing@mediation.example.");
        }
    }

    /**
     * Checks in order that sdkKey is present, is a String and has at least 4 characters; the first
     * failure is reported and null is returned. The debuggable flag is read only after the key is
     * found, so when the key is missing, main-thread checks stay unable to throw.
     */
    @Override
    public HyprMediateAdapter init(final Activity activity, final Map<String, Object> config, String user_id, HyprMediateAdapterDelegate delegate) {
        assertMyLooperIsMainLooper();
        final String sdkKey;

        if (!config.containsKey(kHYPRMediateAppConfigKeyAppLovinSDKKey)) {
            delegate.mediateAdapterFailedToInitializeWithError(this, "AppLovin_HyprAdapter could not initialize - sdkKey is a required field");
            return null;
        } else {
            _canThrowException = ((activity.getApplicationInfo().flags) & ApplicationInfo.FLAG_DEBUGGABLE) != 0;

            Object sdkKeyObj = config.get(kHYPRMediateAppConfigKeyAppLovinSDKKey);
            if (sdkKeyObj != null && sdkKeyObj instanceof String) {
                sdkKey = (String) sdkKeyObj;
            } else {
                delegate.mediateAdapterFailedToInitializeWithError(this, "AppLovin_HyprAdapter could not initialize - sdkKey must be a string");
                return null;
            }

        }

        // For example, "abc" fails here and "abcd" passes.
        if (sdkKey.length() < 4) {
            delegate.mediateAdapterFailedToInitializeWithError(this, "AppLovin_HyprAdapter could not initialize - sdkKey must contain at least 4 characters");
            return null;
        }

        HyprMediateLog.d("AppLovin_HyprAdapter initializing");
        // The delegate is stored only after validation passes; the failure paths above use the
        // parameter.
        this.delegate = delegate;
        AppLovinSdkSettings settings = new AppLovinSdkSettings();
        settings.setVerboseLogging(true);
        AppLovinSdk appLovinSdk = AppLovinSdk.getInstance(sdkKey, settings, activity);
        videoAd = AppLovinIncentivizedInterstitial.create(appLovinSdk);
        videoAd.setUserIdentifier(user_id);
        // Cleared before preloading so canShowAd does not start a second preload until adReceived
        // or failedToReceiveAd sets it again.
        canPreload = false;
        videoAd.preload(this);
        return this;
    }

    /**
     * Reports true only when the last preload has finished and the SDK says an ad is ready. If the
     * preload finished but no ad is ready, for example after a failed load, it starts another
     * preload and reports false. While a preload is still running, it only reports false.
     */
    @Override
    public void canShowAd(final HyprMediate.CanShowAdCallback canShowAdCallback) {
        assertMyLooperIsMainLooper();
        if (canPreload && videoAd.isAdReadyToDisplay()) {
            canShowAdCallback.OnResult(true);
        } else {
            if (canPreload) {
                HyprMediateLog.d("AppLovin_HyprAdapter canShowAd: Beginning video preload");
                canPreload = false;
                videoAd.preload(this);
            }

            canShowAdCallback.OnResult(false);
        }
    }

    /**
     * Passes this as the reward, playback and display listener. The outcome is reported later
     * through adDisplayed, adHidden or userDeclinedToViewAd, not through a return value.
     */
    @Override
    public void showAd(final Activity activity) {
        assertMyLooperIsMainLooper();
        videoAd.show(activity, this, this, this);
    }

    @Override
    public void setUserId(String user_id) {
        assertMyLooperIsMainLooper();
        videoAd.setUserIdentifier(user_id);
    }

    @Override
    public int version() {
        assertMyLooperIsMainLooper();
        return ADAPTER_VERSION;
    }

    @Override
    public String adProviderSdkVersion() {
        assertMyLooperIsMainLooper();
        // A fixed string, not read from the SDK.
        return "7.6.0";
    }

    @Override
    public int requiredAdapterAPIVersion() {
        assertMyLooperIsMainLooper();
        return REQUIRED_MEDIATION_API_VERSION;
    }

    @Override
    public void onPause(Activity activity) {
        assertMyLooperIsMainLooper();
    }

    @Override
    public void onResume(Activity activity) {
        assertMyLooperIsMainLooper();
    }

    @Override
    public void adReceived(final AppLovinAd appLovinAd) {
        assertMyLooperIsMainLooper();
        HyprMediateLog.d("AppLovin loaded ad");
        canPreload = true;
    }

    /**
     * Sets the flag even on failure so the next canShowAd can retry. Code -600 is not logged.
     */
    @Override
    public void failedToReceiveAd(final int errorCode) {
        assertMyLooperIsMainLooper();
        if (errorCode != -600) { //Ignore user closed the video errors.
            HyprMediateLog.d("AppLovin failed to load ad with error: " + appLovinErrorCodeToString(errorCode));
        }
        canPreload = true;
    }

    @Override
    public void videoPlaybackBegan(final AppLovinAd appLovinAd) {
        assertMyLooperIsMainLooper();
        HyprMediateLog.d("AppLovin began video playback");
    }

    @Override
    public void videoPlaybackEnded(final AppLovinAd appLovinAd, final double percentPlayed, final boolean fullyWatched) {
        assertMyLooperIsMainLooper();
        HyprMediateLog.d("AppLovin ended video playback");
    }

    /**
     * Forwards a reward for every verified response; the map is used only in the log line.
     */
    @Override
    public void userRewardVerified(final AppLovinAd appLovinAd, final Map map) {
        assertMyLooperIsMainLooper();
        HyprMediateLog.d("AppLovin received reward response " + getMapDescription(map));
        delegate.mediateAdapterRewardReceived(this);
    }

    @Override
    public void userOverQuota(final AppLovinAd appLovinAd, final Map map) {
        assertMyLooperIsMainLooper();
        delegate.mediateAdapterErrorOccurred(this, new HyprMediateError(HyprMediateError.ErrorType.REWARD_ERROR, "didExceedQuotaWithResponse", getMapDescription(map)));
    }

    @Override
    public void userRewardRejected(final AppLovinAd appLovinAd, final Map map) {
        assertMyLooperIsMainLooper();
        delegate.mediateAdapterErrorOccurred(this, new HyprMediateError(HyprMediateError.ErrorType.REWARD_ERROR, "userRewardRejected", getMapDescription(map)));
    }

    /**
     * Code -600 is dropped here, as it is in failedToReceiveAd.
     */
    @Override
    public void validationRequestFailed(final AppLovinAd appLovinAd, final int errorCode) {
        assertMyLooperIsMainLooper();
        if (errorCode != -600) { //Ignore user closed the video errors.
            delegate.mediateAdapterErrorOccurred(this, new HyprMediateError(HyprMediateError.ErrorType.REWARD_ERROR, "validationRequestFailed", appLovinErrorCodeToString(errorCode)));
        }
    }

    /**
     * Reports a start and then an immediate finish so the delegate sees a complete display cycle.
     * No reward is sent.
     */
    @Override
    public void userDeclinedToViewAd(final AppLovinAd appLovinAd) {
        assertMyLooperIsMainLooper();
        delegate.mediateStartedDisplaying(this);
        HyprMediateLog.d("User skipped ad");
        delegate.mediateAdapterFinishedDisplaying(this);
    }

    @Override
    public void adDisplayed(final AppLovinAd appLovinAd) {
        assertMyLooperIsMainLooper();
        delegate.mediateStartedDisplaying(this);
    }

    /**
     * Starts the next preload before telling the delegate that display finished, so loading is
     * already under way when canShowAd is next called.
     */
    @Override
    public void adHidden(final AppLovinAd appLovinAd) {
        assertMyLooperIsMainLooper();
        canPreload = false;
        videoAd.preload(this);
        delegate.mediateAdapterFinishedDisplaying(this);
    }

    /**
     * Maps known SDK error codes to text. 204 is the only positive code listed, and any unlisted
     * code, such as 0, gets the default message.
     */
    private String appLovinErrorCodeToString(final int errorCode) {
        assertMyLooperIsMainLooper();
        switch (errorCode) {
            case -900:
                return "ad request url does not point to a valid, accessible location";
            case -700:
                return "there was an error while attempting to preload a native ad";
            case -600:
                return "the user exited out of the video early"; //ignore these.
            case -500:
                return "a reward validation requested timed out (usually due to poor connectivity)";
            case -400:
                return "an unknown server-side error occurred";
            case 204:
                return "no ads are currently eligible for your device & location";
            case -300:
                return "the developer called for a rewarded video before one was available";
            case -202:
                return "an attempt to cache a video resource to the filesystem failed; the device may be out of space";
            case -201:
                return "an attempt to cache an image resource to the filesystem failed; the device may be out of space";
            case -200:
                return "an attempt to cache a resource to the filesystem failed; the device may be out of space";
            case -103:
                return "device has no connectivity";
            case -102:
                return "a fetch ad request timed out (usually due to poor connectivity)";
            case -6:
                return "there was an error while attempting to render a native ad";
            case -1:
                return "an unspecified network issue occurred, for instance if the user is in Airplane Mode";
            default:
                return "I don't know what happened";
        }
    }

    /**
     * Builds a string of the form "{k=v, k=v}", and a null or empty map gives "{}". The separator
     * test uses the builder length, which is above 1 only after the first entry. For example,
     * {a=1} followed by b=2 gives {a=1, b=2}.
     */
    private String getMapDescription(Map<?, ?> map) {
        assertMyLooperIsMainLooper();
        StringBuilder description = new StringBuilder();

        description.append("{");
        if (map != null) {
            for (Map.Entry<?, ?> entry : map.entrySet()) {
                if (description.length() > 1) {
                    description.append(", ");
                }
                description.append(entry.getKey()).append("=").append(entry.getValue());
            }
        }
        description.append("}");
        return description.toString();
    }

}
