/*
 * An empty class whose type alone carries its meaning.
 */
package com.biz.event;

public class AccountRefreshEvent {
}
