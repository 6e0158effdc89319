/*
 * Stand-in for the qiyu SDK's SDKEvents, written for this project (own code, not the vendor's):
 * the app's handlers for the SDK's events, in YSFOptions.sdkEvents.
 */
package com.qiyukf.unicorn.api.event;

public class SDKEvents {
    public EventProcessFactory eventProcessFactory;
}
