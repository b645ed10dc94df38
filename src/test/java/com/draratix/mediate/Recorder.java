/*
 * Turns each callback into one text appended to events, in arrival order. Adapter callbacks that
 * have an app-level twin (errors, started and finished), and the inventory callback OnResult,
 * delegate to that twin and record the same text, so tests see one wording for both paths. An
 * adapter reward records a bare reward, while an app reward adds amount and currency.
 */
package com.draratix.mediate;

import java.util.ArrayList;
import java.util.List;

/** Records, as short texts, what HyprMediate tells the app or what an adapter tells its delegate. */
public class Recorder implements HyprMediateListener, HyprMediateAdapterDelegate, HyprMediate.CanShowAdCallback {
    /**
     * Never cleared; a test that needs an empty list makes a new Recorder.
     */
    public final List<String> events = new ArrayList<>();

    @Override
    public void OnResult(boolean canShowAd) {
        hyprMediateCanShowAd(canShowAd);
    }

    @Override
    public void hyprMediateCanShowAd(boolean canShowAd) {
        events.add("canShowAd " + canShowAd);
    }

    @Override
    public void hyprMediateRewardDelivered(HyprMediateReward reward) {
        events.add("reward " + reward.virtualCurrencyAmount() + " " + reward.virtualCurrencyName());
    }

    @Override
    public void hyprMediateErrorOccurred(HyprMediateError error) {
        events.add("error " + error.errorDescription());
    }

    @Override
    public void hyprMediateStartedDisplaying() {
        events.add("started");
    }

    @Override
    public void hyprMediateFinishedDisplaying() {
        events.add("finished");
    }

    @Override
    public void mediateAdapterFailedToInitializeWithError(HyprMediateAdapter adapter, String message) {
        events.add("initFailed " + message);
    }

    @Override
    public void mediateAdapterErrorOccurred(HyprMediateAdapter adapter, HyprMediateError error) {
        hyprMediateErrorOccurred(error);
    }

    @Override
    public void mediateAdapterFailedToDisplay(HyprMediateAdapter adapter, HyprMediateError error) {
        // Display failures keep their own prefix, unlike adapter errors.
        events.add("failedDisplay " + error.errorDescription());
    }

    @Override
    public void mediateAdapterRewardReceived(HyprMediateAdapter adapter) {
        events.add("reward");
    }

    @Override
    public void mediateStartedDisplaying(HyprMediateAdapter adapter) {
        hyprMediateStartedDisplaying();
    }

    @Override
    public void mediateAdapterFinishedDisplaying(HyprMediateAdapter adapter) {
        hyprMediateFinishedDisplaying();
    }
}
