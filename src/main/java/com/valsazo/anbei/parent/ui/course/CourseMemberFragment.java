/*
 * Shows a grid of members built from a locally made list of UserInfo objects through
 * MemberGridAdapter.
 */
package com.valsazo.anbei.parent.ui.course;

import android.view.View;

import com.valsazo.anbei.parent.R;
import com.valsazo.anbei.parent.adapter.MemberGridAdapter;
import com.valsazo.anbei.parent.network.bean.UserInfo;
import com.valsazo.anbei.parent.ui.base.BaseFragment;
import com.valsazo.anbei.parent.widget.MyGridView;

import java.util.ArrayList;
import java.util.List;

public class CourseMemberFragment extends BaseFragment {

	private MyGridView gvData;

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_course_member;
	}

	@Override
	protected void init(View rootView) {
		gvData = (MyGridView) getView(R.id.gvData);
		test();
	}

	/**
	 * Builds eighteen default-constructed UserInfo entries and hands them to the grid adapter.
	 */
	private void test() {
		List<UserInfo> data = new ArrayList<UserInfo>();
		data.add(new UserInfo());
		data.add(new UserInfo());
		data.add(new UserInfo());
		data.add(new UserInfo());
		data.add(new UserInfo());
		data.add(new UserInfo());
		data.add(new UserInfo());
		data.add(new UserInfo());
		data.add(new UserInfo());
		data.add(new UserInfo());
		data.add(new UserInfo());
		data.add(new UserInfo());
		data.add(new UserInfo());
		data.add(new UserInfo());
		data.add(new UserInfo());
		data.add(new UserInfo());
		data.add(new UserInfo());
		data.add(new UserInfo());
		gvData.setAdapter(new MemberGridAdapter(activity, data));
	}
}
