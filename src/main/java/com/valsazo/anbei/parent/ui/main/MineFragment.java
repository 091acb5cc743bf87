/*
 * Shows the parent's "mine" page: the student's name and avatar, up to three linked-account slots,
 * and a menu whose entries each open another screen. On every onStart it posts the stored parent
 * id to PARENT_DETAIL, saves the returned data through UserInfoManager and redraws the student
 * header. When the stored role is 1 it also posts to ACCOUNT_LIST and fills the account slots;
 * otherwise it hides the add-account row. Clicks reach onClick, which dispatches by view id. The
 * share window is fetched once and then reused, and an OK result from settings sends the user to
 * LoginActivity with a logout flag.
 */
package com.valsazo.anbei.parent.ui.main;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.valsazo.anbei.parent.R;
import com.valsazo.anbei.parent.listener.OnLoginClickListener;
import com.valsazo.anbei.parent.manager.ImageLoadManager;
import com.valsazo.anbei.parent.manager.UserInfoManager;
import com.valsazo.anbei.parent.network.Api;
import com.valsazo.anbei.parent.network.bean.StudentInfo;
import com.valsazo.anbei.parent.network.bean.UserInfo;
import com.valsazo.anbei.parent.network.request.ShareParamsRequest;
import com.valsazo.anbei.parent.network.request.UpdateUserInfoRequest;
import com.valsazo.anbei.parent.network.response.AccountListResponse;
import com.valsazo.anbei.parent.network.response.LoginResponse;
import com.valsazo.anbei.parent.network.response.ShareParamsResponse;
import com.valsazo.anbei.parent.ui.SettingActivity;
import com.valsazo.anbei.parent.ui.WebLoadActivity;
import com.valsazo.anbei.parent.ui.base.BaseFragment;
import com.valsazo.anbei.parent.ui.course.CourseListActivity;
import com.valsazo.anbei.parent.ui.user.AccountListActivity;
import com.valsazo.anbei.parent.ui.user.ActivActivity;
import com.valsazo.anbei.parent.ui.user.BabyInfoActivity;
import com.valsazo.anbei.parent.ui.user.CollectListActivity;
import com.valsazo.anbei.parent.ui.user.FeedbackActivity;
import com.valsazo.anbei.parent.ui.user.HealthMonitActivity;
import com.valsazo.anbei.parent.ui.user.LoginActivity;
import com.valsazo.anbei.parent.ui.wallet.RechargeActivity;
import com.valsazo.anbei.parent.ui.wallet.WalletActivity;
import com.valsazo.anbei.parent.ui.wallet.WalletLogActivity;
import com.valsazo.anbei.parent.util.ProgressDialogUtil;
import com.valsazo.anbei.parent.util.T;
import com.valsazo.anbei.parent.widget.CircleImageView;
import com.valsazo.anbei.parent.widget.dialog.ShareMenuWindow;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.entity.StringEntity;

public class MineFragment extends BaseFragment implements View.OnClickListener {

    private TextView tvName;
    private CircleImageView civAvatar;
    /**
     * Request code passed with SettingActivity to startActivityForResult; onActivityResult matches
     * on it to detect the logout path.
     */
    private static final int REQ_SETTING = 0x0100;
    /**
     * Stays null until loadShareParams succeeds; once set, later share clicks reuse it without
     * another request.
     */
    private ShareMenuWindow shareWindow;
    /**
     * Parallel to tvAccountName: index i in both arrays belongs to the same account slot.
     */
    private CircleImageView[] civAccountAvatar;
    private TextView[] tvAccountName;
    /**
     * Must agree with the slot views bound in init, which fills exactly indices 0 to 2 of both
     * arrays; a smaller value makes those assignments throw ArrayIndexOutOfBoundsException.
     */
    private int accountCount = 3;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void init(View rootView) {
        tvName = (TextView) getView(R.id.tvStuName);
        civAvatar = (CircleImageView) getView(R.id.civAvatar);
        civAccountAvatar = new CircleImageView[accountCount];
        civAccountAvatar[0] = (CircleImageView) getView(R.id.civAccountAvatar1);
        civAccountAvatar[1] = (CircleImageView) getView(R.id.civAccountAvatar2);
        civAccountAvatar[2] = (CircleImageView) getView(R.id.civAccountAvatar3);
        tvAccountName = new TextView[accountCount];
        tvAccountName[0] = (TextView) getView(R.id.tvAccountName1);
        tvAccountName[1] = (TextView) getView(R.id.tvAccountName2);
        tvAccountName[2] = (TextView) getView(R.id.tvAccountName3);
        // Menu entries other than share register an OnLoginClickListener built from the host
        // activity and this fragment, not this fragment directly.
        civAvatar.setOnClickListener(new OnLoginClickListener(activity, this));
        getView(R.id.llAddAccount).setOnClickListener(new OnLoginClickListener
                (activity, this));
        getView(R.id.llAccountManage).setOnClickListener(new OnLoginClickListener
                (activity, this));
        getView(R.id.llHealthMonit).setOnClickListener(new OnLoginClickListener
                (activity, this));
        getView(R.id.llFeedback).setOnClickListener(new OnLoginClickListener
                (activity, this));
        getView(R.id.llMyActiv).setOnClickListener(new OnLoginClickListener
                (activity, this));
        getView(R.id.llMyCourse).setOnClickListener(new OnLoginClickListener
                (activity, this));
        getView(R.id.llMyCollect).setOnClickListener(new OnLoginClickListener
                (activity, this));
        getView(R.id.llSetting).setOnClickListener(new OnLoginClickListener
                (activity, this));
        getView(R.id.llWallet).setOnClickListener(new OnLoginClickListener(
                activity, this));
        getView(R.id.llWalletLog).setOnClickListener(new OnLoginClickListener(
                activity, this));
        getView(R.id.llRecharge).setOnClickListener(new OnLoginClickListener(
                activity, this));
        getView(R.id.llAbout).setOnClickListener(new OnLoginClickListener(
                activity, this));
        // Share is the one entry wired straight to onClick.
        getView(R.id.llShare).setOnClickListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on each onStart, so coming back from any screen opened here refetches the parent
        // detail.
        getUserInfo();
        // getUserInfo only starts an asynchronous request, so this check reads the user info
        // already stored, not the response just requested.
        if (UserInfoManager.getUserInfo(activity).role == 1) {
            getAccountList();
        } else {
            // Roles other than 1 never request the account list.
            getView(R.id.llAddAccount).setVisibility(View.GONE);
        }
    }

    /**
     * Builds a JSON body holding only parent_id, posts it to PARENT_DETAIL, and on a success code
     * stores bean.data and refreshes the header; a failure leaves the current view as it is.
     */
    public void getUserInfo() {
        UpdateUserInfoRequest req = new UpdateUserInfoRequest();
        req.parent_id = UserInfoManager.getUserId(activity);
        RequestParams params = new RequestParams();
        try {
            // The StringEntity(String) constructor declares UnsupportedEncodingException, hence
            // the catch around it.
            params.setBodyEntity(new StringEntity(req.toJson()));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, Api.PARENT_DETAIL, params, new
                RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException exception, String msg) {
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> resp) {
                        LoginResponse bean = new Gson().fromJson(resp.result,
                                LoginResponse.class);
                        // Any result_code other than Api.SUCCEED is dropped with no message.
                        if (Api.SUCCEED == bean.result_code) {
                            // Saving comes first because updateUserView reads the student info
                            // back from UserInfoManager rather than from bean.
                            UserInfoManager.saveUserInfo(activity, bean.data);
                            updateUserView();
                        }
                    }
                });
    }

    /**
     * Shows whatever student info UserInfoManager last saved, so it also works with data stored
     * before any response arrives.
     */
    public void updateUserView() {
        StudentInfo stuInfo = UserInfoManager.getStudentInfo(activity);
        tvName.setText(stuInfo.student_name);
        ImageLoadManager.getInstance(activity).displayImage(stuInfo.photo,
                civAvatar);
    }

    /**
     * Sends the same parent_id body as getUserInfo but to ACCOUNT_LIST, and hands a successful
     * list to updateAccountView.
     */
    public void getAccountList() {
        UpdateUserInfoRequest req = new UpdateUserInfoRequest();
        req.parent_id = UserInfoManager.getUserId(activity);
        RequestParams params = new RequestParams();
        try {
            params.setBodyEntity(new StringEntity(req.toJson()));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, Api.ACCOUNT_LIST, params, new
                RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException exception, String msg) {
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> resp) {
                        AccountListResponse bean = new Gson().fromJson(resp
                                .result, AccountListResponse.class);
                        if (Api.SUCCEED == bean.result_code) {
                            updateAccountView(bean.data);
                        }
                    }
                });
    }

    /**
     * Fills slots in two passes that share the counter i. The first fills min(data.size(),
     * accountCount) slots with photo and relation; the second resets every slot left. Example: two
     * accounts fill slots 0 and 1 and give slot 2 the add icon with a blank name; five accounts
     * fill all three slots and the last two are not shown.
     */
    public void updateAccountView(List<UserInfo> data) {
        int i = 0;
        for (; i < data.size() && i < accountCount; i++) {
            UserInfo user = data.get(i);
            ImageLoadManager.getInstance(activity).displayImage(user.photo,
                    civAccountAvatar[i]);
            // The label under each avatar is the account's relation field.
            tvAccountName[i].setText(user.relation);
        }
        // Remaining slots show the "add account" placeholder
        for (; i < accountCount; i++) {
            civAccountAvatar[i].setImageResource(R.drawable.btn_add_blue);
            // Clearing the text matters because this runs again on every onStart; a slot that held
            // an account before would otherwise keep its old label.
            tvAccountName[i].setText("");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.civAvatar:
                startActivity(new Intent(activity, BabyInfoActivity.class));
                break;
            // Both rows share this branch; for role 0 a fixed string goes to T.showShort instead
            // of opening AccountListActivity.
            case R.id.llAddAccount:
            case R.id.llAccountManage:
                if (UserInfoManager.getUserInfo(activity).role == 0){
                    T.showShort("仅主号允许查看");
                }
                else
                    startActivity(new Intent(activity, AccountListActivity.class));
                break;
            case R.id.llHealthMonit:
                startActivity(new Intent(activity, HealthMonitActivity.class));
                break;
            case R.id.llFeedback:
                startActivity(new Intent(activity, FeedbackActivity.class));
                break;
            case R.id.llMyActiv:
                startActivity(new Intent(activity, ActivActivity.class));
                break;
            case R.id.llMyCourse:
                Intent course = new Intent(activity, CourseListActivity.class);
                // CourseListActivity receives the extra "from" set to 1.
                course.putExtra("from", 1);
                startActivity(course);
                break;
            case R.id.llMyCollect:
                startActivity(new Intent(activity, CollectListActivity.class));
                break;
            case R.id.llAbout:
                Intent about = new Intent(activity, WebLoadActivity.class);
                about.putExtra("params_title", "关于我们");
                // school_id is appended with a leading ampersand, joining it to the query string
                // in Api.WAP_ABOUT.
                about.putExtra("params_url", Api.WAP_ABOUT + "&school_id=" +
                        UserInfoManager.getUserInfo(activity).school_id);
                startActivity(about);
                break;
            case R.id.llShare:
                // The first click fetches parameters and builds the window; a failed fetch leaves
                // shareWindow null, so the next click retries.
                if (shareWindow != null) {
                    shareWindow.showAtBottom();
                } else {
                    loadShareParams();
                }
                break;
            case R.id.llWallet:
                startActivity(new Intent(activity, WalletActivity.class));
                break;
            case R.id.llRecharge:
                startActivity(new Intent(activity, RechargeActivity.class));
                break;
            case R.id.llWalletLog:
                startActivity(new Intent(activity, WalletLogActivity.class));
                break;
            case R.id.llSetting:
                // Started for a result so that SettingActivity can report a logout back to this
                // fragment.
                startActivityForResult(new Intent(activity,
                        SettingActivity.class), REQ_SETTING);
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK for REQ_SETTING acts; any other code or result is ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQ_SETTING:
                    Intent it = new Intent(activity, LoginActivity.class);
                    // The logout flag goes to LoginActivity, then the host activity is finished so
                    // it does not stay on the back stack behind the login screen.
                    it.putExtra("logout", true);
                    startActivity(it);
                    activity.finish();
                    break;
            }
        }
    }

    /**
     * Shows a progress dialog and posts school_id and the key "SHARE_SCHOOL" to SHARE_PARAMS; both
     * callbacks dismiss the dialog before anything else.
     */
    public void loadShareParams() {
        ProgressDialogUtil.showProgressDlg(activity, "");
        ShareParamsRequest req = new ShareParamsRequest();
        req.school_id = UserInfoManager.getUserInfo(activity).school_id;
        req.key = "SHARE_SCHOOL";
        RequestParams params = new RequestParams();
        try {
            params.setBodyEntity(new StringEntity(req.toJson()));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, Api.SHARE_PARAMS, params, new
                RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException exception, String msg) {
                        ProgressDialogUtil.dismissProgressDlg();
                        T.showNetworkError();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> resp) {
                        ProgressDialogUtil.dismissProgressDlg();
                        ShareParamsResponse bean = new Gson().fromJson(resp
                                .result, ShareParamsResponse.class);
                        if (Api.SUCCEED == bean.result_code) {
                            // A new window is built only on success, with title and content taken
                            // from the response.
                            shareWindow = new ShareMenuWindow(activity);
                            shareWindow.title = bean.data.wap_title;
                            shareWindow.content = bean.data.wap_content;
                            // The thumbnail is a fixed remote image address; it does not come from
                            // the response.
                            shareWindow.thumbnail =
                                    "http://ww1.sinaimg.cn/mw690/7bfb895fgw1f9rteh8ukbj20sg0sgacc.jpg";
                            // The link adds school_id, user_id and a fixed user_type of 1 to
                            // Api.WAP_SHARE_APP; with school_id 7 and user id 42 the suffix is
                            // "?school_id=7&user_id=42&user_type=1".
                            shareWindow.url = Api.WAP_SHARE_APP + "?school_id=" + UserInfoManager
                                    .getUserInfo(activity).school_id + "&" +
                                    "user_id=" + UserInfoManager.getUserId(activity) + "&" +
                                    "user_type=1";
                            // The window is shown right away here, and later clicks show the same
                            // instance through onClick.
                            shareWindow.showAtBottom();
                        } else {
                            // On a non-success code result_desc is shown and shareWindow stays
                            // null.
                            T.showShort(bean.result_desc);
                        }
                    }
                });
    }
}
