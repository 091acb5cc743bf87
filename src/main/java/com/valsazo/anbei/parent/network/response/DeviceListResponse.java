/*
 * Carries a list of DeviceInfo entries in data, beside the status fields inherited from
 * BaseResponse.
 */
package com.valsazo.anbei.parent.network.response;

import com.valsazo.anbei.parent.network.bean.DeviceInfo;

import java.util.List;

/**
 * 设备列表响应
 */
public class DeviceListResponse extends BaseResponse {

    public List<DeviceInfo> data;
}
