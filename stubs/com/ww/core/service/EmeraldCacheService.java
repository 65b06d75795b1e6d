package com.ww.core.service;

import android.content.Context;
import android.widget.FrameLayout;

import com.ww.core.ads.units.AdEvents;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the library's ad service, whose ad networks can't be reached here. A slot is marked
 * loaded and unmarked again; an ad that is requested on a loaded slot is "shown" by unmarking the slot
 * and reporting it done at once. No ad is put into a container.
 */
public class EmeraldCacheService {

    private static final Set<Integer> loadedSlots = new HashSet<>();

    public static synchronized void loadAd(int slot) {
        loadedSlots.add(slot);
    }

    public static synchronized void releaseAd(int slot) {
        loadedSlots.remove(slot);
    }

    /**
     * @return false when the slot has no ad loaded, else true once the ad was shown and the callback told
     */
    public static boolean requestAd(int slot, Context context, AdEvents.DoneCallback callback) {
        synchronized (EmeraldCacheService.class) {
            if (!loadedSlots.remove(slot)) {
                return false;
            }
        }
        callback.onDone();
        return true;
    }

    /** There is no ad network to show from: the container stays as it is. */
    public static void showAd(int slot, FrameLayout container) {
    }
}
