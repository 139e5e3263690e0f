/*
 * Lists the file messages of one chat session and filters them by file name as the user types in
 * the search box under the title bar. onCreateView inflates the layout and calls initView, which
 * binds the views, takes the session's member info from the bundle and wires the adapter and
 * listeners. The first load is requested with REFRESHLIST, which handleMessage answers by calling
 * refreshItem; every later text change calls refreshItem directly. refreshItem queries the message
 * store by IM account and keyword, tags file names that contain the keyword, toggles the
 * empty-state text and replaces the adapter's rows. Tapping a row opens the file-download fragment
 * for that message.
 */
package com.obvivex.tordara.message.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obvivex.tordara.base.fragment.NSBaseBackFragment;
import com.obvivex.tordara.base.listener.NSOnItemViewClickListener;
import com.obvivex.tordara.base.net.getmemberinfo.bean.NSGetMemberRspInfo;
import com.obvivex.tordara.base.router.NSRouter;
import com.obvivex.tordara.base.util.NSKeyboardUtil;
import com.obvivex.tordara.base.view.NSSearchEditText;
import com.obvivex.tordara.base.view.NSTitleBar;
import com.obvivex.tordara.base.view.recyclerview.adapter.NSLRecyclerViewAdapter;
import com.obvivex.tordara.base.view.recyclerview.view.NSRefreshRecyclerView;
import com.obvivex.tordara.imsdk.net.util.NSIMStringUtils;
import com.obvivex.tordara.imsdk.store.db.dao.bean.NSIMCommNormalMessage;
import com.obvivex.tordara.imsdk.store.db.dao.helper.NSIMessageSqlManager;
import com.obvivex.tordara.message.R;
import com.obvivex.tordara.message.R2;
import com.obvivex.tordara.message.adapter.NSChatFileMainAdapter;
import com.obvivex.tordara.message.bean.msg.NSFileDownLoad;

import java.util.ArrayList;
import java.util.List;

/**
 * NSChatFileMainFragment
 * 聊天中文件首页，搜索页面
 */
@Route(path = "/message/tordara/chat/file/main/fragment")
public class NSChatFileMainFragment extends NSBaseBackFragment {
    @BindView(R2.id.ns_titlebar)
    NSTitleBar nsTitleBar;
    @BindView(R2.id.ns_im_chat_file_main_fragment_edit_search)
    NSSearchEditText etSearch;
    @BindView(R2.id.ns_im_chat_file_main_fragment_recy)
    NSRefreshRecyclerView nsImChatFileMainFragmentRecy;
    @BindView(R2.id.ns_im_chat_file_main_fragment_none)
    TextView nsImChatFileMainFragmentNone;

    /**
     * Message code for the first load; handleMessage maps it to refreshItem.
     */
    public static final int REFRESHLIST = 100;

    private LinearLayoutManager linearLayoutManager;
    private NSLRecyclerViewAdapter mLRecyclerViewAdapter;
    private NSChatFileMainAdapter adapter;
    /**
     * Starts empty, so the first refresh queries with an empty keyword and skips the tagging loop.
     */
    private String keyWord = "";
    Unbinder unbinder;
    List<NSIMCommNormalMessage> nsImCommNormalMessages;
    /**
     * Set from the bundle info in initView; refreshItem calls getImAccount on it, so this fragment
     * must be opened with a NSGetMemberRspInfo bundle.
     */
    private NSGetMemberRspInfo mMemberInfo;
    /**
     * Only afterTextChanged acts: it stores the trimmed text and re-runs the query on every edit,
     * so no search button press is needed.
     */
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
                refreshItem();
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Re-applies the visible hint on each resume so code keyed on setUserVisibleHint(true)
        // runs again when the page comes back.
        if (getUserVisibleHint()) {
            //相当于Fragment的onResume
            setUserVisibleHint(true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ns_im_chat_file_main_fragment,
                container, false);
        initView(view);
        // The list is filled through the message path rather than by calling refreshItem here.
        sendHandlerMessage(REFRESHLIST);
        return attachToSwipeBack(view);
    }

    private void initView(View root) {

        unbinder = ButterKnife.bind(this, root);
        nsTitleBar.initTitleBar(this);
        if (mNSBaseBundleInfo != null) {
            // The bundle info is cast without a type check, so any other bundle type throws
            // ClassCastException here.
            mMemberInfo = (NSGetMemberRspInfo) mNSBaseBundleInfo;
        }
        nsTitleBar.title.setText(R.string.ns_im_chat_file_main_title);

        linearLayoutManager = new LinearLayoutManager(mActivity);
        nsImChatFileMainFragmentRecy.setLayoutManager(linearLayoutManager);
        adapter = new NSChatFileMainAdapter(mActivity);
        mLRecyclerViewAdapter = new NSLRecyclerViewAdapter(
                adapter);
        nsImChatFileMainFragmentRecy.setAdapter(mLRecyclerViewAdapter);
        nsImChatFileMainFragmentRecy.setRefreshProgressStyle(-1);//不显示刷新头
        nsImChatFileMainFragmentRecy.setLoadMoreEnabled(false);//不显示刷新尾
        // Together with the two lines above, this turns off the header and footer of the refresh
        // list so it acts as a plain list.
        nsImChatFileMainFragmentRecy.setNoPullDownRefresh(false);
        nsImCommNormalMessages = new ArrayList<NSIMCommNormalMessage>();
        // A row tap hides the keyboard, wraps the message in an NSFileDownLoad marked as a normal
        // (not long) click and routes it to the file-download fragment.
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
        nsImChatFileMainFragmentRecy.setOnFlingListener(new RecyclerView.OnFlingListener() {
            @Override
            public boolean onFling(int velocityX, int velocityY) {
                NSKeyboardUtil.closeKeyboard(mActivity);
                // Returning false leaves the fling to the RecyclerView; the listener only closes
                // the keyboard first.
                return false;
            }
        });

        etSearch.setTipString(getString(R.string.ns_im_chat_file_search_hint));
        etSearch.addTextChangedListener(mTextWatcher);
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The search key only closes the keyboard and consumes the action, since filtering
                // already ran on each keystroke.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {//按了搜索
                    NSKeyboardUtil.closeKeyboard(getActivity());
                    return true;
                }
                return false;
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        NSKeyboardUtil.closeKeyboard(getActivity());
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case REFRESHLIST:
                refreshItem();
                break;
        }
    }

    private void refreshItem() {
        nsImCommNormalMessages.clear();
        // The list is replaced by the query result, which may be null or empty.
        nsImCommNormalMessages = NSIMessageSqlManager.getInstance().
                queryByFileNameAndSession(mMemberInfo.getImAccount(), keyWord);
        // Tagging runs only for a non-empty keyword and a non-empty result.
        if(!NSIMStringUtils.isEmpty(keyWord) && nsImCommNormalMessages != null && nsImCommNormalMessages.size()>0){
            for (NSIMCommNormalMessage messageEntity : nsImCommNormalMessages) {
                // The match ignores case: for keyword "Rep" and file name "report.pdf",
                // "report.pdf".indexOf("rep") is 0, so the keyword is set on that message; for
                // "notes.txt" it is -1 and nothing is set.
                int indexAll = messageEntity.getFilename().toLowerCase().indexOf(keyWord.toLowerCase());
                if (!keyWord.equals("")) {
                    if (indexAll >= 0) {
                        messageEntity.setKeyWord(keyWord);
                    }
                }
            }
        }
        // A null or empty result shows the empty-state text and hides nothing else; otherwise that
        // text is hidden.
        if (nsImCommNormalMessages == null || nsImCommNormalMessages.size() == 0) {
            nsImChatFileMainFragmentNone.setVisibility(View.VISIBLE);
        } else {
            nsImChatFileMainFragmentNone.setVisibility(View.GONE);
        }
        // The adapter's rows are cleared and refilled from the new result every time, so rows from
        // an older keyword never remain.
        adapter.clear();
        adapter.addAll(nsImCommNormalMessages);
        adapter.notifyDataSetChanged();
    }
}
