// Stand-in for an AppLovin SDK ad.
package com.applovin.sdk;

public class AppLovinAd {
}
