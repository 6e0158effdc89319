/*
 * Stand-in for the Baidu Map SDK's OverlayOptions, written for this project (own code, not the
 * vendor's): each kind of options makes its own kind of Overlay.
 */
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
    abstract Overlay newOverlay();
}
