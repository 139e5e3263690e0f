/*
 * Shows one calendar agenda entry and lets the user change its reminder, edit it or delete it. The
 * entry arrives in one of two ways: as an NSAgendaInfo in the bundle, or as a JSON param holding
 * an agendaid. In the second case an agenda list from yesterday to tomorrow is fetched and
 * searched for that id before anything is drawn. Work runs through handleMessage:
 * sendHandlerMessage posts AGENDALIST, UPDATEAGENDA or DELETEAGENDA, those cases send HTTP
 * requests, and the list response is handled under Command_AGENDALIST. Changes reach the home
 * screen through the static NSCalendarHomeFragment.needReloadPhoneAgenda flag and, for deletes,
 * through the static home fragment reference.
 */
package com.obvivex.tordara.calendar.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.tordara.calendar.R;
import com.tordara.calendar.R2;
import com.example.liangmutian.mypicker.DataPickerDialog;
import com.obvivex.tordara.base.bean.NSAgendaInfo;
import com.obvivex.tordara.base.bean.NSCalendarRemindType;
import com.obvivex.tordara.base.bean.NSCalendarRepeatType;
import com.obvivex.tordara.base.fragment.NSBaseBackFragment;
import com.obvivex.tordara.base.net.NSBaseResponseMsg;
import com.obvivex.tordara.base.net.NSResponseMsg;
import com.obvivex.tordara.base.popwindow.NSPopItemAction;
import com.obvivex.tordara.base.popwindow.NSPopWindow;
import com.obvivex.tordara.base.router.NSRouter;
import com.obvivex.tordara.base.util.NSStringUtils;
import com.obvivex.tordara.base.util.NSUtils;
import com.obvivex.tordara.base.view.NSTitleBar;
import com.obvivex.tordara.base.view.NSToast;
import com.obvivex.tordara.calendar.net.bean.NSAgendaListRspInfo;
import com.obvivex.tordara.calendar.net.bean.NSUpdateAgendaInfo;
import com.obvivex.tordara.calendar.net.req.NSAgendaListReq;
import com.obvivex.tordara.calendar.net.req.NSDeleteAgendaReq;
import com.obvivex.tordara.calendar.net.req.NSUpdateAgendaReq;
import com.obvivex.tordara.calendar.net.rsp.NSAgendaListRsp;
import com.obvivex.tordara.calendar.util.NSCalendarUtils;
import com.obvivex.tordara.calendar.util.NSDateTimeUtil;
import com.obvivex.tordara.net.okgo.model.Response;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONObject;

@Route(path = "/calendar/tordara/detail/fragment")
public class NSCalendarDetailFragment extends NSBaseBackFragment{
	@BindView(R2.id.ns_titlebar)
	NSTitleBar nsTitleBar;

	@BindView(R2.id.ns_calendar_title)
	TextView nsCalendarTitle;

	@BindView(R2.id.ns_calendar_date)
	TextView nsCalendarDate;

	@BindView(R2.id.ns_calendar_time)
	TextView nsCalendarTime;

	@BindView(R2.id.ns_calendar_repeat)
	TextView nsCalendarRepeat;

	@BindView(R2.id.ns_calendar_tip)
	TextView nsCalendarTip;

	@BindView(R2.id.ns_calendar_layout_tip)
	RelativeLayout nsCalendarLayoutTip;

	@BindView(R2.id.ns_calendar_tip_title)
	TextView nsCalendarTipTitle;

	@BindView(R2.id.ns_calendar_txt_tip_arrow)
	ImageView nsCalendarTxtTipArrow;

	/**
	 * Set in onCreateView and released in onDestroyView, after which every bound view field is
	 * null.
	 */
	Unbinder unbinder;
	/**
	 * Agenda id parsed from the JSON param, used only to pick the matching entry out of the list
	 * response; stays 0 when the entry came directly in the bundle.
	 */
	int remindAgendaid;
	/**
	 * The entry on screen; null until initData or the list response sets it, which is why the
	 * click handlers test it before use.
	 */
	NSAgendaInfo nsAgendaInfo;
	/**
	 * Static, so it is shared by every instance and is assigned outside this class; when non-null,
	 * Delete is handed to it instead of being done here, and onDestroy clears it.
	 */
	public static NSCalendarHomeFragment nsCalendarHomeFragmentInstance;
	/**
	 * -1 until refreshDetail copies the entry's remindtype; the picker then overwrites it, and
	 * UPDATEAGENDA sends it to the server.
	 */
	private int currentRemindType =-1;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	public void onResume() {
		super.onResume();
		// On each resume while the page is marked visible, the visible hint is set again, so any
		// override of setUserVisibleHint runs again.
		if (getUserVisibleHint()){
			setUserVisibleHint(true);
		}
	}
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
		View cView = inflater.inflate(R.layout.ns_calendar_detail_fragment, container, false);
		// Binding must come before the three init calls below, since each of them uses the bound
		// views.
		unbinder = ButterKnife.bind(this, cView);
		nsTitleBar.initTitleBar(this);
		initView();
		initClickEvent();
		initData();
		// Wraps for swipe-back only when bundle info exists; with no bundle info, initData has
		// already called closeFragment.
		return mNSBaseBundleInfo != null ? attachToSwipeBack(cView) : cView;
	}
	private void initView(){
		nsTitleBar.title.setText(getString(R.string.ns_calendar));
		nsTitleBar.rightImage1.setVisibility(View.VISIBLE);
		nsTitleBar.rightImage1.setImageResource(R.drawable.ns_ic_nav_more_normal);
		// Tapping the more icon before the entry has loaded does nothing, because showMoreMenu
		// returns early while nsAgendaInfo is null.
		nsTitleBar.rightImage1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showMoreMenu();
			}
		});
	}

	public void initClickEvent(){
		nsCalendarLayoutTip.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The remind picker opens only for entries whose appcode matches AppCodePhone, the
				// same rule that shows the arrow in refreshDetail. nsAgendaInfo is still null if
				// the server lookup has not returned yet, so a tap before then does nothing.
				if(nsAgendaInfo != null&&NSStringUtils.isNotEmpty(nsAgendaInfo.appcode)&&nsAgendaInfo.appcode.equalsIgnoreCase(NSAgendaInfo.AppCodePhone)){
					// The picker lists every remind label and preselects the one for
					// currentRemindType, which is still -1 if refreshDetail has not run.
					DataPickerDialog dialogs = new  DataPickerDialog.Builder(getContext())
							.setData(NSCalendarRemindType.getRemindStringList(getContext()))
							.setSelection(NSCalendarRemindType.getRemindPosition(currentRemindType))
							.setTitle(getString(R.string.ns_sdk_str_cancel))
							.setOnDataSelectedListener(new DataPickerDialog.OnDataSelectedListener() {
								@Override
								public void onDataSelected(String selectedData, int position) {
									// The same position indexes both the integer list and the
									// label list, so the two lists must stay in the same order.
									currentRemindType  = NSCalendarRemindType.getRemindIntegerList().get(position);
									nsCalendarTip.setText(NSCalendarRemindType.getRemindStringList(getContext()).get(position));
									// push the new remind type to the server
									sendHandlerMessage(UPDATEAGENDA);
								}

								@Override
								public void onCancel() {

								}
							})
							.create();
					dialogs.show();
				}

			}
		});

	}

	
	protected void initData() {
		// A full entry in the bundle is shown at once, with no server call.
		if(mNSBaseBundleInfo != null && mNSBaseBundleInfo instanceof NSAgendaInfo) {
			nsAgendaInfo = (NSAgendaInfo) mNSBaseBundleInfo;
			refreshDetail();
		}else if(mNSBaseBundleInfo != null && NSStringUtils.isNotEmpty(mNSBaseBundleInfo.param)){
			//进来后，先根据agendaid从服务器获取信息，再显示
			try{
				// For a param such as {"agendaid":"42",...}, remindAgendaid becomes 42; a missing
				// key or a non-numeric id throws, the exception is only printed, and the page
				// stays open but empty.
				JSONObject jsonObject = new JSONObject(mNSBaseBundleInfo.param);
				String agendaId = jsonObject.getString("agendaid");
				remindAgendaid = Integer.parseInt(agendaId);
				// The appcode value is not kept, but getString throws when the key is absent, so
				// AGENDALIST is only sent when both keys are present.
				jsonObject.getString("appcode");
				sendHandlerMessage(AGENDALIST);

			}catch (Exception e){
				e.printStackTrace();
			}
		}else{
			// With no bundle info at all there is nothing to show, so the page closes.
			closeFragment();
		}
	}

	/**
	 * Fills every detail view from nsAgendaInfo, which must be non-null, and syncs
	 * currentRemindType to the entry.
	 */
	void refreshDetail(){

		currentRemindType= nsAgendaInfo.remindtype;
		nsCalendarTitle.setText(nsAgendaInfo.content);
		// A single-day entry (equal dates, or an empty enddate) shows its date on one line and its
		// times as a range, e.g. "09:00~10:00"; otherwise the date view holds a Start line and the
		// time view an End line.
		if(nsAgendaInfo.startdate.equalsIgnoreCase(nsAgendaInfo.enddate)||NSStringUtils.isEmpty(nsAgendaInfo.enddate)){
			if(NSCalendarUtils.isEnglish(getContext())) {
				nsCalendarDate.setText(nsAgendaInfo.startdate + " " + NSDateTimeUtil.getDayOfWeekStr(nsAgendaInfo.startdate,0));
			}else{
				nsCalendarDate.setText(nsAgendaInfo.getChinaStartStr() + " " + NSDateTimeUtil.getDayOfWeekStr(nsAgendaInfo.startdate,0));
			}
			nsCalendarTime.setText(nsAgendaInfo.starttime + "~" + nsAgendaInfo.endtime);
		}else{
			String startStr = getString(R.string.ns_calendar_start) + ": ";
			String endStr = getString(R.string.ns_calendar_end) + ": ";
			// The Chinese-form date is built first and replaced with the raw startdate when the
			// locale is English; the End line below follows the same pattern.
			String start = startStr + nsAgendaInfo.getChinaStartStr() + " " + NSDateTimeUtil.getDayOfWeekStr(nsAgendaInfo.startdate,0) + " " + nsAgendaInfo.starttime;
			if(NSCalendarUtils.isEnglish(getContext())) {
				start = startStr + nsAgendaInfo.startdate + " " +  NSDateTimeUtil.getDayOfWeekStr(nsAgendaInfo.startdate,0)+ " " + nsAgendaInfo.starttime;
			}
			nsCalendarDate.setText(start);

			String end = endStr + nsAgendaInfo.getChinaEndStr() + " " +  NSDateTimeUtil.getDayOfWeekStr(nsAgendaInfo.enddate,0)+ " " + nsAgendaInfo.endtime;
			if(NSCalendarUtils.isEnglish(getContext())) {
				end = endStr + nsAgendaInfo.enddate + " " +  NSDateTimeUtil.getDayOfWeekStr(nsAgendaInfo.enddate,0)+ " " + nsAgendaInfo.endtime;
			}
			nsCalendarTime.setText(end);
		}
		nsCalendarRepeat.setText(NSCalendarRepeatType.getTypeString(nsAgendaInfo.repeattype,getContext()));
		// Entries from the phone show a source label instead of a remind type, and the remind text
		// is hidden.
		if(nsAgendaInfo.isLocal){
			nsCalendarTipTitle.setText(R.string.ns_calendar_from_phone);
			nsCalendarTip.setVisibility(View.GONE);
		}else{
			nsCalendarTip.setText(NSCalendarRemindType.getRemindString(nsAgendaInfo.remindtype,getContext()));
		}
		// The arrow is only ever made visible here, never hidden again; it marks the same entries
		// whose reminder the tip row lets the user change.
		if(NSStringUtils.isNotEmpty(nsAgendaInfo.appcode)&&nsAgendaInfo.appcode.equalsIgnoreCase(NSAgendaInfo.AppCodePhone))
		{
			nsCalendarTxtTipArrow.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onLeftButtonClick() {
		closeFragment();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops the shared home reference so a later detail page does not delete through a stale
		// fragment.
		nsCalendarHomeFragmentInstance  = null;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		unbinder.unbind();
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what){
			// agenda list response
			case NSResponseMsg.Command_AGENDALIST:
				// A response that is of another type or not OK is ignored, leaving the page blank.
				if(msg.obj instanceof NSAgendaListRsp){
					NSAgendaListRsp nsAgendaListRspBase = (NSAgendaListRsp) msg.obj;
					if(nsAgendaListRspBase.isOK()){
						NSAgendaListRspInfo nsAgendaListRspInfo = nsAgendaListRspBase.info;
						ArrayList<NSAgendaInfo> events = nsAgendaListRspInfo.events;
						ArrayList<NSAgendaInfo> loopEvents = nsAgendaListRspInfo.loopevents;
						// The loops do not stop at a match, so if the id appears more than once,
						// refreshDetail runs each time and the last match in loopEvents wins; with
						// no match nothing is shown.
						for(NSAgendaInfo ad : events){
							if(ad.agendaid == remindAgendaid){
								nsAgendaInfo  = ad;
								refreshDetail();
							}
						}
						for(NSAgendaInfo ad : loopEvents){
							if(ad.agendaid == remindAgendaid){
								nsAgendaInfo  = ad;
								refreshDetail();
							}
						}
					}
				}
				break;
			// load agendas from yesterday to tomorrow
			case AGENDALIST:
				Calendar calendar = Calendar.getInstance();
				// The window runs from now minus one day to now plus one day in epoch
				// milliseconds, so an entry outside it is never found.
				calendar.add(Calendar.DATE,-1);
				long start = calendar.getTimeInMillis();

				Calendar calendarEnd = Calendar.getInstance();
				calendarEnd.add(Calendar.DATE,1);
				long end = calendarEnd.getTimeInMillis();
				sendHttpMsg(new NSAgendaListReq(null,start,end),new NSAgendaListRsp());
				break;
			// update remind type
			case UPDATEAGENDA:
				NSUpdateAgendaInfo nsUpdateAgendaInfo = new NSUpdateAgendaInfo();
				// Every field is copied unchanged from the entry except remindtype, which takes
				// the picker's value; the id is sent as a string.
				nsUpdateAgendaInfo.agendaid = "" + nsAgendaInfo.agendaid;
				nsUpdateAgendaInfo.content = nsAgendaInfo.content;
				nsUpdateAgendaInfo.startdate = nsAgendaInfo.startdate;
				nsUpdateAgendaInfo.enddate = nsAgendaInfo.enddate;
				nsUpdateAgendaInfo.starttime = nsAgendaInfo.starttime;
				nsUpdateAgendaInfo.endtime = nsAgendaInfo.endtime;
				nsUpdateAgendaInfo.remindtype = currentRemindType;
				nsUpdateAgendaInfo.repeattype = nsAgendaInfo.repeattype;
				sendHttpMsg(new NSUpdateAgendaReq(nsUpdateAgendaInfo),new NSBaseResponseMsg(){
					@Override
					public void onSuccess(Response response) {
						super.onSuccess(response);
						if(isOK()){
							// Tells the home fragment to reload its agendas after a successful
							// update.
							NSCalendarHomeFragment.needReloadPhoneAgenda = true;
							NSToast.show(R.string.ns_calendar_update_success);
						}else{
							NSToast.show(R.string.ns_calendar_update_fail);
						}
					}

					@Override
					public void onError(Response response) {
						super.onError(response);
						NSToast.show(R.string.ns_calendar_update_fail);
					}

					@Override
					public void onFinish() {
						super.onFinish();
					}
				});
				break;
			// delete agenda on the server
			case DELETEAGENDA:
				// The entry's id is sent as a string, e.g. 42 becomes "42".
				sendHttpMsg(new NSDeleteAgendaReq("" + nsAgendaInfo.agendaid),new NSBaseResponseMsg(){
					@Override
					public void onSuccess(Response response) {
						super.onSuccess(response);
						NSToast.show(R.string.ns_calendar_delete_success);
					}

					@Override
					public void onError(Response response) {
						super.onError(response);
						NSToast.show(R.string.ns_calendar_delete_fail);
					}
					@Override
					public void onFinish() {
						super.onFinish();
						NSCalendarHomeFragment.needReloadPhoneAgenda = true;
						closeFragment();
					}
				});
				break;
			default:
				super.handleMessage(msg);
		}
	}

	@Override
	protected void handleReceiver(Context context, Intent intent) {
		super.handleReceiver(context, intent);
	}

	/**
	 * Edit appears only for AppCodePhone entries, compared here with case-sensitive equals, unlike
	 * the ignore-case checks elsewhere. Delete and Cancel are always shown once the agenda is loaded.
	 */
	void showMoreMenu(){
		if(nsAgendaInfo == null){
			return;
		}
		NSPopWindow.Builder popWindowBuilder = new NSPopWindow.Builder(getActivity());
		popWindowBuilder.setStyle(NSPopWindow.PopWindowStyle.PopUp);
		if(NSStringUtils.isNotEmpty(nsAgendaInfo.appcode)&&nsAgendaInfo.appcode.equals(NSAgendaInfo.AppCodePhone)) {
			popWindowBuilder.addItemAction(new NSPopItemAction(getString(R.string.ns_calendar_update), NSPopItemAction.PopItemStyle.Normal,
					new NSPopItemAction.OnClickListener() {
						@Override
						public void onClick() {
							NSRouter.navigateToFragment("/calendar/tordara/add/fragment", nsAgendaInfo, NSRouter.OpenTarget._SELF);
						}
					}));
		}
		popWindowBuilder.addItemAction(new NSPopItemAction(getString(R.string.ns_calendar_delete), NSPopItemAction.PopItemStyle.Normal,
				new NSPopItemAction.OnClickListener() {
					@Override
					public void onClick() {
						// Deletion goes one of three ways: through the home fragment if it is
						// still alive; else directly from the phone calendar for local entries;
						// else by a server request.
						if(nsCalendarHomeFragmentInstance != null){
							nsCalendarHomeFragmentInstance.deleteDetailAdenda(nsAgendaInfo.agendaid);
							closeFragment();
						}else {
							if(nsAgendaInfo.isLocal){
								NSCalendarUtils.deleteAgendaById(getActivity(),nsAgendaInfo.agendaid);
								NSCalendarHomeFragment.needReloadPhoneAgenda = true;
								closeFragment();
								NSToast.show(R.string.ns_calendar_delete_success);
							}else {
								sendHandlerMessage(DELETEAGENDA);
							}
						}
					}
				}));
		popWindowBuilder.addItemAction(new NSPopItemAction(getString(R.string.ns_sdk_cancel), NSPopItemAction.PopItemStyle.Cancel));
		NSPopWindow popWindow = popWindowBuilder.create();
		popWindow.show();
	}
	@Override
	protected String getPageName() {
		return NSUtils.getString(R.string.ns_sdk_event_calendar_detail);
	}
}
