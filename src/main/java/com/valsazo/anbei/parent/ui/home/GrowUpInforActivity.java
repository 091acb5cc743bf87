/*
 * Builds a tabbed screen of growth news. It fetches the school's news categories, then creates one
 * tab and one GrowUpInforFragment per category. loadData posts the school id and, on success,
 * hands the category list to updateView. updateView adds an extra leading category and passes
 * parallel lists of titles and fragments to MyTabView. Each fragment then loads its own list using
 * the type it was given.
 */
package com.valsazo.anbei.parent.ui.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.valsazo.anbei.parent.R;
import com.valsazo.anbei.parent.manager.UserInfoManager;
import com.valsazo.anbei.parent.network.Api;
import com.valsazo.anbei.parent.network.bean.InforTypeInfo;
import com.valsazo.anbei.parent.network.request.InforTypeRequest;
import com.valsazo.anbei.parent.network.response.InforTypeResponse;
import com.valsazo.anbei.parent.ui.base.BaseTopActivity;
import com.valsazo.anbei.parent.util.ProgressDialogUtil;
import com.valsazo.anbei.parent.util.T;
import com.valsazo.anbei.parent.widget.MyTabView;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;

/**
 * 成长资讯
 * 
 */
public class GrowUpInforActivity extends BaseTopActivity {

	private MyTabView tabView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_grow_up_infor);

		init();

		loadData();
	}

	public void init() {
		initTopBar("成长资讯");

		tabView = (MyTabView) getView(R.id.tabView);
	}

	public void loadData() {
		ProgressDialogUtil.showProgressDlg(this, "加载数据");

		InforTypeRequest req = new InforTypeRequest();
		req.school_id = UserInfoManager.getUserInfo(this).school_id;
		RequestParams params = new RequestParams();
		try {
			StringEntity entity = new StringEntity(req.toJson());
			params.setBodyEntity(entity);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		new HttpUtils().send(HttpRequest.HttpMethod.POST, Api.INFOR_TYPE_LIST, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				ProgressDialogUtil.dismissProgressDlg();
				T.showNetworkError();
			}

			@Override
			public void onSuccess(ResponseInfo<String> resp) {
				ProgressDialogUtil.dismissProgressDlg();
				InforTypeResponse bean = new Gson().fromJson(resp.result, InforTypeResponse.class);
				if (Api.SUCCEED == bean.result_code) {
					updateView(bean.data);
				} else {
					T.showShort(bean.result_desc);
				}
			}
		});
	}

	protected void updateView(List<InforTypeInfo> data) {
		// A "全部" category with id 0 is inserted at index 0, so the first tab's fragment sends
		// type_id "0". This changes the list returned by the server in place.
		InforTypeInfo item = new InforTypeInfo();
		item.type_name = "全部";
		item.id = 0;
		data.add(0, item);

		List<Map<String, Integer>> titles = new ArrayList<Map<String, Integer>>();
		List<Fragment> fragments = new ArrayList<Fragment>();
		// Titles and fragments are added in the same loop, so index i of one list matches index i
		// of the other. For example, with three server categories both lists hold four entries.
		for (InforTypeInfo typeInfo : data) {
			Map<String, Integer> title = new HashMap<String, Integer>();
			// Each title is a one-entry map keyed by the category name, with a null value.
			title.put(typeInfo.type_name, null);
			titles.add(title);

			GrowUpInforFragment fragment = new GrowUpInforFragment();
			// The fragment's loadData sends this value as type_id, which selects the category its
			// list shows.
			fragment.type = typeInfo.id;
			fragments.add(fragment);
		}
		tabView.createView(titles, fragments, getSupportFragmentManager());
	}
}
