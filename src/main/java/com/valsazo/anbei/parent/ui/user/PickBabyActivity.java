/*
 * Lets a parent choose which child the app works with. On create it requests the parent's student
 * list and shows it in a grid. Tapping a child asks for confirmation, then POSTs a switch request.
 * The switch response has the same shape as a login response, so its data replaces the saved user
 * info; the activity then sets RESULT_OK and finishes. Both the top-bar back and the system back
 * button refuse to leave while no student is stored.
 */
package com.valsazo.anbei.parent.ui.user;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.valsazo.anbei.parent.R;
import com.valsazo.anbei.parent.adapter.StudentGridAdapter;
import com.valsazo.anbei.parent.listener.OnLoginClickListener;
import com.valsazo.anbei.parent.manager.UserInfoManager;
import com.valsazo.anbei.parent.network.Api;
import com.valsazo.anbei.parent.network.bean.StudentInfo;
import com.valsazo.anbei.parent.network.request.StudentListRequest;
import com.valsazo.anbei.parent.network.request.SwitchStudentRequest;
import com.valsazo.anbei.parent.network.response.LoginResponse;
import com.valsazo.anbei.parent.network.response.StudentListResponse;
import com.valsazo.anbei.parent.ui.base.BaseTopActivity;
import com.valsazo.anbei.parent.util.ProgressDialogUtil;
import com.valsazo.anbei.parent.util.T;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;

public class PickBabyActivity extends BaseTopActivity implements View.OnClickListener {
    private GridView gvData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pick_baby);
        init();
        loadData();
    }

    public void init() {
        initTopBar("选择孩子");
        gvData = getView(R.id.gvData);
        llTopBack.setOnClickListener(this);
        // The item listener is wrapped in OnLoginClickListener together with this activity. The
        // inner listener reads the tapped entry from the adapter.
        gvData.setOnItemClickListener(new OnLoginClickListener(this, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Relies on StudentGridAdapter returning StudentInfo items; any other type would
                // throw ClassCastException here. The variable is final so the dialog's button
                // listener can capture it.
                final StudentInfo item = (StudentInfo) parent.getItemAtPosition(position);
                new AlertDialog.Builder(PickBabyActivity.this).setMessage("是否选择孩子" + item.student_name)
                        .setNegativeButton("取消", null).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switchChildren(item);
                    }
                }).show();
            }
        }));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llTopBack:
                back();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the system back button can only close the screen through back().
        back();
    }

    public void back() {
        // While no student is stored the user cannot leave this screen and must pick one. After a
        // successful switch the activity finishes itself.
        if (UserInfoManager.getStudentInfo(this) == null) {
            T.showShort("请选择孩子");
        } else {
            finish();
        }
    }

    public void loadData() {
        ProgressDialogUtil.showProgressDlg(this, "加载数据");
        StudentListRequest req = new StudentListRequest();
        // The parent id comes from the user info saved at login.
        req.parent_id = UserInfoManager.getUserId(this);

        RequestParams params = new RequestParams();
        try {
            params.setBodyEntity(new StringEntity(req.toJson()));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        new HttpUtils().send(HttpRequest.HttpMethod.POST, Api.STUDENT_LIST, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> resp) {
                ProgressDialogUtil.dismissProgressDlg();
                StudentListResponse bean = new Gson().fromJson(resp.result, StudentListResponse.class);
                if (Api.SUCCEED == bean.result_code) {
                    // bean.data is handed to the adapter as is, so an empty list gives an empty
                    // grid.
                    gvData.setAdapter(new StudentGridAdapter(PickBabyActivity.this, bean.data));
                } else {
                    T.showShort(bean.result_desc);
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                ProgressDialogUtil.dismissProgressDlg();
                T.showNetworkError();
            }
        });
    }

    public void switchChildren(final StudentInfo stuInfo) {
        ProgressDialogUtil.showProgressDlg(this, "切换中");
        SwitchStudentRequest req = new SwitchStudentRequest();
        req.parent_id = UserInfoManager.getUserId(this);
        // The numeric id is converted to the string field the request carries.
        req.student_id = stuInfo.id+"";

        RequestParams params = new RequestParams();
        try {
            params.setBodyEntity(new StringEntity(req.toJson()));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        new HttpUtils().send(HttpRequest.HttpMethod.POST, Api.SWITCH_CHILDREN, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> resp) {
                ProgressDialogUtil.dismissProgressDlg();
                LoginResponse bean = new Gson().fromJson(resp.result, LoginResponse.class);
                // Shown whatever the outcome; on failure the screen stays open so another child
                // can be chosen.
                T.showShort(bean.result_desc);
                if (Api.SUCCEED == bean.result_code) {
                    // Uses the same saveUserInfo call as LoginActivity, so the switch response
                    // replaces the whole stored user info.
                    UserInfoManager.saveUserInfo(PickBabyActivity.this, bean.data);
                    // Signals a completed switch to a caller that started this screen for a
                    // result.
                    setResult(Activity.RESULT_OK);
                    finish();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                ProgressDialogUtil.dismissProgressDlg();
                // No switch happened, so the stored student is unchanged.
                T.showNetworkError();
            }
        });
    }
}
