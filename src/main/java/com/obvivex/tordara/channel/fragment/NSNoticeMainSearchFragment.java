/*
 * Live title search over locally stored notices for a search screen that can be swiped back to
 * close. Notices are loaded from the database once, when the view is built, into noticeAllInfos.
 * Each edit of the search box trims the text into keyWord and calls refreshItem, which rebuilds
 * noticeShowInfos and hands it to the adapter. An EventBus event marks a shown notice as read by
 * its id. Registration with EventBus runs from onCreate to onDestroy, and view bindings live from
 * onCreateView to onDestroyView.
 */
package com.obvivex.tordara.channel.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obvivex.tordara.base.fragment.NSBaseBackFragment;
import com.obvivex.tordara.base.model.NSGlobal;
import com.obvivex.tordara.base.model.NSGlobalSet;
import com.obvivex.tordara.base.net.getnoticelist.bean.NSDBNoticeInfoTools;
import com.obvivex.tordara.base.net.getnoticelist.bean.NSNoticeInfo;
import com.obvivex.tordara.base.net.getnoticelist.bean.NSNoticeInfoDao;
import com.obvivex.tordara.base.util.NSKeyboardUtil;
import com.obvivex.tordara.base.view.NSSearchEditText;
import com.obvivex.tordara.base.view.recyclerview.adapter.NSLRecyclerViewAdapter;
import com.obvivex.tordara.base.view.recyclerview.view.NSRefreshRecyclerView;
import com.obvivex.tordara.channel.R;
import com.obvivex.tordara.channel.adapter.NSNoticeMainSearchAdapter;
import com.obvivex.tordara.channel.event.NSCheckNoticeEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/channel/tordara/notice/search/fragment")
public class NSNoticeMainSearchFragment extends NSBaseBackFragment {

    @BindView(R.id.et_search)
    NSSearchEditText etSearch;
    @BindView(R.id.iv_clear_text)
    ImageView ivClearText;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.ns_notice_main_search_fragment_divider)
    View nsNoticeMainSearchFragmentDivider;
    @BindView(R.id.ns_notice_main_search_fragment_recy)
    NSRefreshRecyclerView nsNoticeMainSearchFragmentRecy;
    @BindView(R.id.ns_notice_main_search_fragment_none)
    TextView nsNoticeMainSearchFragmentNone;
    Unbinder unbinder;

    private NSLRecyclerViewAdapter mLRecyclerViewAdapter;
    /**
     * Inner item adapter; mLRecyclerViewAdapter wraps it, and that wrapper is what the list view
     * is given.
     */
    private NSNoticeMainSearchAdapter adapter;
    /**
     * Full result of the single database query in initView; it is not reloaded while the view
     * exists.
     */
    private List<NSNoticeInfo> noticeAllInfos;
    /**
     * Matches for the current keyword; it holds the same notice objects as noticeAllInfos, so
     * changes made through it show up in both lists.
     */
    private List<NSNoticeInfo> noticeShowInfos;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Trimmed search text, set only in afterTextChanged; refreshItem reads it.
     */
    private String keyWord;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so events can arrive even while the view is
        // torn down and rebuilt.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the visible fragment takes focus and raises the soft keyboard for the search box.
        if (getUserVisibleHint()) {
            setUserVisibleHint(true);
            etSearch.requestFocus();
            showSoftInput(etSearch);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ns_notice_main_search_fragment, container, false);
        initView(view);
        return attachToSwipeBack(view);
    }

    private void initView(View view) {
        unbinder = ButterKnife.bind(this, view);
        etSearch.setTipString(getString(R.string.ns_channel_notice_main_search));
        etSearch.addTextChangedListener(mTextWatcher);
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Search key only hides the keyboard; results already update on every keystroke
                // through mTextWatcher.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    NSKeyboardUtil.closeKeyboard(getActivity());
                    return true;
                }
                return false;
            }
        });

        //初始化List
        adapter = new NSNoticeMainSearchAdapter(mActivity);
        linearLayoutManager = new LinearLayoutManager(mActivity);
        nsNoticeMainSearchFragmentRecy.setLayoutManager(linearLayoutManager);
        mLRecyclerViewAdapter = new NSLRecyclerViewAdapter(adapter);
        nsNoticeMainSearchFragmentRecy.setAdapter(mLRecyclerViewAdapter);
        nsNoticeMainSearchFragmentRecy.setLoadMoreEnabled(false);
        nsNoticeMainSearchFragmentRecy.setNoPullDownRefresh(false);
        nsNoticeMainSearchFragmentRecy.setOnFlingListener(new RecyclerView.OnFlingListener() {
            @Override
            public boolean onFling(int velocityX, int velocityY) {
                NSKeyboardUtil.closeKeyboard(mActivity);
                return false;
            }
        });

        NSDBNoticeInfoTools noticeInfoTools = NSDBNoticeInfoTools.getInstance();
        // Only notices with a time greater than 0 are loaded.
        noticeAllInfos = noticeInfoTools.queryOr(NSNoticeInfoDao.Properties.Noticetime.gt(0), NSNoticeInfoDao.Properties.Noticetime, false); // 从数据库中按通知时间倒序查询所有通知
        noticeShowInfos = new ArrayList<NSNoticeInfo>();
        // The watermark is drawn on the list only when the login policies exist and enable it.
        if (NSGlobalSet.getLoginInfo().getPolicies() != null) {
            if (NSGlobalSet.getLoginInfo().getPolicies().isIMWatermarkEnabled()) {
                NSGlobal.getInstance().setWaterMarkDrawable(nsNoticeMainSearchFragmentRecy);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the views bound in initView; a second unbind on the same binding throws.
        unbinder.unbind();
    }

    @Override
    public void handleMessage(Message msg) {
        final int what = msg.what;

    }

    /**
     * Rebuilds the shown list by case-sensitive substring match on the title, e.g. keyword "会" and
     * title "开会通知" gives index 2, so that notice is kept.
     */
    private void refreshItem() {
        if (noticeAllInfos != null && noticeAllInfos.size() > 0) {
            noticeShowInfos.clear();
            for (NSNoticeInfo noticeInfo : noticeAllInfos) {
                int indexOf = noticeInfo.getTitle().indexOf(keyWord);
                // indexOf("") is 0 for every title, so the empty check is what makes a blank box
                // show no results instead of all notices.
                if (!keyWord.equals("") && indexOf >= 0) {
                    // Stores the keyword on the notice, giving the adapter the text that matched.
                    noticeInfo.setKeyWord(keyWord);
                    noticeShowInfos.add(noticeInfo);
                }
            }
            adapter.clear();
            adapter.addAll(noticeShowInfos);
            adapter.notifyDataSetChanged();
            if (noticeShowInfos.size() > 0) {
                nsNoticeMainSearchFragmentNone.setVisibility(View.GONE);
            } else {
                nsNoticeMainSearchFragmentNone.setVisibility(View.VISIBLE);
            }
        } else {
            // With no stored notices the adapter is left as it is and only the empty view is
            // shown.
            nsNoticeMainSearchFragmentNone.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.iv_clear_text)
    public void onIvClearTextClicked() {
        // Triggers afterTextChanged with an empty string, which clears the results and hides this
        // button.
        etSearch.setText("");
    }

    @OnClick(R.id.tv_cancel)
    public void onTvCancelClicked() {
        closeFragment();
    }

    /**
     * 点击通知后更改通知状态
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowMessageEvent(NSCheckNoticeEvent messageEvent) {
        String noticeId = messageEvent.noticeId;
        // Only notices in the current results are searched; one that is not shown is not marked
        // here.
        int pos = getPositionByNoticeId(noticeId);
        if (pos != -1) {
            // The same object sits in noticeAllInfos, so it stays read if a later search shows it
            // again.
            noticeShowInfos.get(pos).setIsread(1);
            NSNoticeInfo noticeInfo = noticeShowInfos.get(pos);
            adapter.notifyDataSetChanged();
        }
    }

    private int getPositionByNoticeId(String noticeId) {
        // -1 means not found, including when noticeShowInfos is empty; on duplicate ids the first
        // match wins.
        int pos = -1;
        for (int i = 0; i < noticeShowInfos.size(); i++) {
            if (noticeShowInfos.get(i).getNoticeid().equals(noticeId)) {
                pos = i;
                break;
            }
        }
        return pos;
    }

    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s != null) {
                // Trimming means input of only spaces acts like an empty box.
                keyWord = s.toString().trim();
                if (TextUtils.isEmpty(keyWord)) {
                    ivClearText.setVisibility(View.GONE);
                } else {
                    ivClearText.setVisibility(View.VISIBLE);
                }
                refreshItem();
            }
        }
    };
}
