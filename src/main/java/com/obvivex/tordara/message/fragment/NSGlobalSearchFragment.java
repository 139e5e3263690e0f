/*
 * Runs a global search screen whose text box drives a pager of result pages. Typing is debounced
 * by 500 ms through the fragment's handler. Member and department searches then go out as HTTP
 * requests, and their responses come back through handleMessage. Group chats, messages and
 * features are queried directly in the runnable. Each result set goes to the "All" page and to its
 * own category page. When the login's IM ability is 0, only the first three pages are created and
 * every IM-related search and refresh is skipped. initView must run before any text changes,
 * because the text watcher and the runnable use the page fields it assigns.
 */
package com.obvivex.tordara.message.fragment;

import android.os.Bundle;
import android.os.Message;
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
import com.obvivex.tordara.base.bean.NSShowDepartmentBundleInfo;
import com.obvivex.tordara.base.entity.NSDepartmentInfo;
import com.obvivex.tordara.base.entity.NSMemberInfo;
import com.obvivex.tordara.base.feature.NSFeature;
import com.obvivex.tordara.base.feature.NSFeatureManager;
import com.obvivex.tordara.base.fragment.NSBaseBackFragment;
import com.obvivex.tordara.base.model.NSGlobal;
import com.obvivex.tordara.base.model.NSGlobalSet;
import com.obvivex.tordara.base.net.NSResponseMsg;
import com.obvivex.tordara.base.net.searchdepartment.NSSearchDepartmentReq;
import com.obvivex.tordara.base.net.searchdepartment.NSSearchDepartmentReqInfo;
import com.obvivex.tordara.base.net.searchdepartment.NSSearchDepartmentRsp;
import com.obvivex.tordara.base.router.NSRouter;
import com.obvivex.tordara.base.util.NSKeyboardUtil;
import com.obvivex.tordara.base.util.NSStringUtils;
import com.obvivex.tordara.base.util.NSUtils;
import com.obvivex.tordara.base.view.NSControlScrollViewPager;
import com.obvivex.tordara.base.view.NSSearchEditText;
import com.obvivex.tordara.base.view.NSSlidingTabLayout;
import com.obvivex.tordara.base.view.NSToast;
import com.obvivex.tordara.contact.model.NSSearchMemberReqInfo;
import com.obvivex.tordara.contact.req.NSSearchMemberReqEvent;
import com.obvivex.tordara.contact.rsp.NSSearchMemberRsp;
import com.obvivex.tordara.imsdk.store.db.dao.bean.NSGroupInfo;
import com.obvivex.tordara.imsdk.store.db.dao.bean.NSIMCommNormalMessage;
import com.obvivex.tordara.imsdk.store.db.dao.helper.NSGroupSqlManager;
import com.obvivex.tordara.imsdk.store.db.dao.helper.NSIMessageSqlManager;
import com.obvivex.tordara.message.R;
import com.obvivex.tordara.message.adapter.NSSearchFragmentAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@Route(path = "/message/tordara/search/fragment")
public class NSGlobalSearchFragment extends NSBaseBackFragment{
    @BindView(R.id.et_search)
    NSSearchEditText etSearch;
    @BindView(R.id.iv_clear_text)
    ImageView ivClearText;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    /**
     * Returned by ButterKnife.bind in initView and released in onDestroy, which clears the three
     * bound view fields.
     */
    Unbinder unbinder;

    private NSControlScrollViewPager mViewPager;
    private NSSlidingTabLayout mTableLayout;
    private NSSearchFragmentAdapter mAdapter;
    /**
     * True only when the ability list exists and reports imability 0. In that case the group chat,
     * messages and feature page fields stay null, so every use of them sits behind a !disabledIm
     * check.
     */
    private boolean disabledIm;

    /**
     * Trimmed latest text. The runnable and handleMessage read it when they run, not when it was
     * typed, so a request always carries the text current at that moment.
     */
    public String mTextSearched;
    /**
     * Latest result of each search, replaced wholesale on each successful response or local query.
     */
    List<NSMemberInfo> memberInfoList;
    List<NSDepartmentInfo> nsDepartmentInfoList;
    List<NSGroupInfo> nsGroupInfoList;
    Map<Long, List<NSIMCommNormalMessage>> messagesList;
    ArrayList<NSFeature> nsFeatureList;

    /**
     * Pager pages assigned in initView. Each one gets a back reference to this fragment.
     */
    NSSearchAllFragment nsSearchAllFragment;
    NSSearchContactsFragment nsSearchContactsFragment;
    NSSearchDepartmentFragment nsSearchDepartmentFragment;
    NSSearchGroupChatFragment nsSearchGroupChatFragment;
    NSSearchMessagesFragment nsSearchMessagesFragment;
    NSSearchFeatureFragment nsSearchFeatureFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ns_im_search, container, false);
        // initView comes before initListener because the watcher refreshes the page fragments that
        // initView assigns.
        initView(view);
        initListener();
        return attachToSwipeBack(view);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-delivers a true visible hint on every resume while visible, so any override of
        // setUserVisibleHint runs again.
        if (getUserVisibleHint()) {
            setUserVisibleHint(true);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Becoming visible refocuses the search box and raises the keyboard; hiding drops the
        // keyboard.
        if (!hidden) {
            etSearch.requestFocus();
            showSoftInput(etSearch);
        } else {
            hideSoftInput();
        }
    }

    private void initView(View view) {
        unbinder = ButterKnife.bind(this, view);
        mViewPager = view.findViewById(R.id.main_viewpager);
        mTableLayout = view.findViewById(R.id.main_tab);
        // Uses the child fragment manager, so the page fragments belong to this fragment rather
        // than the activity.
        mAdapter = new NSSearchFragmentAdapter(getChildFragmentManager(), getContext());
        mViewPager.setAdapter(mAdapter);
        mTableLayout.setViewPager(mViewPager);
        // A null ability list leaves disabledIm false, so all six pages are set up.
        if (NSGlobalSet.getLoginInfo().getAbilitylist() != null) {
            if (NSGlobalSet.getLoginInfo().getAbilitylist().getImability() == 0) {
                disabledIm = true;
            }
        }
        if (disabledIm) {
            // The cast order assumes the adapter places All, Contacts, Department, GroupChat,
            // Messages, Feature at pages 0 to 5; reordering the adapter breaks these casts. They
            // are the fragments the pager shows, which after a recreation are those the fragment
            // manager restored, not new ones from getItem.
            mAdapter.startUpdate(mViewPager);
            nsSearchAllFragment = (NSSearchAllFragment) mAdapter.instantiateItem(mViewPager, 0);
            nsSearchContactsFragment = (NSSearchContactsFragment) mAdapter.instantiateItem(mViewPager, 1);
            nsSearchDepartmentFragment = (NSSearchDepartmentFragment) mAdapter.instantiateItem(mViewPager, 2);
            // Closes the batch opened by startUpdate; the adapter completes the fragment additions
            // made by instantiateItem here.
            mAdapter.finishUpdate(mViewPager);
            // Back references let the pages call into this fragment, for example showPage or
            // clickDepartment.
            nsSearchAllFragment.nsMessageSearchFragment = this;
            nsSearchContactsFragment.nsMessageSearchFragment = this;
            nsSearchDepartmentFragment.nsMessageSearchFragment = this;
            // A limit of 3 keeps all three pages alive, so refresh calls reach pages that are not
            // on screen.
            mViewPager.setOffscreenPageLimit(3);
            mViewPager.setScanScroll(false);
            mTableLayout.setTabSpaceEqual(true);
        } else {
            mAdapter.startUpdate(mViewPager);
            nsSearchAllFragment = (NSSearchAllFragment) mAdapter.instantiateItem(mViewPager, 0);
            nsSearchContactsFragment = (NSSearchContactsFragment) mAdapter.instantiateItem(mViewPager, 1);
            nsSearchDepartmentFragment = (NSSearchDepartmentFragment) mAdapter.instantiateItem(mViewPager, 2);
            nsSearchGroupChatFragment = (NSSearchGroupChatFragment) mAdapter.instantiateItem(mViewPager, 3);
            nsSearchMessagesFragment = (NSSearchMessagesFragment) mAdapter.instantiateItem(mViewPager, 4);
            nsSearchFeatureFragment = (NSSearchFeatureFragment)mAdapter.instantiateItem(mViewPager, 5);
            mAdapter.finishUpdate(mViewPager);
            nsSearchAllFragment.nsMessageSearchFragment = this;
            nsSearchContactsFragment.nsMessageSearchFragment = this;
            nsSearchDepartmentFragment.nsMessageSearchFragment = this;
            nsSearchGroupChatFragment.nsMessageSearchFragment = this;
            nsSearchMessagesFragment.nsMessageSearchFragment = this;
            nsSearchFeatureFragment.nsMessageSearchFragment = this;
            // A limit of 6 keeps every page resident, so a search updates all six at once.
            mViewPager.setOffscreenPageLimit(6);
        }
        // The clear icon stays hidden until the watcher sees non-blank text.
        ivClearText.setVisibility(View.GONE);
        etSearch.requestFocus();
        showSoftInput(etSearch);

        // The watermark is applied only when a policies object exists and enables it.
        if (NSGlobalSet.getLoginInfo().getPolicies()!=null&&NSGlobalSet.getLoginInfo().getPolicies().isIMWatermarkEnabled()){
            NSGlobal.getInstance().setWaterMarkDrawable(mViewPager);
        }

    }

    /**
     * The index follows the adapter's page order; for example 2 shows the department page.
     */
    public void showPage(int i) {
        mViewPager.setCurrentItem(i);
    }

    private void initListener() {
        etSearch.addTextChangedListener(mTextWatcher);
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The Search key only closes the keyboard and consumes the action. The search
                // itself still comes from the watcher's delayed runnable. Other actions return
                // false, so default handling applies.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    NSKeyboardUtil.closeKeyboard(getActivity());
                    return true;
                }
                return false;
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeFragment();
            }
        });
    }

    /**
     * Opens the department display page with the tapped department's id and name.
     */
    public void clickDepartment(NSDepartmentInfo nsDepartmentInfo) {
        NSRouter.navigateToFragment("/contact/tordara/contact/department_display/fragment", new NSShowDepartmentBundleInfo(nsDepartmentInfo.getDepartmentId(),nsDepartmentInfo.getDepartmentName()));
    }

    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            if(editable == null){
                return;
            }
            // Trimming makes input of only spaces count as empty, so typing "   " clears every
            // page instead of searching.
            mTextSearched = editable.toString().trim();

            if(TextUtils.isEmpty(mTextSearched)){
                ivClearText.setVisibility(View.GONE);
                // Passing null to each refresh resets that page's list.
                nsSearchAllFragment.refreshContactList(null);
                nsSearchContactsFragment.refreshContactList(null);
                nsSearchAllFragment.refreshDepartmentList(null);
                nsSearchDepartmentFragment.refreshDepartmentList(null);
                if (!disabledIm) {
                    nsSearchAllFragment.refreshGroupChatList(null);
                    nsSearchGroupChatFragment.refreshGroupChatList(null);
                    nsSearchAllFragment.refreshMessageList(null);
                    nsSearchMessagesFragment.refreshMessageList(null);
                    nsSearchAllFragment.refreshFeatureList(null);
                    nsSearchFeatureFragment.refreshFeaturesList(null);

                }
                // Returns without cancelling a pending runnable. The runnable rechecks
                // mTextSearched, so if "ab" is typed and deleted within 500 ms, the search it
                // would have started does nothing.
                return;
            }else{
                ivClearText.setVisibility(View.VISIBLE);
            }

            // For example, typing "a", "b" and "c" 200 ms apart leaves one search, run 500 ms
            // after "c", for "abc". With no handler, nothing is scheduled.
            if (getHandler() != null) {
                //每次输入的时候都要清除掉上次的延迟任务，重新设定延迟任务
                getHandler().removeCallbacks(searchRunnable);
                //依据输入的内容去搜索
                getHandler().postDelayed(searchRunnable, 500);
            }
        }
    };

    private Runnable searchRunnable = new Runnable() {
        @Override
        public void run() {
            // Both guards are rechecked here because the handler or the text may have changed
            // during the delay.
            if (getHandler() == null) {
                return;
            }
            if(NSStringUtils.isEmpty(mTextSearched)){
                return;
            }
            // These two only post messages; handleMessage builds and sends the HTTP requests. The
            // local queries below run immediately in this runnable.
            sendHandlerMessage(SEARCHMEMBER);
            sendHandlerMessage(SEARCH_DEPARTMENT);
            if (!disabledIm) {
                // Each local result goes to both the "All" page and its own category page, using
                // the same list or map instance.
                nsGroupInfoList = NSGroupSqlManager.getInstance().searchGroupInfo(mTextSearched);
                nsSearchAllFragment.refreshGroupChatList(nsGroupInfoList);
                nsSearchGroupChatFragment.refreshGroupChatList(nsGroupInfoList);
                //查询消息记录
                messagesList = NSIMessageSqlManager.getInstance().queryByKeyword(mTextSearched);
                nsSearchAllFragment.refreshMessageList(messagesList);
                nsSearchMessagesFragment.refreshMessageList(messagesList);
                //查询功能列表
                nsFeatureList = NSFeatureManager.getInstance().getFeatureArrayListByKeyword(mTextSearched);
                nsSearchAllFragment.refreshFeatureList(nsFeatureList);
                nsSearchFeatureFragment.refreshFeaturesList(nsFeatureList);
            }
        }
    };

    /**
     * Handles two kinds of message. The two request commands posted by the runnable send HTTP
     * searches; the two response commands carry the replies back.
     */
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case SEARCHMEMBER://搜索成员
                NSSearchMemberReqInfo info = new NSSearchMemberReqInfo(mTextSearched, 100, 0);
                NSSearchMemberReqEvent nsSearchMemberReqEvent = new NSSearchMemberReqEvent(info);
                sendHttpMsg(nsSearchMemberReqEvent, new NSSearchMemberRsp());
                break;
            case SEARCH_DEPARTMENT://搜索部门
                NSSearchDepartmentReqInfo nsSearchDepartmentReqInfo = new NSSearchDepartmentReqInfo();
                nsSearchDepartmentReqInfo.condition = mTextSearched;
                NSSearchDepartmentReq nsSearchDepartmentReq = new NSSearchDepartmentReq(nsSearchDepartmentReqInfo);
                sendHttpMsg(nsSearchDepartmentReq, new NSSearchDepartmentRsp());
                break;
            case NSResponseMsg.Command_SEARCH_DEPARTMENT://部门搜索结果
                // A reply of the wrong object type is ignored. A failed reply leaves the previous
                // lists in place and shows a toast.
                if (msg.obj instanceof NSSearchDepartmentRsp) {
                    NSSearchDepartmentRsp nsSearchDepartmentRsp = (NSSearchDepartmentRsp) msg.obj;
                    if (nsSearchDepartmentRsp.isOK()) {
                        nsDepartmentInfoList = nsSearchDepartmentRsp.info.departments;
                        nsSearchAllFragment.refreshDepartmentList(nsDepartmentInfoList);
                        nsSearchDepartmentFragment.refreshDepartmentList(nsDepartmentInfoList);
                    } else {
                        String message = nsSearchDepartmentRsp.getResultMessage();
                        // A null or empty server message shows an empty toast.
                        NSToast.show(NSStringUtils.isEmpty(message)?"": message);
                    }
                }
                break;
            case NSResponseMsg.Command_SEARCHMEMBER://成员搜索结果
                if (msg.obj instanceof NSSearchMemberRsp) {
                    NSSearchMemberRsp nsSearchMemberRsp = (NSSearchMemberRsp) msg.obj;
                    if (nsSearchMemberRsp.isOK()) {
                        // Members are read through nested getters of the response, then shown on
                        // the "All" page and the contacts page.
                        memberInfoList = nsSearchMemberRsp.getSearchMemberRspInfo().getMembers();
                        nsSearchAllFragment.refreshContactList(memberInfoList);
                        nsSearchContactsFragment.refreshContactList(memberInfoList);
                    } else {
                        String message = nsSearchMemberRsp.getResultMessage();
                        NSToast.show(NSStringUtils.isEmpty(message)?"": message);
                    }
                }
                break;
            default:
                break;
        }
    }

    @OnClick(R.id.iv_clear_text)
    public void onViewClicked() {
        // Setting empty text fires the watcher's empty branch, which hides this icon and resets
        // every page.
        etSearch.setText("");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The keyboard is closed before unbinding, while the activity may still be reachable.
        // unbind nulls the bound fields, so a later unbind would throw.
        NSKeyboardUtil.closeKeyboard(getActivity());
        unbinder.unbind();
    }

    @Override
    protected String getPageName() {
        // The page name comes from a string resource and follows the current locale.
        return NSUtils.getString(R.string.ns_sdk_event_global_search);
    }
}
