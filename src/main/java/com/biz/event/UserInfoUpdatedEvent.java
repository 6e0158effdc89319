/*
 * No state and no methods: a bare type with nothing inside.
 */
package com.biz.event;

public class UserInfoUpdatedEvent {
}
