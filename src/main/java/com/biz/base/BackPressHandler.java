package com.biz.base;

/**
 * A fragment that wants the back key first. The hosting {@link BaseActivity} asks its attached
 * handlers, newest first, and stops at the first one that returns true.
 */
public interface BackPressHandler {

    /** @return true when the back press was handled here */
    boolean onBackPressed();
}
