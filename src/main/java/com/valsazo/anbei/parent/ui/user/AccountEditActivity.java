/*
 * Shows an existing account, passed in the intent extra "data", as read-only text and lets only
 * its avatar be changed. Tapping the avatar opens PickPhotoWindow. After an upload, uploadSucceed
 * posts the new URL with the account id to the update endpoint. On success it updates the
 * in-memory UserInfo, the displayed image and the record held by UserInfoManager, and it sets
 * RESULT_OK. The activity stays open after a change.
 */
package com.valsazo.anbei.parent.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.valsazo.anbei.parent.R;
import com.valsazo.anbei.parent.manager.ImageLoadManager;
import com.valsazo.anbei.parent.manager.UserInfoManager;
import com.valsazo.anbei.parent.network.Api;
import com.valsazo.anbei.parent.network.bean.UserInfo;
import com.valsazo.anbei.parent.network.request.AccountEditRequest;
import com.valsazo.anbei.parent.network.response.BaseResponse;
import com.valsazo.anbei.parent.ui.base.BaseTopActivity;
import com.valsazo.anbei.parent.util.ProgressDialogUtil;
import com.valsazo.anbei.parent.util.T;
import com.valsazo.anbei.parent.widget.CircleImageView;
import com.valsazo.anbei.parent.widget.dialog.PickPhotoWindow;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;

public class AccountEditActivity extends BaseTopActivity implements View.OnClickListener, PickPhotoWindow.PhotoUploadCallback {

    private UserInfo userInfo;
    private PickPhotoWindow photoWindow;
    private CircleImageView civAvatar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_edit);
        init();
    }

    public void init() {
        // init requires the "data" extra to hold a UserInfo, because its fields are read straight
        // away to fill the screen.
        userInfo = (UserInfo) getIntent().getSerializableExtra("data");
        initTopBar("账号管理");

        civAvatar = (CircleImageView) getView(R.id.civAccountAvatar);
        ImageLoadManager.getInstance(this).displayImage(userInfo.photo, civAvatar);
        setText(R.id.tvAccountName, userInfo.parent_name);
        setText(R.id.tvAccountRelation, userInfo.relation);
        setText(R.id.tvAccountPersonNo, userInfo.person_no);
        setText(R.id.tvAccountMobile, userInfo.account);

        civAvatar.setOnClickListener(this);

        photoWindow = new PickPhotoWindow(this);
        photoWindow.setPhotoUploadCallback(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.civAccountAvatar:
                photoWindow.showAtBottom();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // request codes used by the photo picker window
        if (requestCode == PickPhotoWindow.REQ_GALLERY || requestCode == PickPhotoWindow.REQ_CAMERA)
            photoWindow.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void uploadSucceed(final String fileUrl) {
        // The dialog shown here is dismissed in both the failure and the success callback.
        ProgressDialogUtil.showProgressDlg(this, "修改头像");

        AccountEditRequest req = new AccountEditRequest();
        // Only the account id and the new photo URL are set on this request; the other request
        // fields keep their defaults.
        req.parent_id = userInfo.id;
        req.photo = fileUrl;
        RequestParams params = new RequestParams("utf-8");
        try {
            params.setBodyEntity(new StringEntity(req.toJson(), "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, Api.ACCOUNT_UPDATE, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                ProgressDialogUtil.dismissProgressDlg();
                T.showNetworkError();
            }

            @Override
            public void onSuccess(ResponseInfo<String> resp) {
                ProgressDialogUtil.dismissProgressDlg();
                BaseResponse bean = new Gson().fromJson(resp.result, BaseResponse.class);
                T.showShort(bean.result_desc);
                if (Api.SUCCEED == bean.result_code) {

                    // The local copy, the displayed avatar and the stored user info change only
                    // after the server confirms. A failed update therefore keeps the old photo on
                    // screen.
                    userInfo.photo = fileUrl;
                    ImageLoadManager.getInstance(AccountEditActivity.this).displayImage(fileUrl, civAvatar);
                    UserInfoManager.updateUserInfo(AccountEditActivity.this, userInfo);
                    // The result is set but the activity is not finished, so the caller receives
                    // RESULT_OK only when the user leaves this screen.
                    setResult(RESULT_OK);
                }
            }
        });
    }
}
