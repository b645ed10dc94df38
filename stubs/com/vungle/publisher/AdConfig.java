// Stand-in for the Vungle SDK's ad configuration; nothing here reads it.
package com.vungle.publisher;

public class AdConfig {
    public void setIncentivizedUserId(String userId) {
    }

    public void setIncentivized(boolean isIncentivized) {
    }
}
