/*
 * Carries no data or behavior; instances differ by type alone.
 */
package com.biz.event;

public class OpenPaidMemberEvent {
}
