/*
 * Wraps its payload in a nested WxPayParams holding string values plus a numeric timestamp.
 */
package com.valsazo.anbei.parent.network.response;

/**
 * 微信支付参数响应
 */
public class WxPayParamsResponse extends BaseResponse {

    public WxPayParams data;

    /**
     * A non-static inner class, so each instance is tied to an enclosing WxPayParamsResponse.
     */
    public class WxPayParams {
        public String appid;
        public String partnerid;
        public String pay_sign;
        public String nonce_str;
        public String package_str;
        public String sign_type;
        /**
         * A long, separate from the String timestamp this response inherits from BaseResponse.
         */
        public long timestamp;
    }
}
