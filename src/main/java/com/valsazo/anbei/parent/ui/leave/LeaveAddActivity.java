/*
 * Collects a leave request. onCreate binds the form and then fetches the leave types, which become
 * radio buttons whose ids are their list positions. Checking a button stores that position in
 * typeIndex. submit reads types.get(typeIndex), the stored student and user info and the three
 * text fields, and posts them as UTF-8 JSON to LEAVE_ADD. On success it returns RESULT_OK and
 * closes. types and typeIndex are the state shared by loading, checking and submitting, so
 * submission is refused until both are set.
 */
package com.valsazo.anbei.parent.ui.leave;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.valsazo.anbei.parent.R;
import com.valsazo.anbei.parent.manager.UserInfoManager;
import com.valsazo.anbei.parent.network.Api;
import com.valsazo.anbei.parent.network.bean.LeaveTypeInfo;
import com.valsazo.anbei.parent.network.bean.StudentInfo;
import com.valsazo.anbei.parent.network.request.LeaveAddRequest;
import com.valsazo.anbei.parent.network.request.LeaveListRequest;
import com.valsazo.anbei.parent.network.response.BaseResponse;
import com.valsazo.anbei.parent.network.response.LeaveTypeResponse;
import com.valsazo.anbei.parent.ui.base.BaseTopActivity;
import com.valsazo.anbei.parent.util.ProgressDialogUtil;
import com.valsazo.anbei.parent.util.T;
import com.valsazo.anbei.parent.util.ViewUtil;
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

/**
 * The leave request form: type (from LEAVE_TYPE), start, end (yyyy-MM-dd HH:mm) and remarks
 * for the current student. Returns RESULT_OK once the request is sent.
 */
public class LeaveAddActivity extends BaseTopActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    private RadioGroup rgLeaveType;
    private EditText edStartTime, edEndTime, edRemarks;
    /**
     * Null until LEAVE_TYPE answers; the radio button ids index into this list.
     */
    private List<LeaveTypeInfo> types;
    /**
     * Position of the checked type in types; -1 while none is checked.
     */
    private int typeIndex = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leave_add);
        init();
        // Runs after init because the reply is written into rgLeaveType, which init binds.
        loadLeaveTypes();
    }

    public void init() {
        initTopBar("请假申请");
        rgLeaveType = (RadioGroup) getView(R.id.rgLeaveType);
        rgLeaveType.setOnCheckedChangeListener(this);
        edStartTime = getView(R.id.edStartTime);
        edEndTime = getView(R.id.edEndTime);
        edRemarks = getView(R.id.edRemarks);
        getView(R.id.btnSubmit).setOnClickListener(this);
    }

    public void loadLeaveTypes() {
        ProgressDialogUtil.showProgressDlg(this, "加载中");
        // The type lookup reuses LeaveListRequest with only the two ids set; its paging fields are
        // left unset.
        LeaveListRequest req = new LeaveListRequest();
        req.user_id = UserInfoManager.getUserId(this);
        req.school_id = UserInfoManager.getUserInfo(this).school_id;

        RequestParams params = new RequestParams();
        try {
            params.setBodyEntity(new StringEntity(req.toJson()));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        new HttpUtils().send(HttpRequest.HttpMethod.POST, Api.LEAVE_TYPE, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                ProgressDialogUtil.dismissProgressDlg();
                T.showNetworkError();
            }

            @Override
            public void onSuccess(ResponseInfo<String> resp) {
                ProgressDialogUtil.dismissProgressDlg();
                LeaveTypeResponse bean = new Gson().fromJson(resp.result, LeaveTypeResponse.class);
                if (Api.SUCCEED == bean.result_code) {
                    updateTypeView(bean.data);
                } else {
                    T.showShort(bean.result_desc);
                }
            }
        });
    }

    /**
     * One radio button per type; a button's id is its position in the list.
     */
    public void updateTypeView(List<LeaveTypeInfo> data) {
        types = data;
        // Clearing the group and resetting typeIndex keeps a position chosen in an older list from
        // pointing into the new one.
        rgLeaveType.removeAllViews();
        typeIndex = -1;
        for (int i = 0; i < data.size(); i++) {
            RadioButton rb = new RadioButton(this);
            rb.setText(data.get(i).type);
            // Example: three types give ids 0, 1 and 2. Checking the second sets typeIndex to 1,
            // and submit sends types.get(1). When nothing is checked, RadioGroup reports -1, which
            // the -1 sentinel matches.
            rb.setId(i);
            rgLeaveType.addView(rb);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // A cleared group reports -1, which returns typeIndex to the not-chosen state.
        typeIndex = checkedId;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSubmit:
                // Both checks are needed: types is null until the load answers, and typeIndex
                // stays -1 until a button is checked.
                if (types == null || typeIndex < 0) {
                    T.showShort("请选择请假类型");
                    return;
                }
                // Each field check ends the click on a true result, so the first empty time field
                // stops the submission.
                if (ViewUtil.checkEditEmpty(edStartTime, "请填写开始时间")) {
                    return;
                }
                if (ViewUtil.checkEditEmpty(edEndTime, "请填写结束时间")) {
                    return;
                }
                // The time text is not parsed here; it goes to the server exactly as typed.
                submit();
                break;
        }
    }

    public void submit() {
        ProgressDialogUtil.showProgressDlg(this, "提交中");
        LeaveTypeInfo type = types.get(typeIndex);
        StudentInfo student = UserInfoManager.getStudentInfo(this);
        LeaveAddRequest req = new LeaveAddRequest();
        req.user_id = UserInfoManager.getUserId(this);
        req.school_id = UserInfoManager.getUserInfo(this).school_id;
        // The student id is sent in string form, taken from the stored StudentInfo.
        req.student_id = student.id + "";
        // Both the type's id and its display name are sent.
        req.leave_type_id = type.id;
        req.leave_type = type.type;
        req.start_time = edStartTime.getText().toString();
        req.end_time = edEndTime.getText().toString();
        req.remarks = edRemarks.getText().toString();

        // The remarks and type name are free text, so the body goes as utf-8.
        RequestParams params = new RequestParams("utf-8");
        try {
            params.setBodyEntity(new StringEntity(req.toJson(), "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        new HttpUtils().send(HttpRequest.HttpMethod.POST, Api.LEAVE_ADD, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                ProgressDialogUtil.dismissProgressDlg();
                T.showNetworkError();
            }

            @Override
            public void onSuccess(ResponseInfo<String> resp) {
                ProgressDialogUtil.dismissProgressDlg();
                BaseResponse bean = new Gson().fromJson(resp.result, BaseResponse.class);
                // The server's description is shown whatever the code, so a refusal reason reaches
                // the user. Only success sets RESULT_OK and closes, which makes LeaveListActivity
                // reload.
                T.showShort(bean.result_desc);
                if (Api.SUCCEED == bean.result_code) {
                    setResult(RESULT_OK);
                    finish();
                }
            }
        });
    }
}
