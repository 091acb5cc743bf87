/*
 * Shows the recipes for one date in a grid, loaded by POST from Api.RECIPE_LIST. onCreate loads
 * the date the DateSwitchLayout starts with, and each onDateChanged callback reloads with the new
 * date string. The response groups recipes by type. The groups are flattened into one list for a
 * single RecipeGridAdapter, so the grid shows no type boundaries.
 */
package com.valsazo.anbei.parent.ui.home;

import android.os.Bundle;
import android.widget.GridView;

import com.valsazo.anbei.parent.R;
import com.valsazo.anbei.parent.adapter.RecipeGridAdapter;
import com.valsazo.anbei.parent.manager.UserInfoManager;
import com.valsazo.anbei.parent.network.Api;
import com.valsazo.anbei.parent.network.bean.RecipeInfo;
import com.valsazo.anbei.parent.network.bean.RecipeTypeInfo;
import com.valsazo.anbei.parent.network.request.RecipeListRequest;
import com.valsazo.anbei.parent.network.response.RecipeListResponse;
import com.valsazo.anbei.parent.ui.base.BaseTopActivity;
import com.valsazo.anbei.parent.util.ProgressDialogUtil;
import com.valsazo.anbei.parent.util.T;
import com.valsazo.anbei.parent.widget.DateSwitchLayout;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.entity.StringEntity;

/**
 * 今日食谱
 */
public class RecipeActivity extends BaseTopActivity implements DateSwitchLayout.OnDateChangeListener {

	private DateSwitchLayout dateLayout;
	private GridView gvRecipe;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recipe);
		init();
		// Must follow init, which assigns dateLayout.
		loadData(dateLayout.getDateStr());
	}

	public void init() {
		initTopBar("今日食谱");

		dateLayout = (DateSwitchLayout) getView(R.id.dateLayout);
		gvRecipe = (GridView) getView(R.id.gvRecipe);

		dateLayout.setOnDateChangeListener(this);
	}

	public void loadData(String dateStr) {
		ProgressDialogUtil.showProgressDlg(this, "加载数据");
		RecipeListRequest req = new RecipeListRequest();
		req.cook_date = dateStr;
		req.school_id = UserInfoManager.getUserInfo(this).school_id;
		req.user_id = UserInfoManager.getUserId(this);

		// Both the params and the JSON body entity are given utf-8 as their charset.
		RequestParams params = new RequestParams("utf-8");
		try {
			params.setBodyEntity(new StringEntity(req.toJson(),"utf-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		new HttpUtils().send(HttpRequest.HttpMethod.POST, Api.RECIPE_LIST, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				ProgressDialogUtil.dismissProgressDlg();
				T.showNetworkError();
			}

			@Override
			public void onSuccess(ResponseInfo<String> resp) {
				ProgressDialogUtil.dismissProgressDlg();
				RecipeListResponse bean = new Gson().fromJson(resp.result, RecipeListResponse.class);
				if (Api.SUCCEED == bean.result_code) {
					// A null or empty list clears the grid with a null adapter, so the previous
					// date's recipes do not stay on screen.
					if (bean.data == null || bean.data.size() <= 0) {
						T.showShort("当日无食谱");
						gvRecipe.setAdapter(null);
					} else {
						List<RecipeInfo> list = new ArrayList<RecipeInfo>();
						// Groups are appended in response order: types holding 3 and 2 recipes
						// give 5 cells, with the first type's 3 first.
						for (RecipeTypeInfo item : bean.data) {
							list.addAll(item.value);
						}
						gvRecipe.setAdapter(new RecipeGridAdapter(RecipeActivity.this, list));
					}
				} else {
					// On a non-success code the grid is left as it was, still showing whichever
					// date was loaded before.
					T.showShort(bean.result_desc);
				}
			}
		});
	}

	@Override
	public void onDateChanged(Calendar calendar, String dateStr) {
		// The Calendar is not used, because the request only needs the formatted date string.
		loadData(dateStr);
	}
}
