/*
 * Stand-in for the Baidu Trace SDK's HistoryTrackResponse, written for this project (own code, not
 * the vendor's).
 */
package com.baidu.trace.api.track;

import java.util.ArrayList;
import java.util.List;

public class HistoryTrackResponse {
    public final int tag;
    public final String entityName;
    public List<TrackPoint> trackPoints = new ArrayList<>();

    public HistoryTrackResponse(int tag, String entityName) {
        this.tag = tag;
        this.entityName = entityName;
    }

    public List<TrackPoint> getTrackPoints() { return trackPoints; }
}
