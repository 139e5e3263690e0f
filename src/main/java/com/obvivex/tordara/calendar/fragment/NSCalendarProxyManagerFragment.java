/*
 * Shows the calendar proxy members as a list, lets the user add proxies through a contact picker
 * and remove them through the list adapter. The screen is seeded from the bundle info, then
 * reloaded from the server through a collection list request. Every action posts a message code
 * that handleMessage switches on to send the HTTP request and apply its result. The pending picks
 * and the pending delete are kept in fields between posting the message and getting the response.
 */
package com.obvivex.tordara.calendar.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.tordara.calendar.R;
import com.tordara.calendar.R2;
import com.obvivex.tordara.base.entity.NSDepartmentInfo;
import com.obvivex.tordara.base.entity.NSMemberInfo;
import com.obvivex.tordara.base.fragment.NSBaseBackFragment;
import com.obvivex.tordara.base.model.NSGlobalSet;
import com.obvivex.tordara.base.net.NSBaseResponseMsg;
import com.obvivex.tordara.base.net.NSResponseMsg;
import com.obvivex.tordara.base.router.navigator.NSContactSelector;
import com.obvivex.tordara.base.router.navigator.NSContactSelectorParam;
import com.obvivex.tordara.base.util.NSUtils;
import com.obvivex.tordara.base.view.NSTitleBar;
import com.obvivex.tordara.base.view.NSToast;
import com.obvivex.tordara.calendar.adapter.NSCalendarProxyMemberAdapter;
import com.obvivex.tordara.calendar.net.bean.NSCollectionAppListRspInfo;
import com.obvivex.tordara.calendar.net.bean.NSProxyUserInfoInfo;
import com.obvivex.tordara.calendar.net.req.NSAddAgendaProxyReq;
import com.obvivex.tordara.calendar.net.req.NSCollectionAppListReq;
import com.obvivex.tordara.calendar.net.req.NSDeleteAgendaProxyReq;
import com.obvivex.tordara.calendar.net.rsp.NSCollectionAppListRsp;
import com.obvivex.tordara.net.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * @desc 权限管家代理界面
 */
@Route(path = "/calendar/tordara/proxymanager/fragment")
public class NSCalendarProxyManagerFragment extends NSBaseBackFragment {

	/**
	 * Filled by ButterKnife.bind in onCreateView, so this and the other bound views are null until
	 * that call has run.
	 */
	@BindView(R2.id.ns_titlebar)
	NSTitleBar nsTitleBar;

	//代理成员列表
	@BindView(R2.id.ns_im_group_members_main_fragment_recy)
	ListView nsImChatFileMainFragmentRecy;
	@BindView(R2.id.ns_calendar_noimage_view)
	TextView nsCalendarNoimageView;
	/**
	 * Created only in initView when bundle info exists. Its data list is what the screen shows and
	 * what add requests are built from.
	 */
	NSCalendarProxyMemberAdapter nsCalendarProxyMemberAdapter;
	/**
	 * Starts as the bundle info and is replaced by each successful collection list response.
	 */
	public NSCollectionAppListRspInfo nsCollectionAppListRspInfo;


	Unbinder unbinder;

	@Override
	protected String getPageName() {
		// The page name comes from a string resource rather than the visible title.
		return NSUtils.getString(R.string.ns_sdk_event_calendar_role);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.ns_calendar_proxy_manager_fragment, container, false);
		// Binding must happen before the title bar is used on the next line.
		unbinder = ButterKnife.bind(this, rootView);
		nsTitleBar.initTitleBar(this);
		initView(rootView);
		// The root view is returned wrapped so the page supports swipe-back.
		return attachToSwipeBack(rootView);
	};

	/**
	 * Does nothing unless bundle info was passed in, and that info must be an
	 * NSCollectionAppListRspInfo for the cast to work. It sets up the add button and seeds the
	 * adapter with the bundle's proxy users so the list shows at once. It then asks for a fresh
	 * list.
	 */
	private void initView(View rootView) {
		if (mNSBaseBundleInfo != null) {
			nsCollectionAppListRspInfo = (NSCollectionAppListRspInfo) mNSBaseBundleInfo;
			nsTitleBar.title.setText(R.string.ns_calendar_role_manager);
			nsTitleBar.rightImage1.setImageResource(R.drawable.ns_sdk_navback_add);
			nsTitleBar.rightImage1.setVisibility(View.VISIBLE);
			nsTitleBar.rightImage1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					onRightButtonClick();
				}
			});
			nsCalendarProxyMemberAdapter = new NSCalendarProxyMemberAdapter(this, nsCollectionAppListRspInfo.proxyuser);
			nsImChatFileMainFragmentRecy.setAdapter(nsCalendarProxyMemberAdapter);
			// Tapping a row does nothing; rows are changed through deleteMember.
			nsImChatFileMainFragmentRecy.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				}
			});

			// Handled by the COLLECTIONAPPLIST case, which sends the list request.
			sendHandlerMessage(COLLECTIONAPPLIST);
		}
	}

	/**
	 * Opens a multi-select picker in which the current proxies are fixed as already chosen and the
	 * logged-in user is hidden, so the user can't make themself a proxy.
	 */
	private void onRightButtonClick() {
		List<NSMemberInfo> currentAddMembers = new ArrayList<>();
		//转换对象
		for (NSProxyUserInfoInfo nsProxyUserInfoInfo : nsCalendarProxyMemberAdapter.getData()) {
			currentAddMembers.add(nsProxyUserInfoInfo.toMemberInfo());
		}
		NSContactSelectorParam param = new NSContactSelectorParam();
		param.setMultiMode(true);
		NSContactSelectorParam.NSContactIDs fixedSelectedContacts = new NSContactSelectorParam.NSContactIDs();
		for (NSMemberInfo member : currentAddMembers) {
			// A positive IM account is preferred as the id. Otherwise the login id is used, and a
			// member with neither is not fixed as chosen.
			if (member.getImAccount() > 0) {
				fixedSelectedContacts.addImAccount(member.getImAccount());
			} else if (!TextUtils.isEmpty(member.getLoginId())) {
				fixedSelectedContacts.addLoginId(member.getLoginId());
			}
		}
		param.setFixedSelectedContacts(fixedSelectedContacts);
		NSContactSelectorParam.NSContactIDs ignoredContacts = new NSContactSelectorParam.NSContactIDs();
		ignoredContacts.addLoginId(NSGlobalSet.getLoginInfo().getLoginid());
		param.setIgnoredContacts(ignoredContacts);
		param.setSuperiorMode(false);
		NSContactSelector.show(mActivity, this, param, new NSContactSelector.OnContactSelectListener() {
			@Override
			public void onContactSelect(List<NSMemberInfo> members, List<NSDepartmentInfo> despartments) {
				// An empty pick sends nothing. Otherwise the picked members are kept for the
				// ADDAGENDAPROXY case.
				if (members.size() > 0) {
					currentSelectMembers = members;
					sendHandlerMessage(ADDAGENDAPROXY);
				}
			}
		});
	}

	/**
	 * Shows the empty view for an empty list and replaces the adapter data with the given list.
	 */
	void refreshMembers(List<NSProxyUserInfoInfo> members) {
		if (members.size() == 0) {
			nsCalendarNoimageView.setVisibility(View.VISIBLE);
		} else {
			nsCalendarNoimageView.setVisibility(View.GONE);
		}
		nsCalendarProxyMemberAdapter.setData(members);
		nsCalendarProxyMemberAdapter.notifyDataSetChanged();
	}

	/**
	 * 待删除的代理成员
	 */
	NSProxyUserInfoInfo currentDeleteMember;

	/**
	 * Only one pending delete is held, so a second call before the response overwrites the first
	 * member.
	 */
	public void deleteMember(NSProxyUserInfoInfo data) {
		currentDeleteMember = data;
		sendHandlerMessage(DELETEAGENDAPROXY);
	}

	/**
	 * The contacts from the last picker result, read when the add request is built and again in
	 * its success callback.
	 */
	List<NSMemberInfo> currentSelectMembers;

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case COLLECTIONAPPLIST:
				// The list request is sent with an empty JSON body.
				NSCollectionAppListReq req = new NSCollectionAppListReq(new JSONObject());
				NSCollectionAppListRsp rsp = new NSCollectionAppListRsp();
				sendHttpMsg(req, rsp);
				break;
			// The reply arrives as a message whose obj is the response. A reply that isn't OK
			// leaves the shown list unchanged.
			case NSResponseMsg.Command_COLLECTIONAPPLIST:
				if (msg.obj instanceof NSCollectionAppListRsp) {
					NSCollectionAppListRsp nsCollectionAppListRsp = (NSCollectionAppListRsp) msg.obj;
					if (nsCollectionAppListRsp.isOK()) {
						nsCollectionAppListRspInfo = nsCollectionAppListRsp.nsCollectionAppListRspInfo;
						refreshMembers(nsCollectionAppListRspInfo.proxyuser);
					}
				}
				break;
			case ADDAGENDAPROXY:
				if (currentSelectMembers != null && currentSelectMembers.size() > 0) {
					// The request carries the whole proxy set, with existing uuids first and then
					// the new ones. For example, existing [a, b] plus picked [c] sends [a, b, c].
					ArrayList<String> list = new ArrayList<>();
					//先获取已有的，再拼接新选择的
					for (NSProxyUserInfoInfo nsProxyUserInfoInfo : nsCalendarProxyMemberAdapter.getData()) {
						list.add(nsProxyUserInfoInfo.useruuid);
					}
					for (NSMemberInfo nsMemberInfo: currentSelectMembers) {
						list.add(nsMemberInfo.getUuid());
					}
					sendHttpMsg(new NSAddAgendaProxyReq(list), new NSBaseResponseMsg() {
						@Override
						public void onSuccess(Response response) {
							super.onSuccess(response);
							if (isOK()) {
								NSToast.show(R.string.ns_calendar_proxy_success);
								// On success the list is rebuilt locally instead of being fetched
								// again: a copy of the current rows, then one new row per picked
								// member, filled from its login id, name, uuid and photo id.
								List<NSProxyUserInfoInfo> newMembers = new ArrayList<>();
								for (NSProxyUserInfoInfo nsProxyUserInfoInfo : nsCalendarProxyMemberAdapter.getData()) {
									newMembers.add(nsProxyUserInfoInfo);
								}
								for (NSMemberInfo nsMemberInfo: currentSelectMembers) {
									NSProxyUserInfoInfo nsProxyUserInfoInfo = new NSProxyUserInfoInfo();
									nsProxyUserInfoInfo.loginid = nsMemberInfo.getLoginId();
									nsProxyUserInfoInfo.username = nsMemberInfo.getUsername();
									nsProxyUserInfoInfo.useruuid = nsMemberInfo.getUuid();
									nsProxyUserInfoInfo.photoid = nsMemberInfo.getPhotoId();
									newMembers.add(nsProxyUserInfoInfo);
								}
								refreshMembers(newMembers);
							}
						}

						@Override
						public void onError(Response response) {
							super.onError(response);
							NSToast.show(R.string.ns_calendar_proxy_fail);
						}
					});
				}
				break;
			case DELETEAGENDAPROXY:
				// With no member stored there is nothing to send.
				if (currentDeleteMember == null) return;
				ArrayList<String> deleteAccountList = new ArrayList<>();
				deleteAccountList.add(currentDeleteMember.useruuid);
				sendHttpMsg(new NSDeleteAgendaProxyReq(deleteAccountList), new NSBaseResponseMsg() {
					@Override
					public void onSuccess(Response response) {
						super.onSuccess(response);
						if (isOK()) {
							NSToast.show(R.string.ns_calendar_delete_success);
							// Removes the stored instance from the adapter's list, then redraws
							// and sets the empty view from the remaining count.
							nsCalendarProxyMemberAdapter.getData().remove(currentDeleteMember);
							nsCalendarProxyMemberAdapter.notifyDataSetChanged();
							if (nsCalendarProxyMemberAdapter.getData().size() == 0) {
								nsCalendarNoimageView.setVisibility(View.VISIBLE);
							} else {
								nsCalendarNoimageView.setVisibility(View.GONE);
							}
						}
						// Cleared after success and after a reply that isn't OK, as it is on
						// error, so a later delete starts fresh.
						currentDeleteMember = null;
					}

					@Override
					public void onError(Response response) {
						super.onError(response);
						NSToast.show(R.string.ns_calendar_delete_fail);
						currentDeleteMember = null;
					}
				});
				break;
			default:
				break;
		}

	}
	@Override
	public void onResume() {
		super.onResume();
		// While the fragment is visible, each resume sets the visible hint to true again.
		if (getUserVisibleHint()) {
			setUserVisibleHint(true);
		}
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

}
