/*
 * Shows the currently selected child's profile and lets the parent change the child's avatar or
 * switch to another child. Every time the screen starts, updateView reads the stored student info
 * through UserInfoManager and fills the avatar and text fields. Tapping the avatar opens the photo
 * picker window, and this activity forwards the picker's activity results back to it. When the
 * picker reports an uploaded file, uploadSucceed posts that URL to the student-update endpoint. On
 * a success code it shows the new image and writes the URL into the stored student info.
 */
package com.valsazo.anbei.parent.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.valsazo.anbei.parent.R;
import com.valsazo.anbei.parent.listener.OnLoginClickListener;
import com.valsazo.anbei.parent.manager.ImageLoadManager;
import com.valsazo.anbei.parent.manager.UserInfoManager;
import com.valsazo.anbei.parent.network.Api;
import com.valsazo.anbei.parent.network.bean.StudentInfo;
import com.valsazo.anbei.parent.network.request.UpdateStudentInfoRequest;
import com.valsazo.anbei.parent.network.response.BaseResponse;
import com.valsazo.anbei.parent.ui.base.BaseTopActivity;
import com.valsazo.anbei.parent.util.DateUtil;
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

/**宝贝信息*/
public class BabyInfoActivity extends BaseTopActivity implements View.OnClickListener, PickPhotoWindow.PhotoUploadCallback {

    /**
     * Found in init and reused by updateView and by the upload callback to show the current photo.
     */
    private CircleImageView civAvatar;

    /**
     * Created once in init with this activity as its upload callback, so a finished upload comes
     * back through uploadSucceed.
     */
    private PickPhotoWindow photoWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baby_info);
        // init looks views up in the inflated layout, so it must run after setContentView.
        init();

    }

    public void init() {
        initTopBar("宝贝信息");
        btnTopRight1.setVisibility(View.VISIBLE);
        btnTopRight1.setText("切换孩子");
        // The top button and the avatar both route their clicks to this activity's onClick, which
        // tells them apart by view id.
        btnTopRight1.setOnClickListener(new OnLoginClickListener(this, this));

        civAvatar = (CircleImageView) getView(R.id.civAvatar);
        civAvatar.setOnClickListener(new OnLoginClickListener(this, this));

        photoWindow = new PickPhotoWindow(this);
        // Registering the callback is what links a picked and uploaded photo to the server update
        // in uploadSucceed.
        photoWindow.setPhotoUploadCallback(this);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Refreshing here rather than in onCreate reloads the stored student every time the screen
        // becomes visible, so returning from PickBabyActivity shows whichever child is now stored.
        updateView();
    }

    public void updateView() {
        StudentInfo stuInfo = UserInfoManager.getStudentInfo(this);
        ImageLoadManager.getInstance(this).displayImage(stuInfo.photo, civAvatar);
        setText(R.id.tvStuName, stuInfo.student_name);
        setText(R.id.tvStuId, stuInfo.unique_no);
        // The birth time goes through DateUtil.getTime with style argument 2, the same style
        // HealthDailyFragment uses for check times.
        setText(R.id.tvStuBirth, DateUtil.getTime(stuInfo.born_time, 2));
        setText(R.id.tvStuClass, stuInfo.class_name);
        // The main account shown is the parent mobile field of the stored student, which is
        // fetched again here.
        setText(R.id.tvStuMainAccount, UserInfoManager.getStudentInfo(this).parent_mobile);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.civAvatar:
                // Opens the picker, whose gallery or camera result returns through
                // onActivityResult.
                photoWindow.showAtBottom();
                break;
            case R.id.btnTopRight1:
                // Switching child happens in PickBabyActivity; onStart then redraws this screen
                // from the stored info.
                startActivity(new Intent(this, PickBabyActivity.class));
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // request codes used by the photo picker window
        if (requestCode == PickPhotoWindow.REQ_GALLERY || requestCode == PickPhotoWindow.REQ_CAMERA) {
            // Only the picker's codes are forwarded to the picker window; any other result is dropped,
            // and super is not called.
            photoWindow.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void uploadSucceed(final String fileUrl) {
        // Shown before the request; both callbacks dismiss it, on failure and on success alike.
        ProgressDialogUtil.showProgressDlg(this, "修改头像");

        UpdateStudentInfoRequest req = new UpdateStudentInfoRequest();
        // Concatenating with the empty string turns the stored id into the string field the
        // request expects.
        req.student_id = UserInfoManager.getStudentInfo(this).id + "";
        req.photo = fileUrl;
        // Both the params and the JSON entity use UTF-8, so the body is sent as UTF-8 JSON.
        RequestParams params = new RequestParams("utf-8");
        try {
            params.setBodyEntity(new StringEntity(req.toJson(), "utf-8"));
        }
        catch (UnsupportedEncodingException e1) {
            // If encoding fails, the trace is printed and the request is still sent without that
            // body.
            e1.printStackTrace();
        }
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, Api.UPDATE_STUDENT_INFO, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException exception, String message) {
                ProgressDialogUtil.dismissProgressDlg();
                T.showNetworkError();
            }

            @Override
            public void onSuccess(ResponseInfo<String> resp) {
                ProgressDialogUtil.dismissProgressDlg();
                BaseResponse bean = new Gson().fromJson(resp.result, BaseResponse.class);
                // The server's description is shown whatever the result code is.
                T.showShort(bean.result_desc);
                // The avatar and the stored info change only on a success code. Otherwise both
                // keep the old photo.
                if (Api.SUCCEED == bean.result_code) {
                    ImageLoadManager.getInstance(BabyInfoActivity.this).displayImage(fileUrl, civAvatar);
                    // Read, change and save, so that the next updateView, run from onStart, shows
                    // the new URL instead of the old one.
                    StudentInfo stuInfo = UserInfoManager.getStudentInfo(BabyInfoActivity.this);
                    stuInfo.photo = fileUrl;
                    UserInfoManager.saveStudentInfo(BabyInfoActivity.this, stuInfo);
                }
            }
        });
    }
}
