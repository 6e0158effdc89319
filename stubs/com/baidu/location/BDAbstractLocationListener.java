/*
 * Stand-in for the Baidu Location SDK's BDAbstractLocationListener, written for this project (own
 * code, not the vendor's).
 */
package com.baidu.location;

public abstract class BDAbstractLocationListener {
    public abstract void onReceiveLocation(BDLocation location);
}
