/*
 * Stand-in for the Baidu Trace SDK's OnTrackListener, written for this project (own code, not the
 * vendor's); only the history answer is served.
 */
package com.baidu.trace.api.track;

public abstract class OnTrackListener {
    public void onHistoryTrackCallback(HistoryTrackResponse response) {
    }
}
