/*
 * Empty type; SpanUtil rejects any SpanItem that references an instance.
 */
package com.biz.span;

public class SpanGroup {

}
