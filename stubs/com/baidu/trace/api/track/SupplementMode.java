/*
 * Stand-in for the Baidu Trace SDK's SupplementMode, written for this project (own code, not the
 * vendor's).
 */
package com.baidu.trace.api.track;

public enum SupplementMode { no_supplement, straight, driving, riding, walking }
