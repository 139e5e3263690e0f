/*
 * Shows a paged list of a folder's document users so the user can pick members, then hands the
 * chosen ones back over EventBus. Creating the view binds the views and sets up the list and title
 * bar, then initData seeds the selection set from the bundle and posts the first page request to
 * the fragment's handler. handleMessage builds the search request for currentPageIndex, and a
 * successful response appends users to allMembers and refreshes the adapter and title count.
 * Pull-to-refresh is off, so only load-more at the bottom moves to the next page. The confirm
 * button stays disabled while the selection set is empty.
 */
package com.obvivex.tordara.document.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obvivex.tordara.R;
import com.obvivex.tordara.base.fragment.NSBaseBackFragment;
import com.obvivex.tordara.base.net.NSResponseMsg;
import com.obvivex.tordara.base.net.getmemberinfo.bean.NSGetMemberRspInfo;
import com.obvivex.tordara.base.util.NSStringUtils;
import com.obvivex.tordara.base.view.NSTitleBar;
import com.obvivex.tordara.base.view.NSToast;
import com.obvivex.tordara.document.R2;
import com.obvivex.tordara.document.adapter.NSFolderMemberSelectAdapter;
import com.obvivex.tordara.document.bean.NSDocUser;
import com.obvivex.tordara.document.bean.NSSearchDocumentUsersBundleInfo;
import com.obvivex.tordara.document.bean.NSSelectFolderMemberEvent;
import com.obvivex.tordara.document.net.NSSearchDocumentUsersReqEvent;
import com.obvivex.tordara.document.net.NSSearchDocumentUsersRsp;
import com.obvivex.tordara.document.net.NSSearchDocumentUsersRspInfo;
import com.obvivex.tordara.refreshlayout.Footer.NSLoadingView;
import com.obvivex.tordara.refreshlayout.NSRefreshListenerAdapter;
import com.obvivex.tordara.refreshlayout.NSTwinklingRefreshLayout;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

@Route(path = "/document/tordara/document/foldermemberselect/fragment")
public class NSFolderMemberSelectFragment extends NSBaseBackFragment {
    private Context mContext;
    @BindView(R2.id.delete_members)
    RecyclerView mDeleteMemberRecyclerView;

    private NSFolderMemberSelectAdapter mDeleteMemberAdapter;
    /**
     * Selection set, seeded from the caller's member list and passed to the adapter with every
     * setData call; its size drives the title count and whether confirm is enabled.
     */
    private Set<NSGetMemberRspInfo> mMemberSetSearched = new HashSet<>();
    /**
     * Collects every page returned so far; pages are only appended and never cleared here, so the
     * adapter always gets the whole list loaded up to now.
     */
    private List<NSGetMemberRspInfo> allMembers = new ArrayList<>();
    Unbinder unbinder;
    private List<NSGetMemberRspInfo> mMemberInfoListFromIm;
    @BindView(R2.id.ns_titlebar)
    NSTitleBar nsTitleBar;
    public NSSearchDocumentUsersBundleInfo nsSearchDocumentUsersBundleInfo;
    @BindView(R2.id.party_course_detail_congress_refresh)
    NSTwinklingRefreshLayout partyCourseDetailCongressRefresh;
    /**
     * Page number sent with each search request, starting at 1; load-more raises it and a failed
     * response lowers it again.
     */
    private int currentPageIndex = 1;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(com.obvivex.tordara.document.R.layout.ns_document_folder_member_select, container, false);
        initView(view);
        initData();
        return attachToSwipeBack(view);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initView(final View view){
        // Must run before the lines below: the title bar, list and refresh layout fields stay null
        // until ButterKnife binds them.
        ButterKnife.bind(this, view);
        nsTitleBar.initTitleBar(this);
        mDeleteMemberAdapter = new NSFolderMemberSelectAdapter(this);
        mDeleteMemberAdapter.setOnItemClickListener(mOnItemClickListener);
        mDeleteMemberRecyclerView.setAdapter(mDeleteMemberAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(view.getContext());
        mDeleteMemberRecyclerView.setLayoutManager(layoutManager);
        // Touching the list closes the keyboard; returning false leaves the RecyclerView free to
        // handle scrolling and clicks itself.
        mDeleteMemberRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideSoftInput();
                return false;
            }
        });

        // Only load-more is used, so pulling down from the top does nothing.
        partyCourseDetailCongressRefresh.setEnableRefresh(false);
        NSLoadingView loadingView = new NSLoadingView(getContext());
        partyCourseDetailCongressRefresh.setBottomView(loadingView);
        partyCourseDetailCongressRefresh.setOnRefreshListener(new NSRefreshListenerAdapter() {

            @Override
            public void onLoadMore(NSTwinklingRefreshLayout refreshLayout) {
                // Incremented before the request is sent; a failed request rolls it back, so the
                // next load-more asks for the same page again.
                currentPageIndex++;
                getHandler().sendEmptyMessage(5639);
            }

            @Override
            public void onLoadmoreCanceled() {
                super.onLoadmoreCanceled();
            }
        });

        // The back arrow is swapped for left text, and the confirm text starts disabled until
        // refreshTitle sees at least one selected member.
        nsTitleBar.leftImage.setVisibility(View.GONE);
        nsTitleBar.leftText.setVisibility(View.VISIBLE);
        nsTitleBar.title.setText(com.obvivex.tordara.document.R.string.ns_document_add_admin);
        nsTitleBar.rightText.setVisibility(View.VISIBLE);
        nsTitleBar.rightText.setText(com.obvivex.tordara.document.R.string.ns_sdk_str_ok);
        nsTitleBar.rightText.setEnabled(false);
        nsTitleBar.rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDeleteTextClicked();
            }
        });

    }


    protected void initData() {
        // Without a bundle of the expected type nothing is requested and the list stays empty.
        if (mNSBaseBundleInfo != null && mNSBaseBundleInfo instanceof NSSearchDocumentUsersBundleInfo){
            nsSearchDocumentUsersBundleInfo = (NSSearchDocumentUsersBundleInfo) mNSBaseBundleInfo;
            mMemberInfoListFromIm = nsSearchDocumentUsersBundleInfo.getMemberInfoList();
            // Members supplied by the caller start out selected, so the count can be above zero
            // before any page arrives.
            mMemberSetSearched.addAll(mMemberInfoListFromIm);
            getHandler().sendEmptyMessage(5639);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint()){
            setUserVisibleHint(true);
        }
    }

    /**
     * Selecting a row only redraws the title; the count is read back from the selection set the
     * adapter was given.
     */
    private NSFolderMemberSelectAdapter.OnItemClickListener mOnItemClickListener = new NSFolderMemberSelectAdapter.OnItemClickListener() {
        @Override
        public void onItemTouched() {
            hideSoftInput();
        }

        @Override
        public void onItemSelect(int position) {
            refreshTitle();
        }
    };

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what){
            // request the current page of folder users
            case SEARCHDOCUMENTUSERS:
                // Message.getData() creates an empty Bundle when none was set, so this check also
                // passes for empty messages.
                if (msg.getData() != null){
                    // Uses the folder id from the bundle info stored in initData, with the page
                    // number taken from currentPageIndex.
                    NSSearchDocumentUsersReqEvent nsSearchDocumentUsersReqEvent = new NSSearchDocumentUsersReqEvent(nsSearchDocumentUsersBundleInfo.folderId, null);
                    nsSearchDocumentUsersReqEvent.searchFrom(currentPageIndex);
                    sendHttpMsg(nsSearchDocumentUsersReqEvent, new NSSearchDocumentUsersRsp());
                }
                break;

            // search response
            case NSResponseMsg.Command_SEARCHDOCUMENTUSERS:
                if (msg.obj instanceof NSSearchDocumentUsersRsp){
                    // Stops the load-more spinner before the result is checked, so it ends on both
                    // success and failure.
                    partyCourseDetailCongressRefresh.finishLoadmore();
                    NSSearchDocumentUsersRsp nsSearchDocumentUsersRsp = (NSSearchDocumentUsersRsp) msg.obj;
                    if (nsSearchDocumentUsersRsp.isOK()){
                        refreshData(nsSearchDocumentUsersRsp.nsSearchDocumentUsersRspInfo);
                    }else {
                        currentPageIndex--;
                        // Shows the server's message, or empty text when it has none.
                        NSToast.show(NSStringUtils.isEmpty(nsSearchDocumentUsersRsp.getResultMessage()) ? "" : nsSearchDocumentUsersRsp.getResultMessage());
                    }
                }
                break;
            default:
                super.handleMessage(msg);
                break;
        }
    }

    /**
     * Redraws the rows and the title count from data already held, without sending a new request.
     */
    public void refresh() {
        mDeleteMemberAdapter.notifyDataSetChanged();
        refreshTitle();
    }

    /**
     * Appends one page: each NSDocUser is converted and added after the earlier pages, then the
     * full list and the selection set go to the adapter. Example: pages of 20 and then 15 users
     * leave 35 rows.
     */
    public void refreshData(NSSearchDocumentUsersRspInfo nsSearchDocumentUsersRspInfo){
        for (NSDocUser user : nsSearchDocumentUsersRspInfo.docusers){
            allMembers.add(user.toMemberInfo());
        }
        mDeleteMemberAdapter.setData(allMembers, mMemberSetSearched);
        mDeleteMemberAdapter.notifyDataSetChanged();
        refreshTitle();
    }

    /**
     * Example: 3 selected members give the ok string followed by "(3/10)" and an enabled button,
     * while 0 gives the plain string and a disabled button. The 10 is fixed text only, and nothing
     * here enforces it as a limit.
     */
    void refreshTitle() {
        int memberSelectedCount = mMemberSetSearched.size() ;
        if (memberSelectedCount > 0) {
            nsTitleBar.rightText.setText(getString(com.obvivex.tordara.document.R.string.ns_sdk_str_ok) + "(" + memberSelectedCount
                    + "/10)");
        } else {
            nsTitleBar.rightText.setText(getString(com.obvivex.tordara.document.R.string.ns_sdk_str_ok));
        }

        if (memberSelectedCount > 0) {
            nsTitleBar.rightText.setEnabled(true);
        } else {
            nsTitleBar.rightText.setEnabled(false);
        }
    }



    /**
     * Copies the selection into a new list for the event. An empty selection returns without
     * posting or closing; otherwise the event is posted first and the fragment is closed after it.
     */
    private void onDeleteTextClicked() {
        List<NSGetMemberRspInfo> list;
        Set mMemberSetSearched = this.mMemberSetSearched;
        if (mMemberSetSearched != null) {
            list = new ArrayList(mMemberSetSearched);
        }else {
            list = new ArrayList();
        }

        if (list.size() == 0){
            return;
        }
        NSSelectFolderMemberEvent nsSelectFolderMemberEvent = new NSSelectFolderMemberEvent(list);
        EventBus.getDefault().post(nsSelectFolderMemberEvent);
        closeFragment();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
