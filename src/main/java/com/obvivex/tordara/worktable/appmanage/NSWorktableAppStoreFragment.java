/*
 * Shows an app store screen with four tabs: a paged list of all apps, the lists from
 * NSAppManager's getShowUninstallAppList and getShowUpdateAppList, and a category list, with item
 * clicks routed to detail, category, search and download screens. The all-apps list starts from
 * the first page passed in as the fragment's bundle info and grows through load-more: the refresh
 * footer posts GETAPPLIST to the fragment's handler, handleMessage sends the HTTP request, and the
 * matching response case merges the results into NSAppManager and redraws the adapter. The
 * category tab fetches its list once, and a category click goes through the same handler to fetch
 * that category's apps before navigating. The three app adapters are built in onCreateView and
 * redrawn on NotifyAppChangeEvent, on re-showing and on tab switches. currentTabIndex and
 * curretAllPageIndex are the state that tab clicks and paging read and update.
 */
package com.obvivex.tordara.worktable.appmanage;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obvivex.tordara.base.fragment.NSBaseBackFragment;
import com.obvivex.tordara.base.net.NSResponseMsg;
import com.obvivex.tordara.base.router.NSRouter;
import com.obvivex.tordara.base.util.NSStringUtils;
import com.obvivex.tordara.base.util.NSUtils;
import com.obvivex.tordara.base.view.NSSearchButton;
import com.obvivex.tordara.base.view.NSTitleBar;
import com.obvivex.tordara.base.view.NSToast;
import com.obvivex.tordara.refreshlayout.Footer.NSLoadingView;
import com.obvivex.tordara.refreshlayout.NSRefreshListenerAdapter;
import com.obvivex.tordara.refreshlayout.NSTwinklingRefreshLayout;
import com.obvivex.tordara.worktable.R;
import com.obvivex.tordara.worktable.entity.NotifyAppChangeEvent;
import com.obvivex.tordara.worktable.net.NSGetAppCategoryListReqEvent;
import com.obvivex.tordara.worktable.net.NSGetAppCategoryListRsp;
import com.obvivex.tordara.worktable.net.NSGetAppCategoryListRspInfo;
import com.obvivex.tordara.worktable.net.NSGetAppListByCategoryReqEvent;
import com.obvivex.tordara.worktable.net.NSGetAppListByCategoryReqInfo;
import com.obvivex.tordara.worktable.net.NSGetAppListByCategoryRsp;
import com.obvivex.tordara.worktable.net.NSGetAppListByCategoryRspInfo;
import com.obvivex.tordara.worktable.net.NSGetAppListReqEvent;
import com.obvivex.tordara.worktable.net.NSGetApplistReqInfo;
import com.obvivex.tordara.worktable.net.NSGetApplistRsp;
import com.obvivex.tordara.worktable.net.NSGetApplistRspInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Registered with ARouter under this path, the same string form that NSRouter.navigateToFragment
 * takes for the other screens opened here.
 */
@Route(path = "/worktable/tordara/worktable/appstore/fragment")
public class NSWorktableAppStoreFragment extends NSBaseBackFragment implements View.OnClickListener{
    @BindView(2131428731)
    NSTitleBar nsTitleBar;
    @BindView(2131428814)
    NSTwinklingRefreshLayout partyCourseDetailCongressRefresh;
    @BindView(2131427611)
    ListView listViewWholeApp;
    @BindView(2131427613)
    ListView listViewWholeLocalApp;
    @BindView(2131427606)
    ListView listViewNeedupdate;
    /**
     * Selected tab, 0 to 3 for lineDingdanA to lineDingdanD. It starts at 0, so a first click on
     * tab A changes nothing and tab A's initial look comes from the layout.
     */
    private int currentTabIndex = 0;
    Unbinder unbinder;
    /**
     * Created in initData during onCreateView; notifyAppChanged, onHiddenChanged and onDestroy
     * dereference these, so they are only usable after the first onCreateView.
     */
    NSWorktableApplistAdapter allAppAdapter;
    NSWorktableApplistAdapter localAppAdapter;
    NSWorktableApplistAdapter updateAppAdapter;
    @BindView(2131427586)
    LinearLayout lineDingdanA;
    @BindView(2131427587)
    LinearLayout lineDingdanB;
    @BindView(2131427588)
    LinearLayout lineDingdanC;
    @BindView(2131427589)
    LinearLayout lineDingdanD;
    @BindView(2131427612)
    ListView listViewWholeCategory;
    @BindView(2131428791)
    NSTwinklingRefreshLayout nsWorktableRefreshCategoryList;
    @BindView(2131428787)
    NSSearchButton nsWorktableEditSearch;
    @BindView(2131427594)
    TextView lineDingdanTvA;
    @BindView(2131427590)
    ImageView lineDingdanImgA;
    @BindView(2131427595)
    TextView lineDingdanTvB;
    @BindView(2131427591)
    ImageView lineDingdanImgB;
    @BindView(2131427596)
    TextView lineDingdanTvC;
    @BindView(2131427592)
    ImageView lineDingdanImgC;
    @BindView(2131427597)
    TextView lineDingdanTvD;
    @BindView(2131427593)
    ImageView lineDingdanImgD;
    /**
     * Set on the first click of tab C before the reply arrives, so the category list is requested
     * at most once per fragment instance, and later clicks do not ask again after an error reply.
     */
    private boolean hasRequestCategoryList;
    /**
     * Count of all-app pages added through load-more; a request asks for this plus one, and only a
     * non-empty reply advances it. Example: the first load-more asks for page 1, a non-empty reply
     * makes this 1 and the next asks for 2; an empty reply leaves it, so the next load-more asks
     * for the same page again.
     */
    private int curretAllPageIndex = 0;
    @Override
    public void onResume() {
        super.onResume();
        // Calls setUserVisibleHint(true) again only when the hint is already true, so whatever
        // that call triggers reruns on each resume of a visible fragment.
        if (getUserVisibleHint()) {
            setUserVisibleHint(true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ns_worktable_fragment_appstore, container, false);
        // The Unbinder is kept so onDestroyView can clear the bound fields.
        unbinder = ButterKnife.bind(this, view);
        nsTitleBar.initTitleBar(this);
        nsTitleBar.title.setText(R.string.ns_worktable_string_appstore);
        // onCreateView can run again on the same instance while unregister happens only in
        // onDestroy, and EventBus throws when an already-registered subscriber registers again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView(view);
        initClickEvent();
        initData();
        return attachToSwipeBack(view);
    }

    private void initView(View view) {
        // Pull-down refresh is off for the all-apps list; only the load-more footer is active.
        partyCourseDetailCongressRefresh.setEnableRefresh(false);
        NSLoadingView loadingView = new NSLoadingView(mActivity);
        partyCourseDetailCongressRefresh.setBottomView(loadingView);
        partyCourseDetailCongressRefresh.setOnRefreshListener(new NSRefreshListenerAdapter() {
            @Override
            public void onLoadMore(NSTwinklingRefreshLayout refreshLayout) {
                // request the next page of the app list
                Message lodaMoreMsg = new Message();
                // Posts to the fragment's own handler instead of sending the request directly.
                // Case GETAPPLIST in handleMessage builds the request from curretAllPageIndex.
                lodaMoreMsg.what=GETAPPLIST;
                sendHandlerMessage(lodaMoreMsg);
            }

            @Override
            public void onLoadmoreCanceled() {
                super.onLoadmoreCanceled();
            }
        });

        // Both pull-down and load-more are off for the category list, so this listener only
        // forwards to the adapter's defaults.
        nsWorktableRefreshCategoryList.setEnableRefresh(false);
        nsWorktableRefreshCategoryList.setEnableLoadmore(false);
        nsWorktableRefreshCategoryList.setOnRefreshListener(new NSRefreshListenerAdapter() {
            @Override
            public void onLoadMore(NSTwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
            }

            @Override
            public void onLoadmoreCanceled() {
                super.onLoadmoreCanceled();
            }
        });
    }

    @Override
    protected String getPageName() {
        return NSUtils.getString(R.string.ns_sdk_event_app_store);
    }

    public void initClickEvent() {
        nsTitleBar.rightImage1.setImageResource(R.drawable.ns_worktable_downloading_apps);
        nsTitleBar.rightImage1.setVisibility(View.VISIBLE);
        lineDingdanA.setOnClickListener(this);
        lineDingdanB.setOnClickListener(this);
        lineDingdanC.setOnClickListener(this);
        lineDingdanD.setOnClickListener(this);
        // The four tabs and the search button share this fragment's onClick; the title-bar icon
        // uses its own listener.
        nsWorktableEditSearch.setOnClickListener(this);
        nsTitleBar.rightImage1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NSRouter.navigateToFragment("/worktable/tordara/worktable/downloadmanager/fragment", null);
            }
        });
    }

    @Subscribe
    public void notifyAppChanged(NotifyAppChangeEvent event) {
        allAppAdapter.notifyDataSetChanged();
        localAppAdapter.notifyDataSetChanged();
        updateAppAdapter.notifyDataSetChanged();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Redraws the lists when the fragment is shown again, so rows reflect data that changed
        // while it was hidden.
        if(!hidden){
            allAppAdapter.notifyDataSetChanged();
            localAppAdapter.notifyDataSetChanged();
            updateAppAdapter.notifyDataSetChanged();
        }
    }

    protected void initData () {
        // The fragment must be opened with an NSGetApplistRspInfo as its bundle info; any other
        // type fails this cast, and its applicationInfos become the first rows of the all-apps
        // list.
        NSGetApplistRspInfo getApplistRspInfo = (NSGetApplistRspInfo)mNSBaseBundleInfo;
        allAppAdapter = new NSWorktableApplistAdapter(getContext(),getApplistRspInfo.applicationInfos);
        listViewWholeApp.setAdapter(allAppAdapter);
        listViewWholeApp.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                NSRouter.navigateToFragment("/worktable/tordara/worktable/appdetail/fragment", allAppAdapter.getApplication(i));
            }
        });
        // Seeded here, then reloaded from NSAppManager each time tab B or tab D is selected.
        localAppAdapter = new NSWorktableApplistAdapter(getContext(), NSAppManager.getInstance().getShowUninstallAppList());
        listViewWholeLocalApp.setAdapter(localAppAdapter);
        listViewWholeLocalApp.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                NSRouter.navigateToFragment("/worktable/tordara/worktable/appdetail/fragment", localAppAdapter.getApplication(i));
            }
        });
        updateAppAdapter = new NSWorktableApplistAdapter(getContext(), NSAppManager.getInstance().getShowUpdateAppList());
        listViewNeedupdate.setAdapter(updateAppAdapter);
        listViewNeedupdate.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                NSRouter.navigateToFragment("/worktable/tordara/worktable/appdetail/fragment", updateAppAdapter.getApplication(i));
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after onDestroyView, so the adapters outlive the view and are released here, and
        // the EventBus registration from onCreateView is removed.
        allAppAdapter.release();
        localAppAdapter.release();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls every bound view field; code touching them after this point sees null.
        unbinder.unbind();
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what){
            case NSResponseMsg.Command_GETAPPLIST: // app list page response
                // A reply of any other type is ignored, including the finishLoadmore call.
                if (msg.obj instanceof NSGetApplistRsp) {
                    // Stops the footer spinner before the result is checked, so it ends on failure
                    // as well as success.
                    partyCourseDetailCongressRefresh.finishLoadmore();
                    NSGetApplistRsp getApplistRsp = (NSGetApplistRsp) msg.obj;
                    if (getApplistRsp.isOK()){
                        NSGetApplistRspInfo rspInfo = getApplistRsp.nsGetApplistRspInfo;
                        if (rspInfo.applicationInfos.size() > 0){
                            curretAllPageIndex++;
                            // New rows are added to NSAppManager, and the adapter is then given
                            // the manager's whole accumulated list rather than just this page.
                            NSAppManager.getInstance().addApplicationInfos(rspInfo.applicationInfos);
                            allAppAdapter.setData(NSAppManager.getInstance().getApplicationInfoList());
                            allAppAdapter.notifyDataSetChanged();
                        } else {
                            NSToast.show(R.string.ns_worktable_string_nomore_apps);
                        }
                    } else {
                        String msgHint = getApplistRsp.getResultMessage();
                        // A reply with an empty message still shows a toast, with empty text.
                        NSToast.show(NSStringUtils.isEmpty(msgHint) ? "" : msgHint);
                    }
                }
                break;
            case GETAPPLIST: // request next app list page
                NSGetApplistReqInfo getApplistReqInfo = new NSGetApplistReqInfo();
                // Always one past the pages already added, so a repeated load-more after an empty
                // reply asks for the same page.
                getApplistReqInfo.appindex = curretAllPageIndex + 1;
                sendHttpMsg(new NSGetAppListReqEvent(getApplistReqInfo),new NSGetApplistRsp());
                break;
            case NSResponseMsg.Command_GETAPPCATEGORYLIST: // category list response
                if (msg.obj instanceof NSGetAppCategoryListRsp) {
                    NSGetAppCategoryListRsp getAppCategoryListRsp = (NSGetAppCategoryListRsp) msg.obj;
                    if (getAppCategoryListRsp.isOK()){
                        // Final so the click listener below can index into the same category list
                        // the adapter shows.
                        final NSGetAppCategoryListRspInfo nsGetAppCategoryListRspInfo = getAppCategoryListRsp.nsGetAppCategoryListRspInfo;
                        // Each successful reply replaces the category adapter and its click
                        // listener.
                        NSWorktableAppCategoryListAdapter adapter = new NSWorktableAppCategoryListAdapter(getContext(),nsGetAppCategoryListRspInfo.appcategorys);
                        listViewWholeCategory.setAdapter(adapter);
                        listViewWholeCategory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                NSAppCategory appCategory = nsGetAppCategoryListRspInfo.appcategorys.get(i);
                                // The category id travels through a Bundle to case GETAPPLISTBYCATEGORY, which
                                // drops a null bundle or an empty id before sending the request.
                                Message msg = new Message();
                                msg.what = GETAPPLISTBYCATEGORY;
                                Bundle bundle = new Bundle();
                                bundle.putString("categoryid",appCategory.categoryid);
                                msg.setData(bundle);
                                sendHandlerMessage(msg);
                            }
                        });
                    } else {
                        String msgHint = getAppCategoryListRsp.getResultMessage();
                        NSToast.show(NSStringUtils.isEmpty(msgHint) ? "" : msgHint);
                    }
                }
                break;
            case GETAPPCATEGORYLIST: // request category list
                sendHttpMsg(new NSGetAppCategoryListReqEvent(),new NSGetAppCategoryListRsp());
                break;
            case GETAPPLISTBYCATEGORY: // request apps of the clicked category
                Bundle bundle = msg.getData();
                if (bundle != null) {
                    String categoryId = bundle.getString("categoryid");
                    // A missing or empty category id sends no request.
                    if (NSStringUtils.areNotEmpty(categoryId)) {
                        NSGetAppListByCategoryReqInfo getAppListByCategoryReqInfo = new NSGetAppListByCategoryReqInfo();
                        getAppListByCategoryReqInfo.categoryid = categoryId;
                        sendHttpMsg(new NSGetAppListByCategoryReqEvent(getAppListByCategoryReqInfo),new NSGetAppListByCategoryRsp());
                    }
                }
                break;
            case NSResponseMsg.Command_GETAPPLISTBYCATEGORY: // apps-by-category response
                if (msg.obj instanceof NSGetAppListByCategoryRsp) {
                    NSGetAppListByCategoryRsp getApplistByCategoryRsp = (NSGetAppListByCategoryRsp) msg.obj;
                    if (getApplistByCategoryRsp.isOK()){
                        NSGetAppListByCategoryRspInfo rspInfo = getApplistByCategoryRsp.nsGetAppListByCategoryRspInfo;
                        // The whole reply object is handed to the category screen; an empty list
                        // shows a toast and stays here.
                        if (rspInfo.applicationinfos.size() > 0){
                            //展示APP列表
                            NSRouter.navigateToFragment("/worktable/tordara/worktable/appcategory/fragment",rspInfo);
                        } else {
                            NSToast.show(R.string.ns_worktable_string_noapps);
                        }
                    } else {
                        String msgHint = getApplistByCategoryRsp.getResultMessage();
                        NSToast.show(NSStringUtils.isEmpty(msgHint) ? "" : msgHint);
                    }
                }
                break;
            default:super.handleMessage(msg);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Each tab branch acts only when the tab changes: it highlights its own label and marker,
        // dims the other three, shows its own container and hides the other three.
        if (id == R.id.ns_worktable_edit_search) {
            NSRouter.navigateToFragment("/worktable/tordara/worktable/appsearch/fragment", null);

        } else if (id == R.id.line_dingdan_a) {
            if (currentTabIndex != 0) {
                currentTabIndex = 0;
                lineDingdanTvA.setTextColor(getResources().getColor(R.color.ns_text_highlight_color));
                lineDingdanImgA.setVisibility(View.VISIBLE);

                lineDingdanTvB.setTextColor(getResources().getColor(R.color.colorItemNormal));
                lineDingdanImgB.setVisibility(View.INVISIBLE);

                lineDingdanTvC.setTextColor(getResources().getColor(R.color.colorItemNormal));
                lineDingdanImgC.setVisibility(View.INVISIBLE);

                lineDingdanTvD.setTextColor(getResources().getColor(R.color.colorItemNormal));
                lineDingdanImgD.setVisibility(View.INVISIBLE);

                partyCourseDetailCongressRefresh.setVisibility(View.VISIBLE);
                listViewWholeLocalApp.setVisibility(View.GONE);
                listViewNeedupdate.setVisibility(View.GONE);
                nsWorktableRefreshCategoryList.setVisibility(View.GONE);
            }

        } else if (id == R.id.line_dingdan_b) {
            if (currentTabIndex != 1) {
                currentTabIndex = 1;
                lineDingdanTvA.setTextColor(getResources().getColor(R.color.colorItemNormal));
                lineDingdanImgA.setVisibility(View.INVISIBLE);

                lineDingdanTvB.setTextColor(getResources().getColor(R.color.ns_text_highlight_color));
                lineDingdanImgB.setVisibility(View.VISIBLE);

                lineDingdanTvC.setTextColor(getResources().getColor(R.color.colorItemNormal));
                lineDingdanImgC.setVisibility(View.INVISIBLE);

                lineDingdanTvD.setTextColor(getResources().getColor(R.color.colorItemNormal));
                lineDingdanImgD.setVisibility(View.INVISIBLE);

                partyCourseDetailCongressRefresh.setVisibility(View.GONE);
                listViewWholeLocalApp.setVisibility(View.VISIBLE);
                nsWorktableRefreshCategoryList.setVisibility(View.GONE);
                listViewNeedupdate.setVisibility(View.GONE);
                // Reloads from NSAppManager on every switch to this tab, so it shows the manager's
                // current list.
                localAppAdapter.setData(NSAppManager.getInstance().getShowUninstallAppList());
                localAppAdapter.notifyDataSetChanged();
            }

        } else if (id == R.id.line_dingdan_c) {
            // Checked before the tab-index test, so the category request goes out on the first
            // click of tab C whatever tab was showing.
            if (!hasRequestCategoryList){
                hasRequestCategoryList = true;
                sendHandlerMessage(GETAPPCATEGORYLIST);
            }
            if (currentTabIndex != 2) {
                currentTabIndex = 2;
                lineDingdanTvA.setTextColor(getResources().getColor(R.color.colorItemNormal));
                lineDingdanImgA.setVisibility(View.INVISIBLE);

                lineDingdanTvB.setTextColor(getResources().getColor(R.color.colorItemNormal));
                lineDingdanImgB.setVisibility(View.INVISIBLE);

                lineDingdanTvC.setTextColor(getResources().getColor(R.color.ns_text_highlight_color));
                lineDingdanImgC.setVisibility(View.VISIBLE);

                lineDingdanTvD.setTextColor(getResources().getColor(R.color.colorItemNormal));
                lineDingdanImgD.setVisibility(View.INVISIBLE);

                partyCourseDetailCongressRefresh.setVisibility(View.GONE);
                listViewWholeLocalApp.setVisibility(View.GONE);
                listViewNeedupdate.setVisibility(View.GONE);
                nsWorktableRefreshCategoryList.setVisibility(View.VISIBLE);
            }

        } else if (id == R.id.line_dingdan_d) {
            if (currentTabIndex != 3) {
                currentTabIndex = 3;
                lineDingdanTvA.setTextColor(getResources().getColor(R.color.colorItemNormal));
                lineDingdanImgA.setVisibility(View.INVISIBLE);

                lineDingdanTvB.setTextColor(getResources().getColor(R.color.colorItemNormal));
                lineDingdanImgB.setVisibility(View.INVISIBLE);

                lineDingdanTvC.setTextColor(getResources().getColor(R.color.colorItemNormal));
                lineDingdanImgC.setVisibility(View.INVISIBLE);

                lineDingdanTvD.setTextColor(getResources().getColor(R.color.ns_text_highlight_color));
                lineDingdanImgD.setVisibility(View.VISIBLE);

                partyCourseDetailCongressRefresh.setVisibility(View.GONE);
                listViewWholeLocalApp.setVisibility(View.GONE);

                // Like tab B, the list is reloaded from NSAppManager before it is shown.
                updateAppAdapter.setData(NSAppManager.getInstance().getShowUpdateAppList());
                updateAppAdapter.notifyDataSetChanged();
                listViewNeedupdate.setVisibility(View.VISIBLE);
                nsWorktableRefreshCategoryList.setVisibility(View.GONE);
            }
        }
    }
}
