// Stand-in for the AdColony SDK's app options.
package com.adcolony.sdk;

public class AdColonyAppOptions {
    private String userId;

    public AdColonyAppOptions setUserID(String id) {
        userId = id;
        return this;
    }
}
