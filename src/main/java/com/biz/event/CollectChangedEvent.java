/*
 * An empty class with no data; its type is the whole message.
 */
package com.biz.event;

public class CollectChangedEvent {
}
