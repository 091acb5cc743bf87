/*
 * Lists classes as collapsible rows. Each row holds a nested list of that class's contacts, which
 * is fetched from the server the first time the row is expanded. Fetched lists are cached in
 * contactMap by class id, so a row bound again later reuses them, and the tick state stored on
 * each ContactInfo survives collapsing and scrolling. mode is copied into every nested
 * ContactListAdapter when that adapter is created, so set it before rows are bound.
 * getCheckedContacts then gathers the ticked contacts from every cached class.
 */
package com.valsazo.anbei.parent.adapter.recycler;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.valsazo.anbei.parent.R;
import com.valsazo.anbei.parent.adapter.recycler.divider.DividerItemDecoration;
import com.valsazo.anbei.parent.adapter.recycler.manager.FullyLinearLayoutManager;
import com.valsazo.anbei.parent.manager.UserInfoManager;
import com.valsazo.anbei.parent.network.Api;
import com.valsazo.anbei.parent.network.bean.ClassInfo;
import com.valsazo.anbei.parent.network.bean.ContactInfo;
import com.valsazo.anbei.parent.network.request.ContactListRequest;
import com.valsazo.anbei.parent.network.response.ContactListResponse;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;

public class ClassContactListAdapter extends BaseRecyclerAdapter<ClassInfo> {

    public static final int MODE_NORMAL = 0;
    public static final int MODE_CHECK = 1;

    /**
     * Read only when a nested adapter is created. Changing it later does not reach adapters that
     * already exist.
     */
    public int mode = MODE_NORMAL;
    /**
     * True only until the first bind, so exactly one row, the first one bound, is auto-expanded.
     */
    private boolean firstExpand; // 记录是否刚进页面时自动展开第一个班级联系人
    /**
     * Keyed by class id. A class is added only after a successful fetch that returns at least one
     * contact, so a failed or empty fetch is tried again on the next expand.
     */
    private Map<String, List<ContactInfo>> contactMap; // 保存每个班级下的联系人

    @Override
    public void onBind(final ViewHolder holder, final ClassInfo item, int position) {
        // For example, a class named "Class 1" with 30 students shows "Class 1 [30人]".
        holder.setText(R.id.tvItemClassName, item.class_name + " [" + item.student_count + "人]");
        final RecyclerView rvContact = (RecyclerView) holder.getView(R.id.rvContact);
        rvContact.setLayoutManager(new FullyLinearLayoutManager(mContext));
        // A recycled row keeps its divider; one is added only to a new row.
        if (rvContact.getItemDecorationCount() == 0) {
            rvContact.addItemDecoration(new DividerItemDecoration(mContext, LinearLayoutManager.VERTICAL));
        }
        // A recycled row may still show another class: it starts collapsed, holding this class's
        // contacts (and their ticks) if they were loaded before.
        ContactListAdapter contactAdapter = null;
        if (contactMap.containsKey(item.id)) {
            contactAdapter = new ContactListAdapter(mContext, contactMap.get(item.id));
            contactAdapter.mode = mode;
        }
        rvContact.setAdapter(contactAdapter);
        rvContact.setVisibility(View.GONE);
        holder.setImageResource(R.id.ivItemArrow, R.drawable.arrow_right_gray);

        // 收/展开班级联系人
        holder.getView(R.id.llItemClass).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On expand, data is fetched only when the nested list has no adapter, which is
                // the case when this class was never cached.
                if (rvContact.getVisibility() != View.VISIBLE) {
                    rvContact.setVisibility(View.VISIBLE);
                    holder.setImageResource(R.id.ivItemArrow, R.drawable.arrow_down_gray);
                    if (rvContact.getAdapter() == null) {
                        loadContactData(rvContact, item.id);
                    }
                } else {
                    rvContact.setVisibility(View.GONE);
                    holder.setImageResource(R.id.ivItemArrow, R.drawable.arrow_right_gray);
                }
            }
        });

        // 自动展开第一个班级联系人
        if (firstExpand) {
            // The first bound row opens and loads just as a tap would. The flag is then cleared,
            // so later binds, including a rebind of that same row, start collapsed.
            rvContact.setVisibility(View.VISIBLE);
            holder.setImageResource(R.id.ivItemArrow, R.drawable.arrow_down_gray);
            if (rvContact.getAdapter() == null) {
                loadContactData(rvContact, item.id);
            }
            firstExpand = false;
        }

        switch (mode) {
            case MODE_NORMAL:
                break;
            case MODE_CHECK:
                break;
        }
    }

    public ClassContactListAdapter(Context context, List<ClassInfo> data) {
        super(context, data);
        putItemLayoutId(VIEW_TYPE_DEFAULT, R.layout.item_class_contact);
        contactMap = new HashMap<>();
        firstExpand = true;
    }

    /**
     * 配置班级联系人网格
     */
    public void loadContactData(final RecyclerView view, final String classId) {
        // Both callbacks close this dialog.
        ProgressDialogUtil.showProgressDlg(mContext, "");

        ContactListRequest req = new ContactListRequest();
        // The request carries the logged-in user's id and school id from UserInfoManager, plus the
        // class id.
        req.user_id = UserInfoManager.getUserId(mContext);
        req.school_id = UserInfoManager.getUserInfo(mContext).school_id;
        req.class_id = classId;

        RequestParams params = new RequestParams();
        try {
            // If encoding throws, the stack trace is printed and the request goes out without this
            // body.
            params.setBodyEntity(new StringEntity(req.toJson()));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, Api.CONTACT_LIST, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException e, String s) {
                ProgressDialogUtil.dismissProgressDlg();
                T.showNetworkError();
            }

            @Override
            public void onSuccess(ResponseInfo<String> resp) {
                ProgressDialogUtil.dismissProgressDlg();
                ContactListResponse bean = new Gson().fromJson(resp.result, ContactListResponse.class);
                if (Api.SUCCEED == bean.result_code) {
                    if (bean.data != null && bean.data.size() > 0) {
                        // Cached before the adapter is set, so later binds of this class reuse the
                        // list instead of fetching again. These same ContactInfo objects hold the
                        // ticks that getCheckedContacts scans.
                        contactMap.put(classId, bean.data);
                        ContactListAdapter adapter = new ContactListAdapter(mContext, bean.data);
                        adapter.mode = mode;
                        view.setAdapter(adapter);
                    } else {
                        T.showShort("暂无数据");
                    }
                } else {
                    T.showShort(bean.result_desc);
                }
            }
        });
    }

    /**
     * 取出所有已选中的联系人
     */
    public List<ContactInfo> getCheckedContacts() {
        // Only classes that were expanded and loaded contribute. Because contactMap is a HashMap,
        // contacts from different classes come back in no set order.
        List<ContactInfo> result = new ArrayList<>();

        Iterator<Map.Entry<String, List<ContactInfo>>> iter = contactMap.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, List<ContactInfo>> entry = iter.next();
            List<ContactInfo> list = entry.getValue();
            for (ContactInfo item : list) {
                if (item.isChecked) {
                    // Copies im_account into im_user_name on each picked contact, which changes
                    // the cached objects. GroupMemberGridAdapter.getMemberIMs reads im_user_name.
                    item.im_user_name = item.im_account;
                    result.add(item);
                }
            }
        }

        return result;
    }
}
