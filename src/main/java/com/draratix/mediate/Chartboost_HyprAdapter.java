/*
 * Connects Chartboost rewarded video to the mediation adapter interface. init checks that the
 * config map holds non-empty appID and appSignature strings, starts the Chartboost SDK, registers
 * this object for Application activity lifecycle callbacks and installs the inner CBDelegate as
 * the Chartboost listener. canShowAd and showAd query and play the default-location rewarded
 * video, and CBDelegate turns Chartboost events into calls on the mediation delegate. The shared
 * flag mTryingShowingVideo is set by showAd and cleared when a video is about to display or when a
 * load failure is reported. Lifecycle events reach Chartboost only for the activity recorded as
 * main, and a recreated instance of that activity is captured again by class name.
 */
package com.draratix.mediate;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.Looper;

import com.chartboost.sdk.CBLocation;
import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Libraries.CBLogging;
import com.chartboost.sdk.Model.CBError;

import java.util.Map;

public class Chartboost_HyprAdapter implements HyprMediateAdapter, Application.ActivityLifecycleCallbacks {
	final static private String ADAPTER_NAME = "Chartboost";
	final static private int REQUIRED_MEDIATION_API_VERSION = 3;
	final static private int ADAPTER_VERSION = 16;

    protected static final String HYPR_MEDIATE_APP_CONFIG_KEY_APP_ID = "appID";
    protected static final String HYPR_MEDIATE_APP_CONFIG_KEY_APP_SIGNATURE = "appSignature";
	private static final String UNITY_3D_VERSION_KEY = "unityVersion";
	protected HyprMediateAdapterDelegate delegate = null;
	protected CBDelegate cbDelegate = null;
	protected String mAppID = null;
	protected String mAppSignature = null;
	protected String mMainActivityClass = null;
	protected Activity mMainActivity = null;
	protected boolean mTryingShowingVideo = false;
	private boolean _canThrowException = false;


	/**
	 * Throws only when the calling thread is not the main looper and _canThrowException is set,
	 * which init does only for debuggable apps; otherwise a wrong-thread call goes on silently.
	 */
	private void assertMyLooperIsMainLooper()
	{
		if(!Looper.getMainLooper().equals(Looper.myLooper()) & _canThrowException)
		{
			throw new RuntimeException("Expected to be on the main thread, but something went wrong. If you experience this error, please contact support@adsdk.example.");
		}
	}
	
	@Override
	public HyprMediateAdapter init(Activity activity, Map<String,Object> adNetworkConfig,String userId,HyprMediateAdapterDelegate delegate) {
		assertMyLooperIsMainLooper();
		// FLAG_DEBUGGABLE comes from the app's manifest; when it is set, wrong-thread calls throw
		// and Chartboost logging is raised to ALL.
		_canThrowException = (activity.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
		this.delegate = delegate;

		
		// Prerequisite: This method gets called on the main thread, if this is not true, there are likely problems with DraraTix Mediate
		if (!adNetworkConfig.containsKey(HYPR_MEDIATE_APP_CONFIG_KEY_APP_ID)) {
			// Every validation failure reports through the delegate passed in and returns null, so
			// the caller gets no adapter; for example {"appID": 42} fails the string check and
			// {"appID": ""} fails the empty check.
			delegate.mediateAdapterFailedToInitializeWithError(this, 
					"Chartboost_HyprAdapter could not initialize - appID is a required field");
			return null;
		}
		Object appID = adNetworkConfig.get(HYPR_MEDIATE_APP_CONFIG_KEY_APP_ID);
		if (appID == null || !(appID instanceof String))
		{
			//CB forces us to have an app ID to exist in our config
			delegate.mediateAdapterFailedToInitializeWithError(this, 
					"Chartboost_HyprAdapter could not initialize - appID must be a string");
			return null;
		}
		
		mAppID = (String) appID;
		if( mAppID.isEmpty() ){
			delegate.mediateAdapterFailedToInitializeWithError(this, 
					"Chartboost_HyprAdapter could not initialize - appID must be a non-empty string");
			return null;
		}
		

		if (!adNetworkConfig.containsKey(HYPR_MEDIATE_APP_CONFIG_KEY_APP_SIGNATURE))
		{
			//CB forces us to have an app signature to exist in our config
			delegate.mediateAdapterFailedToInitializeWithError(this, 
					"Chartboost_HyprAdapter could not initialize - expected key appSignature");
			return null;
		}
		Object appSignature = adNetworkConfig.get(HYPR_MEDIATE_APP_CONFIG_KEY_APP_SIGNATURE);
		if(appSignature == null || !(appSignature instanceof String))
		{
			//CB forces us to have an app signature to exist in our config
			delegate.mediateAdapterFailedToInitializeWithError(this, 
					"Chartboost_HyprAdapter could not initialize - appSignature must be a string");
			return null;
		}
		
		mAppSignature = (String) appSignature;
		if( mAppSignature.isEmpty() ){
			delegate.mediateAdapterFailedToInitializeWithError(this,
					"Chartboost_HyprAdapter could not initialize - appSignature must be a non-empty string");
			return null;
		}

		HyprMediateLog.d("Chartboost_HyprAdapter initializing with appId=" + mAppID);
		// The same CBDelegate instance is installed below and installed again in onActivityCreated
		// when a new main activity is captured.
		cbDelegate = new CBDelegate();

		// Chartboost is started with the validated credentials before the framework, logging,
		// delegate and caching settings that follow.
		Chartboost.startWithAppId(activity, mAppID, mAppSignature);
		// Unity is detected by whether its player class can be loaded; the version comes from the
		// config key "unityVersion", or "Unknown Version" when that is absent or not a string.
		if (isRunningWithingUnity3d()){
			String unityVersion = getUnity3DVersion(adNetworkConfig);
			HyprMediateLog.i("Setting Chartboost Unity Version Framework to " + unityVersion);
			Chartboost.setFramework(Chartboost.CBFramework.CBFrameworkUnity, unityVersion);
		}
		if(_canThrowException)
		{
			Chartboost.setLoggingLevel(CBLogging.Level.ALL);
		}


		// The class name is kept so onActivityCreated can recognize a new instance of the same
		// activity after onActivityDestroyed has cleared mMainActivity.
		mMainActivity = activity;
		mMainActivityClass = activity.getClass().getName();
		// Registered callbacks only report later transitions, so the create, start and resume
		// calls below forward the current activity's state to Chartboost directly.
		activity.getApplication().registerActivityLifecycleCallbacks(this);

		Chartboost.setDelegate(cbDelegate);
		Chartboost.onCreate(activity);        
		Chartboost.onStart(activity);
		Chartboost.onResume(activity);

		// Requests one rewarded video into the cache at once and turns on Chartboost's automatic
		// caching.
		Chartboost.cacheRewardedVideo(CBLocation.LOCATION_DEFAULT);
		Chartboost.setAutoCacheAds(true);
		Chartboost.setCustomId(userId);
		// The mediation label joins the mediation layer's version and this adapter's version; for
		// example a layer version of 5 and ADAPTER_VERSION 16 give "HyprMediate-5-16".
		Chartboost.setMediation(Chartboost.CBMediation.CBMediationDraraTix, "HyprMediate-" + HyprMediate.getInstance().version() + "-" + version());
		
		return this;
	}

	@Override
	public void canShowAd(HyprMediate.CanShowAdCallback callback) {
		assertMyLooperIsMainLooper();
		// Request a new video to be cached when none is available.
		boolean hasAd = chartboostHasRewardedVideo();
		if(!hasAd)
		{
			HyprMediateLog.d("Chartboost has No Video to show, requesting cache");
			Chartboost.cacheRewardedVideo(CBLocation.LOCATION_DEFAULT);
		}
		
		callback.OnResult(hasAd);
	} 
	

	@Override
	public void showAd(Activity activity) {
		assertMyLooperIsMainLooper();
		// Availability is checked again because the cached video can go away between canShowAd and
		// showAd; the flag is set before showing so that a load failure during the attempt is
		// reported as a display failure.
		if(chartboostHasRewardedVideo())
		{
			mTryingShowingVideo = true;
			chartboostShowRewardedVideo();
		}
		else
		{
			delegate.mediateAdapterFailedToDisplay(this, 
					new HyprMediateError(HyprMediateError.ErrorType.AD_ERROR, ADAPTER_NAME,
							"Chartboost stopped having an ad available just before attempting to play an ad."));
		}
			
		
	}

	@Override
	public void setUserId(String userId){
		assertMyLooperIsMainLooper();
		Chartboost.setCustomId(userId);		
	}
	
	@Override
	public int version() {
		assertMyLooperIsMainLooper();
		return ADAPTER_VERSION;
	}
	
	@Override
	public String adProviderSdkVersion() {
		return Chartboost.getSDKVersion();
	}

	@Override
	public int requiredAdapterAPIVersion() {
		return REQUIRED_MEDIATION_API_VERSION;
	}

	@Override
	public void onPause(Activity activity) {
	}

	@Override
	public void onResume(Activity activity) {
	}

	public class CBDelegate extends ChartboostDelegate {

		@Override
		public boolean shouldDisplayRewardedVideo(String location) {
			assertMyLooperIsMainLooper();
			HyprMediateLog.d(String.format("%s shouldDisplayRewardedVideo(%s)", ADAPTER_NAME, location == null ? "null" : location));
			//Always display a video
			return true;
		}

		@Override
		public void didCacheRewardedVideo(String location) {
			assertMyLooperIsMainLooper();

			HyprMediateLog.d(String.format("%s didCacheRewardedVideo(%s)", ADAPTER_NAME, location == null ? "null" : location));
		}

		@Override
		public void didFailToLoadRewardedVideo(String location, CBError.CBImpressionError error) {
			assertMyLooperIsMainLooper();

			HyprMediateLog.d(String.format("%s didFailToLoadRewardedVideo(%s, %s)", ADAPTER_NAME, location == null ? "null" : location, error));
			// Load failures reach the delegate only while a show is pending; failures of
			// background cache requests, such as the one canShowAd starts, are only logged.
			// Clearing the flag stops a second failure from being reported again.
			if(mTryingShowingVideo){
				delegate.mediateAdapterFailedToDisplay(Chartboost_HyprAdapter.this, new HyprMediateError(HyprMediateError.ErrorType.AD_ERROR, ADAPTER_NAME, "Chartboost " + error));
				mTryingShowingVideo = false;
			}
		}
		
		@Override
		public void didDismissRewardedVideo(String location) {
			assertMyLooperIsMainLooper();

			HyprMediateLog.d(String.format("%s didDismissRewardedVideo(%s)", ADAPTER_NAME, location == null ? "null" : location));
			// Dismissal is the event that ends the display for the mediation layer;
			// didCloseRewardedVideo only logs.
			delegate.mediateAdapterFinishedDisplaying(Chartboost_HyprAdapter.this);
		}
		
		@Override
		public void didCloseRewardedVideo(String location) {
			assertMyLooperIsMainLooper();

			HyprMediateLog.d(String.format("%s didCloseRewardedVideo(%s)", ADAPTER_NAME, location == null ? "null" : location));
		}
		
		@Override
		public void didClickRewardedVideo(String location) {
			assertMyLooperIsMainLooper();

			HyprMediateLog.d(String.format("%s didClickRewardedVideo(%s)", ADAPTER_NAME, location == null ? "null" : location));
		}
		
		@Override
		public void didCompleteRewardedVideo(String location, int reward) {
			assertMyLooperIsMainLooper();
			HyprMediateLog.d("Chartboost didCompleteRewardedVideo(" + location + "," + reward + ")");
			
			// The reward is reported whatever the reward amount is; the amount is only logged.
			delegate.mediateAdapterRewardReceived(Chartboost_HyprAdapter.this);
		}
		
		@Override
		public void didDisplayRewardedVideo(String location) {
			assertMyLooperIsMainLooper();

			HyprMediateLog.d("Chartboost didDisplayRewardedVideo " + location);
		}

		@Override
		public void willDisplayVideo(String location) {
			assertMyLooperIsMainLooper();

			HyprMediateLog.d("Chartboost willDisplayVideo " + location);
			// Once display is about to begin, later load failures are no longer reported as
			// display failures.
			mTryingShowingVideo = false;
			delegate.mediateStartedDisplaying(Chartboost_HyprAdapter.this);
		}
	}

	/**
	 * Loads the class by name without initializing it (the false argument); a
	 * ClassNotFoundException means the app is not running inside Unity.
	 */
	private boolean isRunningWithingUnity3d() {
		boolean isUnity3d = true;
		try {
			// Check if UnityPlayer class is defined
			Class.forName("com.unity3d.player.UnityPlayer", false, this.getClass().getClassLoader());
		} catch (ClassNotFoundException e) {
			isUnity3d = false;
		}

		HyprMediateLog.d("Is running within Unity 3D = " + isUnity3d);

		return isUnity3d;
	}

	String getUnity3DVersion(Map<String,Object> element) {
		String unityVersion = "Unknown Version";
		Object v = (element).get(UNITY_3D_VERSION_KEY);
		if(v != null && v instanceof String)
		{
			unityVersion = (String) v;
		}
		else
		{
			HyprMediateLog.d("Could not parse unity ads from custom ID");
		}

		return unityVersion;
	}
	
	/**
	 * Protected wrappers around the static Chartboost calls, both using the default location, so a
	 * subclass can replace the SDK calls used by canShowAd and showAd.
	 */
	protected boolean chartboostHasRewardedVideo(){
		return Chartboost.hasRewardedVideo(CBLocation.LOCATION_DEFAULT);
	}
	
	protected void  chartboostShowRewardedVideo(){
		Chartboost.showRewardedVideo(CBLocation.LOCATION_DEFAULT);
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
		// If the main activity hasn't been captured by now...
		if (mMainActivity == null) {
			String activityClass = activity.getClass().getName();

			// ... check if the activity passed in is the game's main activity, and capture it
			if (mMainActivityClass.equals(activityClass)) {
				mMainActivity = activity;

				// A recreated main activity gets Chartboost's create, start-with-credentials and
				// delegate steps again, using the values stored by init.
				Chartboost.onCreate(mMainActivity);
				Chartboost.startWithAppId(mMainActivity, mAppID, mAppSignature);
				Chartboost.setDelegate(cbDelegate);
			}
		}
	}

	@Override
	public void onActivityStarted(Activity activity) {
		// Reference comparison, so events from any other activity are ignored.
		if (activity == mMainActivity) {
			Chartboost.onStart(activity);
		}
	}

	@Override
	public void onActivityResumed(Activity activity) {
		if (activity == mMainActivity) {
			Chartboost.onResume(activity);
		}
	}

	@Override
	public void onActivityPaused(Activity activity) {
		if (activity == mMainActivity) {
			Chartboost.onPause(activity);
		}
	}

	@Override
	public void onActivityStopped(Activity activity) {
		if (activity == mMainActivity) {
			Chartboost.onStop(activity);
		}
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
		// no-op
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
		if (activity == mMainActivity) {
			Chartboost.onDestroy(mMainActivity);
			// Clearing the reference lets onActivityCreated capture the next instance of the main
			// activity class.
			mMainActivity = null;
		}
	}

	/**
	 * Only replaces the field; Chartboost receives the new instance when onActivityCreated next
	 * calls setDelegate.
	 */
	protected void resetDelegate()
	{
		cbDelegate = new CBDelegate();
	}
	
}
