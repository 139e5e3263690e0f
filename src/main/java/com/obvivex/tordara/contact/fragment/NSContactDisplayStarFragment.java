/*
 * Lists the user's starred contacts and filters them locally by a keyword. The full list is
 * requested again on every onResume and kept in starMembers, and updateView builds the rows from
 * it and the current keywords. Each text change updates keywords at once and reruns the filter 500
 * ms after the last edit, with no new request. Filtering matches the keyword against a member's
 * name and pinyin fields and keeps the matched ranges for highlighting.
 */
package com.obvivex.tordara.contact.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;

import com.obvivex.tordara.base.entity.NSMemberInfo;
import com.obvivex.tordara.base.model.NSGlobal;
import com.obvivex.tordara.base.model.NSGlobalSet;
import com.obvivex.tordara.base.net.NSHttpHandler;
import com.obvivex.tordara.base.rx.NSObserver;
import com.obvivex.tordara.base.util.NSPinYinUtil;
import com.obvivex.tordara.base.view.NSSearchEditText;
import com.obvivex.tordara.base.view.NSTitleBar;
import com.obvivex.tordara.contact.R;
import com.obvivex.tordara.contact.adapter.NSContactDisplayStarAdapter;
import com.obvivex.tordara.contact.adapter.data.NSStarPersonData;
import com.obvivex.tordara.contact.model.NSSearchStarContactReqInfo;
import com.obvivex.tordara.contact.req.NSSearchStarContactReqEvent;
import com.obvivex.tordara.contact.rsp.NSSearchStarContactRsp;

import java.util.ArrayList;
import java.util.List;

/**
 * @brief 星标联系人
 */
public class NSContactDisplayStarFragment extends NSContactDisplayFragment {

    private NSTitleBar nsTitleBar;
    private RecyclerView recyclerView;
    private NSContactDisplayStarAdapter adapter;

    /**
     * Unfiltered list from the latest reply, kept so that typing can refilter without another
     * request.
     */
    private List<NSMemberInfo> starMembers;
    private NSSearchEditText searchBar;
    /**
     * Trimmed search text, applied both when typing stops and when a fresh reply arrives.
     */
    private String keywords;

    private View clearText;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ns_contact_fragment_contact_display_star, container, false);

        nsTitleBar = view.findViewById(R.id.ns_titlebar);
        nsTitleBar.initTitleBar(this);
        nsTitleBar.title.setText(R.string.ns_contact_star_contact);
        //初始化ui
        recyclerView = view.findViewById(R.id.recycler_view);

        //设置clearText点击清除输入的文字
        clearText = view.findViewById(R.id.clear_image);
        clearText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires the watcher, which hides this button and shows the full
                // list after the delay.
                searchBar.setText("");
            }
        });

        //设置搜索栏
        searchBar = view.findViewById(R.id.search_bar);
        // The keyboard action is Done because filtering follows the text and needs no search key.
        searchBar.setImeOptions(EditorInfo.IME_ACTION_DONE);
        searchBar.addTextChangedListener(textWatcher);
        return attachToSwipeBack(view);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // No request is made here; the list is loaded in onResume, which runs after this method.
        adapter = new NSContactDisplayStarAdapter();
        adapter.setActionListener(this);
        boolean isContactWatermarkEnabled = NSGlobalSet.getLoginInfo().getPolicies() != null && NSGlobalSet.getLoginInfo().getPolicies().isContactWatermarkEnabled();
        if(isContactWatermarkEnabled) {
            NSGlobal.getInstance().setWaterMarkDrawable(recyclerView);
            adapter.setShowWatermark(true);
        }
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads each time the page resumes, so star changes made on another page show on return,
        // still filtered by any keywords typed.
        initData();
    }

    private void initData(){
        NSSearchStarContactReqInfo starContactReqInfo = new NSSearchStarContactReqInfo();
        NSSearchStarContactReqEvent reqEvent = new NSSearchStarContactReqEvent(starContactReqInfo);
        NSHttpHandler.getInstance().request(reqEvent,
                new NSSearchStarContactRsp(), mActivity)
                .compose(bindToDestroy())
                .subscribe(new NSObserver<NSSearchStarContactRsp>() {
                    @Override
                    public void onNext(NSSearchStarContactRsp rsp) {
                        // Assumes the reply always carries an info object; the member list inside
                        // may be null, which updateView shows as an empty list.
                        starMembers = rsp.getSearchStarContactRspInfo().getMembers();
                        // The current keywords are applied so that a reload keeps an active
                        // filter.
                        updateView(starMembers, keywords);
                    }
                });
    }


    /**
     * 按关键字过滤星标联系人并高亮匹配部分，关键字为空时显示全部
     */
    private void updateView(List<NSMemberInfo> starContactList, String keyWords){
        // An empty or null list clears the adapter and returns, so no rows shown before remain
        // on screen.
        if(null == starContactList || starContactList.size() == 0 ){
            adapter.setData(new ArrayList<NSStarPersonData>());
            return;
        }
        List<NSStarPersonData> filterStarContacts = new ArrayList<>();
        // Keeps the reply's order; a member is kept when the keyword is empty or when it matches.
        for(NSMemberInfo starContact: starContactList){
            NSStarPersonData starPersonData = new NSStarPersonData(starContact);
            if(!TextUtils.isEmpty(keyWords)){
                // Matches against the display name and three pinyin fields. A non-empty result
                // counts as a match and is stored as the highlight range, while a null or empty
                // result drops the member.
                int[] ranges = NSPinYinUtil.search(keyWords,starContact.getUsername(),starContact.getJianPin()
                        ,starContact.getQuanPin(),starContact.getPinyindesc());
                if(ranges != null && ranges.length>0){
                    starPersonData.setHighlightRange(ranges);
                    filterStarContacts.add(starPersonData);
                }else
                    continue;

            }else
                filterStarContacts.add(starPersonData);

        }
        adapter.setData(filterStarContacts);
    }

    private TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                keywords = s.toString().trim();
                if (getHandler() != null) {
                    getHandler().removeCallbacks(filterRunnable);
                    // Removing the pending run first means only the last edit within 500 ms
                    // triggers a refilter.
                    getHandler().postDelayed(filterRunnable, 500);
                }
                if (TextUtils.isEmpty(keywords)) {
                    clearText.setVisibility(View.GONE);
                } else {
                    clearText.setVisibility(View.VISIBLE);
                }
            }
    };

    private Runnable filterRunnable = new Runnable() {
        @Override
        public void run() {
            // Checked again because the run comes 500 ms after it was posted.
            if (getHandler() == null){
                return;
            }
            // Filters the last loaded list; before the first reply arrives starMembers is null and
            // the list stays empty.
            updateView(starMembers,keywords);
        }
    };


}
