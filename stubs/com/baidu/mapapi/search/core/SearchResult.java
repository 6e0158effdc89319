/*
 * Stand-in for the Baidu Map SDK's SearchResult, written for this project (own code, not the
 * vendor's).
 */
package com.baidu.mapapi.search.core;

public class SearchResult {
    public enum ERRORNO { NO_ERROR, RESULT_NOT_FOUND, SEARCH_OPTION_ERROR }

    public ERRORNO error = ERRORNO.NO_ERROR;
}
