/*
 * Stand-in written for this project. It replaces ResponseInfo of the xUtils 2 library
 * (com.lidroid.xutils.http), which is not available here. Only what the app reads is provided.
 */
package com.lidroid.xutils.http;

/**
 * An answer: its HTTP status code and its body.
 */
public class ResponseInfo<T> {

    public T result;
    public int statusCode;

    public ResponseInfo(int statusCode, T result) {
        this.statusCode = statusCode;
        this.result = result;
    }
}
