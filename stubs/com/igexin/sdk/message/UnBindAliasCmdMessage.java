/*
 * Stand-in for the Getui push SDK's UnBindAliasCmdMessage, written for this project (own code, not the vendor's).
 */
package com.igexin.sdk.message;

public class UnBindAliasCmdMessage extends GTCmdMessage {
    private final int sn;
    private final int code;

    public UnBindAliasCmdMessage(int sn, int code) {
        super(10011);
        this.sn = sn;
        this.code = code;
    }

    public int getSn() { return sn; }
    public int getCode() { return code; }
}
