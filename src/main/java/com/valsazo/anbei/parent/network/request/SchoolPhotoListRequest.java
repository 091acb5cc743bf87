/*
 * Single-field payload asking for a school's album list by school_id.
 */
package com.valsazo.anbei.parent.network.request;

/**
 * 家园共建校园相册列表
 */

public class SchoolPhotoListRequest extends BaseRequest {
    public String school_id;
}
