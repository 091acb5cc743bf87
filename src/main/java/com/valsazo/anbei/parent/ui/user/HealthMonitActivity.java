/*
 * Hosts the health monitoring screen as two tabs, a daily morning check (HealthDailyFragment) and
 * term monitoring (HealthTermFragment). init builds a list of titles and a list of fragments in
 * the same order, and hands both to MyTabView.createView with the support fragment manager. Index
 * 0 of each list forms the first tab and index 1 the second.
 */
package com.valsazo.anbei.parent.ui.user;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.valsazo.anbei.parent.R;
import com.valsazo.anbei.parent.ui.base.BaseTopActivity;
import com.valsazo.anbei.parent.widget.MyTabView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**健康监测*/
public class HealthMonitActivity extends BaseTopActivity {

    private MyTabView tabView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_monit);
        init();
    }

    public void init() {
        initTopBar("健康监测");

        tabView = (MyTabView) getView(R.id.tabView);

        // Each title is a one-entry map from label to Integer, and every value here is null. The
        // titles must stay in the same order as the fragments below.
        List<Map<String, Integer>> titles = new ArrayList<Map<String, Integer>>();
        Map<String, Integer> title = new HashMap<String, Integer>();
        title.put("每日晨检", null);
        titles.add(title);
        Map<String, Integer> title1 = new HashMap<String, Integer>();
        title1.put("学期监测", null);
        titles.add(title1);

        List<Fragment> fragments = new ArrayList<Fragment>();
        fragments.add(new HealthDailyFragment());
        fragments.add(new HealthTermFragment());

        // The support fragment manager is passed so that MyTabView can attach the two fragments.
        tabView.createView(titles, fragments, getSupportFragmentManager());
    }
}
