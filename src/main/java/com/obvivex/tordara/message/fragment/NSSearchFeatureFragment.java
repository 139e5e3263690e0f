/*
 * Shows the feature tab of search results, reusing the chat-list layout. refreshFeaturesList may
 * run before the view exists; the list is then held in nsFeatureList and replayed at the end of
 * initContacts. Each refresh copies the parent's query onto the adapter and shows or hides the
 * empty label. Tapping a row asks NSFeatureManager to open that feature, with the parent search
 * fragment passed as host.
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

import com.obvivex.tordara.base.feature.NSFeature;
import com.obvivex.tordara.base.feature.NSFeatureManager;
import com.obvivex.tordara.base.model.NSGlobalSet;
import com.obvivex.tordara.base.util.NSKeyboardUtil;
import com.obvivex.tordara.base.util.NSStringUtils;
import com.obvivex.tordara.message.R;
import com.obvivex.tordara.message.R2;
import com.obvivex.tordara.message.adapter.NSSearchFeatureAdapter;

import java.util.List;

public class NSSearchFeatureFragment extends Fragment {

    @BindView(R2.id.ns_im_search_list_chat)
    ListView nsImSearchListChat ;
    @BindView(R2.id.ns_channel_main_search_fragment_none)
    TextView nsChannelMainSearchFragmentNone ;

    NSSearchFeatureAdapter nsSearchFeatureAdapter  ;
    /**
     * Results received before the adapter existed; replayed by initContacts.
     */
    List<NSFeature> nsFeatureList ;
    /**
     * Parent search screen: source of mTextSearched and host passed to openFeature, so it must be
     * set before refresh or click.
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

        return view;
    }

    void initContacts(){
        nsSearchFeatureAdapter = new NSSearchFeatureAdapter(getContext()) ;
        nsImSearchListChat.setAdapter(nsSearchFeatureAdapter);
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
                NSFeature feature = nsSearchFeatureAdapter.getData(position) ;
                if(feature != null){
                    // The parent fragment, not this tab, is handed to openFeature.
                    NSFeatureManager.getInstance().openFeature(nsMessageSearchFragment, feature);
                }
            }
        });

        // Adapter now exists, so this refresh is applied instead of saved again.
        if(nsFeatureList != null){
            refreshFeaturesList(nsFeatureList);
        }
    }

    public void refreshFeaturesList(List<NSFeature> nsFeatureList){

        if(nsSearchFeatureAdapter == null){
            //适配器还未实例化，先保存数据
            this.nsFeatureList = nsFeatureList ;
            return ;
        }
        // A non-empty list replaces the adapter's reference. Null or empty clears the adapter's
        // list in place, which after an earlier refresh is the caller's own list.
        if(nsFeatureList != null && nsFeatureList.size()>0){
            nsSearchFeatureAdapter.nsFeatureList = nsFeatureList ;
        }else{
            nsSearchFeatureAdapter.nsFeatureList.clear();
        }
        // The query is set before notifyDataSetChanged so rows redraw with it.
        nsSearchFeatureAdapter.mTextSearched = nsMessageSearchFragment.mTextSearched  ;
        nsSearchFeatureAdapter.notifyDataSetChanged();

        //搜索没数据的时候显示无数据提示
        if(NSStringUtils.isNotEmpty(nsMessageSearchFragment.mTextSearched)
                && nsSearchFeatureAdapter.getCount() == 0){
            // Shown only when a query is typed and no feature matched.
            nsChannelMainSearchFragmentNone.setVisibility(View.VISIBLE);
        }else{
            nsChannelMainSearchFragmentNone.setVisibility(View.GONE);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Nulls the bound views; calling it twice throws IllegalStateException.
        unbinder.unbind() ;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
