/*
 * Shows one item passed in the intent: a work when type is 1, otherwise a campus info entry. It
 * also shows a paged comment list, a praise toggle and a comment box that can reply to a tapped
 * comment. init reads the "type" and "data" extras and requests the full detail from the endpoint
 * that matches the type. On success it replaces data with the server copy and inflates the
 * matching ViewStub, while onCreate starts loading comment page 1 in parallel. The shared state is
 * data, whose id every request sends, plus pageNo for comment paging and replyId/replyName.
 * Tapping a comment sets replyId/replyName, and the reply label or a successful submit clears
 * replyId. A successful praise or comment sets RESULT_OK for the calling screen.
 */
package com.valsazo.anbei.parent.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valsazo.anbei.parent.R;
import com.valsazo.anbei.parent.adapter.CommentListAdapter;
import com.valsazo.anbei.parent.adapter.LifePhotoAdapter;
import com.valsazo.anbei.parent.adapter.recycler.BaseRecyclerAdapter;
import com.valsazo.anbei.parent.adapter.recycler.divider.DividerItemDecoration;
import com.valsazo.anbei.parent.adapter.recycler.manager.FullyLinearLayoutManager;
import com.valsazo.anbei.parent.manager.UserInfoManager;
import com.valsazo.anbei.parent.network.Api;
import com.valsazo.anbei.parent.network.bean.CampusInforInfo;
import com.valsazo.anbei.parent.network.bean.CommentInfo;
import com.valsazo.anbei.parent.network.request.CommentAddRequest;
import com.valsazo.anbei.parent.network.request.CommentListRequest;
import com.valsazo.anbei.parent.network.request.DynamicDetailsRequest;
import com.valsazo.anbei.parent.network.response.BaseResponse;
import com.valsazo.anbei.parent.network.response.CampusInforResponse;
import com.valsazo.anbei.parent.network.response.CommentListResponse;
import com.valsazo.anbei.parent.ui.ImagePagerActivity;
import com.valsazo.anbei.parent.ui.base.BaseTopActivity;
import com.valsazo.anbei.parent.util.DateUtil;
import com.valsazo.anbei.parent.util.ProgressDialogUtil;
import com.valsazo.anbei.parent.util.T;
import com.valsazo.anbei.parent.util.ViewUtil;
import com.valsazo.anbei.parent.widget.MyGridView;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.entity.StringEntity;

/**
 * 校园咨询详情
 */
public class InforDetailActivity extends BaseTopActivity implements
        PullToRefreshBase.OnRefreshListener2<ScrollView>, View.OnClickListener,
        BaseRecyclerAdapter.OnRecyclerItemClickListener {

    private PullToRefreshScrollView refreshView;

    private MyGridView gridPhoto;

    private RecyclerView rvData;

    /**
     * 1 selects the works endpoint and layout, any other value the info ones; it is also sent as
     * info_type for comments and praise.
     */
    private int type = 2;
    /**
     * Starts as the intent extra and is replaced by the server copy when the detail load succeeds;
     * init reads it at once, so the extra must be present.
     */
    private CampusInforInfo data;


    /**
     * Praise toggle in the bottom bar; after a click its checked state is the state being
     * requested.
     */
    private CheckBox cbMyPraise;

    private TextView tvReplyName;

    private EditText edComment;

    private Button btnSubmit;

    /**
     * Created when comment page 1 loads and reused for later pages.
     */
    private CommentListAdapter adapter;

    /**
     * Next comment page to request; advanced only by updateView.
     */
    private int pageNo = 1;
    private int pageSize = 10;

    /**
     * An empty or null replyId means a top-level comment; otherwise it holds the id of the comment
     * being replied to, and replyName holds its author's nick name.
     */
    private String replyId, replyName;

    /**
     * Praise count box inside the inflated detail layout; it stays null until a detail load
     * succeeds.
     */
    private CheckBox cbItemPraise;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_infor_detail);

        init();

        loadCommentList();
    }

    public void init() {
        // Defaults to 2 when the extra is missing.
        type = getIntent().getIntExtra("type", 2);

        data = (CampusInforInfo) getIntent().getSerializableExtra("data");

        initTopBar("详情");

        refreshView = (PullToRefreshScrollView) getView(R.id.refreshView);
        gridPhoto = (MyGridView) getView(R.id.gvPhoto);
        rvData = (RecyclerView) getView(R.id.rvData);
        cbMyPraise = (CheckBox) getView(R.id.cbInforPraise);
        tvReplyName = (TextView) getView(R.id.tvReplyName);
        edComment = (EditText) getView(R.id.edCommentContent);
        btnSubmit = (Button) getView(R.id.btnCommentSubmit);

        // Set from the intent copy, because the server detail has not arrived yet.
        cbMyPraise.setChecked(data.is_praise == 1);

        refreshView.setMode(PullToRefreshBase.Mode.BOTH);
        refreshView.setOnRefreshListener(this);

        rvData.setLayoutManager(new FullyLinearLayoutManager(this));
        rvData.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));

        // The detail load is asynchronous, so the comment request made next in onCreate uses the
        // id from the intent copy.
        if (type == 1) {
            loadWorksDetail();
        } else {
            // 2 信息
            loadInforDetail();
        }

        cbMyPraise.setOnClickListener(this);
        tvReplyName.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
    }

    /**
     * Sends the item id as writing_id. On success the works layout is inflated; on failure nothing
     * is inflated and cbItemPraise stays null.
     */
    public void loadWorksDetail() {
        ProgressDialogUtil.showProgressDlg(this, "加载数据");

        DynamicDetailsRequest req = new DynamicDetailsRequest();
        req.user_id = UserInfoManager.getUserId(this);
        req.school_id = UserInfoManager.getUserInfo(this).school_id;
        req.writing_id = data.id;

        RequestParams params = new RequestParams();
        try {
            params.setBodyEntity(new StringEntity(req.toJson()));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, Api.WORKS_DETAILS, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> resp) {

                        ProgressDialogUtil.dismissProgressDlg();

                        CampusInforResponse bean = new Gson().fromJson(resp.result,
                                CampusInforResponse.class);

                        if (Api.SUCCEED == bean.result_code) {
                            data = bean.data;
                            initWorksDetailView();
                        } else {
                            T.showShort(bean.result_desc);
                        }
                    }

                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        ProgressDialogUtil.dismissProgressDlg();

                        T.showNetworkError();
                    }
                });
    }

    /**
     * Inflating removes the stub from the hierarchy; this runs at most once, because
     * loadWorksDetail is only called from init.
     */
    public void initWorksDetailView() {
        ViewStub stub = (ViewStub) getView(R.id.stubWorksDetail);
        stub.inflate();

        setImageByURL(R.id.ivItemAvatar, data.student_head);
        setText(R.id.tvItemDate, DateUtil.getTime(data.create_time, 0));
        setText(R.id.tvItemName, data.student_name);
        setText(R.id.tvItemTitle, data.title);

        cbItemPraise = (CheckBox) getView(R.id.cbItemPraiseCount);
        cbItemPraise.setChecked(data.is_praise == 1);
        cbItemPraise.setText(data.praise_count + "");
        setText(R.id.tvItemCommentCount, data.comment_count + "");
        setText(R.id.tvItemBrowseCount, data.browse_count + "");

        // Looked up after inflation so that the grid inside the inflated layout is the one found.
        MyGridView gridPhoto = (MyGridView) getView(R.id.gvPhoto);

        final ArrayList<String> photos = new ArrayList<>();
        // photo is a comma-separated list, e.g. "a.jpg,b.jpg" gives two entries, and tapping the
        // second opens ImagePagerActivity at position 1 with the whole list. A null or empty photo
        // leaves the list empty and sets no click listener.
        if (!TextUtils.isEmpty(data.photo)) {
            String[] photoArr = data.photo.split(",");
            Collections.addAll(photos, photoArr);

            gridPhoto.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view,
                                        int position, long l) {

                    Intent it = new Intent(InforDetailActivity.this, ImagePagerActivity.class);
                    it.putExtra("title", "浏览");
                    it.putExtra("position", position);
                    it.putStringArrayListExtra("urls", photos);
                    startActivity(it);
                }
            });
        }
        // The adapter is set even for an empty list, so the grid just shows no images.
        gridPhoto.setAdapter(new LifePhotoAdapter(this, photos));
    }

    /**
     * Same flow as loadWorksDetail, but it sends the id as dynamic_id to the info endpoint and
     * inflates the info layout.
     */
    public void loadInforDetail() {
        ProgressDialogUtil.showProgressDlg(this, "加载数据");

        DynamicDetailsRequest req = new DynamicDetailsRequest();
        req.user_id = UserInfoManager.getUserId(this);
        req.school_id = UserInfoManager.getUserInfo(this).school_id;
        req.dynamic_id = data.id;

        RequestParams params = new RequestParams();
        try {
            params.setBodyEntity(new StringEntity(req.toJson()));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, Api.SCHOOL_INFOR_DETAILS, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> resp) {

                        ProgressDialogUtil.dismissProgressDlg();

                        CampusInforResponse bean = new Gson().fromJson(resp.result,
                                CampusInforResponse.class);

                        if (Api.SUCCEED == bean.result_code) {
                            data = bean.data;
                            initInforDetailView();
                        } else {
                            T.showShort(bean.result_desc);
                        }
                    }

                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        ProgressDialogUtil.dismissProgressDlg();

                        T.showNetworkError();
                    }
                });
    }

    /**
     * The info layout has no avatar or name; it shows the class name, and the title fills the
     * content text.
     */
    public void initInforDetailView() {
        ViewStub stub = (ViewStub) getView(R.id.stubInforDetail);
        stub.inflate();

        setText(R.id.tvItemDate, DateUtil.getTime(data.create_time, 0));
        setText(R.id.tvItemClass, data.class_name);

        setText(R.id.tvItemContent, data.title);

        cbItemPraise = (CheckBox) getView(R.id.cbItemPraiseCount);
        cbItemPraise.setText(data.praise_count + "");
        cbItemPraise.setChecked(data.is_praise == 1);

        setText(R.id.tvItemCommentCount, data.comment_count + "");
        setText(R.id.tvItemBrowseCount, data.browse_count + "");

        MyGridView gridPhoto = (MyGridView) getView(R.id.gvPhoto);

        final ArrayList<String> photos = new ArrayList<>();
        if (!TextUtils.isEmpty(data.photo)) {
            String[] photoArr = data.photo.split(",");
            Collections.addAll(photos, photoArr);

            gridPhoto.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view,
                                        int position, long l) {

                    Intent it = new Intent(InforDetailActivity.this, ImagePagerActivity.class);
                    it.putExtra("title", "浏览");
                    it.putExtra("position", position);
                    it.putStringArrayListExtra("urls", photos);
                    startActivity(it);
                }
            });
        }
        gridPhoto.setAdapter(new LifePhotoAdapter(this, photos));
    }

    /**
     * info_id and info_type together pick the item whose comments are paged; pageNo chooses the
     * page.
     */
    public void loadCommentList() {
        CommentListRequest req = new CommentListRequest();
        req.user_id = UserInfoManager.getUserId(this);
        req.info_id = data.id;
        req.info_type = type + "";

        req.page_no = pageNo + "";
        req.page_size = pageSize + "";

        RequestParams params = new RequestParams();
        try {
            params.setBodyEntity(new StringEntity(req.toJson()));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, Api.COMMENT_LIST, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        refreshView.onRefreshComplete();
                        T.showNetworkError();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> resp) {

                        // The refresh indicator is stopped on both paths before the response is
                        // parsed.
                        refreshView.onRefreshComplete();

                        CommentListResponse bean = new Gson().fromJson(resp.result,
                                CommentListResponse.class);
                        if (Api.SUCCEED == bean.result_code) {
                            updateView(bean.data);
                        } else {
                            T.showShort(bean.result_desc);
                        }
                    }
                });
    }

    /**
     * Page 1 builds a new adapter and registers this activity for item clicks, so each new adapter
     * gets the listener; later pages append to the existing list. pageNo then advances, e.g. from
     * 1 to 2 after the first load.
     */
    protected void updateView(List<CommentInfo> list) {
        if (pageNo == 1) {

            adapter = new CommentListAdapter(this, list);
            rvData.setAdapter(adapter);

            adapter.setOnRecyclerItemClickListener(this);
        } else {

            adapter.getmData().addAll(list);
            adapter.notifyDataSetChanged();
        }

        pageNo++;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Reset so that updateView rebuilds the comment list.
        pageNo = 1;
        loadCommentList();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        loadCommentList();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The click has already toggled the checkbox, so isChecked is the new wanted state;
            // praise restores it if the request fails.
            case R.id.cbInforPraise:
                praise(cbMyPraise.isChecked());
                break;
            // Tapping the reply label leaves reply mode. replyName is kept but ignored, because
            // submit only checks replyId.
            case R.id.tvReplyName:
                tvReplyName.setVisibility(View.GONE);
                replyId = "";
                break;
            case R.id.btnCommentSubmit:
                // submit runs only when ViewUtil.checkEditEmpty returns false for the comment
                // field.
                if (!ViewUtil.checkEditEmpty(edComment, "请输入内容")){
                    submit(edComment.getText().toString());
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onRecyclerItemClicked(BaseRecyclerAdapter adapter, View view, int position) {
        // The tapped comment becomes the reply target, shown as the label text, until it is
        // cleared or a comment is submitted.
        CommentInfo item = (CommentInfo) adapter.getmData().get(position);
        replyId = item.id;
        replyName = item.nick_name;

        tvReplyName.setText("回复" + replyName);
        tvReplyName.setVisibility(View.VISIBLE);
    }

    /**
     * Reuses the comment-list request with only the item id, type and user; isCheck is not sent
     * and only decides how the local counts change.
     */
    public void praise(final boolean isCheck) {

        ProgressDialogUtil.showProgressDlg(this, "");

        CommentListRequest req = new CommentListRequest();
        req.info_id = data.id;
        req.info_type = type + "";
        req.user_id = UserInfoManager.getUserId(this);

        RequestParams params = new RequestParams();
        try {
            params.setBodyEntity(new StringEntity(req.toJson()));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, Api.PRAISE, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> resp) {

                        ProgressDialogUtil.dismissProgressDlg();

                        BaseResponse bean = new Gson().fromJson(resp.result,
                                BaseResponse.class);

                        // The server message is shown for both success and error codes.
                        T.showShort(bean.result_desc);
                        if (Api.SUCCEED == bean.result_code) {

                            // For example, with praise_count 5, a check makes it 6 with is_praise
                            // 1, and an uncheck makes it 4 with is_praise 0.
                            if (isCheck) {
                                data.is_praise = 1;
                                data.praise_count++;
                            } else {
                                data.is_praise = 0;
                                data.praise_count--;
                            }

                            // Null until the detail layout has been inflated.
                            if (cbItemPraise != null) {
                                cbItemPraise.setText(data.praise_count + "");
                                cbItemPraise.setChecked(data.is_praise == 1);
                            }

                            cbMyPraise.setChecked(isCheck);

                            setResult(RESULT_OK);
                        } else {
                            // On an error code the checkbox returns to its state before the click.
                            cbMyPraise.setChecked(!isCheck);
                        }
                    }

                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        cbMyPraise.setChecked(!isCheck);

                        ProgressDialogUtil.dismissProgressDlg();
                        T.showNetworkError();
                    }
                });
    }

    /**
     * The reply fields are filled only when replyId is non-empty; otherwise is_reply is "0".
     */
    public void submit(String content) {

        ProgressDialogUtil.showProgressDlg(this, "提交中");

        CommentAddRequest req = new CommentAddRequest();
        req.user_id = UserInfoManager.getUserId(this);
        req.info_id = data.id;
        req.info_type = type + "";
        req.content = content;

        if (TextUtils.isEmpty(replyId)) {
            req.is_reply = "0";
        } else {
            req.is_reply = "1";
            req.reply_name = replyName;
            req.parent_id = replyId;
        }

        // UTF-8 is given for the params and the entity so that non-ASCII comment text survives;
        // StringEntity without a charset uses ISO-8859-1.
        RequestParams params = new RequestParams("utf-8");
        try {
            params.setBodyEntity(new StringEntity(req.toJson(), "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, Api.COMMENT_ADD, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> resp) {

                        ProgressDialogUtil.dismissProgressDlg();

                        BaseResponse bean = new Gson().fromJson(resp.result,
                                BaseResponse.class);

                        T.showShort(bean.result_desc);
                        if (Api.SUCCEED == bean.result_code) {

                            // Reloads the comments from page 1 so the new comment appears.
                            onPullDownToRefresh(refreshView);

                            // Clears the input after a successful post only, so a failed post
                            // keeps the typed text.
                            edComment.setText("");
                            tvReplyName.setVisibility(View.GONE);
                            // the reply target is hidden, so the next comment is not a reply
                            replyId = "";
                            setResult(RESULT_OK);
                        }
                    }

                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        ProgressDialogUtil.dismissProgressDlg();
                        T.showNetworkError();
                    }
                });
    }

}
