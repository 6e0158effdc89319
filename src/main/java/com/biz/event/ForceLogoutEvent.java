/*
 * Empty marker that RequestBuilder posts on EventBus after a 401 logout.
 */
package com.biz.event;

public class ForceLogoutEvent {
}
