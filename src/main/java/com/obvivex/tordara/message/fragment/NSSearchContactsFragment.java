/*
 * Shows the member tab of search results inside a parent search screen, which pushes results in
 * through refreshContactList. onCreateView inflates the layout and binds the list and the
 * empty-state label. It then calls initContacts, which builds the adapter and wires the scroll and
 * click handlers, so refreshContactList can only run once the view exists. Each refresh copies the
 * parent's current query text onto the adapter and shows or hides the empty label. Tapping a row
 * routes to the member info screen with the member's login id, IM account and username.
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

import com.obvivex.tordara.base.bean.NSContactMemberBundleInfo;
import com.obvivex.tordara.base.entity.NSMemberInfo;
import com.obvivex.tordara.base.model.NSGlobalSet;
import com.obvivex.tordara.base.router.NSRouter;
import com.obvivex.tordara.base.util.NSKeyboardUtil;
import com.obvivex.tordara.base.util.NSStringUtils;
import com.obvivex.tordara.message.R;
import com.obvivex.tordara.message.R2;
import com.obvivex.tordara.message.adapter.NSSearchResultContactsAdapter;

import java.util.ArrayList;
import java.util.List;

public class NSSearchContactsFragment extends Fragment {


    @BindView(R2.id.ns_im_search_list_contacts)
    ListView nsImSearchListContacts ;

    @BindView(R2.id.ns_channel_main_search_fragment_none)
    TextView nsChannelMainSearchFragmentNone ;

    NSSearchResultContactsAdapter nsImSearchListContactsAdapter  ;
    /**
     * Parent search screen, assigned from outside; refreshContactList reads its mTextSearched, so
     * it must be set before the first refresh.
     */
    public NSGlobalSearchFragment nsMessageSearchFragment  ;

    public NSSearchContactsFragment(){
    }




    /**
     * Binding created in onCreateView; onDestroy calls unbind on it, which nulls both bound view
     * fields.
     */
    Unbinder unbinder;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ns_im_search_fragment_contacts, container, false) ;
        unbinder = ButterKnife.bind(this, view);
        initContacts();
        return view;
    }

    void initContacts(){
        nsImSearchListContactsAdapter = new NSSearchResultContactsAdapter(getContext()) ;
        nsImSearchListContacts.setAdapter(nsImSearchListContactsAdapter);
        // A missing policy object counts as watermark off; with the watermark on, the list gets a
        // translucent white so what lies behind it shows through.
        if(NSGlobalSet.getLoginInfo().getPolicies() != null && NSGlobalSet.getLoginInfo().getPolicies().isIMWatermarkEnabled()) {
            int backgroundColor = getResources().getColor(R.color.ns_sdk_white_with_alpha);
            nsImSearchListContacts.setBackgroundColor(backgroundColor);
        }else{
            int backgroundColor = getResources().getColor(R.color.ns_sdk_white);
            nsImSearchListContacts.setBackgroundColor(backgroundColor);
        }

        nsImSearchListContacts.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Any scroll-state change, including the start of a drag, hides the soft keyboard.
                NSKeyboardUtil.closeKeyboard(getActivity());
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

        nsImSearchListContacts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes straight into the adapter's memberInfoList, so this relies on
                // list rows matching that list one to one.
                NSMemberInfo memberInfo = nsImSearchListContactsAdapter.memberInfoList.get(position) ;
                NSContactMemberBundleInfo memberBundleInfo =
                        new NSContactMemberBundleInfo(memberInfo.getLoginId(), memberInfo.getImAccount());
                memberBundleInfo.setUsername(memberInfo.getUsername());
                // The bundle carries login id and IM account from its constructor plus the
                // username set just above; the target screen is chosen by route path.
                NSRouter.navigateToActivity(getContext(), "/contact/tordara/contact/member_info/activity",memberBundleInfo);
            }
        });
    }

    public void refreshContactList(List<NSMemberInfo>  memberInfoList){
        // Null or empty input becomes a new empty list, so earlier results vanish; non-empty input
        // is stored by reference, not copied.
        if(memberInfoList != null && memberInfoList.size()>0){
            nsImSearchListContactsAdapter.memberInfoList = memberInfoList ;
        }else{
            nsImSearchListContactsAdapter.memberInfoList = new ArrayList<NSMemberInfo>();
        }
        // The query is copied before notifyDataSetChanged so the redrawn rows use the current
        // text.
        nsImSearchListContactsAdapter.mTextSearched = nsMessageSearchFragment.mTextSearched  ;
        nsImSearchListContactsAdapter.notifyDataSetChanged();
        //搜索没数据的时候显示无数据提示
        if(NSStringUtils.isNotEmpty(nsMessageSearchFragment.mTextSearched)
                && nsImSearchListContactsAdapter.getCount() == 0){
            // The label shows only when a query is typed and nothing matched; an empty query with
            // no rows keeps it hidden.
            nsChannelMainSearchFragmentNone.setVisibility(View.VISIBLE);
        }else{
            nsChannelMainSearchFragmentNone.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A second unbind on the same binding throws IllegalStateException.
        unbinder.unbind() ;
    }
}
