/*
 * Stand-in written for this project. It replaces RequestParams of the xUtils 2 library
 * (com.lidroid.xutils.http), which is not available here. Only what the app calls is provided.
 */
package com.lidroid.xutils.http;

import org.apache.http.HttpEntity;

/**
 * The parameters of a request: here only its body entity.
 */
public class RequestParams {

    private HttpEntity bodyEntity;

    public RequestParams() {
    }

    /**
     * The charset is not needed here: the body entity carries its own.
     */
    public RequestParams(String charset) {
    }

    public void setBodyEntity(HttpEntity bodyEntity) {
        this.bodyEntity = bodyEntity;
    }

    public HttpEntity getBodyEntity() {
        return bodyEntity;
    }
}
