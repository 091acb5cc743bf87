package com.valsazo.anbei.parent.network.response;

import com.valsazo.anbei.parent.network.bean.GroupInfo;

/**
 * 群组创建
 */
public class GroupCreateResponse extends BaseResponse {

    /**
     * 群信息
     */
    public GroupInfo data;
}
