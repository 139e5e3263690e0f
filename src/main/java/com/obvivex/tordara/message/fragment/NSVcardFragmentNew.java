/*
 * Shows a contact list from which the user picks one contact to send as a card message. The
 * presenter loads contacts and returns them through loadLocalContactSuccess, which hands the list
 * to both the item decoration and the adapter. Search text is trimmed and sent to the presenter on
 * every edit, and tapping a side bar letter scrolls to that section. Tapping a contact opens a
 * confirmation dialog; confirming posts an NSVcardMessageEvent on the default EventBus and
 * finishes the host activity. The soft keyboard is hidden on touch, fling, the IME search key and
 * when the fragment becomes invisible.
 */
package com.obvivex.tordara.message.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.obvivex.tordara.base.listener.NSOnItemViewClickListener;
import com.obvivex.tordara.base.mvp.NSBaseMvpFragment;
import com.obvivex.tordara.base.util.NSKeyboardUtil;
import com.obvivex.tordara.base.view.NSSearchEditText;
import com.obvivex.tordara.base.view.NSTitleBar;
import com.obvivex.tordara.message.R;
import com.obvivex.tordara.message.adapter.NSContactAdapter;
import com.obvivex.tordara.message.bridge.event.NSVcardMessageEvent;
import com.obvivex.tordara.message.vcard.mvp.bean.NSContactBean;
import com.obvivex.tordara.message.vcard.mvp.bean.NSSortModel;
import com.obvivex.tordara.message.vcard.mvp.bean.NSVcardBean;
import com.obvivex.tordara.message.vcard.mvp.presenter.impl.NSVcardFragmentPresenterImpl;
import com.obvivex.tordara.message.vcard.mvp.view.fragment_view.NSVcardFragmentView;
import com.obvivex.tordara.message.view.NSCustomItemDecoration;
import com.obvivex.tordara.message.view.NSIndexBar;
import com.obvivex.tordara.message.view.NSSideBar;

import org.greenrobot.eventbus.EventBus;

/**
 * 联系人列表
 */


public class NSVcardFragmentNew extends
        NSBaseMvpFragment<NSVcardFragmentPresenterImpl> implements NSVcardFragmentView<NSVcardBean> {

    @BindView(R.id.ns_titlebar)
    NSTitleBar nsTitleBar;
    @BindView(R.id.ns_im_vcard_edit_search)
    NSSearchEditText nsImVcardEditSearch;
    @BindView(R.id.ns_im_vcard_recycle_view)
    RecyclerView nsImVcardRecycleView;
    @BindView(R.id.ns_im_vcard_side_bar)
    NSSideBar nsImVcardSideBar;
    @BindView(R.id.ns_im_vcard_index_bar)
    NSIndexBar nsImVcardIndexBar;

    /**
     * The adapter, decoration and layout manager are created in initView, and the side bar
     * listener and loadLocalContactSuccess use them, so they must exist before any contacts
     * arrive.
     */
    NSContactAdapter mAdapter;
    NSCustomItemDecoration customItemDecoration;
    LinearLayoutManager linearLayoutManager;
    /**
     * Holds the latest trimmed search text; it starts as an empty string rather than null.
     */
    private String keyWord = "";

    /**
     * Kept from ButterKnife.bind so that onDestroyView can release the view bindings.
     */
    Unbinder unbinder;
    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        // Runs after every edit, deletions included, and forwards the trimmed text even when it is
        // empty: typing "  ann " sends "ann", and clearing the box sends "".
        @Override
        public void afterTextChanged(Editable s) {
            if (s == null) {
                return;
            }
            keyWord = s.toString().trim();
            if (!TextUtils.isEmpty(keyWord)) {

            } else {

            }
            if (mPresenter != null) {
                mPresenter.onSearch(keyWord);
            }
        }
    };

    /**
     * Builds the fragment with an empty arguments Bundle.
     */
    public static NSVcardFragmentNew newInstance() {
        Bundle args = new Bundle();
        NSVcardFragmentNew fragment = new NSVcardFragmentNew();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected View createVSuccessView(LayoutInflater inflater, ViewGroup container,
                                      Bundle savedInstanceState) {
        // Views must be bound before initView runs, because initView dereferences every bound
        // field; the returned view is wrapped by attachToSwipeBack.
        View view = inflater.inflate(
                R.layout.ns_im_vcard_main_fragment, container, false);
        unbinder = ButterKnife.bind(this, view); //绑定
        initView(view);
        return attachToSwipeBack(view);
    }

    @Override
    public void onLeftButtonClick() {
        // Closes the whole host activity, not just this fragment.
        super.onLeftButtonClick();
        if (mActivity != null) {
            mActivity.finish();
        }

    }

    /**
     * Wires up the list, side bar, search box and click handlers, and asks the presenter for
     * contacts only after the adapter and decoration exist, because loadLocalContactSuccess uses
     * both.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initView(View view) {
        nsTitleBar.initTitleBar(this);
        nsTitleBar.title.setText(R.string.ns_im_select_contact_str);
        mAdapter = new NSContactAdapter(mActivity);
        linearLayoutManager = new LinearLayoutManager(mActivity);
        nsImVcardRecycleView.setLayoutManager(linearLayoutManager);
        customItemDecoration = new NSCustomItemDecoration(mActivity);
        nsImVcardRecycleView.addItemDecoration(customItemDecoration);
        nsImVcardRecycleView.setAdapter(mAdapter);
        nsImVcardSideBar.setIndexChangeListener(new NSSideBar.indexChangeListener() {
            @Override
            public void indexChanged(String s) {
                // getPositionForSection returns -1 when no contact falls under the tapped letter,
                // and the list then stays where it is; otherwise that section's first row is
                // scrolled to the top with zero offset.
                int position = mAdapter.getPositionForSection(s);
                if (position != -1) {
                    linearLayoutManager.scrollToPositionWithOffset(position, 0);
                }
            }
        });
        if(mPresenter != null){
            mPresenter.loadContacts();
        }
        nsImVcardEditSearch.setTipString(getString(R.string.ns_im_vcard_search_hint));
        nsImVcardEditSearch.addTextChangedListener(mTextWatcher);
        nsImVcardEditSearch.setOnEditorActionListener(
                new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        // Only the IME search key is consumed, which closes the keyboard; other
                        // actions return false so the editor handles them normally. The search
                        // itself has already run from the text watcher.
                        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                            NSKeyboardUtil.closeKeyboard(getActivity()); //隐藏软键盘
                            return true;
                        }
                        return false;
                    }
                });
        mAdapter.setOnItemViewClickListener(new NSOnItemViewClickListener() {
            @Override
            public void onItemViewClick(Object model, View view, int position) {
                // Adapter items are expected to be NSSortModel; any other type throws
                // ClassCastException here.
                final NSSortModel sortModel = (NSSortModel) model;
                final AlertDialog dialog = new AlertDialog.Builder(mActivity).setTitle(null).setMessage(mActivity.getString(R.string.ns_im_send_vcardmsg_confirm_str))
                        .setPositiveButton(mActivity.getString(com.obvivex.tordara.contact.R.string.ns_sdk_str_ok),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        // The chosen contact is posted on the default EventBus and
                                        // the activity is finished only on confirmation; cancel
                                        // only closes the dialog and leaves the list open.
                                        NSVcardMessageEvent event = new NSVcardMessageEvent(sortModel);
                                        EventBus.getDefault().post(event);
                                        mActivity.finish();

                                    }
                                })
                        .setNegativeButton(mActivity.getString(com.obvivex.tordara.contact.R.string.ns_sdk_str_cancel),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                    }
                                }).create();
                dialog.show();
            }
        });
        nsImVcardRecycleView.setOnTouchListener(new View.OnTouchListener() {


            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Hides the keyboard on press, release or cancel; returning false leaves the touch
                // to the RecyclerView, so scrolling and item clicks still work.
                if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
                    NSKeyboardUtil.closeKeyboard(getActivity()); //隐藏软键盘
                }
                return false;

            }
        });
        nsImVcardRecycleView.setOnFlingListener(new RecyclerView.OnFlingListener() {
            @Override
            public boolean onFling(int velocityX, int velocityY) {
                // Returning false lets the RecyclerView carry out its normal fling after the
                // keyboard is hidden.
                NSKeyboardUtil.closeKeyboard(mActivity); //隐藏软键盘
                return false;
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    protected NSVcardFragmentPresenterImpl initInjector() {
        // Supplies the presenter instance that the base MVP fragment keeps as mPresenter.
        return new NSVcardFragmentPresenterImpl();
    }

    /**
     * Hands Handler messages to the presenter; a message is dropped when no presenter is attached.
     */
    @Override
    public void handleMessage(Message msg) {
        if(mPresenter != null){
            mPresenter.initHandler(msg);
        }

    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        // Teardown runs in this order: the EventBus registration is removed first, unbind then
        // clears the bound views, and the presenter is told last.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
        mPresenter.onDestroyView();
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        // Hides the soft keyboard whenever the fragment stops being visible.
        hideSoftInput();
    }

    @Override
    public void loadContacts() {
        // Lets the presenter be asked to reload; the result comes back through
        // loadLocalContactSuccess.
        if(mPresenter != null){
            mPresenter.loadContacts();
        }

    }

    @Override
    public void loadLocalContactSuccess(NSContactBean model) {
        // A null model or a null contact list leaves the decoration and adapter untouched.
        // Otherwise the decoration receives the list together with the side bar's current index
        // string before the adapter receives the same list.
        if(model!=null){
            if(model.getAllContactsList()!=null){
                String index= nsImVcardSideBar.getIndexStr();
                customItemDecoration.setDatas(model.getAllContactsList(), index);
                mAdapter.addAll(model.getAllContactsList());
            }
        }

    }




}
