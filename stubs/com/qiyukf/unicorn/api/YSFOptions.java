/*
 * Stand-in for the qiyu SDK's YSFOptions, written for this project (own code, not the vendor's);
 * of its options only the SDK event handlers (sdkEvents) are kept, which the chat would ask.
 */
package com.qiyukf.unicorn.api;

import com.qiyukf.unicorn.api.event.SDKEvents;

public class YSFOptions {
    public SDKEvents sdkEvents;
}
