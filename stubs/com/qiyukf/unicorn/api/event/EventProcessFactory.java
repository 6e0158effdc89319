/*
 * Stand-in for the qiyu SDK's EventProcessFactory, written for this project (own code, not the
 * vendor's): the SDK asks it for the app's handler of an event type (5: a permission request), or null.
 */
package com.qiyukf.unicorn.api.event;

public interface EventProcessFactory {
    UnicornEventBase eventOf(int eventType);
}
