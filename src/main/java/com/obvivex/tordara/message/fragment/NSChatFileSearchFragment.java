/*
 * Searches the file messages of one chat session by file name on a separate page with a clear icon
 * and a cancel button. Each edit in the search box stores the trimmed text, shows the clear icon
 * only while there is text, and calls refreshItem. refreshItem queries the message store only for
 * a non-empty keyword, so an empty box shows the empty-state text and no rows. Views are bound in
 * initView and unbound in onDestroyView; a tapped result opens the file-download fragment, and
 * cancel closes this fragment.
 */
package com.obvivex.tordara.message.fragment;

import android.os.Bundle;
import android.os.Message;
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
import com.obvivex.tordara.base.listener.NSOnItemViewClickListener;
import com.obvivex.tordara.base.net.getmemberinfo.bean.NSGetMemberRspInfo;
import com.obvivex.tordara.base.router.NSRouter;
import com.obvivex.tordara.base.util.NSKeyboardUtil;
import com.obvivex.tordara.base.view.NSSearchEditText;
import com.obvivex.tordara.base.view.recyclerview.adapter.NSLRecyclerViewAdapter;
import com.obvivex.tordara.base.view.recyclerview.view.NSRefreshRecyclerView;
import com.obvivex.tordara.imsdk.store.db.dao.bean.NSIMCommNormalMessage;
import com.obvivex.tordara.imsdk.store.db.dao.helper.NSIMessageSqlManager;
import com.obvivex.tordara.message.R;
import com.obvivex.tordara.message.R2;
import com.obvivex.tordara.message.adapter.NSChatFileMainAdapter;
import com.obvivex.tordara.message.bean.msg.NSFileDownLoad;

import java.util.ArrayList;
import java.util.List;

/**
 * nsImChatFileSearchFragment
 * 搜索页面
 */
@Route(path = "/message/tordara/chat/file/search/fragment")
public class NSChatFileSearchFragment extends NSBaseBackFragment {

    @BindView(R2.id.et_search)
    NSSearchEditText etSearch;
    @BindView(R2.id.iv_clear_text)
    ImageView ivClearText;
    @BindView(R2.id.tv_cancel)
    TextView tvCancel;
    @BindView(R2.id.ns_im_chat_file_search_fragment_recy)
    NSRefreshRecyclerView nsImChatFileSearchFragmentRecy;
    @BindView(R2.id.ns_im_chat_file_search_fragment_none)
    TextView nsImChatFileSearchFragmentNone;
    /**
     * Null until the first text change; refreshItem calls keyWord.equals, so it must only run from
     * the text watcher, after this is set.
     */
    private String keyWord;
    private LinearLayoutManager linearLayoutManager;
    private NSLRecyclerViewAdapter mLRecyclerViewAdapter;
    private NSChatFileMainAdapter adapter;

    Unbinder unbinder;
    List<NSIMCommNormalMessage> nsImCommNormalMessages;
    /**
     * Taken from the bundle info; refreshItem needs it for the IM account whenever the keyword is
     * non-empty.
     */
    private NSGetMemberRspInfo mMemberInfo;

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
                keyWord = s.toString().trim();
                // The clear icon follows the trimmed text, so a box holding only spaces keeps it
                // hidden.
                if (TextUtils.isEmpty(keyWord)) {
                    ivClearText.setVisibility(View.GONE);
                } else {
                    ivClearText.setVisibility(View.VISIBLE);
                }
                refreshItem();
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ns_im_chat_file_search_fragment,
                container, false);
        initView(view);
        // When the page is visible on creation, the search box gets focus and the keyboard opens
        // so the user can type at once.
        if (getUserVisibleHint()) {
            //相当于Fragment的onResume
            setUserVisibleHint(true);
            etSearch.requestFocus();
            showSoftInput(etSearch);
        }
        return attachToSwipeBack(view);
    }

    private void initView(View root) {

        unbinder = ButterKnife.bind(this, root);
        if (mNSBaseBundleInfo != null) {
            mMemberInfo = (NSGetMemberRspInfo) mNSBaseBundleInfo;
        }
        etSearch.setTipString(getString(R.string.ns_im_chat_file_search_hint));
        etSearch.addTextChangedListener(mTextWatcher);
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {//按了搜索
                    // The search key only closes the keyboard and consumes the action; results
                    // already follow each keystroke.
                    NSKeyboardUtil.closeKeyboard(getActivity());
                    return true;
                }
                return false;
            }
        });

        linearLayoutManager = new LinearLayoutManager(mActivity);
        nsImChatFileSearchFragmentRecy.setLayoutManager(linearLayoutManager);
        adapter = new NSChatFileMainAdapter(mActivity);
        mLRecyclerViewAdapter = new NSLRecyclerViewAdapter(
                adapter);
        nsImChatFileSearchFragmentRecy.setAdapter(mLRecyclerViewAdapter);
        nsImChatFileSearchFragmentRecy.setRefreshProgressStyle(-1);//不显示刷新头
        nsImChatFileSearchFragmentRecy.setLoadMoreEnabled(false);//不显示刷新尾
        nsImChatFileSearchFragmentRecy.setNoPullDownRefresh(false);
        // A fling closes the keyboard; returning false lets the list still scroll.
        nsImChatFileSearchFragmentRecy.setOnFlingListener(new RecyclerView.OnFlingListener() {
            @Override
            public boolean onFling(int velocityX, int velocityY) {
                NSKeyboardUtil.closeKeyboard(mActivity);
                return false;
            }
        });
        // Created here so the first refreshItem has a list to clear.
        nsImCommNormalMessages = new ArrayList<NSIMCommNormalMessage>();
        // A row tap hides the keyboard, wraps the message in an NSFileDownLoad marked as a normal
        // click and routes it to the file-download fragment.
        adapter.setOnItemViewClickListener(new NSOnItemViewClickListener() {
            @Override
            public void onItemViewClick(Object data, View itemView, int position) {
                hideSoftInput();
                NSFileDownLoad fileDownLoad = new NSFileDownLoad();
                fileDownLoad.setMessage((NSIMCommNormalMessage) data);
                fileDownLoad.setLongClick(false);
                NSRouter.navigateToFragment("/message/tordara/filedown/fragment", fileDownLoad);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding here releases the view fields when the view goes away; the binding throws if
        // unbind is called twice.
        unbinder.unbind();
    }


    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {

        }
    }

    private void refreshItem() {
        nsImCommNormalMessages.clear();
        // An empty keyword leaves the list empty after the clear above, so the adapter is emptied
        // and the empty-state text is shown.
        if (!keyWord.equals("")) {
            nsImCommNormalMessages = NSIMessageSqlManager.getInstance().
                    queryByFileNameAndSession(mMemberInfo.getImAccount(), keyWord);
            if (nsImCommNormalMessages != null && nsImCommNormalMessages.size() > 0) {
                for (NSIMCommNormalMessage messageEntity : nsImCommNormalMessages) {
                    // Case-insensitive match: keyword "Rep" against "report.pdf" gives index 0 and
                    // tags the message; against "notes.txt" it gives -1 and leaves it untagged.
                    int indexAll = messageEntity.getFilename().toLowerCase().indexOf(keyWord.toLowerCase());
                    if (!keyWord.equals("")) {
                        if (indexAll >= 0) {
                            messageEntity.setKeyWord(keyWord);
                        }
                    }
                }
                // The empty-state text is hidden only when the query returned at least one
                // message.
                nsImChatFileSearchFragmentNone.setVisibility(View.GONE);
            } else {
                nsImChatFileSearchFragmentNone.setVisibility(View.VISIBLE);
            }
        } else {
            nsImChatFileSearchFragmentNone.setVisibility(View.VISIBLE);
        }

        // The rows are replaced wholesale on each refresh so stale results never remain.
        adapter.clear();
        adapter.addAll(nsImCommNormalMessages);
        adapter.notifyDataSetChanged();
    }

    @OnClick(R2.id.iv_clear_text)
    public void onIvClearTextClicked() {
        // Setting empty text fires the watcher, which hides the clear icon and empties the
        // results.
        etSearch.setText("");
    }

    @OnClick(R2.id.tv_cancel)
    public void onTvCancelClicked() {
        closeFragment();
    }
}
