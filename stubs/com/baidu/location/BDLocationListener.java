/*
 * Stand-in for the Baidu Location SDK's BDLocationListener, written for this project (own code,
 * not the vendor's).
 */
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
