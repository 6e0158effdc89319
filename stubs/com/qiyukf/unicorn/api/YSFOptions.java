/*
 * Stand-in for the qiyu SDK's YSFOptions, written for this project (own code, not the vendor's);
 * no option is read.
 */
package com.qiyukf.unicorn.api;

public class YSFOptions {
}
