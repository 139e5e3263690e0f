package com.obvivex.tordara.message.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obvivex.tordara.base.net.getmemberinfo.bean.NSGetMemberRspInfo;
import com.obvivex.tordara.base.fragment.NSBaseBackFragment;
import com.obvivex.tordara.base.router.NSRouter;
import com.obvivex.tordara.base.view.NSSearchEditText;
import com.obvivex.tordara.base.view.NSTitleBar;
import com.obvivex.tordara.base.view.recyclerview.NSEmptyRecyclerView;
import com.obvivex.tordara.imsdk.net.impl.NSGroupManager;
import com.obvivex.tordara.imsdk.net.model.NSIMConstants;
import com.obvivex.tordara.imsdk.net.util.NSIMStringUtils;
import com.obvivex.tordara.imsdk.net.util.NSIMUtil;
import com.obvivex.tordara.imsdk.store.db.dao.bean.NSGroupInfo;
import com.obvivex.tordara.imsdk.store.db.dao.helper.NSGroupSqlManager;
import com.obvivex.tordara.message.R;
import com.obvivex.tordara.message.adapter.NSGroupTeamViewHolder;
import com.obvivex.tordara.message.adapter.NSGroupViewHolder;
import com.obvivex.tordara.message.bean.group.NSGroupBean;
import com.obvivex.tordara.base.event.message.NSStartMessageChatActivityEvent;
import com.obvivex.tordara.refreshlayout.NSRefreshListenerAdapter;
import com.obvivex.tordara.refreshlayout.NSTwinklingRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * My groups: the groups I created and those I joined, from the local store, refreshed from the
 * IM server (/im/group/GetGroups) on open and on pull; the search box filters by name. A group
 * opens its chat.
 */
@Route(path = "/message/tordara/grouplist/fragment")
public class NSGroupListFragment extends NSBaseBackFragment {

    NSTitleBar nsTitleBar;
    NSSearchEditText etSearch;
    NSEmptyRecyclerView nsImGroupListtypeCongressRecy;
    NSTwinklingRefreshLayout nsImGroupListtypeCongressRefresh;
    TextView nsImManagerTEmptyTextView;
    FrameLayout nsImGroupListtypeFrame;
    View emptyView;

    private Unbinder unbinder;
    private final GroupAdapter adapter = new GroupAdapter();
    private String keyword = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ns_im_grouplist_fragment, container, false);
        unbinder = ButterKnife.bind(this, view);
        nsTitleBar.initTitleBar(this);
        nsTitleBar.title.setText(R.string.ns_im_grouplist_title);
        if (nsImManagerTEmptyTextView != null) {
            nsImManagerTEmptyTextView.setText(R.string.ns_im_grouplist_empty);
        }
        nsImGroupListtypeCongressRecy.setLayoutManager(new LinearLayoutManager(mActivity));
        nsImGroupListtypeCongressRecy.setEmptyView(emptyView, 0);
        nsImGroupListtypeCongressRecy.setAdapter(adapter);
        if (nsImGroupListtypeCongressRefresh != null) {
            nsImGroupListtypeCongressRefresh.setEnableLoadmore(false);
            nsImGroupListtypeCongressRefresh.setOnRefreshListener(new NSRefreshListenerAdapter() {
                @Override
                public void onRefresh(NSTwinklingRefreshLayout refreshLayout) {
                    NSGroupManager.getInstance().getAllGroup(getHandler());
                }
            });
        }
        etSearch.setTipString(getString(R.string.ns_im_grouplist_search_hint));
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                keyword = s == null ? "" : s.toString().trim();
                showGroups();
            }
        });
        showGroups();
        showProgressBar();
        NSGroupManager.getInstance().getAllGroup(getHandler());
        return attachToSwipeBack(view);
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == NSIMConstants.GET_NSALLGROUP_OK || msg.what == NSIMConstants.GET_NSALLGROUP_ERROR || msg.what == NSGroupManager.GET_GROUPINFO) {
            hideProgressBar();
            if (nsImGroupListtypeCongressRefresh != null) {
                nsImGroupListtypeCongressRefresh.finishRefreshing();
            }
            if (msg.what == NSIMConstants.GET_NSALLGROUP_ERROR) {
                NSIMUtil.showToast(getString(R.string.ns_im_grouplist_sync_fail));
            }
            showGroups();
        } else {
            super.handleMessage(msg);
        }
    }

    /**
     * The stored groups matching the search, as "created by me" then "joined".
     */
    private void showGroups() {
        List<NSGroupInfo> groups = NSIMStringUtils.isEmpty(keyword)
                ? NSGroupSqlManager.getInstance().getShowGroups()
                : NSGroupSqlManager.getInstance().searchGroupInfo(keyword);
        List<NSGroupInfo> created = new ArrayList<>();
        List<NSGroupInfo> joined = new ArrayList<>();
        if (groups != null) {
            for (NSGroupInfo group : groups) {
                if (NSIMUtil.isCreator(group)) {
                    created.add(group);
                } else {
                    joined.add(group);
                }
            }
        }
        List<Object> rows = new ArrayList<>();
        if (created.size() > 0) {
            rows.add(new NSGroupBean(getString(R.string.ns_im_grouplist_created), created));
            rows.addAll(created);
        }
        if (joined.size() > 0) {
            rows.add(new NSGroupBean(getString(R.string.ns_im_grouplist_joined), joined));
            rows.addAll(joined);
        }
        adapter.setRows(rows, keyword);
    }

    private void openChat(NSGroupInfo group) {
        NSGetMemberRspInfo memberInfo = new NSGetMemberRspInfo();
        memberInfo.setImAccount(group.getGroupid());
        memberInfo.setUsername(group.getDisplayName());
        memberInfo.setFromGroup(1);
        NSStartMessageChatActivityEvent event = new NSStartMessageChatActivityEvent(NSStartMessageChatActivityEvent.FromType.GROUPLIST);
        event.setMemberRspInfo(memberInfo);
        EventBus.getDefault().post(event);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * Section titles (NSGroupBean) and groups (NSGroupInfo) in one list.
     */
    private class GroupAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private static final int TYPE_TITLE = 0;
        private static final int TYPE_GROUP = 1;

        private List<Object> rows = new ArrayList<>();
        private String keyword = "";

        void setRows(List<Object> rows, String keyword) {
            this.rows = rows;
            this.keyword = keyword;
            notifyDataSetChanged();
        }

        @Override
        public int getItemViewType(int position) {
            return rows.get(position) instanceof NSGroupBean ? TYPE_TITLE : TYPE_GROUP;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            if (viewType == TYPE_TITLE) {
                return new NSGroupTeamViewHolder(inflater.inflate(R.layout.ns_im_group_list_title_item, parent, false));
            }
            return new NSGroupViewHolder(inflater.inflate(R.layout.ns_im_group_list_item, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            Object row = rows.get(position);
            if (holder instanceof NSGroupTeamViewHolder) {
                ((NSGroupTeamViewHolder) holder).update((NSGroupBean) row);
                return;
            }
            final NSGroupInfo group = (NSGroupInfo) row;
            NSGroupViewHolder groupHolder = (NSGroupViewHolder) holder;
            groupHolder.setKeyword(keyword);
            groupHolder.update(group);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openChat(group);
                }
            });
        }

        @Override
        public int getItemCount() {
            return rows.size();
        }
    }
}
