/*
 * Shows the messages sent to the kindergarten director and lets the parent send a new one.
 * loadData posts the user id and the school id to the feedback-list endpoint and, on success, sets
 * a new FeedbackListAdapter on the list. The send button checks the text box through ViewUtil and
 * passes its text to submit. On a success code submit thanks the user, reloads the list and clears
 * the box. Both requests show a progress dialog that each callback dismisses.
 */
package com.valsazo.anbei.parent.ui.user;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.valsazo.anbei.parent.R;
import com.valsazo.anbei.parent.adapter.FeedbackListAdapter;
import com.valsazo.anbei.parent.manager.UserInfoManager;
import com.valsazo.anbei.parent.network.Api;
import com.valsazo.anbei.parent.network.request.FeedbackRequest;
import com.valsazo.anbei.parent.network.request.InforListRequest;
import com.valsazo.anbei.parent.network.response.BaseResponse;
import com.valsazo.anbei.parent.network.response.FeedbackListResponse;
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

import org.apache.http.entity.StringEntity;

/**园长留言*/
public class FeedbackActivity extends BaseTopActivity {

    /**
     * Gets a new adapter after every successful load; it is never updated in place.
     */
    private ListView lvData;

    private EditText edContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        init();
        // Loads the existing messages as soon as the views are found.
        loadData();
    }

    public void init() {
        initTopBar("园长留言");
        lvData = (ListView) getView(R.id.lvData);

        edContent = (EditText) getView(R.id.edFeedbackContent);
        getView(R.id.btnFeedback).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // submit runs only when ViewUtil.checkEditEmpty returns false for the box.
                // Otherwise no request is sent.
                if (!ViewUtil.checkEditEmpty(edContent, "请填写内容")) {
                    // The text is sent exactly as typed, with no trimming.
                    submit(edContent.getText().toString());
                }
            }
        });
    }

    public void loadData() {
        ProgressDialogUtil.showProgressDlg(this, "加载数据");
        InforListRequest req = new InforListRequest();
        req.user_id = UserInfoManager.getUserId(this);
        // The school comes from the stored user info, and the user id from UserInfoManager.
        req.school_id = UserInfoManager.getUserInfo(this).school_id;
        // The list request uses default encodings. The submit request sets UTF-8 on both the
        // params and the entity.
        RequestParams params = new RequestParams();
        try {
            params.setBodyEntity(new StringEntity(req.toJson()));
        }
        catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, Api.FEEDBACK_LIST, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> resp) {
                ProgressDialogUtil.dismissProgressDlg();
                FeedbackListResponse bean = new Gson().fromJson(resp.result, FeedbackListResponse.class);
                if (Api.SUCCEED == bean.result_code) {
                    // The whole adapter is replaced, so a reload after a submit shows the server's
                    // current list.
                    lvData.setAdapter(new FeedbackListAdapter(FeedbackActivity.this, bean.data));
                }
                else {
                    // A failure code shows the server's description and keeps the list already on
                    // screen.
                    T.showShort(bean.result_desc);
                }
            }

            @Override
            public void onFailure(HttpException exception, String message) {
                ProgressDialogUtil.dismissProgressDlg();
                T.showNetworkError();
            }
        });
    }

    public void submit(String content) {
        ProgressDialogUtil.showProgressDlg(this, "提交中");
        FeedbackRequest req = new FeedbackRequest();
        req.user_id = UserInfoManager.getUserId(this);
        req.content = content;
        // UTF-8 on both the params and the entity, because the content is free text typed by the
        // user.
        RequestParams params = new RequestParams("utf-8");
        try {
            params.setBodyEntity(new StringEntity(req.toJson(), "utf-8"));
        }
        catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, Api.FEEDBACK, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException exception, String message) {
                ProgressDialogUtil.dismissProgressDlg();
                T.showNetworkError();
            }

            @Override
            public void onSuccess(ResponseInfo<String> resp) {
                ProgressDialogUtil.dismissProgressDlg();
                BaseResponse bean = new Gson().fromJson(resp.result, BaseResponse.class);
                if (Api.SUCCEED == bean.result_code) {
                    T.showShort("留言成功,谢谢您的反馈");
                    // loadData is asynchronous, so the box is cleared before the refreshed list
                    // arrives.
                    loadData();
                    edContent.setText("");
                }
                else {
                    // On a failure code the typed text stays in the box, so the user can send it
                    // again.
                    T.showShort(bean.result_desc);
                }
            }
        });
    }
}
