package com.biz.share;

/**
 * Tells the caller of a share whether it went through.
 */
public interface ShareCallback {
    void onResult(boolean success);
}
