/*
 * Hosts three log tabs in a MyTabView, for consumption, withdrawal and recharge, and opens the tab
 * given by the intent's "page" extra.
 */
package com.valsazo.anbei.parent.ui.wallet;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.valsazo.anbei.parent.R;
import com.valsazo.anbei.parent.ui.base.BaseTopActivity;
import com.valsazo.anbei.parent.widget.MyTabView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的钱包日志页面
 */
public class WalletLogActivity extends BaseTopActivity {

	private MyTabView tabView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_wallet_log);
		init();
	}

	public void init() {
		initTopBar("查看记录");
		tabView = (MyTabView) getView(R.id.tabView);

		// Tab页头
		List<Map<String, Integer>> titles = new ArrayList<Map<String, Integer>>();
		Map<String, Integer> titleMap = new HashMap<String, Integer>();
		titleMap.put("消费记录", null);
		titles.add(titleMap);
		titleMap = new HashMap<String, Integer>();
		titleMap.put("提现记录", null);
		titles.add(titleMap);
		titleMap = new HashMap<String, Integer>();
		titleMap.put("充值记录", null);
		titles.add(titleMap);

		// 页签窗口内容
		List<Fragment> fragments = new ArrayList<Fragment>();
		// The consumption and recharge tabs share ConsumeLogFragment, told apart by type 1 and 2,
		// while the withdrawal tab has its own fragment.
		ConsumeLogFragment fragment = new ConsumeLogFragment();
		fragment.type = 1;
		fragments.add(fragment);
		fragments.add(new WithdrawLogFragment());
		fragment = new ConsumeLogFragment();
		fragment.type = 2;
		fragments.add(fragment);
		tabView.createView(titles, fragments, getSupportFragmentManager());
		// A missing extra gives 0, the consumption tab; WalletActivity passes 1 after a
		// withdrawal.
		tabView.showPageContent(getIntent().getIntExtra("page", 0)); // 0:消费日志 1:提现日志 2:充值日志
	}
}
