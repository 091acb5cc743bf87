/*
 * Carries a list of RecipeTypeInfo entries in data, beside the status fields inherited from
 * BaseResponse.
 */
package com.valsazo.anbei.parent.network.response;

import com.valsazo.anbei.parent.network.bean.RecipeTypeInfo;

import java.util.List;

/**
 * 食谱列表
 */
public class RecipeListResponse extends BaseResponse {

    public List<RecipeTypeInfo> data;
}
