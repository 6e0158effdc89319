/*
 * Stand-in for the Baidu Trace (Yingyan) SDK's LBSTraceClient, written for this project (own code,
 * not the vendor's). There is no trace service here: a history query is accepted and answered on
 * the main looper with no track points.
 */
package com.baidu.trace;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.trace.api.track.HistoryTrackRequest;
import com.baidu.trace.api.track.HistoryTrackResponse;
import com.baidu.trace.api.track.OnTrackListener;

public class LBSTraceClient {
    private final Handler handler = new Handler(Looper.getMainLooper());

    public LBSTraceClient(Context context) {
    }

    public void queryHistoryTrack(HistoryTrackRequest request, OnTrackListener listener) {
        HistoryTrackResponse response = new HistoryTrackResponse(request.getTag(), request.getEntityName());
        handler.post(() -> listener.onHistoryTrackCallback(response));
    }
}
