package com.draratix.mediate;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.os.Handler;
import android.os.Looper;

import com.vungle.publisher.EventListener;
import com.vungle.publisher.VunglePub;

import java.util.Map;

/**
 * DraraTix Mediation adapter for use with Vungle version 4.1.0
 */
public class Vungle_HyprAdapter implements HyprMediateAdapter
{
    private static final String ERROR_NO_AD_AVAILABLE_TO_PLAY = "No ad available to play";
    private static final String FINISHED_WITH_NO_REWARD = "Vungle finished with unsuccessful flag";
    private static final int REQUIRED_MEDIATION_API_VERSION = 3;
    private static final int ADAPTER_VERSION = 15;
    static final String AD_PROVIDER = "Vungle";

    HyprMediateAdapterDelegate mHyprMediateAdapterDelegate;
    private boolean mCanThrowException = false;
    VunglePub mVunglePub = VunglePub.getInstance();
    VungleListener vungleListener;

    static final String HYPR_MEDIATE_APP_CONFIG_KEY_VUNGLE_APP_ID = "appID";

    protected void assertMyLooperIsMainLooper(){
        if (mCanThrowException && !(Looper.getMainLooper().equals(Looper.myLooper()))) {
            throw new RuntimeException("Expected to be on the main thread, but something went wrong. " +
                    "If you experience this error, please contact publishing@mediation.example.");
        }
    }

    @Override
    public HyprMediateAdapter init(Activity activity,
                                   Map<String, Object> mediatedAdProviderSpecificConfig,
                                   String userID,
                                   HyprMediateAdapterDelegate delegate)
    {
        // Only throw on wrong-thread calls in debuggable builds
        mCanThrowException = (activity.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        assertMyLooperIsMainLooper();

        mHyprMediateAdapterDelegate = delegate;

        if(!mediatedAdProviderSpecificConfig.containsKey(HYPR_MEDIATE_APP_CONFIG_KEY_VUNGLE_APP_ID))
        {
            mHyprMediateAdapterDelegate.mediateAdapterFailedToInitializeWithError(this, "Vungle_HyprAdapter could not initialize - appId is a required field");
            return null;
        }
        else
        {
            final Object o = mediatedAdProviderSpecificConfig.get(HYPR_MEDIATE_APP_CONFIG_KEY_VUNGLE_APP_ID);
            if(o != null && (o instanceof String))
            {
                // Type of vungleAppId is correct - check that it isn't empty
                final String vungleAppId = (String) o;
                if(vungleAppId.isEmpty())
                {
                    // Must have a non-empty vungleAppId to initialize
                    delegate.mediateAdapterFailedToInitializeWithError(this, "Vungle_HyprAdapter could not initialize - appId cannot be empty");
                    return null;
                }
                else
                {
                    mVunglePub.init(activity, vungleAppId);

                    vungleListener = new VungleListener();
                    mVunglePub.setEventListeners(vungleListener);

                    mVunglePub.getGlobalAdConfig().setIncentivizedUserId(userID);
                    mVunglePub.getGlobalAdConfig().setIncentivized(true);

                    return this;
                }
            }
            else
            {
                // Vungle vungleAppId must be a string
                delegate.mediateAdapterFailedToInitializeWithError(this, "Vungle_HyprAdapter could not initialize - appId must be a string");
                return null;
            }
        }
    }

    @Override
    public void canShowAd(HyprMediate.CanShowAdCallback canShowAdCallback)
    {
        assertMyLooperIsMainLooper();
        canShowAdCallback.OnResult(mVunglePub.isAdPlayable());
    }

    @Override
    public void showAd(Activity activity)
    {
        assertMyLooperIsMainLooper();
        if(mVunglePub.isAdPlayable())
        {
            // This method will tell the VunglePub to display an ad now.
            // EventListener compliance will ensure the adapter delegate methods are called.
            mVunglePub.playAd();
        }
        else
        {
            mHyprMediateAdapterDelegate.mediateAdapterFailedToDisplay(this, new HyprMediateError(HyprMediateError.ErrorType.AD_ERROR,
                    "Vungle", "Vungle stopped having an ad available just before attempting to play an ad."));
        }
    }

    @Override
    public void setUserId(String userID) {
        assertMyLooperIsMainLooper();
        mVunglePub.getGlobalAdConfig().setIncentivizedUserId(userID);
    }

    @Override
    public int version()
    {
        return ADAPTER_VERSION;
    }

    @Override
    public String adProviderSdkVersion() {
        return "VungleDroid/4.1.0";
    }

    @Override
    public int requiredAdapterAPIVersion()
    {
        return REQUIRED_MEDIATION_API_VERSION;
    }

    @Override
    public void onPause(Activity activity)
    {
        assertMyLooperIsMainLooper();
        mVunglePub.onPause();
    }

    @Override
    public void onResume(Activity activity)
    {
        assertMyLooperIsMainLooper();
        mVunglePub.onResume();
    }


    public class VungleListener implements EventListener{
        @Override
        public void onAdStart() {
            // This may be called be on a non-UI thread.
            // If this is the case, use a Handler to post the assertMyLooperIsMainLooper
            new Handler(Looper.getMainLooper()).post( new Runnable() {
                public void run() {
                    assertMyLooperIsMainLooper();
                    mHyprMediateAdapterDelegate.mediateStartedDisplaying(Vungle_HyprAdapter.this);
                }
            });
        }

        @Override
        public void onAdEnd(final boolean wasSuccessfulView, boolean wasCallToActionClicked) {
            // This may be called be on a non-UI thread.
            // If this is the case, use a Handler to post the assertMyLooperIsMainLooper
            new Handler(Looper.getMainLooper()).post( new Runnable() {
                public void run() {
                    assertMyLooperIsMainLooper();
                    // The user has closed the show ad view
                    mHyprMediateAdapterDelegate.mediateAdapterFinishedDisplaying(Vungle_HyprAdapter.this);

                    // See if the user got a reward as well
                    if (wasSuccessfulView){
                        mHyprMediateAdapterDelegate.mediateAdapterRewardReceived(Vungle_HyprAdapter.this);
                    } else {
                        HyprMediateLog.d(FINISHED_WITH_NO_REWARD);
                    }
                }
            });
        }

        @Override
        public void onAdPlayableChanged(boolean b) {
            //NOOP
        }

        @Override
        public void onAdUnavailable(final String s) {
            // This may be called be on a non-UI thread.
            // If this is the case, use a Handler to post the assertMyLooperIsMainLooper
            new Handler(Looper.getMainLooper()).post( new Runnable() {
                public void run() {
                    assertMyLooperIsMainLooper();
                    mHyprMediateAdapterDelegate.mediateAdapterFailedToDisplay(Vungle_HyprAdapter.this,
                            new HyprMediateError(HyprMediateError.ErrorType.AD_ERROR,
                                    AD_PROVIDER, ERROR_NO_AD_AVAILABLE_TO_PLAY + " : " + s));
                }
            });

        }
    }
}
