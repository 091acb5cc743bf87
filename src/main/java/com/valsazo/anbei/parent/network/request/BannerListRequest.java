/*
 * Payload pairing a preset place of "1" with a caller-supplied school_id.
 */
package com.valsazo.anbei.parent.network.request;

/**
 * banner
 */

public class BannerListRequest extends BaseRequest {
    public String place = "1";
    public String school_id;
}
