/*
 * Carries a single ConfigInfo object in data, with the inherited status fields.
 */
package com.valsazo.anbei.parent.network.response;

import com.valsazo.anbei.parent.network.bean.ConfigInfo;

/**
 * 系统配置信息
 */
public class ConfigInfoResponse extends BaseResponse {

    public ConfigInfo data;
}
