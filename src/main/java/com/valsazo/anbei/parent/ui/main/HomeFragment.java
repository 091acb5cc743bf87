/*
 * Builds the home page from two independent POST requests that init starts: one fills the rolling
 * banner and the other fills the menu grid. The code of each menu item is looked up in
 * MENU_SCREENS to choose the activity a tap starts. The notice item's title is rebuilt from
 * noticeTitle plus noticeCount both when the menu arrives and when setNoticeCount is called, so
 * the two may come in either order. Taps reach onItemClick through an OnLoginClickListener
 * wrapper. When the user has no video days, the video item opens the package window instead.
 */
package com.valsazo.anbei.parent.ui.main;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.valsazo.anbei.parent.R;
import com.valsazo.anbei.parent.adapter.MenuGridAdapter;
import com.valsazo.anbei.parent.listener.OnLoginClickListener;
import com.valsazo.anbei.parent.manager.UserInfoManager;
import com.valsazo.anbei.parent.network.Api;
import com.valsazo.anbei.parent.network.bean.MenuInfo;
import com.valsazo.anbei.parent.network.request.BannerListRequest;
import com.valsazo.anbei.parent.network.request.HomeMenuRequest;
import com.valsazo.anbei.parent.network.response.BannerListResponse;
import com.valsazo.anbei.parent.network.response.HomeMenuResponse;
import com.valsazo.anbei.parent.ui.base.BaseFragment;
import com.valsazo.anbei.parent.ui.course.CourseScheActivity;
import com.valsazo.anbei.parent.ui.home.AttendanceActivity;
import com.valsazo.anbei.parent.ui.home.CampusInforActivity;
import com.valsazo.anbei.parent.ui.home.ChildSongActivity;
import com.valsazo.anbei.parent.ui.home.ClassAlbumActivity;
import com.valsazo.anbei.parent.ui.home.EmergencyContactActivity;
import com.valsazo.anbei.parent.ui.home.GrowUpInforActivity;
import com.valsazo.anbei.parent.ui.home.HomeworkActivity;
import com.valsazo.anbei.parent.ui.home.MsgCenterActivity;
import com.valsazo.anbei.parent.ui.home.RecipeActivity;
import com.valsazo.anbei.parent.ui.home.StoryWillActivity;
import com.valsazo.anbei.parent.ui.home.WorksShowActivity;
import com.valsazo.anbei.parent.ui.im.ContactListActivity;
import com.valsazo.anbei.parent.ui.video.VideoListActivity;
import com.valsazo.anbei.parent.util.T;
import com.valsazo.anbei.parent.widget.Banner;
import com.valsazo.anbei.parent.widget.BannerViewPager;
import com.valsazo.anbei.parent.widget.MyGridView;
import com.valsazo.anbei.parent.widget.dialog.OrderPackageWindow;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;

/**
 * The home page: the banner (BANNER_LIST) and the service menu (HOME_MENU_LIST). A menu
 * item's code names the screen it opens.
 */
public class HomeFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    /**
     * Menu code of the notices, which shows the unread count beside its title.
     */
    public static final String CODE_NOTICE = "MsgCenter";
    /**
     * Menu code of the baby-online video, which needs bought video days.
     */
    public static final String CODE_VIDEO = "VideoList";

    /**
     * The screen each menu code opens.
     */
    private static final Map<String, Class<?>> MENU_SCREENS = new HashMap<String, Class<?>>();

    static {
        // A code missing from this map makes a tap do nothing. The notice and video entries use
        // the public constants so the checks below compare the same strings.
        MENU_SCREENS.put("Attendance", AttendanceActivity.class);
        MENU_SCREENS.put("CampusInfor", CampusInforActivity.class);
        MENU_SCREENS.put("ChildSong", ChildSongActivity.class);
        MENU_SCREENS.put("ClassAlbum", ClassAlbumActivity.class);
        MENU_SCREENS.put("EmergencyContact", EmergencyContactActivity.class);
        MENU_SCREENS.put("GrowUpInfor", GrowUpInforActivity.class);
        MENU_SCREENS.put("Homework", HomeworkActivity.class);
        MENU_SCREENS.put(CODE_NOTICE, MsgCenterActivity.class);
        MENU_SCREENS.put("Recipe", RecipeActivity.class);
        MENU_SCREENS.put("StoryWill", StoryWillActivity.class);
        MENU_SCREENS.put("WorksShow", WorksShowActivity.class);
        MENU_SCREENS.put("CourseSche", CourseScheActivity.class);
        MENU_SCREENS.put("ContactList", ContactListActivity.class);
        MENU_SCREENS.put(CODE_VIDEO, VideoListActivity.class);
    }

    private BannerViewPager<Banner> banner;
    private MyGridView gvMenu;
    private MenuGridAdapter adapter;
    /**
     * Created on the first tap that needs it and reused afterwards.
     */
    private OrderPackageWindow orderWindow;
    /**
     * Unread notices, from CONFIG_INFO (set by MainActivity).
     */
    private int noticeCount;
    /**
     * The notice item's title as the server sent it, before the count is added.
     */
    private String noticeTitle;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void init(View rootView) {
        // The views must be found before the requests start, because the request callbacks write
        // into banner and gvMenu.
        banner = getView(R.id.bannerHome);
        gvMenu = getView(R.id.gvMenu);
        // The fragment is wrapped rather than set directly, so item clicks pass through
        // OnLoginClickListener before onItemClick runs.
        gvMenu.setOnItemClickListener(new OnLoginClickListener(activity, this));
        loadBanners();
        loadMenus();
    }

    /**
     * The banner rolls only while the page is visible.
     */
    @Override
    public void onStart() {
        super.onStart();
        // startRoll clears any pending step before posting, so calling it here and again after the
        // banners load never doubles the rolling speed.
        banner.startRoll();
    }

    @Override
    public void onStop() {
        super.onStop();
        banner.stopRoll();
    }

    public void loadBanners() {
        BannerListRequest req = new BannerListRequest();
        // school_id comes from the stored user info, and the request body is the request object as
        // JSON.
        req.school_id = UserInfoManager.getUserInfo(activity).school_id;

        RequestParams params = new RequestParams();
        try {
            params.setBodyEntity(new StringEntity(req.toJson()));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        new HttpUtils().send(HttpRequest.HttpMethod.POST, Api.BANNER_LIST, params, new RequestCallBack<String>() {
            // A failed banner request leaves the banner empty.
            @Override
            public void onFailure(HttpException error, String msg) {
            }

            @Override
            public void onSuccess(ResponseInfo<String> resp) {
                BannerListResponse bean = new Gson().fromJson(resp.result, BannerListResponse.class);
                // Only a success code with a non-null list replaces the banner pages; any other
                // answer leaves the current pages as they are.
                if (Api.SUCCEED == bean.result_code && bean.data != null) {
                    banner.createView(bean.data);
                    // Makes the banner height 40% of its width, e.g. 1080 px wide gives 432 px
                    // high.
                    banner.setLayoutWidthHeight(0.4);
                    // Rolling is restarted for the new set of pages.
                    banner.startRoll();
                }
            }
        });
    }

    public void loadMenus() {
        HomeMenuRequest req = new HomeMenuRequest();
        req.user_id = UserInfoManager.getUserId(activity);
        req.user_type = "1";
        req.school_id = UserInfoManager.getUserInfo(activity).school_id;

        RequestParams params = new RequestParams();
        try {
            params.setBodyEntity(new StringEntity(req.toJson()));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        new HttpUtils().send(HttpRequest.HttpMethod.POST, Api.HOME_MENU_LIST, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                // A failed menu request shows the network-error toast and keeps whatever menu is
                // already shown.
                T.showNetworkError();
            }

            @Override
            public void onSuccess(ResponseInfo<String> resp) {
                HomeMenuResponse bean = new Gson().fromJson(resp.result, HomeMenuResponse.class);
                if (Api.SUCCEED == bean.result_code) {
                    updateMenuView(bean.data);
                } else {
                    // Any other result code shows the server's own description as a toast.
                    T.showShort(bean.result_desc);
                }
            }
        });
    }

    protected void updateMenuView(List<MenuInfo> data) {
        // Reset first, so that a new menu without the notice item cannot have a count written into
        // a stale title.
        noticeTitle = null;
        for (MenuInfo item : data) {
            // If several items share the notice code, the title of the last one is the one kept.
            if (CODE_NOTICE.equals(item.code)) {
                noticeTitle = item.title;
            }
        }
        // A new adapter is made for each response; showNoticeCount then edits the titles inside
        // this adapter's list.
        adapter = new MenuGridAdapter(activity, data);
        gvMenu.setAdapter(adapter);
        // Applies a count that arrived before the menu did.
        showNoticeCount();
    }

    /**
     * Shows the unread notice count beside the notice menu item, e.g. "通知中心(2)".
     */
    public void setNoticeCount(int count) {
        // The count is kept even while the menu is not loaded yet, so updateMenuView can apply it
        // later.
        noticeCount = count;
        showNoticeCount();
    }

    private void showNoticeCount() {
        // There is nothing to show until the menu has loaded and contains the notice item.
        if (adapter == null || noticeTitle == null) {
            return;
        }
        for (MenuInfo item : adapter.getmData()) {
            if (CODE_NOTICE.equals(item.code)) {
                // The title is always rebuilt from the saved noticeTitle, so repeated calls never
                // stack counts: "Notices" with count 3 gives "Notices(3)", and a later count of 0
                // gives "Notices" again.
                item.title = noticeCount > 0 ? noticeTitle + "(" + noticeCount + ")" : noticeTitle;
            }
        }
        // Redraws the grid with the changed title.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item comes from the adapter, so it is the same MenuInfo whose title may carry the
        // count; only its code is used here.
        MenuInfo item = (MenuInfo) parent.getItemAtPosition(position);
        // Without bought video days the video item offers the packages instead.
        if (CODE_VIDEO.equals(item.code) && UserInfoManager.getUserInfo(activity).day_count == 0) {
            // Built once and reused on later taps.
            if (orderWindow == null) {
                orderWindow = new OrderPackageWindow(activity);
            }
            orderWindow.show();
            return;
        }
        // A code with no entry in MENU_SCREENS is ignored without a message.
        Class<?> screen = MENU_SCREENS.get(item.code);
        if (screen != null) {
            startActivity(new Intent(activity, screen));
        }
    }
}
