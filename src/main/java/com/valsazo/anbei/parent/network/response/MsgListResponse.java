/*
 * Carries a list of MsgInfo entries in data, beside the status fields inherited from BaseResponse.
 */
package com.valsazo.anbei.parent.network.response;

import com.valsazo.anbei.parent.network.bean.MsgInfo;

import java.util.List;

/**
 * 消息记录列表
 */
public class MsgListResponse extends BaseResponse {

    public List<MsgInfo> data;
}
