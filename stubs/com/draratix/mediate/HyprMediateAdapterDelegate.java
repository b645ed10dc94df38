// Stand-in for the HyprMediate SDK's adapter delegate: what an adapter reports to the SDK.
package com.draratix.mediate;

public interface HyprMediateAdapterDelegate {
    void mediateAdapterFailedToInitializeWithError(HyprMediateAdapter adapter, String message);

    void mediateAdapterErrorOccurred(HyprMediateAdapter adapter, HyprMediateError error);

    void mediateAdapterFailedToDisplay(HyprMediateAdapter adapter, HyprMediateError error);

    void mediateAdapterRewardReceived(HyprMediateAdapter adapter);

    void mediateStartedDisplaying(HyprMediateAdapter adapter);

    void mediateAdapterFinishedDisplaying(HyprMediateAdapter adapter);
}
