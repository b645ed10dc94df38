// Stand-in for the HyprMediate SDK's listener: what the app hears of its ads.
package com.draratix.mediate;

public interface HyprMediateListener {
    void hyprMediateCanShowAd(boolean canShowAd);

    void hyprMediateRewardDelivered(HyprMediateReward reward);

    void hyprMediateErrorOccurred(HyprMediateError error);

    void hyprMediateStartedDisplaying();

    void hyprMediateFinishedDisplaying();
}
