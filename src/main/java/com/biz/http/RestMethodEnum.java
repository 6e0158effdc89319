/*
 * Two verbs: RequestBuilder sends the body as JSON for POST, or in the query for GET.
 */
package com.biz.http;

public enum RestMethodEnum {
    GET,
    POST
}
