/*
 * Stand-in for the Baidu Map SDK's CoordType, written for this project (own code, not the vendor's).
 */
package com.baidu.mapapi;

public enum CoordType { BD09LL, GCJ02 }
