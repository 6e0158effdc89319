/*
 * Stand-in for the Baidu Trace SDK's HistoryTrackRequest, written for this project (own code, not
 * the vendor's).
 */
package com.baidu.trace.api.track;

import com.baidu.trace.model.ProcessOption;

/**
 * Only the tag and the entity name can be read back here. The SDK's request also has getters for
 * the service id, times and processing settings that this one only stores.
 */
public class HistoryTrackRequest {
    private final int tag;
    private final long serviceId;
    private final String entityName;
    private long startTime;
    private long endTime;
    private boolean processed;
    private ProcessOption processOption;
    private SupplementMode supplementMode = SupplementMode.no_supplement;

    public HistoryTrackRequest(int tag, long serviceId, String entityName) {
        this.tag = tag;
        this.serviceId = serviceId;
        this.entityName = entityName;
    }

    public int getTag() { return tag; }
    public String getEntityName() { return entityName; }
    public void setStartTime(long startTime) { this.startTime = startTime; }
    public void setEndTime(long endTime) { this.endTime = endTime; }
    public void setProcessed(boolean processed) { this.processed = processed; }
    public void setProcessOption(ProcessOption processOption) { this.processOption = processOption; }
    public void setSupplementMode(SupplementMode supplementMode) { this.supplementMode = supplementMode; }
}
