/*
 * Builds the main screen's four tabs and keeps two counts on it up to date. Each tab's text and
 * fragment are handed to MyTabView in matching order. Every time the screen comes back to the
 * front, the counts are fetched again. init runs once from onCreate, before the first onResume,
 * because the config callback writes into homeFragment and tabView, which init assigns. The POST
 * body is the JSON of an InforListRequest carrying the user and school ids. A successful reply
 * sets HomeFragment's notice count and rewrites the 活动 tab title.
 */
package com.valsazo.anbei.parent.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.valsazo.anbei.parent.R;
import com.valsazo.anbei.parent.manager.UserInfoManager;
import com.valsazo.anbei.parent.network.Api;
import com.valsazo.anbei.parent.network.request.InforListRequest;
import com.valsazo.anbei.parent.network.response.ConfigInfoResponse;
import com.valsazo.anbei.parent.ui.base.BaseTopActivity;
import com.valsazo.anbei.parent.ui.main.ActivFragment;
import com.valsazo.anbei.parent.ui.main.HomeFragment;
import com.valsazo.anbei.parent.ui.main.MineFragment;
import com.valsazo.anbei.parent.ui.main.MsgFragment;
import com.valsazo.anbei.parent.ui.user.LoginActivity;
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
 * The main window after login: the tabs 首页, 消息, 活动 and 我的. The unread notice count (CONFIG_INFO) shows
 * beside the notice menu item and the activity count beside the 活动 tab.
 */
public class MainActivity extends BaseTopActivity {

    /**
     * Position of 活动 in names and fragments below; setTitle uses it, so reordering the tabs means
     * changing this value too.
     */
    public static final int TAB_ACTIV = 2;

    /**
     * Kept as a constant because loadConfigInfo rebuilds the tab title from it, with the count
     * appended.
     */
    private static final String TITLE_ACTIV = "活动";

    private MyTabView tabView;
    /**
     * Kept so the config callback reaches the same HomeFragment instance that the tab view shows.
     */
    private HomeFragment homeFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        init();
    }

    public void init() {
        // The bar title is the school name held statically on LoginActivity, not a fixed screen
        // name.
        initTopBar(LoginActivity.schoolName);
        // The main window is the bottom of the app: there is nothing to go back to.
        llTopBack.setVisibility(View.GONE);

        tabView = getView(R.id.tabView);
        String[] names = {"首页", "消息", TITLE_ACTIV, "我的"};
        // Each tab is described by a one-entry map whose key is the tab text and whose value is
        // left null.
        List<Map<String, Integer>> titles = new ArrayList<Map<String, Integer>>();
        for (String name : names) {
            Map<String, Integer> title = new HashMap<String, Integer>();
            title.put(name, null);
            titles.add(title);
        }

        homeFragment = new HomeFragment();
        List<Fragment> fragments = new ArrayList<Fragment>();
        fragments.add(homeFragment);
        fragments.add(new MsgFragment());
        // No "type" argument: all activities.
        fragments.add(new ActivFragment());
        fragments.add(new MineFragment());

        // Titles and fragments pair up by position, so both lists must have the same length and
        // order.
        tabView.createView(titles, fragments, getSupportFragmentManager());
    }

    /**
     * The counts change while other screens are open (notices read, sign-ups), so they load on
     * every return.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadConfigInfo();
    }

    public void loadConfigInfo() {
        InforListRequest req = new InforListRequest();
        req.user_id = UserInfoManager.getUserId(this);
        req.school_id = UserInfoManager.getUserInfo(this).school_id;

        RequestParams params = new RequestParams();
        try {
            // The request JSON is sent as the raw body with no charset given, unlike the search
            // and leave forms; this body carries only ids.
            params.setBodyEntity(new StringEntity(req.toJson()));
        } catch (UnsupportedEncodingException e) {
            // If encoding fails the body stays unset and the request below is still sent.
            e.printStackTrace();
        }
        new HttpUtils().send(HttpRequest.HttpMethod.POST, Api.CONFIG_INFO, params, new RequestCallBack<String>() {
            // The counts are only hints; without them the titles stay plain.
            @Override
            public void onFailure(HttpException error, String msg) {
            }

            @Override
            public void onSuccess(ResponseInfo<String> resp) {
                ConfigInfoResponse bean = new Gson().fromJson(resp.result, ConfigInfoResponse.class);
                // A success code and a data object are both required; otherwise the earlier counts
                // and title are left as they were.
                if (Api.SUCCEED == bean.result_code && bean.data != null) {
                    homeFragment.setNoticeCount(bean.data.notice_count);
                    int count = bean.data.active_count;
                    // Example: an active_count of 3 gives "活动(3)". A count of 0 or less gives
                    // plain "活动", which also clears a count shown earlier.
                    tabView.setTitle(TAB_ACTIV, count > 0 ? TITLE_ACTIV + "(" + count + ")" : TITLE_ACTIV);
                }
            }
        });
    }
}
