// Stand-in for the HyprMediate mediation SDK, which is not to be had here: it loads the adapters
// named in hyprmediate.json beside it and relays their events to the app's listener.
package com.draratix.mediate;

import android.app.Activity;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HyprMediate implements HyprMediateAdapterDelegate {
    private static final int VERSION = 5;
    private static final HyprMediate INSTANCE = new HyprMediate();

    private final List<HyprMediateAdapter> adapters = new ArrayList<>();
    private HyprMediateAdapter readyAdapter;
    private Activity activity;
    private HyprMediateListener listener;
    private HyprMediateReward reward;

    public interface CanShowAdCallback {
        void OnResult(boolean canShowAd);
    }

    /** The data file's layout: the networks in the order they are asked, and the reward. */
    static class Config {
        List<Network> networks;
        HyprMediateReward reward;
    }

    static class Network {
        String adapter;
        Map<String, Object> config;
    }

    public static HyprMediate getInstance() {
        return INSTANCE;
    }

    public int version() {
        return VERSION;
    }

    public void initialize(Activity activity, String apiToken, String userId, HyprMediateListener listener) {
        this.activity = activity;
        this.listener = listener;
        adapters.clear();
        readyAdapter = null;
        HyprMediateLog.i("Initializing HyprMediate " + VERSION + " for user " + userId);
        Config config = new Gson().fromJson(new InputStreamReader(
                HyprMediate.class.getResourceAsStream("hyprmediate.json"), StandardCharsets.UTF_8), Config.class);
        reward = config.reward;
        for (Network network : config.networks) {
            HyprMediateAdapter adapter;
            try {
                adapter = (HyprMediateAdapter) Class.forName(network.adapter).getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                HyprMediateLog.w("Could not load adapter " + network.adapter + ": " + e);
                continue;
            }
            if (adapter.requiredAdapterAPIVersion() > VERSION) {
                HyprMediateLog.w(network.adapter + " needs a newer HyprMediate and is skipped");
            } else if (adapter.init(activity, network.config, userId, this) == adapter) {
                adapters.add(adapter);
            }
        }
    }

    /** Asks the adapters in order; the first that has an ad is the one that will show. */
    public void checkInventory() {
        readyAdapter = null;
        askAdapter(0);
    }

    private void askAdapter(final int index) {
        if (index >= adapters.size()) {
            listener.hyprMediateCanShowAd(false);
            return;
        }
        final HyprMediateAdapter adapter = adapters.get(index);
        adapter.canShowAd(new CanShowAdCallback() {
            @Override
            public void OnResult(boolean canShowAd) {
                if (canShowAd) {
                    readyAdapter = adapter;
                    listener.hyprMediateCanShowAd(true);
                } else {
                    askAdapter(index + 1);
                }
            }
        });
    }

    public void showAd() {
        HyprMediateAdapter adapter = readyAdapter;
        readyAdapter = null;
        if (adapter == null) {
            listener.hyprMediateErrorOccurred(new HyprMediateError(HyprMediateError.ErrorType.AD_ERROR,
                    "HyprMediate", "No ad is ready to show: check the inventory first."));
        } else {
            adapter.showAd(activity);
        }
    }

    @Override
    public void mediateAdapterFailedToInitializeWithError(HyprMediateAdapter adapter, String message) {
        HyprMediateLog.w(message);
    }

    @Override
    public void mediateAdapterErrorOccurred(HyprMediateAdapter adapter, HyprMediateError error) {
        listener.hyprMediateErrorOccurred(error);
    }

    @Override
    public void mediateAdapterFailedToDisplay(HyprMediateAdapter adapter, HyprMediateError error) {
        listener.hyprMediateErrorOccurred(error);
    }

    @Override
    public void mediateAdapterRewardReceived(HyprMediateAdapter adapter) {
        listener.hyprMediateRewardDelivered(reward);
    }

    @Override
    public void mediateStartedDisplaying(HyprMediateAdapter adapter) {
        listener.hyprMediateStartedDisplaying();
    }

    @Override
    public void mediateAdapterFinishedDisplaying(HyprMediateAdapter adapter) {
        listener.hyprMediateFinishedDisplaying();
    }
}
