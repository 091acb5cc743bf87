/*
 * Recipe-list query payload for a school, user and cook_date string.
 */
package com.valsazo.anbei.parent.network.request;

/**
 * 菜谱列表
 */

public class RecipeListRequest extends BaseRequest {
    public String school_id;
    public String user_id;
    public String cook_date;
}
