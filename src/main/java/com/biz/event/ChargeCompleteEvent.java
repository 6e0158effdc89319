/*
 * An empty class with no fields; only its type matters.
 */
package com.biz.event;

public class ChargeCompleteEvent {
}
