/*
 * Stand-in for the Getui push SDK's GTTransmitMessage, written for this project (own code, not the
 * vendor's): a pass-through message whose payload the app reads.
 */
package com.igexin.sdk.message;

public class GTTransmitMessage extends GTPushMessage {
    private final String payloadId;
    private final byte[] payload;

    public GTTransmitMessage(String appid, String taskId, String messageId, String pkgName, String clientId,
                             String payloadId, byte[] payload) {
        super(appid, taskId, messageId, pkgName, clientId);
        this.payloadId = payloadId;
        this.payload = payload;
    }

    public String getPayloadId() { return payloadId; }
    public byte[] getPayload() { return payload; }
}
