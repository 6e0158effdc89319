/*
 * Stand-in for the Getui push SDK's GTCmdMessage, written for this project (own code, not the
 * vendor's): the result of a command (set tag 10009, bind alias 10010, unbind alias 10011,
 * feedback 10006).
 */
package com.igexin.sdk.message;

import java.io.Serializable;

public class GTCmdMessage implements Serializable {
    private final int action;

    public GTCmdMessage(int action) {
        this.action = action;
    }

    public int getAction() { return action; }
}
