/*
 * Stand-in for the Getui push SDK's BindAliasCmdMessage, written for this project (own code, not the vendor's).
 */
package com.igexin.sdk.message;

public class BindAliasCmdMessage extends GTCmdMessage {
    private final int sn;
    private final int code;

    public BindAliasCmdMessage(int sn, int code) {
        super(10010);
        this.sn = sn;
        this.code = code;
    }

    public int getSn() { return sn; }
    public int getCode() { return code; }
}
