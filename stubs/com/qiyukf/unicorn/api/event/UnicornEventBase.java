/*
 * Stand-in for the qiyu SDK's UnicornEventBase, written for this project (own code, not the
 * vendor's): the hook through which the SDK asks the app about an event.
 */
package com.qiyukf.unicorn.api.event;

import android.content.Context;

public interface UnicornEventBase<T> {
    void onEvent(T entry, Context context, EventCallback<T> callback);

    boolean onDenyEvent(Context context, T entry);
}
