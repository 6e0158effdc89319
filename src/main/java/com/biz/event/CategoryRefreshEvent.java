/*
 * An empty class; nothing but its type distinguishes it.
 */
package com.biz.event;

public class CategoryRefreshEvent {
}
