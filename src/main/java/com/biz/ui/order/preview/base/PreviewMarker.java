/*
 * Empty marker type; it declares no members and carries no behaviour.
 */
package com.biz.ui.order.preview.base;

public interface PreviewMarker {
}
