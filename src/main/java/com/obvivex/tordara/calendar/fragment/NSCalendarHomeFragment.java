/*
 * Shows a month calendar above a list of the agenda entries for the selected day, merging entries
 * read from the device calendar with one-time and repeating entries fetched from a server. A
 * reload starts in loadServiceAgenda, which posts COLLECTIONAPPLIST through the handler. The
 * app-list response resets the view to the user's own calendar and calls
 * requestCurrentRoleCalendar. That method either reads the device calendar on a worker thread or
 * posts AGENDALIST to fetch server entries for one year either side of creation time. Each result
 * replaces the matching list, then refreshCalendarView marks days that have entries and the
 * refresh methods fill the adapter for currentDate. Shared state is currentUserIndex (0 for the
 * own calendar, k above 0 for shareuser entry k-1), the three agenda lists, and deleteAgenda,
 * which passes a pending server deletion to the DELETEAGENDA handler.
 */
package com.obvivex.tordara.calendar.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.tordara.calendar.R;
import com.tordara.calendar.R2;
import com.tordara.calendar.sdk.CalendarView;
import com.obvivex.tordara.base.bean.NSAgendaInfo;
import com.obvivex.tordara.base.event.NSOpenAppEvent;
import com.obvivex.tordara.base.fragment.NSBaseBackFragment;
import com.obvivex.tordara.base.model.NSGlobal;
import com.obvivex.tordara.base.net.NSBaseResponseMsg;
import com.obvivex.tordara.base.net.NSResponseMsg;
import com.obvivex.tordara.base.net.agendamessages.bean.NSCalendarAppInfo;
import com.obvivex.tordara.base.popwindow.NSPopItemAction;
import com.obvivex.tordara.base.popwindow.NSPopWindow;
import com.obvivex.tordara.base.router.NSRouter;
import com.obvivex.tordara.base.router.service.NSServiceProviders;
import com.obvivex.tordara.base.util.NSStringUtils;
import com.obvivex.tordara.base.util.NSUtils;
import com.obvivex.tordara.base.view.NSPopMenu;
import com.obvivex.tordara.base.view.NSTitleBar;
import com.obvivex.tordara.base.view.NSToast;
import com.obvivex.tordara.calendar.adapter.NSCalendarListAdapter;
import com.obvivex.tordara.calendar.bean.NSCreateAgendaBundleInfo;
import com.obvivex.tordara.calendar.listener.NSOnCreateCanendarListener;
import com.obvivex.tordara.calendar.net.bean.NSAgendaListRspInfo;
import com.obvivex.tordara.calendar.net.bean.NSCollectionAppListRspInfo;
import com.obvivex.tordara.calendar.net.bean.NSProxyUserInfoInfo;
import com.obvivex.tordara.calendar.net.req.NSAgendaListReq;
import com.obvivex.tordara.calendar.net.req.NSCollectionAppListReq;
import com.obvivex.tordara.calendar.net.req.NSDeleteAgendaReq;
import com.obvivex.tordara.calendar.net.rsp.NSAgendaListRsp;
import com.obvivex.tordara.calendar.net.rsp.NSCollectionAppListRsp;
import com.obvivex.tordara.calendar.util.CalendarUtil;
import com.obvivex.tordara.calendar.util.NSCalendarUtils;
import com.obvivex.tordara.calendar.util.NSDateTimeUtil;
import com.obvivex.tordara.calendar.view.NSSwipeItemLayout;
import com.obvivex.tordara.net.okgo.model.Response;
import com.obvivex.tordara.permissionsdk.AfterPermissionGranted;
import com.obvivex.tordara.permissionsdk.util.NSPermissionsUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Registered with the router under this path so other modules can open it by path. It also
 * receives day-selection and year-change callbacks from the SDK calendar view.
 */
@Route(path = "/calendar/tordara/home/fragment")
public class NSCalendarHomeFragment extends NSBaseBackFragment implements com.tordara.calendar.sdk.CalendarView.OnCalendarSelectListener, com.tordara.calendar.sdk.CalendarView.OnYearChangeListener {

    /**
     * The view fields below are bound by ButterKnife in onCreateView and released by unbind in
     * onDestroyView, so they are only usable between those two calls.
     */
    @BindView(R2.id.title_bar)
    NSTitleBar nsTitleBar;
    @BindView(R2.id.title)
    TextView mTitle;
    @BindView(R2.id.calendarView)
    com.tordara.calendar.sdk.CalendarView mCalendarView;
    @BindView(R2.id.ns_calendar_home_recyclerview)
    RecyclerView nsCalendarHomeRecyclerview;

    @BindView(R2.id.ns_calendar_title_layout)
    LinearLayout nsCalendarTitleLayout;

    @BindView(R2.id.ns_calendar_icon)
    ImageView nsCalendarIcon;

    /**
     * Returned by ButterKnife.bind in onCreateView and used once in onDestroyView to release the
     * bound views.
     */
    Unbinder unbinder;
    /**
     * The selected day. onCalendarSelect sets it to that day at the current clock time. It drives
     * the list filters and the adapter date, and it supplies the date passed when creating an
     * agenda or opening an external calendar app.
     */
    Calendar currentDate = Calendar.getInstance();
    /**
     * One-time server entries, replaced whole by each AGENDALIST response and emptied by
     * loadServiceAgenda. Deletions build a new list through copyWithout instead of removing in
     * place, so a loop already walking the old list, such as the one on refreshCalendarView's
     * worker thread, keeps a list that does not change under it.
     */
    ArrayList<NSAgendaInfo> nsEventAgendaInfos = new ArrayList<>();
    /**
     * Repeating server entries whose repeattype selects daily, weekly, monthly or yearly matching
     * in getPhoneAgendaInfosByDate. It is handled the same way as the one-time list: replaced
     * whole, never edited in place.
     */
    ArrayList<NSAgendaInfo> nsLoopAgendaInfos = new ArrayList<>();

    /**
     * Entries read from the device calendar by loadLocalAgenda on a worker thread. The list is
     * emptied when the local calendar's sync flag is off and is shown only while the own calendar
     * is selected.
     */
    ArrayList<NSAgendaInfo> localAgendas = new ArrayList<>();

    /**
     * Static, so the value is shared by every instance. onResume and onHiddenChanged set it to
     * true just before testing it, and processOpenCalendarApp also sets it.
     */
    public static boolean needReloadPhoneAgenda = false;

    /**
     * Created by whichever refresh method runs first. All three refresh methods build it the same
     * way and hook its create callback to showPopWindow.
     */
    NSCalendarListAdapter nsCalendarListAdapter;

    /**
     * Null until the first successful app-list response. The title click, the more menu and
     * showPopWindow check it for null before using its shareuser and calendarappinfos lists.
     */
    public NSCollectionAppListRspInfo nsCollectionAppListRspInfo;

    /**
     * The first onResume returns early without reloading. Later resumes reload unless the fragment
     * is hidden.
     */
    boolean firstResume = true;
    /**
     * The last value passed to onHiddenChanged, read by onResume to skip reloading while hidden.
     */
    boolean isHiden;

    /**
     * Both start at the instant the fragment is constructed, and initView moves them one year back
     * and one year forward. If the fragment is created on day D, the server request and the day
     * scan in refreshCalendarView both cover D minus one year up to D plus one year.
     */
    Calendar preYear = Calendar.getInstance();
    Calendar afterYear = Calendar.getInstance();

    @Override
    public void onResume() {
        super.onResume();
        // Re-applies the visible hint when it is already set, so any setUserVisibleHint handling
        // runs again on each resume.
        if(this.getUserVisibleHint()){
            setUserVisibleHint(true);
        }

        // Clearing the flag here means only the very first resume is skipped. Every later one goes
        // on to the hidden check.
        if (firstResume) {
            firstResume = false;
            return;
        } else {
            if (isHiden) {
                return;
            }
        }

        // The flag is forced to true right before the test, so every resume after the first one
        // that is not hidden reloads. The flag is cleared after the reload has been posted.
        needReloadPhoneAgenda = true;

        if (needReloadPhoneAgenda) {
            loadServiceAgenda();
            needReloadPhoneAgenda = false;
        }

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Recorded so that onResume can tell whether the fragment is currently hidden.
        isHiden = hidden;

        needReloadPhoneAgenda = true;
        // Only the change to visible triggers a reload, and it is delayed by 500 ms through the
        // handler. When the fragment is hidden nothing loads and the flag stays true.
        if (!hidden && needReloadPhoneAgenda) {
            needReloadPhoneAgenda = false;

            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadServiceAgenda();
                }
            }, 500);
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.ns_calendar_home_layout_new, container, false);
        // Binding must come before initView and initClickEvent, because both use the bound views
        // immediately.
        unbinder = ButterKnife.bind(this, contentView);
        nsTitleBar.initTitleBar(this);
        initView(contentView);
        initClickEvent();

        initData();

        // The content view is wrapped for swipe-back only when the base fragment received bundle
        // info. Otherwise the plain view is returned.
        return mNSBaseBundleInfo != null ? attachToSwipeBack(contentView) : contentView;
    }

    private void initView(View contentView) {
        // This shifts the request window and the scan window once per view creation, starting from
        // the instants captured when the fields were initialised.
        preYear.add(Calendar.YEAR, -1);
        afterYear.add(Calendar.YEAR, 1);

        nsTitleBar.rightImage1.setImageResource(R.drawable.ns_ic_nav_more_on_title_bar_normal);
        nsTitleBar.rightImage1.setVisibility(View.VISIBLE);
        // The right-hand title-bar image opens the more menu.
        nsTitleBar.rightImage1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMoreMenu();
            }
        });


        // Calls the no-argument overload, which wires the calendar listeners and sets the month
        // title.
        initView();
        initList();
    }

    private void initList() {
        nsCalendarHomeRecyclerview.setLayoutManager(new LinearLayoutManager(getContext()));
        // Lets list rows use the NSSwipeItemLayout swipe gesture. The divider added below
        // separates the rows vertically.
        nsCalendarHomeRecyclerview.addOnItemTouchListener(new NSSwipeItemLayout.OnSwipeItemTouchListener(getContext()));
        DividerItemDecoration mDividerItemDecoration = new DividerItemDecoration(getContext(),
                DividerItemDecoration.VERTICAL);
        nsCalendarHomeRecyclerview.addItemDecoration( mDividerItemDecoration);


    }

    private void initView() {
        // This fragment receives both day selections and year changes from the calendar view.
        mCalendarView.setOnCalendarSelectListener(this);
        mCalendarView.setOnYearChangeListener(this);

        // Elements 0 and 1 are the year and month, joined with a slash in English and with the
        // Chinese year and month characters otherwise. onCalendarSelect uses the same format.
        int[] YM = CalendarUtil.getYMD(new Date());
        if (NSCalendarUtils.isEnglish(getContext())) {
            mTitle.setText(YM[0] + "/" + YM[1]);
        } else {
            mTitle.setText(YM[0] + "年" + YM[1] + "月");
        }

    }

    /**
     * 点击事件
     */
    public void initClickEvent() {


        nsTitleBar.title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title acts as a user switcher only when the app list has at least one shared
                // user. With none, a click does nothing.
                if (nsCollectionAppListRspInfo != null
                        && nsCollectionAppListRspInfo.shareuser != null
                        && nsCollectionAppListRspInfo.shareuser.size() != 0) {

                    // Index 0 is the own calendar and index i above 0 is shareuser entry i-1,
                    // which is the same numbering currentUserIndex uses.
                    final ArrayList<String> items = new ArrayList<String>();

                    items.add(getString(R.string.ns_calendar_my_calendar));
                    for (NSProxyUserInfoInfo share : nsCollectionAppListRspInfo.shareuser) {
                        items.add(share.username + getString(R.string.ns_calendar_agenda_str));
                    }

                    // The screen size in pixels is passed to NSPopMenu for sizing the popup.
                    DisplayMetrics dm = new DisplayMetrics();
                    getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
                    int screenWidth = dm.widthPixels;
                    int screenHeight = dm.heightPixels;

                    // The popup is built with the item list of that moment and is built again
                    // after the app list reloads.
                    if (middlePopup == null) {
                        middlePopup = new NSPopMenu(getActivity(), screenWidth, screenHeight, new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                // Picking the entry already shown only closes the popup. Any other
                                // pick renames the title, stores the new index and reloads entries
                                // for that user.
                                middlePopup.dismiss();
                                if (i == currentUserIndex) {
                                    return;
                                }
                                nsTitleBar.title.setText(items.get(i));
                                currentUserIndex = i;
                                requestCurrentRoleCalendar();
                            }
                        }, items, 0);
                    }

                    // The popup is anchored to the title bar's border view.
                    middlePopup.show(nsTitleBar.titleBarBorder);
                }

            }
        });
        // Tapping the date title area scrolls the calendar back to the current day.
        nsCalendarTitleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCalendarView.scrollToCurrent();
            }
        });

    }

    protected void initData() {
        // The back image is hidden and the title starts as the own calendar, matching
        // currentUserIndex 0.
        nsTitleBar.leftImage.setVisibility(View.GONE);

        nsTitleBar.title.setText(getString(R.string.ns_calendar_my_calendar));

    }

    void loadServiceAgenda() {
        // Both server lists are emptied at once, so until the next AGENDALIST response arrives the
        // server filters return nothing for any day.
        nsEventAgendaInfos = new ArrayList<>();
        nsLoopAgendaInfos = new ArrayList<>();

        Message message = new Message();
        // 加载日历应用列表
        message.what = COLLECTIONAPPLIST;
        // The reload always starts from the app list, because the app list decides which sources
        // are loaded and for which user.
        sendHandlerMessage(message);
    }


    /**
     * 删除日程
     */
    public void deleteAdenda(NSAgendaInfo deleteAgenda) {

        // A local entry is removed from the in-memory list and from the device calendar at once,
        // with no server request.
        if (deleteAgenda.isLocal) {
            localAgendas = copyWithout(localAgendas, deleteAgenda);
            NSCalendarUtils.deleteAgendaById(getActivity(), deleteAgenda.agendaid);
        } else {
            // For a server entry, the field hands the entry to the DELETEAGENDA handler. The entry
            // is dropped from both in-memory lists before the request is sent. On success the
            // handler reloads everything from the server.
            this.deleteAgenda = deleteAgenda;

            nsLoopAgendaInfos = copyWithout(nsLoopAgendaInfos, deleteAgenda);
            nsEventAgendaInfos = copyWithout(nsEventAgendaInfos, deleteAgenda);

            sendHandlerMessage(DELETEAGENDA);
        }

    }
    
    public void deleteDetailAdenda(int agendaId) {
        // The id is searched in events, then loop entries, then local entries. An id that is not
        // found is ignored.
        NSAgendaInfo deleteAgenda = getDeleteAgenda(agendaId);
        if (deleteAgenda == null) {
            return;
        }
        // Unlike deleteAdenda, the local path here also shows the success toast, refreshes the
        // list and recomputes the calendar marks.
        if (deleteAgenda.isLocal) {
            localAgendas = copyWithout(localAgendas, deleteAgenda);
            NSCalendarUtils.deleteAgendaById(getActivity(), deleteAgenda.agendaid);
            NSToast.show(R.string.ns_calendar_delete_success);
            nsCalendarListAdapter.notifyDataSetChanged();
            refreshCalendarView();
        } else {
            this.deleteAgenda = deleteAgenda;
            
            nsLoopAgendaInfos = copyWithout(nsLoopAgendaInfos, deleteAgenda);
            nsEventAgendaInfos = copyWithout(nsEventAgendaInfos, deleteAgenda);
            
            sendHandlerMessage(DELETEAGENDA);
        }
        
    }

    void requestCurrentRoleCalendar() {
        // Each app entry is checked, with app codes matched without regard to case. Only the local
        // and phone codes trigger loading here; other codes are passed over.
        for (NSCalendarAppInfo nsCalendarAppInfo : nsCollectionAppListRspInfo.calendarappinfos) {
            if (nsCalendarAppInfo.getAppcode().equalsIgnoreCase(NSAgendaInfo.AppCodeLocal)) {
                //本机日历
                if (nsCalendarAppInfo.getSyncflag() == 1) {
                    localAgendas = new ArrayList<>();
                    // The request code 122 matches the @AfterPermissionGranted(122) on
                    // loadLocalAgenda, which ties a later permission grant to that method.
                    if (NSPermissionsUtils.hasCalendarPermission(getActivity(), 122)) {
                        loadLocalAgenda();
                    }
                } else {
                    if (localAgendas.size() > 0) {
                        localAgendas = new ArrayList<>();
                        refreshLocalAgendaData();
                    }

                }
            } else if (nsCalendarAppInfo.getAppcode().equalsIgnoreCase(NSAgendaInfo.AppCodePhone)) {
                //加载云日历
                sendHandlerMessage(AGENDALIST);
            }
        }
    }

    /**
     * The device calendar is read on a new thread. The list field is replaced there, and the view
     * refresh is posted back to the handler's thread. If the handler is null at that point, the
     * refresh is skipped.
     */
    @AfterPermissionGranted(122)
    public void loadLocalAgenda() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                localAgendas = NSCalendarUtils.getcalendar(getContext());
                if (getHandler() != null) {
                    getHandler().post(new Runnable() {
                        public void run() {
                            refreshLocalAgendaData();
                        }
                    });
                }
            }
        }).start();
    }

    void refreshLocalAgendaData() {

        // While a shared user's calendar is shown, local entries are not displayed, and this
        // method returns without touching the list or the marks.
        if(currentUserIndex > 0) {
            return;
        }

        // This local variable shadows the field and holds only the entries for currentDate.
        ArrayList<NSAgendaInfo> localAgendas = getLocalAgendaInfosByDate(currentDate);
        if (nsCalendarListAdapter == null) {
            nsCalendarListAdapter = new NSCalendarListAdapter(this, currentDate);
            nsCalendarListAdapter.setLocalAgendaInfos(localAgendas);
            nsCalendarHomeRecyclerview.setAdapter(nsCalendarListAdapter);

            nsCalendarListAdapter.setOnCreateCanendarListener(new NSOnCreateCanendarListener() {
                @Override
                public void onCreate() {
                    showPopWindow();
                }
            });
        } else {
            nsCalendarListAdapter.setDate(currentDate);
            nsCalendarListAdapter.setLocalAgendaInfos(localAgendas);

            nsCalendarListAdapter.notifyDataSetChanged();

        }

        // The calendar marks are recomputed on every call, because the local list may have
        // changed.
        refreshCalendarView();

    }

    void refreshAllAgendaData() {

        // Both filters run against currentDate. The order of the setters below does not matter,
        // because the adapter is notified once at the end.
        ArrayList<NSAgendaInfo> localAgendas = getLocalAgendaInfosByDate(currentDate);
        ArrayList<NSAgendaInfo> phoneAgendas = getPhoneAgendaInfosByDate(currentDate);

        if (nsCalendarListAdapter == null) {
            nsCalendarListAdapter = new NSCalendarListAdapter(this, currentDate);
            nsCalendarHomeRecyclerview.setAdapter(nsCalendarListAdapter);

            nsCalendarListAdapter.setOnCreateCanendarListener(new NSOnCreateCanendarListener() {
                @Override
                public void onCreate() {
                    showPopWindow();
                }
            });
        }

        nsCalendarListAdapter.setDate(currentDate);
        // A shared user's view gets an empty local list, so only the server entries fetched for
        // that user appear.
        if(currentUserIndex > 0) {
            nsCalendarListAdapter.setLocalAgendaInfos(new ArrayList<NSAgendaInfo>());
        }else{
            nsCalendarListAdapter.setLocalAgendaInfos(localAgendas);
        }
        nsCalendarListAdapter.setPhoneAgendaInfos(phoneAgendas);
        nsCalendarListAdapter.notifyDataSetChanged();
    }

    void refreshPhoneAgendaData() {
        // Only the server half of the adapter is updated. The local entries already set on the
        // adapter stay as they are.
        ArrayList<NSAgendaInfo> phoneAgendas = getPhoneAgendaInfosByDate(currentDate);
        if (nsCalendarListAdapter == null) {
            nsCalendarListAdapter = new NSCalendarListAdapter(this, currentDate);
            nsCalendarListAdapter.setPhoneAgendaInfos(phoneAgendas);
            nsCalendarHomeRecyclerview.setAdapter(nsCalendarListAdapter);

            nsCalendarListAdapter.setOnCreateCanendarListener(new NSOnCreateCanendarListener() {
                @Override
                public void onCreate() {
                    showPopWindow();
                }
            });
        } else {
            nsCalendarListAdapter.setDate(currentDate);
            nsCalendarListAdapter.setPhoneAgendaInfos(phoneAgendas);
            nsCalendarListAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Converts a java.util.Calendar day into the SDK calendar type used for marks. The month gains
     * 1 because java.util.Calendar counts months from 0, so MONTH 0 becomes month 1.
     */
    private com.tordara.calendar.sdk.Calendar getSchemeCalendar(Calendar calendar, int color, String text) {
        com.tordara.calendar.sdk.Calendar calendar1 = new com.tordara.calendar.sdk.Calendar();
        calendar1.setYear(calendar.get(Calendar.YEAR));
        calendar1.setMonth(calendar.get(Calendar.MONTH) + 1);
        calendar1.setDay(calendar.get(Calendar.DAY_OF_MONTH));
        calendar1.setSchemeColor(color);//如果单独标记颜色、则会使用这个颜色
        calendar1.setScheme(text);
        return calendar1;
    }

    public void refreshCalendarView() {
        // Old marks are cleared at once on the calling thread. The new set appears only when the
        // worker thread's result is posted back.
        mCalendarView.clearSchemeDate();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The map is keyed by the SDK calendar's toString, so each day has at most one
                // mark however many entries it holds.
                final Map<String, com.tordara.calendar.sdk.Calendar> map = new HashMap<>();
                final Calendar tmpCalendar = Calendar.getInstance();
                tmpCalendar.setTimeInMillis(preYear.getTimeInMillis());

                // Walks one day at a time from preYear up to, but not including, the afterYear
                // instant. That is about 730 days, and each day runs both filters. Adding to
                // DAY_OF_YEAR rolls over month and year ends.
                while (tmpCalendar.before(afterYear)) {

                    if (getLocalAgendaInfosByDate(tmpCalendar).size() > 0 || getPhoneAgendaInfosByDate(tmpCalendar).size() > 0) {
                        Calendar cloneCalendar = Calendar.getInstance();
                        cloneCalendar.setTimeInMillis(tmpCalendar.getTimeInMillis());
                        // Every marked day uses the same colour value and empty scheme text.
                        com.tordara.calendar.sdk.Calendar calendarObject = getSchemeCalendar(cloneCalendar, 3003, "");
                        map.put(calendarObject.toString(), calendarObject);
                    }
                    tmpCalendar.add(Calendar.DAY_OF_YEAR, 1);
                }

                getHandler().post(new Runnable() {
                    public void run() {
                        // The view may have been unbound by ButterKnife while the worker ran,
                        // which is why the field is checked before use.
                        if (mCalendarView != null) {
                            mCalendarView.setSchemeDate(map);
                        }

                    }
                });
            }
        }).start();


    }

    @Override
    public void onLeftButtonClick() {
        // The left title-bar button closes this fragment.
        closeFragment();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbind, the bound view fields can no longer be used. Work posted later must check
        // them, as refreshCalendarView does.
        unbinder.unbind();
    }

    /**
     * Set by the two delete methods and consumed by the DELETEAGENDA handler, which clears it
     * before sending the request.
     */
    NSAgendaInfo deleteAgenda;

    @SuppressLint("NewApi")
    @Override
    public void handleMessage(Message msg) {

        // Handles both the local request codes posted by sendHandlerMessage and the server
        // response commands. Any other code goes to the base class.
        switch (msg.what) {
            case NSResponseMsg.Command_AGENDALIST:
                // 日程列表返回
                if (msg.obj instanceof NSAgendaListRsp) {
                    // A response that is not OK is ignored, and the lists keep whatever they held,
                    // which may be the empty lists left by loadServiceAgenda.
                    NSAgendaListRsp nsAgendaListRsp = (NSAgendaListRsp) msg.obj;
                    if (nsAgendaListRsp.isOK()) {
                        NSAgendaListRspInfo nsAgendaListRspInfo = nsAgendaListRsp.info;
                        nsEventAgendaInfos = nsAgendaListRspInfo.events;
                        nsLoopAgendaInfos = nsAgendaListRspInfo.loopevents;
                        refreshCalendarView();
                        refreshAllAgendaData();
                    }
                }
                break;
            case NSResponseMsg.Command_COLLECTIONAPPLIST:
                // 日历应用列表返回
                if (msg.obj instanceof NSCollectionAppListRsp) {
                    NSCollectionAppListRsp nsCollectionAppListRsp = (NSCollectionAppListRsp) msg.obj;
                    if (nsCollectionAppListRsp.isOK()) {
                        // The app list is also published to NSGlobal. The view is then reset to
                        // the own calendar.
                        nsCollectionAppListRspInfo = nsCollectionAppListRsp.nsCollectionAppListRspInfo;
                        NSGlobal.getInstance().calendarappinfos = nsCollectionAppListRspInfo.calendarappinfos;
                        nsTitleBar.title.setText(getString(R.string.ns_calendar_my_calendar));
                        currentUserIndex = 0;
                        // The cached user popup is discarded so the next title click builds it
                        // from the new shareuser list.
                        if (middlePopup != null) {
                            middlePopup.dismiss();
                            middlePopup = null;
                        }
                        // The down-arrow hint next to the title appears only when there are shared
                        // users to switch to.
                        if (nsCollectionAppListRspInfo.shareuser.size() == 0) {
                            nsTitleBar.title.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                        } else {
                            nsTitleBar.title.setCompoundDrawablePadding(10);
                            nsTitleBar.title.setCompoundDrawablesWithIntrinsicBounds(null, null,
                                    getResources().getDrawable(R.drawable.ns_ic_down_arrow, null), null);
                        }
                        requestCurrentRoleCalendar();
                    }
                }
                break;
            case COLLECTIONAPPLIST:

                // The app-list request is sent with an empty JSON body.
                sendHttpMsg(new NSCollectionAppListReq(new JSONObject()), new NSCollectionAppListRsp());

                break;
            case AGENDALIST:
                // A null uuid requests the own calendar. Index k above 0 uses shareuser entry k-1.
                // The time range is the preYear to afterYear window in milliseconds.
                String useruuid = null;
                if(currentUserIndex > 0){
                    useruuid = nsCollectionAppListRspInfo.shareuser.get(currentUserIndex-1).useruuid;
                }
                NSAgendaListReq nsAgendaListReq = new NSAgendaListReq(useruuid, preYear.getTimeInMillis(), afterYear.getTimeInMillis());
                sendHttpMsg(nsAgendaListReq, new NSAgendaListRsp());
                break;
            case DELETEAGENDA:
                // With no pending entry, the message is dropped. Clearing the field before sending
                // means a repeated message sends nothing.
                if (deleteAgenda == null) {
                    return;
                }
                NSDeleteAgendaReq deleteAgendaReq = new NSDeleteAgendaReq(deleteAgenda.agendaid + "");
                deleteAgenda = null;
                sendHttpMsg(deleteAgendaReq, new NSBaseResponseMsg() {
                    @Override
                    public void onSuccess(Response response) {
                        super.onSuccess(response);
                        if (isOK()) {
                            NSToast.show(R.string.ns_calendar_delete_success);
                            loadServiceAgenda();
                        }
                    }

                    @Override
                    public void onError(Response response) {
                        super.onError(response);

                        // On failure only a toast is shown. The entry has already been removed
                        // from the in-memory lists.
                        NSToast.show(R.string.ns_calendar_delete_fail);
                    }
                });
                break;
            default:
                super.handleMessage(msg);
        }
    }

    /**
     * Offers the role manager and sync settings pages, each passed the current app list, plus a
     * cancel item. Both actions do nothing until the app list has loaded.
     */
    void showMoreMenu() {
        NSPopWindow.Builder builder = new NSPopWindow.Builder(getActivity());
        builder.setStyle(NSPopWindow.PopWindowStyle.PopUp);
        builder.addItemAction(new NSPopItemAction(getString(R.string.ns_calendar_role_manager), NSPopItemAction.PopItemStyle.Normal, new NSPopItemAction.OnClickListener() {
            @Override
            public void onClick() {
                if(nsCollectionAppListRspInfo != null) {
                    NSRouter.navigateToFragment("/calendar/tordara/proxymanager/fragment",nsCollectionAppListRspInfo, NSRouter.OpenTarget._BLANK);
                }
            }
        }));
        builder.addItemAction(new NSPopItemAction(getString(R.string.ns_calendar_syn_setting), NSPopItemAction.PopItemStyle.Normal, new NSPopItemAction.OnClickListener() {
            @Override
            public void onClick() {
                if(nsCollectionAppListRspInfo != null) {
                    NSRouter.navigateToFragment("/calendar/tordara/syssetting/fragment",nsCollectionAppListRspInfo);
                }

            }
        }));
        builder.addItemAction(new NSPopItemAction(getString(R.string.ns_sdk_cancel), NSPopItemAction.PopItemStyle.Cancel));
        builder.create().show();

    }



    /**
     * Built lazily on the first title click and dropped whenever a new app list arrives.
     */
    NSPopMenu middlePopup;
    /**
     * 0 shows the own calendar. A value k above 0 shows shareuser entry k-1.
     */
    int currentUserIndex = 0;

    /**
     * Out-of-range selections are ignored.
     */
    @Override
    public void onCalendarOutOfRange(com.tordara.calendar.sdk.Calendar calendar) {
    }

    /**
     * The SDK calendar's month is 1-based here. It is shown as is in the title and lowered by 1
     * for compare_day below.
     */
    @Override
    public void onCalendarSelect(com.tordara.calendar.sdk.Calendar calendar, boolean isClick) {
        if (NSCalendarUtils.isEnglish(getContext())) {
            mTitle.setText(calendar.getYear()
                    + "/" + calendar.getMonth() );
        } else {
            mTitle.setText(calendar.getYear()
                    + "年" + calendar.getMonth() + "月");
        }

        // The sign of the result picks the icon: negative shows the forward icon, positive shows
        // the back icon, and zero hides it.
        int c = NSDateTimeUtil.compare_day(calendar.getYear(), calendar.getMonth() - 1, calendar.getDay());
        if (c < 0) {
            nsCalendarIcon.setVisibility(View.VISIBLE);

            nsCalendarIcon.setImageResource(R.drawable.ns_ic_agenda_forward);
        } else if (c > 0) {
            nsCalendarIcon.setVisibility(View.VISIBLE);

            nsCalendarIcon.setImageResource(R.drawable.ns_ic_agenda_back);
        } else {
            nsCalendarIcon.setVisibility(View.GONE);
        }

        // Builds a string of year, month and day plus the current hour and minute, without zero
        // padding; the parse accepts single-digit month and day. A selection of month 3, day 7
        // gives the year followed by "-3-7 " and the time. currentDate then holds that day at the
        // present clock time, which is at or after the midnight start dates the filters compare
        // against.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");

        StringBuffer sb = new StringBuffer();
        sb.append(calendar.getYear());
        sb.append("-");
        sb.append(calendar.getMonth());
        sb.append("-");
        sb.append(calendar.getDay());
        sb.append(" ");
        sb.append(NSDateTimeUtil.getCurrentDateHHMM());

        try {
            currentDate.setTime(format.parse(sb.toString()));
            refreshAllAgendaData();
        } catch (ParseException e) {
            e.printStackTrace();
        }

    }

    /**
     * Collects the server entries that fall on the given day, first one-time events and then
     * repeating ones. Dates are parsed as yyyy-MM-dd, so every start and end is midnight of its
     * day. An entry whose start is after the given instant is skipped in both passes.
     */
    public ArrayList<NSAgendaInfo> getPhoneAgendaInfosByDate(Calendar currentCalendar) {

        ArrayList<NSAgendaInfo> result = new ArrayList<>();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

        //现将普通日程添加进来
        for (NSAgendaInfo nsAgendaInfo : nsEventAgendaInfos) {

            if (NSStringUtils.isNotEmpty(nsAgendaInfo.startdate)) {
                Date startDate = null;
                try {
                    startDate = format.parse(nsAgendaInfo.startdate);

                    // For a one-time entry the day must be between start and end, inclusive. An
                    // entry running from the 1st to the 3rd appears on days 1, 2 and 3. An entry
                    // with no end date never appears.
                    if (currentCalendar.getTimeInMillis() < startDate.getTime()) {
                        continue;
                    }

                    if (NSStringUtils.isEmpty(nsAgendaInfo.enddate)) {
                        continue;
                    }

                    Date endDate = format.parse(nsAgendaInfo.enddate);
                    // The given time is cut to midnight by formatting and re-parsing, so any time
                    // on the end day still counts as within range.
                    Date currentDate = format.parse(format.format(currentCalendar.getTime()));

                    if (currentDate.getTime() <= endDate.getTime()) {
                        result.add(nsAgendaInfo);
                    }

                } catch (ParseException e) {
                    // 日期无法解析时跳过该日程
                }
            }
        }

        //然后遍历循环日程
        for (NSAgendaInfo nsAgendaInfo : nsLoopAgendaInfos) {

            if (NSStringUtils.isNotEmpty(nsAgendaInfo.startdate)) {
                Date startDate = null;
                try {
                    startDate = format.parse(nsAgendaInfo.startdate);

                    if (currentCalendar.getTimeInMillis() < startDate.getTime()) {
                        continue;
                    }

                    // Type 1 appears every day from its start, with no end check. Loop entries
                    // with a type other than 1 to 4 are never added.
                    if (nsAgendaInfo.repeattype == 1) {
                        result.add(nsAgendaInfo);
                    } else {
                        if (nsAgendaInfo.repeattype == 2) {
                            int currentDay = currentCalendar.get(Calendar.DAY_OF_WEEK);
                            int dayOfWeekStart = NSDateTimeUtil.getDayOfWeek(nsAgendaInfo.startdate);

                            int dayOfWeekEnd = NSDateTimeUtil.getDayOfWeek(nsAgendaInfo.enddate);

                            Date endDate = null;
                            try {
                                endDate = format.parse(nsAgendaInfo.enddate);
                            } catch (ParseException e) {
                                continue;
                            }
                            // dayDiff is the entry's span in whole days, found by integer division
                            // of the millisecond difference. An entry lasting two days gives
                            // 172800000 / 86400000 = 2.
                            int dayDiff = (int) (endDate.getTime() - startDate.getTime()) / (3600 * 24 * 1000);

                            // Weekdays are numbered as Calendar.DAY_OF_WEEK numbers them, and a
                            // day before the start weekday is pushed into the next week by adding
                            // 7. With start weekday 6 and dayDiff 2, weekday 1 becomes 8, and 8 -
                            // 6 = 2 is included. Weekday 2 becomes 9, and 9 - 6 = 3 is excluded.
                            if (currentDay >= dayOfWeekStart) {
                                if (currentDay - dayOfWeekStart <= dayDiff) {
                                    result.add(nsAgendaInfo);
                                }
                            } else {
                                currentDay += 7;
                                if (currentDay - dayOfWeekStart <= dayDiff) {
                                    result.add(nsAgendaInfo);
                                }
                            }
                        } else if (nsAgendaInfo.repeattype == 3) {
                            //每个月的几号
                            int currentDate = currentCalendar.get(Calendar.DAY_OF_MONTH);
                            int dayOfMonthStart = NSDateTimeUtil.getDayOfMonth(nsAgendaInfo.startdate);

                            int dayOfMonthEnd = NSDateTimeUtil.getDayOfMonth(nsAgendaInfo.enddate);
                            Date endDate = null;
                            try {
                                endDate = format.parse(nsAgendaInfo.enddate);
                            } catch (ParseException e) {
                                continue;
                            }


                            int dayDiff = (int) (endDate.getTime() - startDate.getTime()) / (3600 * 24 * 1000);

                            if (currentDate >= dayOfMonthStart) {
                                if (currentDate - dayOfMonthStart <= dayDiff) {
                                    result.add(nsAgendaInfo);
                                }
                            } else {

                                // A day of month below the start day wraps by the month length
                                // that the helper returns for the start date's month. With start
                                // day 30, dayDiff 3 and a length of 31, day 2 gives 2 + 31 - 30 =
                                // 3 and is included.
                                if (currentDate + NSDateTimeUtil.getDaysByYearMonth(startDate.getMonth()) - dayOfMonthStart <= dayDiff) {
                                    result.add(nsAgendaInfo);
                                }
                            }
                        } else if (nsAgendaInfo.repeattype == 4) {

                            // For yearly entries, the start and end dates are moved into the given
                            // day's year, and the day must fall between them. A yearly entry with
                            // no end date is never shown.
                            Calendar currentCalendarYear = Calendar.getInstance();
                            currentCalendarYear.setTime(startDate);
                            currentCalendarYear.set(Calendar.YEAR, currentCalendar.get(Calendar.YEAR));
                            if (currentCalendar.getTimeInMillis() < currentCalendarYear.getTimeInMillis()) {
                                continue;
                            }

                            if (NSStringUtils.isEmpty(nsAgendaInfo.enddate)) {
                                continue;
                            }

                            Date endDate = null;
                            try {
                                endDate = format.parse(nsAgendaInfo.enddate);

                                Calendar endYearDate = Calendar.getInstance();
                                endYearDate.setTime(endDate);
                                endYearDate.set(Calendar.YEAR, currentCalendar.get(Calendar.YEAR));
                                if (currentCalendar.getTimeInMillis() <= endYearDate.getTimeInMillis()) {
                                    result.add(nsAgendaInfo);
                                }

                            } catch (ParseException e) {
                                continue;
                            }
                        }
                    }
                } catch (ParseException e) {
                    // 日期无法解析时跳过该日程
                }
            }

        }

        return result;

    }

    public ArrayList<NSAgendaInfo> getLocalAgendaInfosByDate(Calendar currentCalendar) {
        // The field is read once into a local variable, so replacement of the field by
        // loadLocalAgenda's worker thread cannot change the list partway through this loop.
        ArrayList<NSAgendaInfo> localAgendas = this.localAgendas;
        ArrayList<NSAgendaInfo> result = new ArrayList<>();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

        for (int i = 0; i < localAgendas.size(); i++) {
            NSAgendaInfo nsAgendaInfo = localAgendas.get(i);

            if (NSStringUtils.isNotEmpty(nsAgendaInfo.startdate)) {
                Date startDate = null;
                try {
                    startDate = format.parse(nsAgendaInfo.startdate);

                    if (currentCalendar.getTimeInMillis() < startDate.getTime()) {
                        continue;
                    }

                    // Device entries use looser rules than server ones. A daily entry with no end
                    // date runs indefinitely, and otherwise stops after its end day.
                    if (nsAgendaInfo.repeattype == 1) {
                        if (NSStringUtils.isEmpty(nsAgendaInfo.enddate)) {
                            result.add(nsAgendaInfo);

                        } else {
                            Date endDate = format.parse(nsAgendaInfo.enddate);
                            Date currentDate = format.parse(format.format(currentCalendar.getTime()));

                            if (currentDate.getTime() <= endDate.getTime()) {
                                result.add(nsAgendaInfo);
                            }
                        }
                    } else {
                        if (nsAgendaInfo.repeattype == 2) {
                            int currentDay = currentCalendar.get(Calendar.DAY_OF_WEEK);
                            int dayOfWeekStart = NSDateTimeUtil.getDayOfWeek(nsAgendaInfo.startdate);

                            int dayOfWeekEnd = NSDateTimeUtil.getDayOfWeek(nsAgendaInfo.enddate);

                            // Weekly and monthly entries match between the start and end weekday
                            // or day of month with no wrap-around. A helper result of -1 for the
                            // end is treated as no end bound.
                            if (currentDay >= dayOfWeekStart) {
                                if (dayOfWeekEnd == -1 || currentDay <= dayOfWeekEnd) {
                                    result.add(nsAgendaInfo);
                                }
                            }
                        } else if (nsAgendaInfo.repeattype == 3) {
                            //每个月的几号

                            int currentDate = currentCalendar.get(Calendar.DAY_OF_MONTH);
                            int dayOfMonthStart = NSDateTimeUtil.getDayOfMonth(nsAgendaInfo.startdate);

                            int dayOfMonthEnd = NSDateTimeUtil.getDayOfMonth(nsAgendaInfo.enddate);
                            if (currentDate >= dayOfMonthStart) {
                                if (dayOfMonthEnd == -1 || currentDate <= dayOfMonthEnd) {
                                    result.add(nsAgendaInfo);
                                }
                            }
                        } else if (nsAgendaInfo.repeattype == 4) {
                            //每一年的几月几号开始
                            Calendar currentCalendarYear = Calendar.getInstance();
                            currentCalendarYear.setTime(startDate);
                            currentCalendarYear.set(Calendar.YEAR, currentCalendar.get(Calendar.YEAR));
                            if (currentCalendar.getTimeInMillis() < currentCalendarYear.getTimeInMillis()) {
                                continue;
                            }

                            // A yearly entry with no end date matches every day from its start day
                            // to the end of each year.
                            if (NSStringUtils.isEmpty(nsAgendaInfo.enddate)) {
                                result.add(nsAgendaInfo);
                            } else {
                                Date endDate = format.parse(nsAgendaInfo.enddate);

                                Calendar endYearDate = Calendar.getInstance();
                                endYearDate.setTime(endDate);
                                endYearDate.set(Calendar.YEAR, currentCalendar.get(Calendar.YEAR));
                                if (currentCalendar.getTimeInMillis() <= endYearDate.getTimeInMillis()) {
                                    result.add(nsAgendaInfo);
                                }
                            }

                        } else if (nsAgendaInfo.repeattype == 0) {
                            if (NSStringUtils.isEmpty(nsAgendaInfo.enddate)) {
                                continue;
                            }

                            Date endDate = format.parse(nsAgendaInfo.enddate);

                            Date currentDate = format.parse(format.format(currentCalendar.getTime()));

                            if (currentDate.getTime() <= endDate.getTime()) {
                                result.add(nsAgendaInfo);
                            }
                        }
                    }
                } catch (ParseException e) {
                    // 日期无法解析时跳过该日程
                }
            }

        }

        return result;
    }

    /**
     * Entries are searched in the order events, loop entries, then device entries, and the first
     * entry with a matching id is returned. The result is null when none matches.
     */
    public NSAgendaInfo getDeleteAgenda(int agendaId) {

        for (NSAgendaInfo nsAgendaInfo : nsEventAgendaInfos) {
            if (nsAgendaInfo.agendaid == agendaId) {
                return nsAgendaInfo;
            }
        }
        for (NSAgendaInfo nsLoopAgendaInfo : nsLoopAgendaInfos) {
            if (nsLoopAgendaInfo.agendaid == agendaId) {
                return nsLoopAgendaInfo;
            }
        }
        for (NSAgendaInfo localAgenda : localAgendas) {
            if (localAgenda.agendaid == agendaId) {
                return localAgenda;
            }
        }
        return null;
    }
    
    /**
     * Returns a new list without the first element equal to item, leaving the given list
     * untouched. If item is absent, the copy is identical.
     */
    private static ArrayList<NSAgendaInfo> copyWithout(ArrayList<NSAgendaInfo> list, NSAgendaInfo item) {
        ArrayList<NSAgendaInfo> copy = new ArrayList<>(list);
        copy.remove(item);
        return copy;
    }

    @Override
    protected String getPageName() {

        // The page name comes from a string resource.
        return NSUtils.getString(R.string.ns_sdk_event_calendar);
    }


    /**
     * 新建日程
     */
    private void createNewCalendar() {
        // The date is built as year-month-day with the 0-based month raised by 1 and no zero
        // padding, so MONTH 2, day 5 gives the year followed by "-3-5". The uuid is null for the
        // own calendar and the shared user's uuid otherwise.
        NSCreateAgendaBundleInfo nsCreateAgendaBundleInfo = new NSCreateAgendaBundleInfo();
        nsCreateAgendaBundleInfo.param = currentDate.get(Calendar.YEAR) + "-" + (currentDate.get(Calendar.MONTH)+1) + "-" + currentDate.get(Calendar.DAY_OF_MONTH);
        nsCreateAgendaBundleInfo.useruuid = currentUserIndex > 0 ? nsCollectionAppListRspInfo.shareuser.get(currentUserIndex-1).useruuid : null;
        NSRouter.navigateToFragment("/calendar/tordara/add/fragment", nsCreateAgendaBundleInfo, NSRouter.OpenTarget._BLANK);



    }


    /**
     * 弹出窗口
     */
    public void showPopWindow() {


        // Nothing happens until the app list has loaded.
        if(nsCollectionAppListRspInfo == null){
            return;
        }
        ArrayList<NSCalendarAppInfo> nsCalendarAppInfos = nsCollectionAppListRspInfo.calendarappinfos;

        // With no calendar apps listed, the new-agenda page opens directly instead of a chooser.
        if(nsCollectionAppListRspInfo == null || nsCalendarAppInfos == null || nsCalendarAppInfos.size() <= 0) {

            createNewCalendar();
            return;
        }

        NSPopWindow.Builder builder = new NSPopWindow.Builder(mActivity).setStyle(NSPopWindow.PopWindowStyle.PopUp).setTitle("")
                .setMessage("");

        // App codes are matched exactly here, case-sensitively, unlike in
        // requestCurrentRoleCalendar. Local entries are never offered. The phone entry creates an
        // agenda. Any other app is offered only for the own calendar and only when its sync flag
        // is non-zero.
        for (final NSCalendarAppInfo nsCalendarAppInfo : nsCalendarAppInfos) {
            // 先将本机日历过滤
            if (nsCalendarAppInfo.getAppcode().equals(NSAgendaInfo.AppCodeLocal)) {
                continue;
            } else if (nsCalendarAppInfo.getAppcode().equals(NSAgendaInfo.AppCodePhone)) {
                builder.addItemAction(new NSPopItemAction(nsCalendarAppInfo.getAppname(), NSPopItemAction.PopItemStyle.Normal,
                        new NSPopItemAction.OnClickListener() {
                            @Override
                            public void onClick() {
                                createNewCalendar();
                            }
                        }));
            } else {
                //如果是代管人的日程，则跳过
                if (currentUserIndex > 0) {
                    continue;
                }

                if(nsCalendarAppInfo.getSyncflag() != 0){
                    builder.addItemAction(new NSPopItemAction(nsCalendarAppInfo.getAppname(), NSPopItemAction.PopItemStyle.Normal,
                            new NSPopItemAction.OnClickListener() {
                                @Override
                                public void onClick() {
                                    processOpenCalendarApp(nsCalendarAppInfo.getAppid(),nsCalendarAppInfo.getAppname(),nsCalendarAppInfo.getScheme(),nsCalendarAppInfo.getApptype());
                                }
                            }));
                }


            }
        }

        builder.addItemAction(new NSPopItemAction(getResources().getString(R.string.ns_sdk_str_cancel), NSPopItemAction.PopItemStyle.Cancel));
        builder.create().show();

    }

    private void processOpenCalendarApp(String appid,String appname,String scheme,int apptype){

        // Setting the flag marks that a reload is wanted after the external app has been used.
        needReloadPhoneAgenda = true;

        NSOpenAppEvent nsOpenAppEvent = new NSOpenAppEvent();
        nsOpenAppEvent.appid = appid;
        nsOpenAppEvent.appname = appname;

        // The selected day is passed as milliseconds in a currentdate query parameter. A scheme
        // with no "?" gets "?currentdate=" appended, and one that already has a query gets
        // "&currentdate=" appended.
        if(scheme.indexOf("?") >= 0){
            scheme = scheme+"&currentdate="+currentDate.getTimeInMillis();
        }else{
            scheme = scheme+"?currentdate="+currentDate.getTimeInMillis();
        }
        nsOpenAppEvent.scheme = scheme;
        nsOpenAppEvent.apptype = apptype;
        nsOpenAppEvent.installTip = appname + getString(R.string.ns_app_install_success);

        // The worktable service opens the app and receives the install tip text built above.
        NSServiceProviders.getWorktableService().openApp(mActivity, nsOpenAppEvent);

    }

    @Override
    public void onYearChange(int year) {
        // Builds a Calendar for the new year. No field, list or request changes here, so the
        // agenda window stays the one fixed in initView.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);

        calendar.toString();


    }
}
