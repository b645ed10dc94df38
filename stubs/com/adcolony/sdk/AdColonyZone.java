// Stand-in for the AdColony SDK's zone: an interstitial zone (type 0).
package com.adcolony.sdk;

public class AdColonyZone {
    private final String zoneId;
    private final boolean valid;
    private final boolean rewarded;

    AdColonyZone(String zoneId, boolean valid, boolean rewarded) {
        this.zoneId = zoneId;
        this.valid = valid;
        this.rewarded = rewarded;
    }

    public String getZoneID() {
        return zoneId;
    }

    public boolean isValid() {
        return valid;
    }

    public boolean isRewarded() {
        return rewarded;
    }

    /**
     * Fixed at 0 here; the real SDK reports each zone's configured type.
     */
    public int getZoneType() {
        return 0;
    }
}
