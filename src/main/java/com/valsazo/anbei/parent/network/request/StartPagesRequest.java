/*
 * Launch-ad query payload whose only field is the preset user_type.
 */
package com.valsazo.anbei.parent.network.request;

/**
 * 启动页广告
 */

public class StartPagesRequest extends BaseRequest {
    public String user_type = "1";
}
