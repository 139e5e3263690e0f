/*
 * Fetches the star contact list from the server once and lets the user pick from it, filtering
 * locally by name or pinyin as the user types. Typing debounces a filter for 500 ms. updateView
 * then rebuilds items from the cached members, the typed keywords and the host's current
 * selection. selectorParam and activityInteractor come from NSContactSelectorFragment. The same
 * ignored, fixed and superior rules as the server search decide which items appear and whether
 * they can be checked.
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
import com.obvivex.tordara.contact.adapter.NSContactSelectorStarAdapter;
import com.obvivex.tordara.contact.adapter.data.NSStarPersonData;
import com.obvivex.tordara.contact.model.NSSearchStarContactReqInfo;
import com.obvivex.tordara.contact.req.NSSearchStarContactReqEvent;
import com.obvivex.tordara.contact.rsp.NSSearchStarContactRsp;
import com.obvivex.tordara.contact.util.NSContactUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class NSContactSelectorStarFragment extends NSContactSelectorFragment {
    private NSTitleBar nsTitleBar;

    private RecyclerView recyclerView;
    private NSContactSelectorStarAdapter adapter;
    private NSSearchEditText searchBar;
    private View clearText;
    /**
     * Trimmed filter text, shared by the debounced filter and onHiddenChanged.
     */
    private String keywords;

    /**
     * Members from the single server fetch; null until it succeeds, and every filter runs on this
     * cache without a new request.
     */
    private List<NSMemberInfo> starMembers;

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
                // Reposting after the removal restarts the delay, so only the last keystroke
                // within 500 ms triggers filtering.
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
            if (getHandler() == null) {
                return;
            }
            // Before the fetch completes starMembers is null, and updateView returns at once.
            updateView(starMembers, keywords);
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
            savedInstanceState) {
        View layout = inflater.inflate(R.layout.ns_contact_fragment_contact_selector_star, container, false);
        nsTitleBar = (NSTitleBar) layout.findViewById(R.id.ns_titlebar);
        nsTitleBar.initTitleBar(this);
        nsTitleBar.title.setText(R.string.ns_contact_star_contact);
        recyclerView = (RecyclerView) layout.findViewById(R.id.recycler_view);

        clearText = layout.findViewById(R.id.clear_image);
        clearText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through the watcher, so the later filter shows the full list again.
                searchBar.setText("");
            }
        });

        searchBar = (NSSearchEditText) layout.findViewById(R.id.search_bar);
        searchBar.setImeOptions(EditorInfo.IME_ACTION_DONE);
        searchBar.addTextChangedListener(textWatcher);
        return attachToSwipeBack(layout);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        adapter = new NSContactSelectorStarAdapter();
        adapter.setMultiMode(selectorParam.isMultiMode());
        adapter.setActionListener(this);
        if (NSGlobalSet.getLoginInfo().getPolicies() != null&&NSGlobalSet.getLoginInfo().getPolicies()
                .isContactWatermarkEnabled()){
           //选择了要显示水印droble  遮盖到rv
            NSGlobal.getInstance().setWaterMarkDrawable(recyclerView);
            //设置显示水印
            adapter.setShowWatermark(true);
        }
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        initData();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Reapplies the current filter, so check marks follow selections changed elsewhere
            // while hidden.
            updateView(starMembers, keywords);
        }
    }

    private void initData() {
        NSSearchStarContactReqEvent requestEvent = new NSSearchStarContactReqEvent(new NSSearchStarContactReqInfo());
        NSHttpHandler.getInstance().request(requestEvent, new NSSearchStarContactRsp(), mActivity)
                .compose(this.<NSSearchStarContactRsp>bindToDestroy())
                .subscribe(new NSObserver<NSSearchStarContactRsp>(){
                    @Override
                    public void onNext(NSSearchStarContactRsp rsp) {
                        // Replaces the cache and shows it unfiltered, whatever text has been
                        // typed.
                        starMembers = rsp.getSearchStarContactRspInfo().getMembers();
                        updateView(starMembers,null);
                    }
                });
    }

    private void updateView(List<NSMemberInfo> members, String keywords) {
        // With no members the adapter is left alone and keeps its previous items.
        if (members == null || members.size() == 0) {
            return;
        }
        List<NSStarPersonData> datas = new ArrayList<>();
        Set<NSMemberInfo> selectedContacts = activityInteractor.getSelectedContacts();
        for (NSMemberInfo contact : members) {

            // Same order as the search screen: ignored contacts are skipped, the shared selection
            // sets checks, fixed selections check and lock, and superior contacts are unchecked
            // and locked last.
            if (NSContactUtil.contains(selectorParam.getIgnoredContacts(), contact)) {
                continue;
            }

            NSStarPersonData personData = new NSStarPersonData(contact);
            boolean isSuperior = selectorParam.isSuperiorMode() && NSContactUtil.isAdmin(contact);
            personData.setSuperior(isSuperior);
            if (selectorParam.isMultiMode()) {
                if (selectedContacts.size() > 0) {
                    personData.setChecked(selectedContacts.contains(contact));
                }
                if (NSContactUtil.contains(selectorParam.getFixedSelectedContacts(), contact)) {
                    personData.setChecked(true);
                    personData.setCheckable(false);
                }
                if (personData.isSuperior()) {
                    personData.setChecked(false);
                    personData.setCheckable(false);
                }
            }

            if (!TextUtils.isEmpty(keywords)) {
                // The name and its pinyin forms are passed to NSPinYinUtil.search. A non-empty
                // range counts as a match and is stored for highlighting, while null or an empty
                // range drops the contact.
                int[] range = NSPinYinUtil.search(keywords, contact.getUsername(), contact.getJianPin(), contact
                        .getQuanPin(), contact.getPinyindesc());
                if (range != null && range.length > 0) {
                    personData.setHighlightRange(range);
                    datas.add(personData);
                }
            } else {
                // Empty keywords keep every contact that is not ignored.
                datas.add(personData);
            }
        }
        adapter.setData(datas);
    }
}
