// Stand-in for the Vungle SDK's ad configuration.
package com.vungle.publisher;

public class AdConfig {
    private String incentivizedUserId;
    private boolean incentivized;

    public void setIncentivizedUserId(String userId) {
        incentivizedUserId = userId;
    }

    public void setIncentivized(boolean isIncentivized) {
        incentivized = isIncentivized;
    }
}
