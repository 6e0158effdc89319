/*
 * Static helpers for preview messages: posting wraps the text in ErrorInfo and posts it to the
 * host's message LiveData, so it can be called off the main thread.
 */
package com.biz.ui.order.preview.base;

import com.biz.base.ErrorInfo;

/**
 * 管理预览页上的消息提示
 */
public final class PreviewMessageHelper {

    public static void postPreviewMessage(PreviewHost host, String message) {
        host.getMessageData().postValue(new ErrorInfo(message));
    }

    public static boolean isPreviewReady(PreviewHost host) {
        return true;
    }
}
