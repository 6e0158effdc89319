/*
 * Mutable share outcome; both flags start false and url starts null.
 */
package com.biz.share.model;

/**
 * 分享结果
 */
public class ShareResult {

	public boolean success = false;

	public boolean cancelled = false;

	public String url;

}
