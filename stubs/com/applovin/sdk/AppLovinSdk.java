// Stand-in for the AppLovin SDK, an ad service that is not to be had here: one instance a key.
package com.applovin.sdk;

import android.content.Context;

public class AppLovinSdk {
    private final String sdkKey;

    private AppLovinSdk(String sdkKey) {
        this.sdkKey = sdkKey;
    }

    public static AppLovinSdk getInstance(String sdkKey, AppLovinSdkSettings settings, Context context) {
        return new AppLovinSdk(sdkKey);
    }
}
