/*
 * Lists folder members found by a search and lets them be picked, using the member list, selected
 * set and folder id passed in from the member select screen. A search is posted through the
 * handler and sent as an HTTP request with the folder id and the adapter's current search text.
 * Each returned user is converted to member info and shown together with the shared selection set.
 * close refreshes the select screen and leaves, while cancel closes both this screen and the one
 * before it.
 */
package com.obvivex.tordara.document.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obvivex.tordara.base.fragment.NSBaseBackFragment;
import com.obvivex.tordara.base.net.NSResponseMsg;
import com.obvivex.tordara.base.net.getmemberinfo.bean.NSGetMemberRspInfo;
import com.obvivex.tordara.base.util.NSStringUtils;
import com.obvivex.tordara.base.view.NSToast;
import com.obvivex.tordara.document.R;
import com.obvivex.tordara.document.adapter.NSFolderMemberSearchAdapter;
import com.obvivex.tordara.document.bean.NSDocUser;
import com.obvivex.tordara.document.bean.NSSearchDocumentUsersBundleInfo;
import com.obvivex.tordara.document.net.NSSearchDocumentUsersReqEvent;
import com.obvivex.tordara.document.net.NSSearchDocumentUsersRsp;
import com.obvivex.tordara.document.net.NSSearchDocumentUsersRspInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@Route(path = "/document/tordara/document/foldermembersearch/fragment")
public class NSFolderMemberSearchFragment extends NSBaseBackFragment {

    private Context mContext;
    /**
     * Replaced in initData by the bundle's own mMembersSelected object and handed to the adapter
     * together with each result list.
     */
    private Set<NSGetMemberRspInfo> mMemberSetSearched = new HashSet<>();
    @BindView(R.id.delete_members)
    RecyclerView mDeleteMemberRecyclerView;
    private NSFolderMemberSearchAdapter mDeleteMemberAdapter;
    private NSSearchDocumentUsersBundleInfo nsSearchDocumentUsersBundleInfo;

    /**
     * Starts empty and is replaced by the bundle's member list; refreshData walks it once for each
     * returned user.
     */
    public List<NSGetMemberRspInfo> allMembers = new ArrayList<>();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ns_document_folder_member_search, container, false);
        initView(view);
        initData();
        return attachToSwipeBack(view);
    }

    /**
     * Selecting an item does nothing here; touching a row only hides the soft keyboard.
     */
    private NSFolderMemberSearchAdapter.OnItemClickListener mOnItemClickListener = new NSFolderMemberSearchAdapter.OnItemClickListener() {
        @Override
        public void onItemSelect(int position) {
        }

        @Override
        public void onItemTouched() {
            hideSoftInput();
        }
    };

    @SuppressLint("ClickableViewAccessibility")
    private void initView(View v) {
        ButterKnife.bind(this, v);

        mDeleteMemberAdapter = new NSFolderMemberSearchAdapter(this);
        mDeleteMemberAdapter.setOnItemClickListener(mOnItemClickListener);
        mDeleteMemberRecyclerView.setAdapter(mDeleteMemberAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(v.getContext());
        mDeleteMemberRecyclerView.setLayoutManager(layoutManager);
        mDeleteMemberRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideSoftInput();
                // Returning false leaves the touch unconsumed, so the list still scrolls and its
                // rows still receive their touches.
                return false;
            }
        });
    }

    protected void initData() {
        // With any other bundle, allMembers and the selected set keep their empty defaults.
        if (mNSBaseBundleInfo != null && mNSBaseBundleInfo instanceof NSSearchDocumentUsersBundleInfo) {
            nsSearchDocumentUsersBundleInfo = (NSSearchDocumentUsersBundleInfo) mNSBaseBundleInfo;
            allMembers = nsSearchDocumentUsersBundleInfo.getMemberInfoList();
            mMemberSetSearched = nsSearchDocumentUsersBundleInfo.mMembersSelected;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-applies the visible hint on each resume while the page is visible.
        if (getUserVisibleHint()) {
            setUserVisibleHint(true);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        Object obj;
        switch (msg.what) {
            // Search result: success hands the response info to refreshData; failure shows the
            // server message, or empty text when there is none.
            case NSResponseMsg.Command_SEARCHDOCUMENTUSERS:
                obj = msg.obj;
                if (obj instanceof NSSearchDocumentUsersRsp) {
                    NSSearchDocumentUsersRsp nsSearchDocumentUsersRsp = (NSSearchDocumentUsersRsp) obj;
                    if (nsSearchDocumentUsersRsp.isOK()) {
                        refreshData(nsSearchDocumentUsersRsp.nsSearchDocumentUsersRspInfo);
                    } else {
                        String error = nsSearchDocumentUsersRsp.getResultMessage();
                        NSToast.show(NSStringUtils.isEmpty(error) ? "" : error);
                    }
                }
                break;
            case SEARCHDOCUMENTUSERS:
                if (msg.getData() != null) {
                    // The query text is read from the adapter when the message is handled, not
                    // when it was posted.
                    NSSearchDocumentUsersReqEvent nsSearchDocumentUsersReqEvent = new NSSearchDocumentUsersReqEvent(nsSearchDocumentUsersBundleInfo.folderId, mDeleteMemberAdapter.mTextSearched);
                    sendHttpMsg(nsSearchDocumentUsersReqEvent, new NSSearchDocumentUsersRsp());
                }
                break;
            default:
                super.handleMessage(msg);
        }
    }

    public void searchData() {
        // Posts a message with no data to this fragment's handler, so the request is built later
        // in handleMessage rather than here.
        getHandler().sendEmptyMessage(5639);

    }


    public void refreshData(NSSearchDocumentUsersRspInfo nsSearchDocumentUsersRspInfo) {
        List<NSGetMemberRspInfo> nsGetMemberRspInfos = new ArrayList<>();
        for (NSDocUser nsDocUser : nsSearchDocumentUsersRspInfo.docusers) {
            for (NSGetMemberRspInfo nsGetMemberRspInfo : allMembers) {
                if (nsGetMemberRspInfo.getUuid().equals(nsDocUser.useruuid)) {

                }
            }
            // Each returned user is converted and added in response order; the adapter then
            // receives the whole list together with the selection set.
            nsGetMemberRspInfos.add(nsDocUser.toMemberInfo());
        }
        mDeleteMemberAdapter.setData(nsGetMemberRspInfos, mMemberSetSearched);
    }

    public void close() {
        // The previous fragment must be a NSFolderMemberSelectFragment, or this cast throws; its
        // refresh runs before this screen closes.
        NSFolderMemberSelectFragment nsFolderMemberSelectFragment = (NSFolderMemberSelectFragment) getPreFragment();

        nsFolderMemberSelectFragment.refresh();

        closeFragment();
    }

    public void cancel() {
        // Closes the previous screen first when it is a base back fragment, then this one, so
        // cancel leaves both screens.
        if (getPreFragment() instanceof NSBaseBackFragment) {
            ((NSBaseBackFragment) getPreFragment()).closeFragment();
        }
        closeFragment();
    }
}
