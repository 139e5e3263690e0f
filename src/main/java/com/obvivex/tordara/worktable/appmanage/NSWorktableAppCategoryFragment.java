/*
 * Lists the apps of one category, starting with the page passed in as bundle data, and loads
 * further pages on pull-up. initData takes the category id and name from the first passed app,
 * sets the title, and hands the passed list to the adapter. A load-more gesture posts
 * GETAPPLISTBYCATEGORY, which handleMessage turns into an HTTP request for the next page. The
 * matching response appends its apps to the same list. Tapping a row opens the app detail route,
 * and the search button opens the app search route with this category.
 */
package com.obvivex.tordara.worktable.appmanage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obvivex.tordara.base.fragment.NSBaseBackFragment;
import com.obvivex.tordara.base.net.NSResponseMsg;
import com.obvivex.tordara.base.router.NSRouter;
import com.obvivex.tordara.base.util.NSStringUtils;
import com.obvivex.tordara.base.view.NSSearchButton;
import com.obvivex.tordara.base.view.NSTitleBar;
import com.obvivex.tordara.base.view.NSToast;
import com.obvivex.tordara.refreshlayout.NSRefreshListenerAdapter;
import com.obvivex.tordara.refreshlayout.NSTwinklingRefreshLayout;
import com.obvivex.tordara.worktable.R;
import com.obvivex.tordara.worktable.net.NSGetAppListByCategoryReqEvent;
import com.obvivex.tordara.worktable.net.NSGetAppListByCategoryReqInfo;
import com.obvivex.tordara.worktable.net.NSGetAppListByCategoryRsp;
import com.obvivex.tordara.worktable.net.NSGetAppListByCategoryRspInfo;

import java.util.List;

@Route(path = "/worktable/tordara/worktable/appcategory/fragment")
public class NSWorktableAppCategoryFragment extends NSBaseBackFragment implements View.OnClickListener {

    @BindView(R.id.ns_titlebar)
    NSTitleBar nsTitleBar;
    @BindView(R.id.ns_worktable_edit_search)
    NSSearchButton nsWorktableEditSearch;
    @BindView(R.id.ns_worktable_refresh_categoryList)
    NSTwinklingRefreshLayout nsWorktableRefreshCategoryList;
    @BindView(R.id.listView_categoryApp)
    ListView listViewCategoryApp;

    /**
     * Counts the pages appended so far; the next request asks for this value plus 1.
     */
    private int currentPageIndex = 0;
    private NSAppCategory nsAppCategory;
    /**
     * The same list object as the passed applicationinfos, so pages appended here are also the
     * ones item clicks index into.
     */
    List<NSApplicationInfo> nsApplicationInfoList;

    Unbinder unbinder;

    NSWorktableApplistAdapter nsWorktableApplistAdapter;

    public NSWorktableAppCategoryFragment() {

    }

    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint()) {
            setUserVisibleHint(true);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Refreshes the rows each time the fragment becomes visible again.
        if (!hidden) {
            nsWorktableApplistAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.ns_worktable_fragment_appcategory,
                container, false);

        unbinder = ButterKnife.bind(this, view);

        initView(view);

        initData();

        return attachToSwipeBack(view);
    }

    private void initView(View view) {

        nsTitleBar.initTitleBar(this);

        // Pull-down refresh is turned off, so only load-more at the bottom is used.
        nsWorktableRefreshCategoryList.setEnableRefresh(false);
        nsWorktableRefreshCategoryList.setOnRefreshListener(new NSRefreshListenerAdapter() {

            // Paging runs through the handler, where the GETAPPLISTBYCATEGORY case builds the
            // request with the current page index.
            @Override
            public void onLoadMore(NSTwinklingRefreshLayout refreshLayout) {
                // 加载下一页
                sendHandlerMessage(GETAPPLISTBYCATEGORY);
            }

            @Override
            public void onLoadmoreCanceled() {
                super.onLoadmoreCanceled();
            }
        });

        nsWorktableEditSearch.setOnClickListener(this);
    }


    protected void initData() {

        //获取传入的分类应用列表
        final NSGetAppListByCategoryRspInfo nsGetAppListByCategoryRspInfo = (NSGetAppListByCategoryRspInfo) mNSBaseBundleInfo;
        // get(0) requires the passed list to hold at least one app, whose category id and name
        // then stand for the whole screen.
        NSApplicationInfo nsApplicationInfo = nsGetAppListByCategoryRspInfo.applicationinfos.get(0);

        nsTitleBar.title.setText(nsApplicationInfo.appcategoryname);
        nsAppCategory = new NSAppCategory(nsApplicationInfo.appcategoryid);
        nsAppCategory.categoryname = nsApplicationInfo.appcategoryname;

        nsApplicationInfoList = nsGetAppListByCategoryRspInfo.applicationinfos;
        nsWorktableApplistAdapter = new NSWorktableApplistAdapter(getContext(), nsApplicationInfoList);
        nsWorktableApplistAdapter.appcategoryname = nsGetAppListByCategoryRspInfo.applicationinfos.get(0).appcategoryname;

        listViewCategoryApp.setAdapter(nsWorktableApplistAdapter);
        listViewCategoryApp.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long id) {

                // pos indexes the passed list, which also holds every appended page, so rows from
                // later pages resolve to their own apps.
                NSRouter.navigateToFragment("/worktable/tordara/worktable/appdetail/fragment", nsGetAppListByCategoryRspInfo.applicationinfos.get(pos));

            }
        });

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding sets every bound view field back to null.
        unbinder.unbind();
    }

    @Override
    public void handleMessage(Message msg) {

        switch (msg.what) {
            // HTTP 响应
            case NSResponseMsg.Command_GETAPPLISTBYCATEGORY:
                if (msg.obj instanceof NSGetAppListByCategoryRsp) {
                    // The load-more spinner stops before the result is checked, so it ends on both
                    // success and error responses.
                    nsWorktableRefreshCategoryList.finishLoadmore();

                    NSGetAppListByCategoryRsp rsp = (NSGetAppListByCategoryRsp) msg.obj;
                    if (rsp.isOK()) {
                        NSGetAppListByCategoryRspInfo nsGetAppListByCategoryRspInfo = rsp.nsGetAppListByCategoryRspInfo;
                        // A non-empty page advances the index. From 0, the first load-more
                        // requests index 1, and if apps come back currentPageIndex becomes 1, so
                        // the next request asks for 2. An empty page leaves the index unchanged
                        // and shows the no-more toast.
                        if (nsGetAppListByCategoryRspInfo.applicationinfos.size() > 0) {
                            currentPageIndex++;
                            nsApplicationInfoList.addAll(nsGetAppListByCategoryRspInfo.applicationinfos);
                            nsWorktableApplistAdapter.setData(nsApplicationInfoList);
                            nsWorktableApplistAdapter.notifyDataSetChanged();
                        } else {
                        	NSToast.show(R.string.ns_worktable_string_nomore_apps);
                        }
                    } else {
                        String resultMessage = rsp.getResultMessage();
                        // An empty or missing result message is shown as an empty toast.
                        NSToast.show(NSStringUtils.isEmpty(resultMessage) ? "" : resultMessage);
                    }
                }
                break;

            case GETAPPLISTBYCATEGORY:
                NSGetAppListByCategoryReqInfo nsGetAppListByCategoryReqInfo = new NSGetAppListByCategoryReqInfo();
                nsGetAppListByCategoryReqInfo.categoryid = nsAppCategory.categoryid;
                // currentPageIndex counts only pages that returned apps, so after a failed or
                // empty load the same index is requested again.
                nsGetAppListByCategoryReqInfo.index = currentPageIndex + 1;
                sendHttpMsg(new NSGetAppListByCategoryReqEvent(nsGetAppListByCategoryReqInfo), new NSGetAppListByCategoryRsp());
                break;
            default:
                // Any other message is left to NSBaseBackFragment.
                super.handleMessage(msg);
                break;
        }
    }

    @Override
    protected void handleReceiver(Context context, Intent intent) {
        super.handleReceiver(context, intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ns_worktable_edit_search:

                // Passes nsAppCategory, built in initData, as the bundle data for the search
                // route.
                NSRouter.navigateToFragment("/worktable/tordara/worktable/appsearch/fragment", nsAppCategory);

                break;
        }
    }
}
