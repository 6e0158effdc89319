/*
 * Empty class with no fields or methods; only its type matters.
 */
package com.biz.event;

public class SelectAddressEvent {
}
