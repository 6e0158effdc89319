/*
 * Stand-in for the Getui push SDK's SetTagCmdMessage, written for this project (own code, not the vendor's).
 */
package com.igexin.sdk.message;

public class SetTagCmdMessage extends GTCmdMessage {
    private final int sn;
    private final int code;

    public SetTagCmdMessage(int sn, int code) {
        super(10009);
        this.sn = sn;
        this.code = code;
    }

    public int getSn() { return sn; }
    public int getCode() { return code; }
}
