/*
 * Lets the user pick a follower of a circle to become its new owner, starting from a first page of
 * followers passed in the fragment arguments. A search change and the layout's load-more gesture
 * each build a follow-users request message; the CIRCLE_FOLLOW_USERS case of handleMessage turns
 * it into an HTTP call, and the reply replaces or extends the adapter data and advances
 * mCurrentIndex. Tapping a follower other than the owner asks for confirmation and sends a
 * CIRCLE_TRANSFER message. A successful transfer reply posts an NSAdminTransferEvent on EventBus
 * and finishes the hosting activity. mCurrentIndex, mTextSearched and mShowProgress are shared by
 * every request path.
 */
package com.obvivex.tordara.moments.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvivex.tordara.base.bean.NSBaseBundleInfo;
import com.obvivex.tordara.base.fragment.NSBaseBackFragment;
import com.obvivex.tordara.base.util.NSStringUtils;
import com.obvivex.tordara.base.view.NSTitleBar;
import com.obvivex.tordara.base.view.NSToast;
import com.obvivex.tordara.base.net.NSResponseMsg;
import com.obvivex.tordara.moments.R;
import com.obvivex.tordara.moments.R2;
import com.obvivex.tordara.moments.adapter.NSAdminTransferAdapter;
import com.obvivex.tordara.moments.common.NSAdminTransferBundleInfo;
import com.obvivex.tordara.moments.event.NSAdminTransferEvent;
import com.obvivex.tordara.moments.model.NSFollowUser;
import com.obvivex.tordara.moments.network.bean.NSCircleFollowUsersReqInfo;
import com.obvivex.tordara.moments.network.bean.NSCircleTransferReqInfo;
import com.obvivex.tordara.moments.network.req.NSCircleFollowUsersReqEvent;
import com.obvivex.tordara.moments.network.req.NSCircleTransferReqEvent;
import com.obvivex.tordara.moments.network.rsp.NSCircleFollowUsersRsp;
import com.obvivex.tordara.moments.network.rsp.NSCircleTransferRsp;
import com.obvivex.tordara.refreshlayout.Footer.NSLoadingView;
import com.obvivex.tordara.refreshlayout.NSRefreshListenerAdapter;
import com.obvivex.tordara.refreshlayout.NSTwinklingRefreshLayout;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class NSAdminTransferFragment extends NSBaseBackFragment {

	/**
	 * Key under which newInstance stores the bundle info and initView reads it back.
	 */
	private static final String EXTRA_DATA = "bundle_data";

	@BindView(R2.id.ns_titlebar)
	NSTitleBar nsTitleBar;

	@BindView(R2.id.user_list)
	RecyclerView mUserListView;

	@BindView(R2.id.refresh_layout)
	NSTwinklingRefreshLayout mRefreshLayout;

	/**
	 * Starts as the total carried in the bundle, is replaced by the server total on each
	 * successful page, and is forwarded in the transfer event.
	 */
	private int mTotalPeople;
	/**
	 * Passed to each follow-users request event; every request path in this class sets it to false
	 * before sending.
	 */
	private boolean mShowProgress;
	/**
	 * Page to ask for on the next load-more. It starts at 2, so a first load-more without an
	 * earlier search continues after the list passed in the bundle.
	 */
	private int mCurrentIndex = 2;
	private String mCircleOwnerId;
	/**
	 * Last search text from the adapter, null until the first change; sent as the keywords of
	 * every follow-users request so paging stays inside the current search.
	 */
	private String mTextSearched;
	/**
	 * Not used here except to be forwarded in the transfer event.
	 */
	private String mFromFragmentTag;
	/**
	 * Not used here except to be forwarded in the transfer event.
	 */
	private boolean mUnfollow;
	/**
	 * Circle whose owner is being changed; sent with every follow-users and transfer request.
	 */
	private String mTransferOwnerCircleId;
	private NSAdminTransferAdapter mAdminTransferAdapter;

	/**
	 * The data is stored as a Serializable, and initView only uses it if it is an
	 * NSAdminTransferBundleInfo.
	 */
	public static NSAdminTransferFragment newInstance(NSBaseBundleInfo data) {
		Bundle args = new Bundle();
		args.putSerializable(EXTRA_DATA, data);
		NSAdminTransferFragment fragment = new NSAdminTransferFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Views are bound inside initView, and the inflated view is returned wrapped for
		// swipe-back.
		View view = inflater.inflate(R.layout.ns_moments_fragment_administration_transfer, container, false);
		initView(view);
		return attachToSwipeBack(view);
	}

	@SuppressLint("ClickableViewAccessibility")
	private void initView(View view) {
		// Binding must happen before the title bar, list and refresh layout are touched below.
		ButterKnife.bind(this, view);
		nsTitleBar.initTitleBar(this);
		nsTitleBar.title.setText(R.string.ns_moments_transfer_owner);

		Bundle data = getArguments();
		if (data != null) {
			mNSBaseBundleInfo = (NSBaseBundleInfo) data.getSerializable(EXTRA_DATA);
		}

		// If the arguments are missing or of another type, no adapter or listeners are installed,
		// so the list stays empty and no request can be started.
		if (mNSBaseBundleInfo != null && mNSBaseBundleInfo instanceof NSAdminTransferBundleInfo) {
			mTotalPeople = ((NSAdminTransferBundleInfo) mNSBaseBundleInfo).getTotalPeople();
			List<NSFollowUser> followUsers = ((NSAdminTransferBundleInfo) mNSBaseBundleInfo).getFollowUsers();
			mTransferOwnerCircleId = ((NSAdminTransferBundleInfo) mNSBaseBundleInfo).getCircleId();
			mCircleOwnerId = ((NSAdminTransferBundleInfo) mNSBaseBundleInfo).getCircleOwnerId();
			mUnfollow = ((NSAdminTransferBundleInfo) mNSBaseBundleInfo).isUnfollow();
			mFromFragmentTag = ((NSAdminTransferBundleInfo) mNSBaseBundleInfo).getFromFragmentTag();
			mAdminTransferAdapter = new NSAdminTransferAdapter();
			// The owner id goes to the adapter with the first page, just as it does for every
			// later page-1 reply.
			mAdminTransferAdapter.setData(followUsers, mCircleOwnerId);
			mAdminTransferAdapter.setOnItemClickListener(mOnItemClickListener);

			// Keep the list from scrolling by itself when a child gains focus
			LinearLayoutManager layoutManager = new LinearLayoutManager(view.getContext()) {
				@Override
				public boolean requestChildRectangleOnScreen(RecyclerView parent, View child, Rect rect, boolean immediate, boolean focusedChildVisible) {
					return false;
				}
			};
			mUserListView.setLayoutManager(layoutManager);
			mUserListView.setAdapter(mAdminTransferAdapter);

			// Both touch listeners hide the keyboard and return false, so scrolling and item
			// clicks still reach their normal handlers.
			mUserListView.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					hideSoftInput();
					return false;
				}
			});
			mRefreshLayout.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					hideSoftInput();
					return false;
				}
			});

			// Pull-down refresh is turned off, so the layout's gestures only reach onLoadMore;
			// onRefresh still builds the same page-1 request as a search change.
			NSLoadingView loadingView = new NSLoadingView(mActivity);
			mRefreshLayout.setBottomView(loadingView);
			mRefreshLayout.setEnableRefresh(false);
			mRefreshLayout.setOnRefreshListener(new NSRefreshListenerAdapter() {
				@Override
				public void onRefresh(final NSTwinklingRefreshLayout refreshLayout) {
					// Restarting at page 1 makes the reply replace the whole list instead of
					// appending to it.
					mCurrentIndex = 1;
					mShowProgress = false;

					Message msg = new Message();
					NSCircleFollowUsersReqInfo followUsersReqInfo = new NSCircleFollowUsersReqInfo();
					followUsersReqInfo.setCircleId(mTransferOwnerCircleId);
					followUsersReqInfo.setOwnerId(mCircleOwnerId);
					followUsersReqInfo.setIndex(mCurrentIndex);
					// Every follow-users request in this class uses type 1, which handleMessage
					// copies onto the response.
					followUsersReqInfo.setType(1);
					followUsersReqInfo.setKeywords(mTextSearched);
					msg.obj = followUsersReqInfo;
					msg.what = CIRCLE_FOLLOW_USERS;
					// The message is handled in the CIRCLE_FOLLOW_USERS case of handleMessage,
					// which builds the HTTP request.
					sendHandlerMessage(msg);
				}

				@Override
				public void onLoadMore(NSTwinklingRefreshLayout refreshLayout) {

					// Unlike onRefresh, this leaves mCurrentIndex as it is, so the request
					// continues the current list with the same keywords.
					mShowProgress = false;
					Message msg = new Message();
					NSCircleFollowUsersReqInfo followUsersReqInfo = new NSCircleFollowUsersReqInfo();
					followUsersReqInfo.setCircleId(mTransferOwnerCircleId);
					followUsersReqInfo.setOwnerId(mCircleOwnerId);
					// No reset here: mCurrentIndex already points at the next page because each
					// successful response sets it to the page after the one it answers.
					followUsersReqInfo.setIndex(mCurrentIndex);
					followUsersReqInfo.setType(1);
					followUsersReqInfo.setKeywords(mTextSearched);
					msg.obj = followUsersReqInfo;
					msg.what = CIRCLE_FOLLOW_USERS;
					sendHandlerMessage(msg);
				}

			});

		}

	}

	/**
	 * On each resume, a fragment that is already visible gets its visible hint set again, so the
	 * setter's visibility handling runs once more.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (getUserVisibleHint()) {
			setUserVisibleHint(true);
		}
	}

	/**
	 * Receives the adapter's callbacks for touches, search text changes and item taps.
	 */
	private NSAdminTransferAdapter.OnItemClickListener mOnItemClickListener = new NSAdminTransferAdapter.OnItemClickListener() {
		@Override
		public void onItemTouched() {
			hideSoftInput();
		}

		@Override
		public void onSearchedTextChanged(String searched) {
			// A new search always starts again from page 1, and the page-1 reply replaces the list
			// shown for the previous search.
			mCurrentIndex = 1;
			mShowProgress = false;
			mTextSearched = searched;

			Message msg = new Message();
			NSCircleFollowUsersReqInfo followUsersReqInfo = new NSCircleFollowUsersReqInfo();
			followUsersReqInfo.setCircleId(mTransferOwnerCircleId);
			followUsersReqInfo.setOwnerId(mCircleOwnerId);
			followUsersReqInfo.setIndex(mCurrentIndex);
			followUsersReqInfo.setKeywords(mTextSearched);
			followUsersReqInfo.setType(1);

			msg.obj = followUsersReqInfo;
			msg.what = CIRCLE_FOLLOW_USERS;
			sendHandlerMessage(msg);
		}

		@Override
		public void onItemClicked(final NSFollowUser followUser) {

			// Tapping the current owner does nothing, because ownership cannot be handed to the
			// same user.
			if (TextUtils.equals(followUser.getUuid(), mCircleOwnerId)) {
				return;
			}

			String followUserName = followUser.getUsername();
			// The dialog has an empty title; its message is the transfer hint formatted with the
			// follower's username.
			new AlertDialog.Builder(getActivity())
					.setTitle("")
					.setMessage(getString(R.string.ns_moments_transfer_owner_hint, followUserName))
					.setPositiveButton(R.string.ns_moments_ok, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {

							// The follower's id and name are captured from the tapped item and
							// sent as a CIRCLE_TRANSFER message; cancelling only closes the
							// dialog.
							Message msg = new Message();
							NSCircleTransferReqInfo circleTransferReqInfo = new NSCircleTransferReqInfo();
							circleTransferReqInfo.setCircleId(mTransferOwnerCircleId);
							circleTransferReqInfo.setUserId(followUser.getUuid());
							circleTransferReqInfo.setUsername(followUser.getUsername());
							msg.obj = circleTransferReqInfo;
							msg.what = CIRCLE_TRANSFER;
							sendHandlerMessage(msg);

							dialog.dismiss();
						}
					}).setNegativeButton(R.string.ns_moments_cancel, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).create().show();
		}
	};

	/**
	 * The title bar's back button closes the whole activity, not just this fragment.
	 */
	@Override
	public void onLeftButtonClick() {
		closeActivity();
	}

	@Override
	public void handleMessage(Message msg) {
		// Two kinds of message arrive here: local requests (CIRCLE_FOLLOW_USERS, CIRCLE_TRANSFER)
		// that become HTTP calls, and server replies identified by NSResponseMsg commands.
		switch (msg.what) {
		case CIRCLE_FOLLOW_USERS:
			if (msg.obj instanceof NSCircleFollowUsersReqInfo) {
				NSCircleFollowUsersReqInfo circleFollowUsersReqInfo = (NSCircleFollowUsersReqInfo) msg.obj;
				NSCircleFollowUsersReqEvent reqEvent = new NSCircleFollowUsersReqEvent(circleFollowUsersReqInfo);
				reqEvent.setShowProgress(mShowProgress);
				// The response object is filled in advance with the request's type, flags, circle,
				// owner and page index, so the reply handler can tell which page it answers.
				NSCircleFollowUsersRsp rsp = new NSCircleFollowUsersRsp();
				rsp.setType(circleFollowUsersReqInfo.getType());
				rsp.setUnfollow(circleFollowUsersReqInfo.isUnfollow());
				rsp.setCircleId(circleFollowUsersReqInfo.getCircleId());
				rsp.setCircleOwnerId(circleFollowUsersReqInfo.getOwnerId());
				rsp.setIndex(circleFollowUsersReqInfo.getIndex());
				sendHttpMsg(reqEvent, rsp);
			}
			break;

		case CIRCLE_TRANSFER:
			if (msg.obj instanceof NSCircleTransferReqInfo) {
				NSCircleTransferReqInfo circleTransferReqInfo = (NSCircleTransferReqInfo) msg.obj;
				circleTransferReqInfo.setCircleId(circleTransferReqInfo.getCircleId());
				circleTransferReqInfo.setUserId(circleTransferReqInfo.getUserId());
				NSCircleTransferReqEvent circleTransferReqEvent = new NSCircleTransferReqEvent(circleTransferReqInfo);
				NSCircleTransferRsp circleTransferRsp = new NSCircleTransferRsp();
				// The new owner's id and name are stored on the response so case NSResponseMsg.Command_CIRCLE_TRANSFER can read
				// them back.
				circleTransferRsp.setNewOwnerId(circleTransferReqInfo.getUserId());
				circleTransferRsp.setNewOwnerName(circleTransferReqInfo.getUsername());
				sendHttpMsg(circleTransferReqEvent, circleTransferRsp);
			}
			break;

		// A successful transfer posts the event with the total, circle id, new owner, unfollow
		// flag and source tag, then closes the activity; on failure a toast shows the server
		// message, or an empty string if there is none.
		case NSResponseMsg.Command_CIRCLE_TRANSFER:
			if (msg.obj instanceof NSCircleTransferRsp) {
				NSCircleTransferRsp circleTransferRsp = (NSCircleTransferRsp) msg.obj;
				if (circleTransferRsp.isOK()) {

					NSAdminTransferEvent event = new NSAdminTransferEvent(mTotalPeople, mTransferOwnerCircleId, circleTransferRsp.getNewOwnerId(), circleTransferRsp.getNewOwnerName(), mUnfollow, mFromFragmentTag);
					EventBus.getDefault().post(event);
					closeActivity();

				} else {
					String emsg = circleTransferRsp.getResultMessage();
					NSToast.show(NSStringUtils.isEmpty(emsg) ? "" : emsg);
				}
			}
			break;

		// Reply to a follow-users request, carrying the page index that was set on the response
		// before sending.
		case NSResponseMsg.Command_CIRCLE_FOLLOW_USERS:
			if (msg.obj instanceof NSCircleFollowUsersRsp) {

				NSCircleFollowUsersRsp circleFollowUsersRsp = (NSCircleFollowUsersRsp) msg.obj;
				if (circleFollowUsersRsp.isOK()) {

					// Only successful replies are read, so the total and user list are taken from
					// the response info only on this branch.
					int totalPeoples = circleFollowUsersRsp.getCircleFollowUsersRspInfo().getTotal();
					List<NSFollowUser> curFollowUsers = circleFollowUsersRsp.getCircleFollowUsersRspInfo().getFollowUsers();

					// Page 1 replaces the adapter data and ends the refresh animation; any later
					// page is appended and ends load-more. The page is the one this reply's
					// request asked for, as a newer search may be under way.
					if (circleFollowUsersRsp.getIndex() == 1) {
						mAdminTransferAdapter.setData(curFollowUsers, mCircleOwnerId);
						mRefreshLayout.finishRefreshing();
					} else {
						mAdminTransferAdapter.addData(curFollowUsers);
						mRefreshLayout.finishLoadmore();
					}
					// The server total overwrites whatever value came from the bundle or an
					// earlier page.
					mTotalPeople = totalPeoples;
					// For example, a reply for page 1 sets the next index to 2, and a reply for
					// page 3 that appends its users sets it to 4.
					mCurrentIndex = circleFollowUsersRsp.getIndex() + 1;

				} else {
					// A failed reply still stops whichever animation its page started, so the
					// layout is not left spinning; mCurrentIndex is left unchanged, so the next
					// load-more asks for the same page again.
					if (circleFollowUsersRsp.getIndex() == 1) {
						mRefreshLayout.finishRefreshing();
					} else {
						mRefreshLayout.finishLoadmore();
					}
					String emsg = circleFollowUsersRsp.getResultMessage();
					NSToast.show(NSStringUtils.isEmpty(emsg) ? "" : emsg);
				}
			}
			break;
		}
	}

	/**
	 * Does nothing if no activity is held, so a back press while detached is ignored.
	 */
	private void closeActivity() {
		if (mActivity != null) {
			mActivity.finish();
		}
	}

}
