// Stand-in for the HyprMediate SDK's adapter interface, which each ad network's adapter implements.
package com.draratix.mediate;

import android.app.Activity;

import java.util.Map;

public interface HyprMediateAdapter {
    /** Returns this adapter when it is ready for use; null, after telling the delegate why, if not. */
    HyprMediateAdapter init(Activity activity, Map<String, Object> config, String userId, HyprMediateAdapterDelegate delegate);

    void canShowAd(HyprMediate.CanShowAdCallback callback);

    void showAd(Activity activity);

    void setUserId(String userId);

    int version();

    String adProviderSdkVersion();

    int requiredAdapterAPIVersion();

    void onPause(Activity activity);

    void onResume(Activity activity);
}
