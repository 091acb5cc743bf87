/*
 * Stand-in written for this project. It replaces HttpException of the xUtils 2 library
 * (com.lidroid.xutils.exception), which is not available here.
 */
package com.lidroid.xutils.exception;

/**
 * A request that failed (no connection, an error status, a broken answer).
 */
public class HttpException extends Exception {

    public HttpException(String message, Throwable cause) {
        super(message, cause);
    }
}
