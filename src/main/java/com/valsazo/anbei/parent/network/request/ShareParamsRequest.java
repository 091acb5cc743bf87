/*
 * Share-parameter query payload keyed by a key string and school_id.
 */
package com.valsazo.anbei.parent.network.request;

/**
 * 分享参数
 */

public class ShareParamsRequest extends BaseRequest {
    public String key;
    public String school_id;
}
