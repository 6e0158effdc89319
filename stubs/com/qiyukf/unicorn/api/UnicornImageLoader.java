/*
 * Stand-in for the qiyu SDK's UnicornImageLoader, written for this project (own code, not the
 * vendor's): the app's image loader for the chat, which opens no screen here, so no member is called.
 */
package com.qiyukf.unicorn.api;

public interface UnicornImageLoader {
}
