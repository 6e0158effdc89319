package com.biz.share;

/**
 * Told whether a share went through (false when it was cancelled or failed).
 */
public interface ShareCallback {
    void onResult(boolean success);
}
