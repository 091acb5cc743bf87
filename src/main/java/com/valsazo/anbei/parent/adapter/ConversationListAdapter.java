/*
 * Lists chat conversations with name, avatar, last-message time and digest, an unread marker, a
 * delete button and a tap-to-chat area. Rows whose id doesn't start with "s_" or "t_" count as
 * groups, and their names are fetched over HTTP and written only while the name view's tag still
 * matches. copyConversationList keeps the full list, and the filter searches it on a worker thread
 * while publishResults replaces mData. notifyByFilter tells the overridden notifyDataSetChanged
 * whether a change came from filtering, so a filtered subset never replaces the full snapshot.
 */
package com.valsazo.anbei.parent.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Filter;
import android.widget.TextView;

import com.valsazo.anbei.parent.R;
import com.valsazo.anbei.parent.manager.EaseUserManager;
import com.valsazo.anbei.parent.network.Api;
import com.valsazo.anbei.parent.network.request.IMUserListRequest;
import com.valsazo.anbei.parent.network.response.GroupListResponse;
import com.valsazo.anbei.parent.ui.im.ChatActivity;
import com.valsazo.anbei.parent.util.T;
import com.google.gson.Gson;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.util.DateUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.entity.StringEntity;

/**
 * 会话列表
 */
public class ConversationListAdapter extends CommonAdapter<EMConversation> {
	/**
	 * Full, unfiltered conversation list. Reads and writes that may overlap with filtering lock on
	 * this list itself.
	 */
	private List<EMConversation> copyConversationList=new ArrayList<EMConversation>();
	private ConversationFilter conversationFilter;
	/**
	 * True only between publishResults and its own notifyDataSetChanged call; every
	 * notifyDataSetChanged resets it to false.
	 */
	private boolean notifyByFilter;

	public ConversationListAdapter(Context context, List<EMConversation> data) {
		super(context, data, R.layout.item_msg);
		// The snapshot starts as a separate list holding the same conversations as the constructor
		// data.
		copyConversationList.addAll(data);
	}

	@Override
	public void convert(final ViewHolder holder, final EMConversation item, int position) {
		EaseUser user = EaseUserManager.getEaseUser(item.getUserName());
		// The name view carries the conversation that the row shows now, so a late group name
		// for an earlier one is dropped.
		holder.getView(R.id.tvMsgName).setTag(item.getUserName());
		// For example, "t_15" is shown with the user's nick and avatar, or the default avatar when
		// none is set. Any id without these prefixes takes the group branch.
		if (user.getUsername().startsWith("s_") || user.getUsername().startsWith("t_")) {
			holder.setText(R.id.tvMsgName, user.getNick());
			if (!TextUtils.isEmpty(user.getAvatar())) {
				holder.setImageByURL(R.id.ivMsgAvatar, user.getAvatar());
			} else {
				holder.setImageResource(R.id.ivMsgAvatar, R.drawable.ease_default_avatar);
			}
		} else {
			TextView tvGroupName = (TextView) holder.getView(R.id.tvMsgName);
			// Every bind of a group row sends one request; until it answers, the name view keeps
			// whatever text it had.
			getGroupDetail(tvGroupName, item.getUserName());
			holder.setImageResource(R.id.ivMsgAvatar, R.drawable.ease_groups_icon);
		}

		EMMessage emmsg = item.getLastMessage();
		if (emmsg != null) {
			holder.setText(R.id.tvMsgDate, DateUtils.getTimestampString(new Date(emmsg.getMsgTime())));
			holder.setText(R.id.tvMsgTitle, EaseCommonUtils.getMessageDigest(emmsg, mContext));
		}

		final TextView tvUnreadCount = (TextView) holder.getView(R.id.tvMsgUnread);
		// Only visibility is changed here, and INVISIBLE keeps the badge's layout space so the row
		// doesn't shift.
		if (item.getUnreadMsgCount() > 0) {
			tvUnreadCount.setVisibility(View.VISIBLE);
		} else {
			tvUnreadCount.setVisibility(View.INVISIBLE);
		}

		// item_msg keeps the delete button hidden; the messages page uncovers it.
		holder.getView(R.id.btnMsgtemDel).setVisibility(View.VISIBLE);
		holder.getView(R.id.btnMsgtemDel).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				new AlertDialog.Builder(mContext).setMessage("是否确定删除该条会话").setNegativeButton("取消", null).setPositiveButton("删除", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						// The SDK conversation and its messages (second argument true) are deleted
						// first. The item is then removed from the adapter, and the overridden
						// notifyDataSetChanged also drops it from the snapshot.
						EMClient.getInstance().chatManager().deleteConversation(item.getUserName(), true);
						remove(item);
						notifyDataSetChanged();
					}
				}).show();

			}
		});

		holder.getView(R.id.llMsgDetail).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The conversation's user name, a user or group IM id, is passed as "userId".
				Intent intent = new Intent(mContext, ChatActivity.class);
				intent.putExtra("userId", item.getUserName());
				mContext.startActivity(intent);
			}
		});
	}

	/**
	 * 根据groupId，获取群名称
	 */
	public void getGroupDetail(final TextView view, final String imUserName) {
		// The request sends account_type "2" together with the group's IM id.
		IMUserListRequest req = new IMUserListRequest();
		req.account_type = "2";
		req.im_account = imUserName;

		// UTF-8 is set on both the params and the entity so non-ASCII names in the JSON are
		// encoded the same way.
		RequestParams params = new RequestParams("utf-8");
		try {
			params.setBodyEntity(new StringEntity(req.toJson(),"utf-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, Api.IM_USER, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				T.showNetworkError();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Gson gson = new Gson();
				GroupListResponse bean = gson.fromJson(responseInfo.result, GroupListResponse.class);
				// Only the first entry of a successful response supplies the name, and only while the
				// view still shows this group. An empty list leaves the name unchanged.
				if (Api.SUCCEED == bean.result_code && bean.data.size() > 0 && imUserName.equals(view.getTag())) {
					view.setText(bean.data.get(0).group_name);
				}
			}
		});
	}
	
	@Override
	public void notifyDataSetChanged() {
		// After the base refresh, the snapshot is rebuilt from mData for any change not caused by
		// filtering, such as a delete or an outside data reload.
		super.notifyDataSetChanged();
		if(!notifyByFilter){
			synchronized (copyConversationList) {
            copyConversationList.clear();
            copyConversationList.addAll(mData);
			}
		}
		notifyByFilter = false;
	}
	
    public void filter(CharSequence str) {
		// Android's Filter runs performFiltering off the UI thread and publishResults on it, so
		// results arrive later, not on return.
		getFilter().filter(str);
    }
    
    /**
     * Created lazily once and bound to the full snapshot as the list it searches.
     */
    public Filter getFilter() {
        if (conversationFilter == null) {
        	// mOriginalValues is this same list object, so later snapshot rebuilds are visible to
        	// the filter without recreating it.
        	conversationFilter = new ConversationFilter(copyConversationList);
        }
        return conversationFilter;
    }
    
	public class ConversationFilter extends Filter {
		List<EMConversation> mOriginalValues = null;

		public ConversationFilter(List<EMConversation> mList) {
			mOriginalValues = mList;
		}

		@Override
		protected FilterResults performFiltering(CharSequence prefix) {
			FilterResults results = new FilterResults();

			if (mOriginalValues == null) {
				mOriginalValues = new ArrayList<EMConversation>();
			}
			if (prefix == null || prefix.length() == 0) {
				// With an empty or null prefix, the snapshot itself is returned, and
				// publishResults copies its elements into mData.
				results.values = copyConversationList;
				results.count = copyConversationList.size();
			} else {
				String prefixString = prefix.toString();
				// Searches a copy, so the UI thread may refill the snapshot meanwhile.
				final List<EMConversation> originalValues;
				synchronized (copyConversationList) {
					// The copy is taken under the same lock that notifyDataSetChanged uses when
					// refilling the snapshot.
					originalValues = new ArrayList<EMConversation>(mOriginalValues);
				}
				final int count = originalValues.size();
				final ArrayList<EMConversation> newValues = new ArrayList<EMConversation>();

				for (int i = 0; i < count; i++) {
					final EMConversation value = originalValues.get(i);
					String username = value.getUserName();
					
					// First match against the whole, non-splitted value
					EMGroup group = EMClient.getInstance().groupManager().getGroup(username);
					// Groups are matched on their group name instead of the IM id; others are
					// matched on the nick that the row shows.
					if (group != null) {
						username = group.getGroupName();
					} else {
						username = EaseUserManager.getEaseUser(username).getNick();
					}

					// Matching is a case-sensitive prefix test on the whole name first.
					if (username.startsWith(prefixString)) {
						newValues.add(value);
					} else {
						// Otherwise each space-separated word is tried, e.g. "Class Two" matches
						// the prefix "Tw" through its second word.
						final String[] words = username.split(" ");
						final int wordCount = words.length;

						// Start at index 0, in case valueText starts with space(s)
						for (int k = 0; k < wordCount; k++) {
							if (words[k].startsWith(prefixString)) {
								newValues.add(value);
								break;
							}
						}
					}
				}

				results.values = newValues;
				results.count = newValues.size();
			}

			return results;
		}

		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {
			// mData is emptied before refilling, so a null result leaves the list empty.
			mData.clear();
			if (results.values != null) {
				mData.addAll((List)results.values);
			}
			if (results.count > 0) {
				// The flag is set before notifying so this filtered subset isn't copied into the
				// snapshot.
				notifyByFilter = true;
				notifyDataSetChanged();
			} else {
				// With no matches, notifyDataSetInvalidated is used, which doesn't go through the
				// overridden notifyDataSetChanged, so the snapshot stays intact.
				notifyDataSetInvalidated();
			}
		}

	}
	
}
