/*
 * Stand-in written for this project. It replaces HttpRequest of the xUtils 2 library
 * (com.lidroid.xutils.http.client), which is not available here. Only the method enum is used.
 */
package com.lidroid.xutils.http.client;

public class HttpRequest {

    /**
     * The request methods the app uses.
     */
    public enum HttpMethod {
        POST
    }
}
