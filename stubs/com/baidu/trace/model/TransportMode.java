/*
 * Stand-in for the Baidu Trace SDK's TransportMode, written for this project (own code, not the
 * vendor's).
 */
package com.baidu.trace.model;

public enum TransportMode { driving, riding, walking }
