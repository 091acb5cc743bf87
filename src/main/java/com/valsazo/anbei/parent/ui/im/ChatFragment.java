/*
 * Sets up a Hyphenate chat screen as either a one-to-one chat or a group chat, depending on the
 * prefix of the conversation id. For groups it fetches group details from the server and uses them
 * for the title and the group-info button. It closes the screen when the server reports that the
 * user is no longer a member. The fragment listens on the default EventBus between onCreate and
 * onDestroy, so events of type 257 can close the screen or rename the group.
 */
package com.valsazo.anbei.parent.ui.im;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.valsazo.anbei.parent.R;
import com.valsazo.anbei.parent.entity.MessageEvent;
import com.valsazo.anbei.parent.manager.EaseUserManager;
import com.valsazo.anbei.parent.network.Api;
import com.valsazo.anbei.parent.network.bean.GroupInfo;
import com.valsazo.anbei.parent.network.request.IMUserListRequest;
import com.valsazo.anbei.parent.network.response.GroupListResponse;
import com.valsazo.anbei.parent.util.T;
import com.google.gson.Gson;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.ui.EaseChatFragment;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ChatFragment extends EaseChatFragment {

	/**
	 * Filled by getGroupDetail and stays null until the first successful group lookup.
	 */
	private GroupInfo groupInfo;

	/**
	 * Captured in setUpView so network callbacks and click listeners can finish the screen or
	 * start activities from it.
	 */
	private Activity activity;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Paired with unregister in onDestroy so the bus stops delivering to this fragment once it
		// is destroyed.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	protected void setUpView() {
		activity = getActivity();
		super.setUpView();

		// 以 s_ / t_ 开头的是单聊账号，其余按群组处理
		if (toChatUsername.startsWith("s_")
				|| toChatUsername.startsWith("t_")) {
			// An empty or missing title argument falls back to the nickname EaseUserManager holds
			// for this id.
			String title = fragmentArgs.getString("title");
			if (TextUtils.isEmpty(title))
				title = EaseUserManager.getEaseUser(toChatUsername).getNick();
			titleBar.setTitle(title);
			chatType = CHATTYPE_SINGLE;
		} else {
			// The lookup is asynchronous. Until it returns, the title comes from the fragment
			// arguments and groupInfo stays null.
			getGroupDetail(toChatUsername);
			chatType = CHATTYPE_GROUP;

			titleBar.setTitle(fragmentArgs.getString("title"));
			titleBar.setRightImageResource(R.drawable.btn_group_info);
			titleBar.getRightLayout().setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// A null groupInfo or an id of "0" means details are not available
							// yet, so the click retries the lookup instead of opening the detail
							// screen.
							if (groupInfo == null || "0".equals(groupInfo.id)) {
								getGroupDetail(toChatUsername);
								T.showShort("正在获取群组资料");
							} else {
								Intent it = new Intent(activity,
										GroupDetailActivity.class);
								it.putExtra("data", groupInfo);
								startActivity(it);
							}
						}
					});
		}

		titleBar.setBackgroundColor(getResources().getColor(
				R.color.bg_top_bar));
	}

	/**
	 * 隐藏群组拍照
	 */
	@Override
	protected void registerExtendMenuItem() {
		// Registers only the first two entries of the base class's item arrays; later entries
		// never appear in the input menu.
		for (int i = 0; i < 2; i++) {
			inputMenu.registerExtendMenuItem(itemStrings[i], itemdrawables[i],
					itemIds[i], extendMenuItemClickListener);
		}
	}

	/**
	 * 获取群资料
	 * 
	 * @param imUserName
	 */
	public void getGroupDetail(String imUserName) {
		IMUserListRequest req = new IMUserListRequest();
		req.account_type = "2";
		req.im_account = imUserName;

		RequestParams params = new RequestParams("utf-8");
		try {
			params.setBodyEntity(new StringEntity(req.toJson(), "utf-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, Api.IM_USER, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String message) {
						T.showNetworkError();
					}

					@Override
					public void onSuccess(ResponseInfo<String> resp) {
						GroupListResponse bean = new Gson().fromJson(
								resp.result, GroupListResponse.class);
						// Only the first entry of the reply's data is used. An empty list is
						// handled like a refused reply and shows result_desc.
						if (Api.SUCCEED == bean.result_code
								&& bean.data.size() > 0) {
							groupInfo = bean.data.get(0);
							// An id of "0" is handled as the user having left the group. The local
							// conversation and its messages are deleted, event 257 with code 0 is
							// posted, and the screen closes.
							if (groupInfo == null || "0".equals(groupInfo.id)) {
								T.showShort("您已不在该讨论组");
								EMClient.getInstance().chatManager()
										.deleteConversation(
												groupInfo.im_gourp_id, true);

								// This fragment is itself subscribed, so the posted event also
								// reaches its own onEvent along with any other subscribers.
								MessageEvent event = new MessageEvent(
										257, 0,
										null);
								EventBus.getDefault().post(event);
								activity.finish();
							}
							titleBar.setTitle(groupInfo.group_name);
						} else
							T.showOnThread(bean.result_desc, true);
					}
				});
	}

	@Subscribe
	public void onEvent(MessageEvent event) {
		// Type 257 with code 0 closes the screen. Any other code carries the new group name in
		// obj, which is written into groupInfo and the title.
		if (event.type == 257) {
			if (event.code == 0) {
				activity.finish();
			} else {
				groupInfo.group_name = (String) event.obj;
				titleBar.setTitle(groupInfo.group_name);
			}
		}
	}
}
