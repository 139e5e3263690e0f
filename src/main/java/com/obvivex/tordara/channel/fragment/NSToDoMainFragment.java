package com.obvivex.tordara.channel.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obvivex.tordara.base.event.NSOpenAppEvent;
import com.obvivex.tordara.base.event.notice.NSImToNoticeEvent;
import com.obvivex.tordara.base.event.todo.NSImToToDoEvent;
import com.obvivex.tordara.base.fragment.NSBaseBackFragment;
import com.obvivex.tordara.base.net.NSResponseMsg;
import com.obvivex.tordara.base.net.checktodoinfo.bean.NSCheckToDoReqInfo;
import com.obvivex.tordara.base.net.checktodoinfo.req.NSCheckToDoInfoReq;
import com.obvivex.tordara.base.net.checktodoinfo.rsp.NSCheckToDoInfoRsp;
import com.obvivex.tordara.base.net.checktodos.bean.NSCheckToDosReqInfo;
import com.obvivex.tordara.base.net.checktodos.req.NSCheckToDosReq;
import com.obvivex.tordara.base.net.checktodos.rsp.NSCheckToDosRsp;
import com.obvivex.tordara.base.net.gettodolist.bean.NSDBToDoInfoTools;
import com.obvivex.tordara.base.net.gettodolist.bean.NSGetToDoListReqInfo;
import com.obvivex.tordara.base.net.gettodolist.bean.NSGetToDoListRspInfo;
import com.obvivex.tordara.base.net.gettodolist.bean.NSToDoInfo;
import com.obvivex.tordara.base.net.gettodolist.bean.NSToDoInfoDao;
import com.obvivex.tordara.base.net.gettodolist.bean.NSToDoTypeInfo;
import com.obvivex.tordara.base.net.gettodolist.req.NSGetToDoListReq;
import com.obvivex.tordara.base.net.gettodolist.rsp.NSGetToDoListRsp;
import com.obvivex.tordara.base.router.service.NSServiceProviders;
import com.obvivex.tordara.base.util.NSStringUtils;
import com.obvivex.tordara.base.view.NSTitleBar;
import com.obvivex.tordara.base.view.NSToast;
import com.obvivex.tordara.base.view.recyclerview.adapter.NSLRecyclerViewAdapter;
import com.obvivex.tordara.base.view.recyclerview.listener.NSOnRefreshListener;
import com.obvivex.tordara.base.view.recyclerview.view.NSArrowRefreshHeader;
import com.obvivex.tordara.base.view.recyclerview.view.NSRefreshRecyclerView;
import com.obvivex.tordara.channel.R;
import com.obvivex.tordara.channel.R2;
import com.obvivex.tordara.channel.adapter.NSToDoMainAdapter;
import com.obvivex.tordara.channel.event.NSCheckToDoInfoEvent;
import com.obvivex.tordara.channel.event.NSToDoContentRefreshEvent;
import com.obvivex.tordara.channel.util.NSChannelUtil;
import com.obvivex.tordara.net.okgo.model.Response;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.greendao.query.WhereCondition;

/**
 * 待办模块主页
 */
@Route(path = "/channel/tordara/todo/fragment")
public class NSToDoMainFragment extends NSBaseBackFragment {

	/**
	 * Tag handed to setFragmentTag in onCreate.
	 */
	public static String FRAGMENT_TAG = "NSToDoMainFragment";

	@BindView(R2.id.ns_title_bar)
	NSTitleBar nsTitleBar;
	@BindView(R2.id.ns_channel_todo_main_type_select)
	TextView nsChannelTodoMainTypeSelect;
	@BindView(R2.id.ns_channel_todo_main_type_rl)
	RelativeLayout nsChannelTodoMainTypeRl;
	@BindView(R2.id.ns_todo_main_fragment_pop_bg)
	View nsTodoMainFragmentPopBg;
	@BindView(R2.id.ns_todo_main_fragment_pop_scroll)
	ScrollView nsTodoMainFragmentPopScroll;
	@BindView(R2.id.ns_channel_todo_main_type_all)
	TextView nsChannelTodoMainTypeAll;
	@BindView(R2.id.ns_channel_todo_main_recyclerview)
	NSRefreshRecyclerView recyclerView;
	@BindView(R2.id.ns_todo_main_fragment_pop_ll)
	LinearLayout nsTodoMainFragmentPopLl;
	/**
	 * Set by ButterKnife.bind in initView and released in onDestroyView.
	 */
	Unbinder unbinder;

	private NSToDoMainAdapter adapter;
	private LinearLayoutManager linearLayoutManager;
	/**
	 * Page size for every database query in this fragment, also passed to refreshComplete after a
	 * pull-down.
	 */
	private static int ITEM_COUNT = 10;
	/**
	 * Local message code for a pull-down load, posted together with ITEM_TOP_REFRESH_TIME from the
	 * refresh listener.
	 */
	private static final int ITEM_TOP_REFRESH = 100;
	private static int ITEM_TOP_REFRESH_TIME = 300;

	/**
	 * Container from onCreateView, used as the parent when inflating popup rows; attachToRoot is
	 * false, so the rows are added to the popup instead.
	 */
	ViewGroup viewGroup;

	// 当前页最小时间戳
	private long smallTimestamp;

	// 待办类型的列表
	private List<NSToDoTypeInfo> toDoTypeInfos;
	// 待办类型appid
	private String toDoTypeAppId;
	// 当前页的待办信息列表
	private List<NSToDoInfo> toDoInfos;
	// 记录查看详情时的当前待办信息脚标
	private int checkToInfoIndex;
	/**
	 * Wraps adapter so the refresh recycler view can add its refresh header around the to-do rows.
	 */
	NSLRecyclerViewAdapter mLRecyclerViewAdapter;
	/**
	 * lastPosition and lastOffset are saved by getPositionAndOffset and restored by
	 * scrollToPosition around a full adapter reload.
	 */
	private int lastPosition;
	private int lastOffset;
	/**
	 * True while the type popup is shown; only openPop and closePop change it.
	 */
	private boolean isPop = false;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setFragmentTag(FRAGMENT_TAG);
		// Registered here and unregistered in onDestroy, so events can arrive while the view is
		// destroyed; onToDoRefreshEvent checks getView for that reason.
		EventBus.getDefault().register(this);
	}
	@Override
	public void onResume() {
		super.onResume();
		// Calls setUserVisibleHint(true) again when resumed while already marked visible, so any
		// visibility handling in that method runs on every return.
		if (getUserVisibleHint()) {
			setUserVisibleHint(true);
		}
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.ns_todo_main_fragment, container, false);
		viewGroup = container;
		// Views and the adapter must exist before GETTODOLIST is sent, because its response writes
		// into them.
		initView(view);
		// 请求待办列表
		sendHandlerMessage(GETTODOLIST);
		// The swipe-back wrapper, not the inflated layout, becomes this fragment's root view.
		return attachToSwipeBack(view);
	}

	/**
	 * 初始化View
	 */
	private void initView(View view) {
		unbinder = ButterKnife.bind(this, view);
		nsTitleBar.initTitleBar(this);
		// Created before it is wrapped by mLRecyclerViewAdapter below.
		adapter = new NSToDoMainAdapter(mActivity);

		nsTitleBar.title.setText(getResources().getString(R.string.ns_channel_todo_main_title));
		nsTitleBar.rightImage1.setImageResource(R.drawable.ns_channel_read_all_mark);
		nsTitleBar.rightImage1.setVisibility(View.VISIBLE);
		nsTitleBar.rightImage1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onRightImageClicked();
			}
		});

		linearLayoutManager = new LinearLayoutManager(mActivity);
		recyclerView.setLayoutManager(linearLayoutManager);
		mLRecyclerViewAdapter = new NSLRecyclerViewAdapter(adapter);
		NSArrowRefreshHeader refreshHeader = new NSArrowRefreshHeader(mActivity);
		recyclerView.setRefreshHeader(refreshHeader);
		recyclerView.setAdapter(mLRecyclerViewAdapter);

		recyclerView.setRefreshProgressStyle(-1);
		// Bottom load-more is off; older items come only from the refresh header at the top, which
		// triggers ITEM_TOP_REFRESH.
		recyclerView.setLoadMoreEnabled(false);
		recyclerView.setNoPullDownRefresh(true);
		recyclerView.setOnRefreshListener(new NSOnRefreshListener() {
			@Override
			public void onRefresh() {
				sendHandlerMessage(ITEM_TOP_REFRESH, ITEM_TOP_REFRESH_TIME);
			}
		});

		toDoTypeAppId = getString(R.string.ns_channel_todo_main_type_all_appid);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		unbinder.unbind();
	}

	@Override
	protected void handleReceiver(Context context, Intent intent) {
		super.handleReceiver(context, intent);
	}

	@Override
	public void handleMessage(Message msg) {
		// Only the ITEM_TOP_REFRESH case uses this, for the chunk of older items.
		List<NSToDoInfo> listChange;
		switch (msg.what) {
			// 获取待办列表
			case NSResponseMsg.Command_GETTODOLIST:
				// The instanceof test also rejects a null obj.
				if (msg.obj instanceof NSGetToDoListRsp) {
					NSGetToDoListRsp rsp = (NSGetToDoListRsp) msg.obj;
					if (rsp.isOK()) {
						NSGetToDoListRspInfo info = rsp.getInfo();
						List<NSToDoInfo> infos = info.getTodoinfos();
						if (infos != null && infos.size() > 0) {
							List<NSToDoInfo> datas = processToList(infos);
							List<NSToDoInfo> todos = filterInfos(datas);
							NSDBToDoInfoTools.getInstance().insert(todos, true);
							// The saved timestamp advances only when the response carried items;
							// the next GETTODOLIST request starts from it.
							NSChannelUtil.saveTodoTimestamp(mActivity, info.getTimestamp());
						}
						// Reads the first page from the database, not from the response, so cached
						// to-dos show even when the server sent none.
						toDoInfos = NSDBToDoInfoTools.getInstance().queryOr(NSToDoInfoDao.Properties.Timestamp.le(info.getTimestamp()), NSToDoInfoDao.Properties.Createtime,
								false, ITEM_COUNT);
						toDoTypeAppId = getString(R.string.ns_channel_todo_main_type_all_appid);
						nsChannelTodoMainTypeAll.setText(getString(R.string.ns_channel_todo_main_type_all));
						if (toDoInfos != null && toDoInfos.size() > 0) {
							// The query returns newest first; reversing puts the oldest at index
							// 0. Example: times 50, 40, 30 become 30, 40, 50, so smallTimestamp is
							// 30 and the next pull-down asks for Createtime below 30.
							Collections.reverse(toDoInfos);
							smallTimestamp = getTodoTime(toDoInfos.get(0));
							sortInfos(toDoInfos);
							recyclerView.post(new Runnable() {
								@Override
								public void run() {
									adapter.clear();
									adapter.addAll(toDoInfos);
									adapter.notifyDataSetChanged();
									recyclerView.scrollToPosition(toDoInfos.size());

								}
							});

						}
						// "All" is inserted at index 0 so it is the first row in the popup.
						toDoTypeInfos = NSDBToDoInfoTools.getInstance().queryAppTypeInfo();// 获取待办用户所有应用类型
						// 将“全部”添加到应用类型集合的第一位置
						NSToDoTypeInfo nsToDoTypeInfo = new NSToDoTypeInfo();
						nsToDoTypeInfo.setAppName(getString(R.string.ns_channel_todo_main_type_all));
						nsToDoTypeInfo.setAppId(getString(R.string.ns_channel_todo_main_type_all_appid));
						toDoTypeInfos.add(0, nsToDoTypeInfo);

						// 将应用类型列表展示出来
						if (toDoTypeInfos != null && toDoTypeInfos.size() > 0) {
							LayoutInflater layoutInflater = LayoutInflater.from(mActivity);
							// Each 1401 response clears the popup and adds the type views again.
							nsTodoMainFragmentPopLl.removeAllViews();
							for (NSToDoTypeInfo bean : toDoTypeInfos) {
								View typeView = layoutInflater.inflate(R.layout.ns_todo_main_type, viewGroup, false);
								TextView typeTv = (TextView)typeView.findViewById(R.id.ns_todo_main_type_name);
								typeTv.setText(bean.getAppName());
								// "All" is drawn highlighted because this response has just reset
								// the filter to it.
								if (bean.getAppId().equals(getString(R.string.ns_channel_todo_main_type_all_appid))) {
									typeTv.setTextColor(getResources().getColor(com.obvivex.tordara.sdk.R.color.ns_sdk_blue_color));
								} else {
									typeTv.setTextColor(getResources().getColor(com.obvivex.tordara.sdk.R.color.ns_sdk_normal_color));
								}
								LinearLayout linearLayout = (LinearLayout)typeView.findViewById(R.id.ns_todo_main_type_ll);
								// The app id rides in the content description and is read back in
								// the click listener to pick the filter.
								linearLayout.setContentDescription(bean.getAppId());
								linearLayout.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										LinearLayout linearLayout = (LinearLayout)v;
										LinearLayout parentView = (LinearLayout)linearLayout.getParent();
										// Resets every sibling row to the normal colour before
										// highlighting the clicked one, so only one row is
										// highlighted.
										for (int i = 0; i < parentView.getChildCount(); i++) {
											LinearLayout childView = (LinearLayout)parentView.getChildAt(i);
											TextView name = (TextView)childView.findViewById(R.id.ns_todo_main_type_name);
											name.setTextColor(getResources().getColor(com.obvivex.tordara.sdk.R.color.ns_sdk_normal_color));
										}
										TextView checkedTypeName = (TextView)linearLayout.findViewById(R.id.ns_todo_main_type_name);
										checkedTypeName.setTextColor(getResources().getColor(com.obvivex.tordara.sdk.R.color.ns_sdk_blue_color));
										// Filters against the saved server timestamp, 0 if none is
										// stored, rather than the last response.
										long timestamp = NSChannelUtil.getTodoTimestamp(mActivity, 0);
										toDoTypeAppId = linearLayout.getContentDescription().toString();
										// "All" queries by timestamp only; any other app adds an
										// Appid equality condition to the same query.
										if (toDoTypeAppId.equals(getString(R.string.ns_channel_todo_main_type_all_appid))) {
											toDoInfos = NSDBToDoInfoTools.getInstance().queryOr(NSToDoInfoDao.Properties.Timestamp.le(timestamp), NSToDoInfoDao.Properties.Createtime, false, ITEM_COUNT);
										} else {
											List<WhereCondition> whereConditionList = new ArrayList<>();
											whereConditionList.add(NSToDoInfoDao.Properties.Appid.eq(toDoTypeAppId));
											toDoInfos = NSDBToDoInfoTools.getInstance().queryAnd(NSToDoInfoDao.Properties.Timestamp.le(timestamp), whereConditionList, NSToDoInfoDao.Properties.Createtime, false, ITEM_COUNT);
										}
										if (toDoInfos != null && toDoInfos.size() > 0) {
											Collections.reverse(toDoInfos);
											smallTimestamp = getTodoTime(toDoInfos.get(0));
											sortInfos(toDoInfos);
											recyclerView.post(new Runnable() {
												@Override
												public void run() {
													adapter.clear();
													adapter.addAll(toDoInfos);
													adapter.notifyDataSetChanged();
													recyclerView.scrollToPosition(toDoInfos.size());
												}
											});
										}
										TextView selectType = (TextView)linearLayout.findViewById(R.id.ns_todo_main_type_name);
										// The header label copies the chosen row's text, then the
										// popup closes.
										nsChannelTodoMainTypeAll.setText(selectType.getText());
										closePop();
									}
								});
								nsTodoMainFragmentPopLl.addView(typeView);
							}
						}
					} else {
						String res = rsp.getResultMessage();
						// Shows the server's message, or an empty string when it has none.
						NSToast.show(NSStringUtils.isEmpty(res) ? "" : res);
					}
				}
				break;
			// 标记已读
			case NSResponseMsg.Command_CHECKTODOS:
				if (msg.obj instanceof NSCheckToDosRsp) {
					NSCheckToDosRsp rsp = (NSCheckToDosRsp) msg.obj;
					if (rsp.isOK()) {
						//“全部”，更新整个及应用的已读未读
						if (toDoTypeAppId.equals(getString(R.string.ns_channel_todo_main_type_all_appid))) {
							NSDBToDoInfoTools.getInstance().updateReaded("");
						} else {//某一应用
							NSDBToDoInfoTools.getInstance().updateReaded(toDoTypeAppId);
						}
						// Only the loaded page is marked read in memory; the database update above
						// covers the rest.
						if (toDoInfos != null) {
							for (NSToDoInfo toDoInfo : toDoInfos) {
								toDoInfo.setIsread(1);
							}
							// Saves the top row's position before the adapter is cleared, so
							// scrollToPosition can restore the view after the reload.
							getPositionAndOffset();
							adapter.clear();
							adapter.addAll(toDoInfos);
							adapter.notifyDataSetChanged();
							scrollToPosition();
						}
						//TODO:目前固定了type值为local
						NSImToToDoEvent it = new NSImToToDoEvent();
						// Posts a to-do event with the local type so NSImToToDoEvent subscribers
						// can refresh their unread state.
						it.setType(NSImToNoticeEvent.LOCAL_TYPE);
						EventBus.getDefault().post(it);
					} else {
						String res = rsp.getResultMessage();
						NSToast.show(NSStringUtils.isEmpty(res) ? "" : res);
					}
				}
				break;
			// 刷新单个待办
			case NSResponseMsg.Command_CHECKTODOINFO:
				if (msg.obj instanceof NSCheckToDoInfoRsp) {
					NSCheckToDoInfoRsp rsp = (NSCheckToDoInfoRsp) msg.obj;
					if (rsp.isOK()) {
						// checkToInfoIndex is the index last set by onShowMessageEvent; the
						// database row and adapter row are updated to match.
						toDoInfos.get(checkToInfoIndex).setIsread(1);
						NSToDoInfo info = toDoInfos.get(checkToInfoIndex);
						NSDBToDoInfoTools.getInstance().update(info);
						adapter.replace(info, checkToInfoIndex);
						//TODO:目前固定了type值为local
						NSImToToDoEvent it = new NSImToToDoEvent();
						it.setType(NSImToNoticeEvent.LOCAL_TYPE);
						EventBus.getDefault().post(it);
					} else {
						String res = rsp.getResultMessage();
						NSToast.show(NSStringUtils.isEmpty(res) ? "" : res);
					}
				}
				break;
			// 请求待办列表
			case GETTODOLIST: {
				NSGetToDoListReqInfo reqInfo = new NSGetToDoListReqInfo();
				// First request sends 0 when no timestamp has been saved yet.
				reqInfo.setTimestamp(NSChannelUtil.getTodoTimestamp(mActivity, 0));
				sendHttpMsg(new NSGetToDoListReq(reqInfo), new NSGetToDoListRsp() {
					@Override
					public void onSuccess(Response response) {
						super.onSuccess(response);
					}

					@Override
					public void onError(Response response) {
						super.onError(response);
					}

					@Override
					public void onFinish() {
						super.onFinish();
					}
				});
				break;
			}
			// 请求全部标记已读
			case CHECKTODOS: {
				NSCheckToDosReqInfo reqInfo = new NSCheckToDosReqInfo();
				// "All" sends the saved server timestamp; a single app sends its id and the
				// timestamp of the last list item, which after the reversal is the newest one on
				// the page.
				if (toDoTypeAppId.equals(getString(R.string.ns_channel_todo_main_type_all_appid))) {
					reqInfo.setTimestamp(NSChannelUtil.getTodoTimestamp(mActivity, 0));
				} else {
					reqInfo.setAppid(toDoTypeAppId);
					reqInfo.setTimestamp(toDoInfos.get(toDoInfos.size() - 1).getTimestamp());
				}
				sendHttpMsg(new NSCheckToDosReq(reqInfo), new NSCheckToDosRsp() {
					@Override
					public void onSuccess(Response response) {
						super.onSuccess(response);
					}

					@Override
					public void onError(Response response) {
						super.onError(response);
					}

					@Override
					public void onFinish() {
						super.onFinish();
					}
				});
				break;
			}
			// 请求单个待办已读
			case CHECKTODOINFO: {
				NSCheckToDoReqInfo reqInfo = new NSCheckToDoReqInfo();
				// The request targets the to-do at checkToInfoIndex, with a fixed app version
				// string.
				NSToDoInfo toDoInfo = toDoInfos.get(checkToInfoIndex);
				reqInfo.setAppid(toDoInfo.getAppid());
				reqInfo.setTodoid(toDoInfo.getTodoid());
				reqInfo.setAppversion("1.0");
				sendHttpMsg(new NSCheckToDoInfoReq(reqInfo), new NSCheckToDoInfoRsp() {
					@Override
					public void onSuccess(Response response) {
						super.onSuccess(response);
					}

					@Override
					public void onError(Response response) {
						super.onError(response);
					}

					@Override
					public void onFinish() {
						super.onFinish();
					}
				});
				break;
			}
			// 顶部刷新
			case ITEM_TOP_REFRESH:
				// Pull-down loads the next older page. It uses lt, not le, so the boundary item
				// already on screen is not loaded twice. It matches on Createtime, the same
				// field smallTimestamp is taken from through getTodoTime.
				long timestamp;
				if (toDoTypeAppId.equals(getString(R.string.ns_channel_todo_main_type_all_appid))) {
					timestamp = smallTimestamp;
					listChange = NSDBToDoInfoTools.getInstance().queryOr(NSToDoInfoDao.Properties.Createtime.lt(timestamp), NSToDoInfoDao.Properties.Createtime, false, ITEM_COUNT);
				} else {
					List<WhereCondition> whereConditionList = new ArrayList<>();
					whereConditionList.add(NSToDoInfoDao.Properties.Appid.eq(toDoTypeAppId));
					timestamp = smallTimestamp;
					listChange = NSDBToDoInfoTools.getInstance().queryAnd(NSToDoInfoDao.Properties.Createtime.lt(timestamp), whereConditionList, NSToDoInfoDao.Properties.Createtime, false, ITEM_COUNT);
				}
				if (listChange != null && listChange.size() > 0) {
					// Same reversal as the first page: the chunk arrives newest first and is
					// prepended oldest first.
					Collections.reverse(listChange);
					// The oldest item of the new chunk becomes the boundary for the next
					// pull-down.
					smallTimestamp = getTodoTime(listChange.get(0));
					// Time headers are computed for this chunk on its own; items already shown
					// keep their flags.
					sortInfos(listChange);
					toDoInfos.addAll(0, listChange);
					adapter.insert(listChange, 0);
					adapter.notifyDataSetChanged();
					recyclerView.refreshComplete(ITEM_COUNT);
					// Keeps the previously top item in place: with 10 older items loaded it
					// scrolls to position 11, the extra one for the refresh header slot.
					linearLayoutManager.scrollToPositionWithOffset(listChange.size() + 1, 0);
				} else {
					// refreshComplete is called even when nothing older exists, so the header
					// stops its refresh state.
					recyclerView.refreshComplete(ITEM_COUNT);
				}
				break;
			default:
				break;
		}
	}

	//标记已读
	private void onRightImageClicked() {
		// Confirmation before marking read; only the positive button sends CHECKTODOS, and cancel
		// just closes the dialog.
		new AlertDialog.Builder(mActivity).setTitle(null).setMessage(getResources().getString(R.string.ns_channel_todo_main_dialog_text)).setPositiveButton(getResources().getString(R.string.ns_channel_todo_main_confirm), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				sendHandlerMessage(CHECKTODOS);
			}
		}).setNegativeButton(getResources().getString(R.string.ns_channel_todo_main_cancle), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		}).create().show();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onShowMessageEvent(NSCheckToDoInfoEvent event) {
		//获取当前待办，更改其已读状态
		checkToInfoIndex = event.position;
		NSToDoInfo info = toDoInfos.get(checkToInfoIndex);
		// Marks the item read locally, in memory, database and adapter, before the app is opened;
		// no server request is sent here.
		info.setIsread(1);
		NSDBToDoInfoTools.getInstance().update(info);
		adapter.replace(info, checkToInfoIndex);
		NSImToToDoEvent it = new NSImToToDoEvent();
		// Unlike the other posts of this event, this one also carries the app id of the opened
		// to-do.
		it.setType(NSImToToDoEvent.LOCAL_TYPE);
		it.setAppId(info.getAppid());
		EventBus.getDefault().post(it);
		NSOpenAppEvent event1 = new NSOpenAppEvent();
		event1.appid = info.getAppid();
		event1.todoId = info.getTodoid();
		event1.appname = info.getAppname();
		event1.apptype = info.getApptype();
		NSServiceProviders.getWorktableService().openApp(mActivity, event1);
	}

	@OnClick(R2.id.ns_channel_todo_main_type_rl)
	public void onSelectTypeClicked() {
		// Same header toggles the popup open and closed based on isPop.
		if (!isPop) {
			openPop();
		} else {
			closePop();
		}
	}

	@OnClick(R2.id.ns_todo_main_fragment_pop_bg)
	public void onPopBgClicked() {
		closePop();
	}

	private void openPop() {
		// The dimmed background becomes clickable only while open, so a tap outside the list
		// closes it.
		nsTodoMainFragmentPopBg.setClickable(true);
		nsTodoMainFragmentPopBg.setVisibility(View.VISIBLE);
		nsTodoMainFragmentPopScroll.setVisibility(View.VISIBLE);
		isPop = true;
	}

	private void closePop() {
		nsTodoMainFragmentPopBg.setClickable(false);
		nsTodoMainFragmentPopBg.setVisibility(View.GONE);
		nsTodoMainFragmentPopScroll.setVisibility(View.GONE);
		isPop = false;
	}

	private void getPositionAndOffset() {
		// Child 0 is the top attached row; if none is attached, the previous position and offset
		// are kept.
		View topView = linearLayoutManager.getChildAt(0);
		if (topView != null) {
			lastOffset = topView.getTop();
			lastPosition = linearLayoutManager.getPosition(topView);
		}
	}

	private void scrollToPosition() {
		// A restore happens only with a layout manager and a non-negative saved position.
		if (linearLayoutManager!= null && lastPosition >= 0) {
			linearLayoutManager.scrollToPositionWithOffset(lastPosition, lastOffset);
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onToDoRefreshEvent(NSToDoContentRefreshEvent event) {
		// Without a view the list is requested again in onCreateView.
		if (getView() == null) {
			return;
		}
		// The refresh always reloads from the server and resets the filter to "all".
		sendHandlerMessage(GETTODOLIST);
	}

	/**
	 * Returns createtime, falling back to timestamp when createtime is 0. Example: createtime 0,
	 * timestamp 1200 gives 1200.
	 */
	private long getTodoTime(NSToDoInfo nsToDoInfo) {
		long createtime = nsToDoInfo.getCreatetime();
		if (createtime == 0) {
			createtime = nsToDoInfo.getTimestamp();
		}
		return createtime;
	}


	/**
	 * Walks from newest to oldest, grouping items whose time is within 30000 of the group's newest
	 * item; the oldest item of each group, and index 0, get showTime true. Example with times
	 * 10000, 25000, 50000, 70000: 70000 and 50000 form a group, 25000 starts a new one so 50000
	 * shows, and 10000 joins it and shows as index 0.
	 */
	private void sortInfos(List<NSToDoInfo> toDoInfos) {
		if (toDoInfos == null || toDoInfos.size() == 0) {
			return;
		}
		long bigTime = getTodoTime(toDoInfos.get(toDoInfos.size() - 1));
		long smallTime;
		// 30000 in the same units as getTodoTime; each window is anchored at its group's newest
		// item, not slid per item.
		long limitTimeInterval = 30 * 1000;
		smallTime = (bigTime - limitTimeInterval);

		List<NSToDoInfo> subInfos = new ArrayList<>();
		NSToDoInfo subEndInfo;
		for (int i = toDoInfos.size() - 1; i >= 0; i--) {
			NSToDoInfo todo = toDoInfos.get(i);
			todo.setShowTime(false);
			if (getTodoTime(todo) >= smallTime && getTodoTime(todo) <= bigTime) {
				subInfos.add(todo);
				if (i == 0) {
					todo.setShowTime(true);
				}
			} else {
				if (subInfos.size() > 0) {
					subEndInfo = subInfos.get(subInfos.size() - 1); //分组内的最后一条变为分组显示
					subEndInfo.setShowTime(true);
				}
				subInfos.clear();
				subInfos.add(todo);
				bigTime = getTodoTime(todo);
				smallTime = (bigTime - limitTimeInterval);

				if (i == 0) {
					todo.setShowTime(true);
				}
			}
		}
	}

	/**
	 * Changes the list in place and returns the same list: a createtime of 0 is replaced with
	 * timestamp so Createtime queries and ordering include these items.
	 */
	private List<NSToDoInfo> processToList(List<NSToDoInfo> todoInfos) {
		for (NSToDoInfo toDoInfo : todoInfos) {
			long createTime = toDoInfo.getCreatetime();
			if (createTime == 0) {
				toDoInfo.setCreatetime(toDoInfo.getTimestamp());
			}
		}
		return todoInfos;
	}

	private List<NSToDoInfo> filterInfos(List<NSToDoInfo> todoInfos) {
		List<NSToDoInfo> data = new ArrayList<>();

		for (NSToDoInfo info : todoInfos) {

			List<NSToDoInfo> cache = NSDBToDoInfoTools.getInstance().queryToDoInfoById(info.getTodoid());
			if (cache == null || cache.size() == 0) {
				data.add(info);
			}
		}
		return data;
	}
}
