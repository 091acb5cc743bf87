/*
 * Parent of the request payloads here, supplying their Gson-based JSON conversion.
 */
package com.valsazo.anbei.parent.network.request;

import com.google.gson.Gson;

/**
 * 基础请求
 */

public class BaseRequest {

    /**
     * Gson reflects on the runtime subclass, so its fields become the keys, and null fields are
     * skipped by default.
     */
    public String toJson() {
        return new Gson().toJson(this);
    }
}
