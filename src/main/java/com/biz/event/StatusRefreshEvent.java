/*
 * Holds nothing; code can only test or match on this type.
 */
package com.biz.event;

public class StatusRefreshEvent {
}
