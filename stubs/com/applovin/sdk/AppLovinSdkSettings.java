// Stand-in for the AppLovin SDK's settings; the stand-in logs nothing.
package com.applovin.sdk;

public class AppLovinSdkSettings {
    public void setVerboseLogging(boolean verbose) {
    }
}
