/*
 * Holds the callback interface that ad display code uses to report completion.
 */
package com.ww.core.ads.units;

public class AdEvents {

    /** Called once a shown ad is done, so the caller can go on. */
    public interface DoneCallback {
        void onDone();
    }
}
