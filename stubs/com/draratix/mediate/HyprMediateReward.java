// Stand-in for the HyprMediate SDK's reward, read from hyprmediate.json.
package com.draratix.mediate;

public class HyprMediateReward {
    private int virtualCurrencyAmount;
    private String virtualCurrencyName;

    public int virtualCurrencyAmount() {
        return virtualCurrencyAmount;
    }

    public String virtualCurrencyName() {
        return virtualCurrencyName;
    }
}
