/*
 * Collects the details for a new linked account and posts them to the server. Tapping the avatar
 * opens PickPhotoWindow, and its upload callback stores the returned URL in photoUrl. Tapping the
 * relation field fetches the relation list on the first tap and after that reuses a cached dialog.
 * The code button asks CountDownButton to send a code to the typed mobile number. Submitting runs
 * the field checks in screen order and only then calls submit(), which sends the field values
 * together with the code id held by CountDownButton. On success the activity returns RESULT_OK and
 * closes.
 */
package com.valsazo.anbei.parent.ui.user;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valsazo.anbei.parent.R;
import com.valsazo.anbei.parent.manager.ImageLoadManager;
import com.valsazo.anbei.parent.manager.UserInfoManager;
import com.valsazo.anbei.parent.network.Api;
import com.valsazo.anbei.parent.network.bean.RelationInfo;
import com.valsazo.anbei.parent.network.request.AccountEditRequest;
import com.valsazo.anbei.parent.network.response.BaseResponse;
import com.valsazo.anbei.parent.network.response.RelationListResponse;
import com.valsazo.anbei.parent.ui.base.BaseTopActivity;
import com.valsazo.anbei.parent.util.ProgressDialogUtil;
import com.valsazo.anbei.parent.util.T;
import com.valsazo.anbei.parent.util.ViewUtil;
import com.valsazo.anbei.parent.widget.CircleImageView;
import com.valsazo.anbei.parent.widget.CountDownButton;
import com.valsazo.anbei.parent.widget.dialog.PickPhotoWindow;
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

public class AccountAddActivity extends BaseTopActivity implements View.OnClickListener, PickPhotoWindow.PhotoUploadCallback {

    private CircleImageView civAvatar;
    private EditText edName, edPersonNo, edMobile, edVCode, edPwd1, edPwd2;
    private TextView tvRelation;
    private CountDownButton btnVCode;
    private PickPhotoWindow photoWindow;

    /**
     * Built on the first showRelationDlg call and reused after that, so its items are the relation
     * names as they were first loaded.
     */
    private AlertDialog relaDlg;

    /**
     * Stays null until a relation request succeeds, and a null value is what makes a tap on the
     * relation field fetch the list instead of showing the dialog.
     */
    private List<RelationInfo> relationList;
    /**
     * A value of -1 means no relation has been picked yet, and submission is blocked while it
     * stays -1.
     */
    private int relationIndex = -1;

    /**
     * Set only by uploadSucceed; while it is null or empty, submission stops at the first check
     * and asks for an avatar.
     */
    private String photoUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_add);
        init();
    }

    public void init() {
        initTopBar("添加账号");

        civAvatar = (CircleImageView) getView(R.id.civAccountAvatar);
        edName = (EditText) getView(R.id.edAccountName);
        tvRelation = (TextView) getView(R.id.tvAccountRelation);
        edPersonNo = (EditText) getView(R.id.edAccountPersonNo);
        edMobile = (EditText) getView(R.id.edAccountMobile);
        edVCode = (EditText) getView(R.id.edAccountVCode);
        edPwd1 = (EditText) getView(R.id.edAccountPwd1);
        edPwd2 = (EditText) getView(R.id.edAccountPwd2);

        btnVCode = (CountDownButton) getView(R.id.btnVCode);

        civAvatar.setOnClickListener(this);
        tvRelation.setOnClickListener(this);
        btnVCode.setOnClickListener(this);
        getView(R.id.btnSubmit).setOnClickListener(this);

        photoWindow = new PickPhotoWindow(this);
        photoWindow.setPhotoUploadCallback(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The button receives the activity's start and stop callbacks in pairs: this one here and
        // the stop call in onStop.
        btnVCode.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        btnVCode.onStop();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.civAccountAvatar:
                photoWindow.showAtBottom();
                break;
            case R.id.tvAccountRelation:
                // On the first tap the dialog is opened from the request's success callback rather
                // than here; later taps open it directly.
                if (null == relationList)
                    getRelationList();
                else showRelationDlg();
                break;
            case R.id.btnVCode:
                // A code is requested only when checkEditEmpty reports the mobile field as filled.
                if (!ViewUtil.checkEditEmpty(edMobile, "请输入手机号")) {
                    btnVCode.getVCode(edMobile.getText().toString(), null);
                }
                break;
            case R.id.btnSubmit:
                // Only the first failing check is reported. The order is avatar, name, relation,
                // ID number, mobile, code, password length, then matching passwords. For example,
                // a password of "12345" (5 characters) marks the first password field. A password
                // of "123456" confirmed as "123457" marks the second field.
                if (TextUtils.isEmpty(photoUrl))
                    T.showShort("请选择头像");
                else if (!ViewUtil.checkEditEmpty(edName, "请输入姓名")) {
                    if (relationIndex == -1)
                        T.showShort("请选择关系");
                    else if (!ViewUtil.checkEditEmpty(edPersonNo, "请输入身份证号")
                            && !ViewUtil.checkEditEmpty(edMobile, "请输入手机号")
                            && !ViewUtil.checkEditEmpty(edVCode, "请输入验证码")) {
                        if (TextUtils.isEmpty(edPwd1.getText().toString()) || edPwd1.getText().toString().length() < 6)
                            ViewUtil.showEditError(edPwd1, "请输入6-20位密码");
                        else if (!edPwd1.getText().toString().equals(edPwd2.getText().toString()))
                            ViewUtil.showEditError(edPwd2, "密码不一致");
                        else submit();
                    }
                }
                break;
        }
    }

    /**
     * 获取关系列表
     */
    public void getRelationList() {
        // The body carries only the current user id. It is encoded with StringEntity's default
        // charset, whereas submit passes "utf-8" explicitly.
        AccountEditRequest req = new AccountEditRequest();
        req.user_id = UserInfoManager.getUserId(this);
        RequestParams params = new RequestParams();
        try {
            params.setBodyEntity(new StringEntity(req.toJson()));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        ProgressDialogUtil.showProgressDlg(this, "加载数据");
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, Api.RELATION_LIST, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                ProgressDialogUtil.dismissProgressDlg();
                T.showNetworkError();
            }

            @Override
            public void onSuccess(ResponseInfo<String> resp) {
                ProgressDialogUtil.dismissProgressDlg();
                // relationList is assigned only when result_code equals Api.SUCCEED. A failed
                // reply therefore leaves it null, and the next tap on the relation field repeats
                // the request.
                RelationListResponse bean = new Gson().fromJson(resp.result, RelationListResponse.class);
                if (Api.SUCCEED == bean.result_code) {
                    relationList = bean.data;
                    showRelationDlg();
                } else T.showShort(bean.result_desc);
            }
        });
    }

    public void showRelationDlg() {
        if (relaDlg == null) {
            // The labels follow list order, so the `which` index the dialog reports is also the
            // position in relationList.
            final String[] items = new String[relationList.size()];
            for (int i = 0; i < relationList.size(); i++) {
                items[i] = relationList.get(i).relation_name;
            }
            relaDlg = new AlertDialog.Builder(this)
                    .setTitle("请选择关系")
                    .setItems(items, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            tvRelation.setText(items[which]);
                            // Only the index is recorded here for validation; submit sends the
                            // label text from tvRelation as the relation.
                            relationIndex = which;
                        }
                    })
                    .show();
        } else relaDlg.show();

    }

    /**
     * 提交数据
     */
    public void submit() {
        ProgressDialogUtil.showProgressDlg(this, "提交中");
        AccountEditRequest req = new AccountEditRequest();
        // The code id comes from the countdown button, and the user's typed code is sent alongside
        // it for the server to match.
        req.msg_id = btnVCode.getVCodeId();
        req.msg_code = edVCode.getText().toString();
        req.user_id = UserInfoManager.getUserId(this);
        req.photo = photoUrl;
        req.parent_name = edName.getText().toString();
        req.relation = tvRelation.getText().toString();
        req.account = edMobile.getText().toString();
        req.person_no = edPersonNo.getText().toString();
        // Only the first password is sent, because the click handler has already required both
        // fields to be equal.
        req.password = edPwd1.getText().toString();

        // UTF-8 is set both on the params and on the entity, so non-ASCII names and relation
        // labels are sent as UTF-8.
        RequestParams params = new RequestParams("utf-8");
        try {
            params.setBodyEntity(new StringEntity(req.toJson(), "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, Api.ACCOUNT_ADD, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> resp) {
                ProgressDialogUtil.dismissProgressDlg();
                BaseResponse bean = new Gson().fromJson(resp.result, BaseResponse.class);
                // The server's message is shown whether or not the call succeeded.
                T.showShort(bean.result_desc);
                if (Api.SUCCEED == bean.result_code) {
                    // AccountListActivity reloads its list when it receives RESULT_OK for
                    // REQ_UPDATE_ACCOUNT.
                    setResult(RESULT_OK);
                    finish();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ProgressDialogUtil.dismissProgressDlg();
                T.showNetworkError();
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results reach the photo window, so a cancelled pick or capture is
        // ignored.
        if (RESULT_OK == resultCode)
            photoWindow.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void uploadSucceed(String fileUrl) {
        ImageLoadManager.getInstance(this).displayImage(fileUrl, civAvatar);
        this.photoUrl = fileUrl;
    }
}
