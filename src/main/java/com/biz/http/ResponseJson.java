package com.biz.http;

/**
 * 接口返回的统一结构：code 为 0 表示成功，msg 为提示信息，data 为数据。
 */
public class ResponseJson<T> {

    public int code = -1;
    public String msg;
    public T data;
    // 服务器时间
    public long ts;

    public boolean isOk() {
        return code == 0;
    }
}
