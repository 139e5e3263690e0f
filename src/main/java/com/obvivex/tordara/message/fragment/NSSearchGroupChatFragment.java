/*
 * Shows the group-chat tab of search results. Results that arrive before the view exists are kept
 * in nsGroupInfoList. onCreateView applies them right after initContacts and then clears the
 * field, so a later view creation does not reapply them. Each refresh copies the parent's query
 * onto the adapter and shows or hides the empty label. Tapping a group builds a member record from
 * it and posts an NSStartMessageChatActivityEvent on the default EventBus. This fragment does no
 * navigation itself.
 */
package com.obvivex.tordara.message.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.obvivex.tordara.base.event.message.NSStartMessageChatActivityEvent;
import com.obvivex.tordara.base.model.NSGlobalSet;
import com.obvivex.tordara.base.net.getmemberinfo.bean.NSGetMemberRspInfo;
import com.obvivex.tordara.base.util.NSKeyboardUtil;
import com.obvivex.tordara.base.util.NSStringUtils;
import com.obvivex.tordara.imsdk.store.db.dao.bean.NSGroupInfo;
import com.obvivex.tordara.message.R;
import com.obvivex.tordara.message.R2;
import com.obvivex.tordara.message.adapter.NSSearchResultGroupChatAdapter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class NSSearchGroupChatFragment extends Fragment {

    @BindView(R2.id.ns_im_search_list_chat)
    ListView nsImSearchListChat ;
    @BindView(R2.id.ns_channel_main_search_fragment_none)
    TextView nsChannelMainSearchFragmentNone ;

    NSSearchResultGroupChatAdapter nsSearchResultGroupChatAdapter  ;
    /**
     * Results received before the adapter existed; consumed and reset in onCreateView.
     */
    List<NSGroupInfo> nsGroupInfoList ;
    /**
     * Parent search screen supplying mTextSearched; must be set before any refresh.
     */
    public NSGlobalSearchFragment nsMessageSearchFragment  ;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    Unbinder unbinder;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ns_im_search_fragment_chat, container, false) ;
        unbinder = ButterKnife.bind(this, view);

        initContacts();
        // Replayed after initContacts has created the adapter, so the refresh takes its normal
        // path.
        if(nsGroupInfoList != null){
            refreshGroupChatList(nsGroupInfoList);
            // Cleared after use so the same list is not applied again.
            nsGroupInfoList = null ;
        }

        return view;
    }

    void initContacts(){
        nsSearchResultGroupChatAdapter = new NSSearchResultGroupChatAdapter(getContext()) ;
        nsImSearchListChat.setAdapter(nsSearchResultGroupChatAdapter);

        // A missing policy counts as watermark off; watermark on gives a translucent white list
        // background.
        if(NSGlobalSet.getLoginInfo().getPolicies() != null && NSGlobalSet.getLoginInfo().getPolicies().isIMWatermarkEnabled()) {
            int backgroundColor = getResources().getColor(R.color.ns_sdk_white_with_alpha);
            nsImSearchListChat.setBackgroundColor(backgroundColor);
        }else{
            int backgroundColor = getResources().getColor(R.color.ns_sdk_white);
            nsImSearchListChat.setBackgroundColor(backgroundColor);
        }

        nsImSearchListChat.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Any scroll-state change hides the soft keyboard.
                NSKeyboardUtil.closeKeyboard(getActivity());
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

        nsImSearchListChat.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A null from getData skips the tap.
                NSGroupInfo groupInfo = nsSearchResultGroupChatAdapter.getData(position) ;
                if(groupInfo != null){
                    // The group becomes a member record: the group id goes in as IM account, the
                    // display name as username, and fromGroup is set to 1.
                    NSGetMemberRspInfo memberInfo = new NSGetMemberRspInfo() ;
                    memberInfo.setImAccount(groupInfo.getGroupid());
                    memberInfo.setUsername(groupInfo.getDisplayName());
                    memberInfo.setFromGroup(1);
                    // The event is tagged FromType.SEARCH and carries the record built above.
                    NSStartMessageChatActivityEvent event = new NSStartMessageChatActivityEvent(NSStartMessageChatActivityEvent.FromType.SEARCH);
                    event.setMemberRspInfo(memberInfo);
                    EventBus.getDefault().post(event);

                }
            }
        });

    }

    public void refreshGroupChatList(List<NSGroupInfo> groupInfoList){

        // A null adapter means onCreateView has not run; the list is saved for it.
        if(nsSearchResultGroupChatAdapter == null){
            //适配器还未实例化，先保存数据
            nsGroupInfoList = groupInfoList ;
            return ;
        }
        // A non-empty list replaces the adapter's reference. Null or empty clears the adapter's
        // list in place, which after an earlier refresh is the caller's own list.
        if(groupInfoList != null && groupInfoList.size()>0){
            nsSearchResultGroupChatAdapter.nsGroupInfoList = groupInfoList ;
        }else{
            nsSearchResultGroupChatAdapter.nsGroupInfoList.clear();
        }
        // The query is set before notifyDataSetChanged so rows redraw with it.
        nsSearchResultGroupChatAdapter.mTextSearched = nsMessageSearchFragment.mTextSearched  ;
        nsSearchResultGroupChatAdapter.notifyDataSetChanged();

        //搜索没数据的时候显示无数据提示
        if(NSStringUtils.isNotEmpty(nsMessageSearchFragment.mTextSearched)
                && nsSearchResultGroupChatAdapter.getCount() == 0){
            // Shown only for a typed query with no matching groups.
            nsChannelMainSearchFragmentNone.setVisibility(View.VISIBLE);
        }else{
            nsChannelMainSearchFragmentNone.setVisibility(View.GONE);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Nulls the bound views; a second call throws IllegalStateException.
        unbinder.unbind() ;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
