/*
 * Defines no members, so any two instances are interchangeable.
 */
package com.biz.event;

public class UserRefreshEvent {
}
