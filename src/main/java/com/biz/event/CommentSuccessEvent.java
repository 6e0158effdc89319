/*
 * An empty class with no fields or methods, only a type.
 */
package com.biz.event;

public class CommentSuccessEvent {
}
