// Stand-in for the Vungle SDK, an ad service that is not to be had here: once initialised, one ad
// is playable at a time; a paused app plays none. Events reach the listeners on the main looper;
// nothing goes to a network.
package com.vungle.publisher;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class VunglePub {
    private static final VunglePub INSTANCE = new VunglePub();
    private static boolean fill = true;

    private final AdConfig globalAdConfig = new AdConfig();
    private List<EventListener> listeners = Collections.emptyList();
    private boolean playable;
    private boolean paused;

    /** For tests: whether an ad becomes playable. */
    public static void setFill(boolean filled) {
        fill = filled;
    }

    public static VunglePub getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId) {
        playable = false;
        paused = false;
        load();
    }

    public void setEventListeners(EventListener... eventListeners) {
        listeners = Arrays.asList(eventListeners);
    }

    public AdConfig getGlobalAdConfig() {
        return globalAdConfig;
    }

    public boolean isAdPlayable() {
        return playable;
    }

    public void onPause() {
        paused = true;
    }

    public void onResume() {
        paused = false;
    }

    public void playAd() {
        post(new Runnable() {
            @Override
            public void run() {
                if (!playable || paused) {
                    for (EventListener listener : listeners) {
                        listener.onAdUnavailable(paused ? "the app is paused" : "no ad is loaded");
                    }
                    return;
                }
                playable = false;
                for (EventListener listener : listeners) {
                    listener.onAdPlayableChanged(false);
                    listener.onAdStart();
                    listener.onAdEnd(true, false);
                }
                load();
            }
        });
    }

    private void load() {
        post(new Runnable() {
            @Override
            public void run() {
                if (fill) {
                    playable = true;
                    for (EventListener listener : listeners) {
                        listener.onAdPlayableChanged(true);
                    }
                }
            }
        });
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
