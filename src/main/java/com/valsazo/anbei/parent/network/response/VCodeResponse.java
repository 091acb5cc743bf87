/*
 * Carries a single VCodeInfo object in data, with the inherited status fields.
 */
package com.valsazo.anbei.parent.network.response;

import com.valsazo.anbei.parent.network.bean.VCodeInfo;

/**
 * 验证码响应
 */
public class VCodeResponse extends BaseResponse {

    public VCodeInfo data;
}
