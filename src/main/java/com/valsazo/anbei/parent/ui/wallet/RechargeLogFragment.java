/*
 * Shows the recharge log list. init fills it with five blank RechargeLogInfo records through
 * RechargeLogAdapter. No server request is made and no refresh listener is attached.
 */
package com.valsazo.anbei.parent.ui.wallet;

import android.view.View;

import com.valsazo.anbei.parent.R;
import com.valsazo.anbei.parent.adapter.RechargeLogAdapter;
import com.valsazo.anbei.parent.network.bean.RechargeLogInfo;
import com.valsazo.anbei.parent.ui.base.BaseFragment;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class RechargeLogFragment extends BaseFragment {

	private PullToRefreshListView lvData;

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_recharge_log;
	}

	@Override
	protected void init(View rootView) {
		lvData=(PullToRefreshListView) getView(R.id.lvData);
		// The list is filled at once with blank records and never reloaded.
		test();
	}
	
	private void test(){
		List<RechargeLogInfo> data=new ArrayList<RechargeLogInfo>();
		data.add(new RechargeLogInfo());
		data.add(new RechargeLogInfo());
		data.add(new RechargeLogInfo());
		data.add(new RechargeLogInfo());
		data.add(new RechargeLogInfo());
		lvData.setAdapter(new RechargeLogAdapter(activity, data ));
	}

}
