package com.gzh.base.yapi;

/**
 * Stand-in for the com.gzh.base SDK's backend answer: {code, message, data}.
 */
public class YApiResult<T> {
    private int code;
    private String message;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
