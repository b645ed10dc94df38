/*
 * Wraps the AdColony SDK as a rewarded interstitial adapter for the mediation layer. init checks
 * the appID and zoneIds config, configures the SDK with the first zone, registers itself as the
 * reward listener and starts the first request. The public methods and the inner listener share
 * two pieces of state: the cached interstitial in mAdColonyInterstitial and the
 * isRequestInProgress flag. onRequestFilled fills the cache, canShowAd reports from it and asks
 * for a new ad when it is empty or expired, and a closed or expiring ad triggers the next request.
 * Results go to the delegate that init stores, so init must run before any other call.
 */
package com.draratix.mediate;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.os.Looper;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAppOptions;
import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyReward;
import com.adcolony.sdk.AdColonyRewardListener;
import com.adcolony.sdk.AdColonyZone;

import java.util.List;
import java.util.Map;

/**
 * Serves both as the mediation adapter and as the SDK's global reward listener, so rewards arrive
 * through onReward and not through the interstitial listener.
 */
public class AdColony_HyprAdapter implements HyprMediateAdapter, AdColonyRewardListener {

    private static final int ADAPTER_VERSION = 17;
    public static final String ADAPTER_NAME = "AdColony";

    private static final int REQUIRED_MEDIATION_API_VERSION = 3;

    protected static final String HYPR_MEDIATE_APP_CONFIG_APP_ID = "appID";
    /**
     * The value must be a non-empty List whose first element is a String. Later elements are never
     * read.
     */
    protected static final String HYPR_MEDIATE_APP_CONFIG_ZONE_ID = "zoneIds";
    protected HyprMediateAdapterDelegate delegate = null;

    /**
     * Holds the last fill that passed the zone checks. It is null until the first such fill and is
     * set back to null on a no-fill. Neither showAd nor onClosed clears it, so isAdAvailable
     * decides only from non-null and isExpired.
     */
    protected AdColonyInterstitial mAdColonyInterstitial;
    private InterstitialListener mAdColonyInterstitialListener;
    protected String mZoneId;

    protected boolean isRequestInProgress = false;

    /**
     * Stays false until init copies the app's debuggable flag, so the main-thread check can throw
     * only in debuggable apps and only after init has set it.
     */
    private boolean _canThrowException = false;

    /**
     * Throws only when the caller is off the main thread and the flag is set. In every other case
     * it returns without doing anything.
     */
    protected void assertMyLooperIsMainLooper() {
        if (!Looper.getMainLooper().equals(Looper.myLooper()) & _canThrowException) {
            throw new RuntimeException("Expected to be on the main thread, but something went wrong. If you experience this error, please contact publishing@mediation.example.");
        }
    }

    /**
     * Checks the config in a fixed order and stops at the first failure, reporting the message to
     * the delegate and returning null. The order is: appID is present and is a non-empty String,
     * then zoneIds is present, is a non-null List, is not empty, and starts with a String. If
     * AdColony.configure returns false, that is only logged; setup still registers the reward
     * listener, requests an ad and returns this.
     */
    @Override
    public HyprMediateAdapter init(Activity activity, Map<String, Object> config, String user_id, HyprMediateAdapterDelegate delegate) {
        assertMyLooperIsMainLooper();
        // This runs after the first assertion, so that assertion cannot throw. Once
        // FLAG_DEBUGGABLE is set here, later checks off the main thread will throw.
        _canThrowException = ((activity.getApplicationInfo().flags) & ApplicationInfo.FLAG_DEBUGGABLE) != 0;

        // The delegate is stored before validation, but the failure paths below report through the
        // parameter.
        this.delegate = delegate;
        String appId;

        if (!config.containsKey(HYPR_MEDIATE_APP_CONFIG_APP_ID)) {
            delegate.mediateAdapterFailedToInitializeWithError(this, "AdColony_HyprAdapter could not initialize - appID is a required field");
            return null;
        } else {
            Object appIdObj = config.get(HYPR_MEDIATE_APP_CONFIG_APP_ID);
            // An empty string is rejected, as is a missing or non-String value.
            if (appIdObj != null && appIdObj instanceof String && !((String) appIdObj).isEmpty()) {
                appId = (String) appIdObj;
            } else {
                delegate.mediateAdapterFailedToInitializeWithError(this, "AdColony_HyprAdapter could not initialize - appID must be a non-empty string");
                return null;
            }

        }

        if (!config.containsKey(HYPR_MEDIATE_APP_CONFIG_ZONE_ID)) {
            delegate.mediateAdapterFailedToInitializeWithError(this, "AdColony_HyprAdapter could not initialize - expected key zoneIds");
            return null;
        } else {
            Object zonesObj = config.get(HYPR_MEDIATE_APP_CONFIG_ZONE_ID);
            if (zonesObj == null || !(zonesObj instanceof List)) {
                delegate.mediateAdapterFailedToInitializeWithError(this, "AdColony_HyprAdapter could not initialize - zoneIds expected to be a list");
                return null;
            } else if (((List) zonesObj).size() == 0) {
                delegate.mediateAdapterFailedToInitializeWithError(this, "AdColony_HyprAdapter could not initialize - at least one zone is required to play ads");
                return null;
            } else if (!(((List) zonesObj).get(0) instanceof String)) {
                delegate.mediateAdapterFailedToInitializeWithError(this, "AdColony_HyprAdapter could not initialize - at zone ids should be a String");
                return null;
            }

            mZoneId = (String) ((List) zonesObj).get(0);

            if (((List) zonesObj).size() > 1) { //Only the first zone is used
                HyprMediateLog.d("AdColony adapter has multiple zones.  We will only be using the first one.  Zone = " + mZoneId);
            }
        }

        HyprMediateLog.d("AdColony_HyprAdapter initializing with appId=" + appId);

        // Must exist before the first requestAd, which passes it to requestInterstitial for every
        // request.
        mAdColonyInterstitialListener = new InterstitialListener();
        AdColonyAppOptions local_options = new AdColonyAppOptions().setUserID(user_id);
        if (!AdColony.configure(activity, local_options, appId, mZoneId)) {
            HyprMediateLog.w("AdColony not configured correctly.");
        }

        AdColony.setRewardListener(this);

        // Starts loading at once so an ad may already be cached by the first canShowAd.
        requestAd();

        return this;
    }

    /**
     * Answers with the availability seen on entry. When nothing is ready it also starts a request
     * but still reports false for this call. For example, an expired cache gives false now, and a
     * later call can give true once onRequestFilled has run.
     */
    @Override
    public void canShowAd(final HyprMediate.CanShowAdCallback callback) {
        assertMyLooperIsMainLooper();
        boolean adAvailableBefore = isAdAvailable();

        if (!adAvailableBefore) {
            requestAd();
        }

        callback.OnResult(adAvailableBefore);
    }

    /**
     * Failures to start a request are reported to the delegate as AD_ERROR. Fills and no-fills
     * arrive later through InterstitialListener.
     */
    protected void requestAd() {
        assertMyLooperIsMainLooper();
        // Allows only one outstanding request. The flag is cleared on a fill, on no fill, or when
        // the request is refused at once.
        if (isRequestInProgress) {
            HyprMediateLog.d("AdColony ad request already in progress.");
            return;
        } else {
            isRequestInProgress = true;
        }

        // A false return means the request was refused immediately. The flag is cleared here so
        // that a later canShowAd or onClosed can try again.
        if (!AdColony.requestInterstitial(mZoneId, mAdColonyInterstitialListener)) {
            delegate.mediateAdapterErrorOccurred(this, new HyprMediateError(HyprMediateError.ErrorType.AD_ERROR, "Ad Colony", "AdColony failed when requesting an ad"));
            isRequestInProgress = false;
        }
    }

    protected boolean isAdAvailable() {
        assertMyLooperIsMainLooper();
        return mAdColonyInterstitial != null && !mAdColonyInterstitial.isExpired();
    }

    /**
     * Ignores the activity argument. A missing cache or a false show() is reported as a display
     * failure, while a successful start is signalled later through onOpened.
     */
    @Override
    public void showAd(final Activity activity) {
        assertMyLooperIsMainLooper();
        if (!adColonyShowAd()) {
            delegate.mediateAdapterFailedToDisplay(AdColony_HyprAdapter.this, new HyprMediateError(HyprMediateError.ErrorType.AD_ERROR, "showAd failed", "AdColony stopped having an ad available just before attempting to play an ad."));
        }
    }

    /**
     * Returns false when nothing is cached; otherwise it returns the result of show().
     */
    protected boolean adColonyShowAd() {
        if(mAdColonyInterstitial != null){
            return mAdColonyInterstitial.show();
        }
        return false;
    }

    /**
     * Builds new app options that carry only the user id and hands them to the SDK.
     */
    @Override
    public void setUserId(String user_id) {
        assertMyLooperIsMainLooper();
        final AdColonyAppOptions local_options = new AdColonyAppOptions().setUserID(user_id);
        AdColony.setAppOptions(local_options);
    }

    @Override
    public int version() {
        assertMyLooperIsMainLooper();
        return ADAPTER_VERSION;
    }

    @Override
    public String adProviderSdkVersion() {
        assertMyLooperIsMainLooper();
        return AdColony.getSDKVersion();
    }

    @Override
    public int requiredAdapterAPIVersion() {
        assertMyLooperIsMainLooper();
        return REQUIRED_MEDIATION_API_VERSION;
    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    /**
     * Called through the reward listener registered in init. Only a successful reward is forwarded
     * to the delegate; an unsuccessful one is only logged.
     */
    @Override
    public void onReward(AdColonyReward adColonyReward) {
        assertMyLooperIsMainLooper();
        HyprMediateLog.d("AdColony onReward success = " + adColonyReward.success());

        if (adColonyReward.success()) {
            delegate.mediateAdapterRewardReceived(this);
        } else {
            HyprMediateLog.d("AdColony reported an unsuccessful viewing.");
        }
    }

    /**
     * An inner class, so its callbacks update the outer cache and request flag and report to the
     * outer delegate. init creates one instance, and it is reused for every request.
     */
    class InterstitialListener extends AdColonyInterstitialListener {

        @Override
        public void onRequestFilled(AdColonyInterstitial ad) {
            assertMyLooperIsMainLooper();
            AdColonyZone zone = AdColony.getZone(ad.getZoneID());

            HyprMediateLog.d("AdColony onRequestFilled for zone " + zone.getZoneID());

            // A fill is kept only for a valid, rewarded zone whose type is 0. Otherwise the flag
            // is still cleared, any earlier cached ad is left in place, and the message lists each
            // failed check. For example, a valid rewarded zone of type 1 adds only " Zone is not
            // interstitial."
            if (!zone.isValid() || !zone.isRewarded() || zone.getZoneType() != 0) {
                isRequestInProgress = false;
                delegate.mediateAdapterErrorOccurred(AdColony_HyprAdapter.this, new HyprMediateError(HyprMediateError.ErrorType.AD_ERROR, "Request Error", "AdColony request filled for zone " + zone.getZoneID() + "." + (zone.getZoneType() == 0 ? "" : " Zone is not interstitial.") + (zone.isRewarded() ? "" : " Zone is not rewarded.") + (zone.isValid() ? "" : " Zone is not valid.") + " Ad will not be shown."));
            } else {
                mAdColonyInterstitial = ad;
                isRequestInProgress = false;
            }
        }

        @Override
        public void onRequestNotFilled(AdColonyZone zone) {
            assertMyLooperIsMainLooper();
            HyprMediateLog.d("AdColony onRequestNotFilled for zone " + zone.getZoneID() + "." + (zone.getZoneType() == 0 ? "" : " Zone is not interstitial.") + (zone.isRewarded() ? "" : " Zone is not rewarded.") + (zone.isValid() ? "" : " Zone is not valid."));
            // Drops any earlier cached ad, so canShowAd reports false until a later fill succeeds.
            mAdColonyInterstitial = null;
            isRequestInProgress = false;
        }

        @Override
        public void onOpened(AdColonyInterstitial ad) {
            assertMyLooperIsMainLooper();
            HyprMediateLog.d("AdColony onOpened " + ad.getZoneID());
            delegate.mediateStartedDisplaying(AdColony_HyprAdapter.this);
        }

        @Override
        public void onClosed(AdColonyInterstitial ad) {
            assertMyLooperIsMainLooper();
            HyprMediateLog.d("AdColony onClosed " + ad.getZoneID());
            delegate.mediateAdapterFinishedDisplaying(AdColony_HyprAdapter.this);
            // Asks for the next ad once display ends. The shown ad stays cached until that request
            // fills or fails.
            requestAd();
        }

        @Override
        public void onIAPEvent(AdColonyInterstitial ad, String product_id, int engagement_type) {
            assertMyLooperIsMainLooper();
            HyprMediateLog.d("AdColony onIAPEvent " + ad.getZoneID());
        }

        @Override
        public void onExpiring(AdColonyInterstitial ad) {
            assertMyLooperIsMainLooper();
            HyprMediateLog.d("AdColony onExpiring " + ad.getZoneID());
            // Requests a replacement before the cached ad expires. If a request is already
            // running, requestAd returns without starting another.
            requestAd();
        }
    }

}
