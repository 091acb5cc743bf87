/*
 * Home-menu query payload; unlike most siblings, user_type has no preset and is omitted unless
 * set.
 */
package com.valsazo.anbei.parent.network.request;

/**
 * 首页菜单
 */

public class HomeMenuRequest extends BaseRequest {
    public String user_id;
    public String user_type;
    public String school_id;
}
