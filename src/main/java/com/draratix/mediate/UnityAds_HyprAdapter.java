/*
 * Connects Unity Ads to the mediation adapter interface, with this object serving as both adapter
 * and Unity Ads listener. init checks that the config holds a non-empty gameID string, stores the
 * delegate and user ID, commits mediation metadata and initializes Unity Ads. canShowAd and showAd
 * both rely on UnityAds.isReady, and showAd commits the stored user ID as player metadata before
 * each show. The listener callbacks map ad start, finish and error to mediation delegate calls.
 */
package com.draratix.mediate;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.os.Looper;

import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.metadata.MediationMetaData;
import com.unity3d.ads.metadata.PlayerMetaData;

import java.util.Map;

public class UnityAds_HyprAdapter implements HyprMediateAdapter, IUnityAdsListener {
	public static final String ADAPTER_NAME ="UnityAds";
	public static final int REQUIRED_MEDIATION_API_VERSION = 3;
	public static final int ADAPTER_VERSION = 16;
	public static final String GAME_ID = "gameID";
	public static final String DRARATIX = "DraraTix";
	protected HyprMediateAdapterDelegate mHyprMediateAdapterDelegate;
	private String mUserID = "";
	private static final String UNITYADS_ERROR_ON_SHOW_MESSAGE = "An error occurred attempting to show an ad with Unity Ads";
	private static final String UNITYADS_SKIPPED_VIDEO_MESSAGE = "User skipped video";
	private boolean mCanThrowException = false;

	/**
	 * Throws only off the main thread in a debuggable app; otherwise wrong-thread calls go on
	 * silently.
	 */
	protected void assertMyLooperIsMainLooper()
	{
		if(!Looper.getMainLooper().equals(Looper.myLooper()) & mCanThrowException)
		{
			throw new RuntimeException("Expected to be on the main thread, but something went wrong. If you experience this error, please contact support@adsdk.example.");
		}
	}
	
	@Override
	public HyprMediateAdapter init(Activity activity, Map<String, Object> adNetworkConfig, String userId, HyprMediateAdapterDelegate delegate) {
		// Only throw on the wrong thread when the app is debuggable
		mCanThrowException = (activity.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
		// The flag is set before this check, so in a debuggable app a call from another thread
		// throws before any config is read.
		assertMyLooperIsMainLooper();

		// Unity Ads debug mode follows the same debuggable flag.
		UnityAds.setDebugMode(mCanThrowException);
		if(!adNetworkConfig.containsKey(GAME_ID))
		{
			delegate.mediateAdapterFailedToInitializeWithError(this, ADAPTER_NAME + "_HyprAdapter could not initialize - gameID is a required field");
			return null;
		}

		Object gameID = adNetworkConfig.get(GAME_ID);
		// For example {"gameID": 7} fails here and {"gameID": ""} fails the empty check below;
		// each failure reports through the delegate argument and returns null.
		if(gameID == null || !(gameID instanceof String))
		{
			delegate.mediateAdapterFailedToInitializeWithError(this, ADAPTER_NAME + "_HyprAdapter could not initialize - gameID must be a string");
			return null;
		}
		else
		{
			String game_ID = (String) gameID;
			if(game_ID.isEmpty()){
				delegate.mediateAdapterFailedToInitializeWithError(this, ADAPTER_NAME + "_HyprAdapter could not initialize - gameID cannot be empty");
				return null;
			}
			HyprMediateLog.i(ADAPTER_NAME + "_HyprAdapter initializing with gameId=" + game_ID);
			// The delegate and user ID are stored only after gameID passes every check.
			mHyprMediateAdapterDelegate = delegate;
			mUserID = userId;
			// Set mediation metadata
			MediationMetaData mediationMetaData = new MediationMetaData(activity);
			mediationMetaData.setName(DRARATIX);
			// The metadata version is only the mediation layer's version number, for example 5
			// becomes "5".
			mediationMetaData.setVersion(Integer.toString(HyprMediate.getInstance().version()));
			mediationMetaData.commit();
			
			// Readiness is later read through UnityAds.isReady; onUnityAdsReady only logs it.
			UnityAds.initialize(activity, game_ID, this);
			
			return this;
		}
	}

	@Override
	public void canShowAd(HyprMediate.CanShowAdCallback canShowAdCallback) {
		// Answers from the current ready state and, unlike the Chartboost adapter, requests
		// nothing when not ready.
		canShowAdCallback.OnResult(unityAdsCanShowAd());
	}

	@Override
	public void showAd(Activity activity) {
		if(unityAdsCanShowAd())
		{
			unityAdsShowAd(activity);
		}
		else 
		{
			mHyprMediateAdapterDelegate.mediateAdapterFailedToDisplay(this, 
				new HyprMediateError(HyprMediateError.ErrorType.AD_ERROR, ADAPTER_NAME, UNITYADS_ERROR_ON_SHOW_MESSAGE));
		}
	}
	
	protected void unityAdsShowAd(Activity activity)
	{
		PlayerMetaData playerMetaData = new PlayerMetaData(activity);
		// The user ID from init or the latest setUserId is committed before every show, so a
		// change takes effect on the next ad.
		playerMetaData.setServerId(mUserID);
		playerMetaData.commit();
		UnityAds.show(activity);
	}
	
	protected boolean unityAdsCanShowAd()
	{
		return UnityAds.isReady();
	}

	@Override
	public void setUserId(String userID)
	{
		// Only stored here; Unity Ads receives it at the next show.
		mUserID = userID;
	}

	@Override
	public int requiredAdapterAPIVersion() {
		return REQUIRED_MEDIATION_API_VERSION;
	}

	@Override
	public int version() {
		return ADAPTER_VERSION;
	}
	
	@Override
	public String adProviderSdkVersion() {
		return UnityAds.getVersion();
	}

	@Override
	public void onPause(Activity activity) {
		
	}

	@Override
	public void onResume(Activity activity) {
	}

	@Override
	public void onUnityAdsReady(String zone) {
		HyprMediateLog.d("onUnityAdsReady - " + zone);
	}

	@Override
	public void onUnityAdsStart(String zone) {
		HyprMediateLog.d("onUnityAdsStart - " + zone);
		mHyprMediateAdapterDelegate.mediateStartedDisplaying(this);
	}

	@Override
	public void onUnityAdsFinish(String zone, UnityAds.FinishState result) {
		HyprMediateLog.d("onUnityAdsFinish - " + zone);
		// Only COMPLETED grants a reward, and it is reported before the finish call; error and
		// skipped finishes are only logged.
		switch(result)
		{
		case COMPLETED:
			mHyprMediateAdapterDelegate.mediateAdapterRewardReceived(this);
			break;
		case ERROR:
			HyprMediateLog.d("UnityAds finished with error finish state");
			break;
		case SKIPPED:
			HyprMediateLog.d(UNITYADS_SKIPPED_VIDEO_MESSAGE);
			break;
		}

		// Every finish state, including ERROR, ends the display for the mediation layer.
		mHyprMediateAdapterDelegate.mediateAdapterFinishedDisplaying(this);
	}

	@Override
	public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
		HyprMediateLog.d("onUnityAdsError - " + message + " - " + error.name() + " - " + (error.toString()));
		// The error's enum name fills the slot other errors fill with ADAPTER_NAME, and the report
		// goes to mediateAdapterErrorOccurred rather than the display-failure callback.
		mHyprMediateAdapterDelegate.mediateAdapterErrorOccurred(this, new HyprMediateError(HyprMediateError.ErrorType.AD_ERROR, error.name(), (error.toString())));
	}
}
