/*
 * Holds the fixed page size of 20 that paged list requests send as size.
 */
package com.biz.model;

public class Config {
    public static final int PAGE_SIZE=20;
}
