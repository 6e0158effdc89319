package com.biz.share.model;

/**
 * 微信支付结果
 */
public class WeChatPayResultEvent {

	public int code = -9;

	public String message = "";

	/** The extData of the pay request: tells which order the result is for. */
	public String extData;

	public WeChatPayResultEvent(int errorCode, String errorMsg) {
		this.code = errorCode;
		this.message = errorMsg;
	}

}
