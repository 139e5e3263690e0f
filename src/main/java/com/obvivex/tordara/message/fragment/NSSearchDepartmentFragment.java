/*
 * Shows the department tab of search results. refreshDepartmentList may arrive before
 * onCreateView; while no adapter exists the list is kept in nsDepartmentInfoList. initContacts
 * replays that list once the adapter and views are ready. Each refresh copies the parent's query
 * onto the adapter and shows or hides the empty label. Tapping a row hands the department back to
 * the parent through clickDepartment instead of opening anything here.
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

import com.obvivex.tordara.base.entity.NSDepartmentInfo;
import com.obvivex.tordara.base.model.NSGlobalSet;
import com.obvivex.tordara.base.util.NSKeyboardUtil;
import com.obvivex.tordara.base.util.NSStringUtils;
import com.obvivex.tordara.message.R;
import com.obvivex.tordara.message.R2;
import com.obvivex.tordara.message.adapter.NSSearchResultDepartmentAdapter;

import java.util.List;

public class NSSearchDepartmentFragment extends Fragment {


    @BindView(R2.id.ns_im_search_list_department)
    ListView nsImSearchListDepartment ;

    @BindView(R2.id.ns_channel_main_search_fragment_none)
    TextView nsChannelMainSearchFragmentNone ;



    NSSearchResultDepartmentAdapter nsSearchResultDepartmentAdapter  ;
    /**
     * Results received before the adapter existed; replayed at the end of initContacts.
     */
    List<NSDepartmentInfo> nsDepartmentInfoList ;

    /**
     * Parent search screen: supplies mTextSearched and receives department clicks, so it must be
     * set before any refresh or click.
     */
    public NSGlobalSearchFragment nsMessageSearchFragment  ;

    public NSSearchDepartmentFragment(){

    }




    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    Unbinder unbinder;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ns_im_search_fragment_department, container, false) ;
        unbinder = ButterKnife.bind(this, view);
        // Needs the bound list view, so it must follow ButterKnife.bind.
        initContacts();

        return view;
    }

    void initContacts(){
        nsSearchResultDepartmentAdapter = new NSSearchResultDepartmentAdapter(getContext()) ;
        nsImSearchListDepartment.setAdapter(nsSearchResultDepartmentAdapter);
        // A missing policy counts as watermark off; the watermark case uses a translucent white
        // background.
        if(NSGlobalSet.getLoginInfo().getPolicies() != null && NSGlobalSet.getLoginInfo().getPolicies().isIMWatermarkEnabled()) {
            int backgroundColor = getResources().getColor(R.color.ns_sdk_white_with_alpha);
            nsImSearchListDepartment.setBackgroundColor(backgroundColor);
        }else{
            int backgroundColor = getResources().getColor(R.color.ns_sdk_white);
            nsImSearchListDepartment.setBackgroundColor(backgroundColor);
        }


        nsImSearchListDepartment.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Any scroll-state change hides the soft keyboard.
                NSKeyboardUtil.closeKeyboard(getActivity());
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

        nsImSearchListDepartment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A null from getData is skipped, so the tap does nothing.
                NSDepartmentInfo departmentInfo =  nsSearchResultDepartmentAdapter.getData(position) ;
                if(departmentInfo != null){
                    nsMessageSearchFragment.clickDepartment(departmentInfo);
                }
            }
        });

        // Runs after the adapter is assigned, so refreshDepartmentList takes its normal path
        // instead of saving the list again.
        if(nsDepartmentInfoList != null){
            refreshDepartmentList(nsDepartmentInfoList);
        }


    }


    public void refreshDepartmentList(List<NSDepartmentInfo> departmentInfoList){

        // A null adapter means onCreateView has not run yet.
        if(nsSearchResultDepartmentAdapter == null){
            //适配器还未实例化，先保存数据
            nsDepartmentInfoList = departmentInfoList ;
            return ;
        }
        // A non-empty list replaces the adapter's reference. Null or empty clears the adapter's
        // list in place. After an earlier non-empty refresh, that list is the caller's own, so
        // clear() empties that same list.
        if(departmentInfoList != null && departmentInfoList.size()>0){
            nsSearchResultDepartmentAdapter.nsDepartmentInfoList = departmentInfoList ;
        }else{
            nsSearchResultDepartmentAdapter.nsDepartmentInfoList.clear();
        }
        // The query is set before notifyDataSetChanged so rows redraw against it.
        nsSearchResultDepartmentAdapter.mTextSearched = nsMessageSearchFragment.mTextSearched  ;
        nsSearchResultDepartmentAdapter.notifyDataSetChanged();


        //搜索没数据的时候显示无数据提示
        if(NSStringUtils.isNotEmpty(nsMessageSearchFragment.mTextSearched)
                && nsSearchResultDepartmentAdapter.getCount() == 0){
            // Shown only for a typed query with no matches.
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
