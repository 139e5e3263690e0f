/*
 * Shows one contact member's profile: it reads a serialized bundle argument, works out whether the
 * member is the signed-in user, sets the chat actions from the login abilities, and then fetches
 * the member's details through the base class's handler messages. handleMessage handles both the
 * outgoing commands (member fetch and star toggle), which build and send HTTP requests, and the
 * matching response commands, which fill the header, the detail list adapter, the star toggle and
 * the action bar. Tapping a mobile, telephone or email row opens a pop-up menu to copy, dial, text
 * or email that value. onAttach must set mActivity before onCreateView runs initView and then
 * initData. Most click handlers return early until mMemberDetailInfo has arrived.
 */
package com.obvivex.tordara.contact.fragment;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obvivex.tordara.contact.R;
import com.obvivex.tordara.contact.R2;
import com.obvivex.tordara.base.bean.NSBaseBundleInfo;
import com.obvivex.tordara.base.bean.NSContactMemberBundleInfo;
import com.obvivex.tordara.base.entity.NSUserParam;
import com.obvivex.tordara.base.event.message.NSMemberPhotoChangeEvent;
import com.obvivex.tordara.base.event.message.NSStartMessageChatActivityEvent;
import com.obvivex.tordara.base.event.message.NSStartMessageChatActivityEvent.FromType;
import com.obvivex.tordara.base.fragment.NSBaseBackFragment;
import com.obvivex.tordara.base.imageshow.NSImageShowActivity;
import com.obvivex.tordara.base.imageshow.NSImageShowConfigInfo;
import com.obvivex.tordara.base.log.NSLog;
import com.obvivex.tordara.base.model.NSConstants;
import com.obvivex.tordara.base.model.NSGlobal;
import com.obvivex.tordara.base.model.NSGlobalSet;
import com.obvivex.tordara.base.net.getmemberinfo.bean.NSGetMemberReqInfo;
import com.obvivex.tordara.base.net.getmemberinfo.bean.NSGetMemberRspInfo;
import com.obvivex.tordara.base.net.getmemberinfo.req.NSGetMemberReq;
import com.obvivex.tordara.base.net.getmemberinfo.rsp.NSGetMemberRsp;
import com.obvivex.tordara.base.net.login.bean.NSLoginRspInfo;
import com.obvivex.tordara.base.net.login.bean.NSLoginRspInfo.AbilityList;
import com.obvivex.tordara.base.popwindow.NSPopItemAction;
import com.obvivex.tordara.base.popwindow.NSPopItemAction.OnClickListener;
import com.obvivex.tordara.base.popwindow.NSPopItemAction.PopItemStyle;
import com.obvivex.tordara.base.popwindow.NSPopWindow;
import com.obvivex.tordara.base.popwindow.NSPopWindow.PopWindowStyle;
import com.obvivex.tordara.base.preference.NSAppPreferences;
import com.obvivex.tordara.base.router.service.NSServiceProviders;
import com.obvivex.tordara.base.util.NSContactUtils;
import com.obvivex.tordara.base.util.NSStringUtils;
import com.obvivex.tordara.base.util.NSUtils;
import com.obvivex.tordara.base.view.NSPortraitLayout;
import com.obvivex.tordara.base.view.NSTitleBar;
import com.obvivex.tordara.base.view.NSToast;
import com.obvivex.tordara.base.net.NSResponseMsg;
import com.obvivex.tordara.contact.adapter.NSMemberInfoAdapter;
import com.obvivex.tordara.contact.model.NSOperateStarContactReqInfo;
import com.obvivex.tordara.contact.req.NSOperateStarContactReqEvent;
import com.obvivex.tordara.contact.rsp.NSOperateStarContactRsp;
import com.obvivex.tordara.contact.util.NSContactUtil;
import com.obvivex.tordara.refreshlayout.utils.NSDensityUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class NSMemberInfoFragment extends NSBaseBackFragment {

    /**
     * Key under which newInstance stores the bundle info and initView reads it back, so both sides
     * must use this same key.
     */
    private static final String EXTRA_DATA = "bundle_data";
    @BindView(R2.id.tv_contact_name)
    TextView mContactNameView;
    @BindView(R2.id.portrait_layout)
    NSPortraitLayout mPortraitLayout;
    @BindView(R2.id.appBarLayout)
    AppBarLayout mAppBarLayout;
    @BindView(R2.id.collapsingToolbarLayout)
    CollapsingToolbarLayout mCollapsingToolbarLayout;
    @BindView(R2.id.rv_person_info)
    RecyclerView mRvPersonInfo;
    @BindView(R2.id.secret_chat_layout)
    LinearLayout mSecretChatLayout;
    @BindView(R2.id.send_message_layout)
    LinearLayout mSendMessageLayout;
    @BindView(R2.id.tv_signature)
    TextView mSignatureView;
    @BindView(R2.id.actionLayout)
    LinearLayout mActionLayout;
    @BindView(R2.id.saveContactLayout)
    LinearLayout mSaveContactLayout;
    @BindView(R2.id.nsTitleBar)
    NSTitleBar nsTitleBar;
    /**
     * Details from the last successful member fetch. It stays null until that response arrives,
     * and the portrait, star, chat, secret chat and save-to-contact handlers return early while it
     * is null.
     */
    private NSGetMemberRspInfo mMemberDetailInfo;
    private NSMemberInfoAdapter mMemberInfoAdapter;
    /**
     * Host activity, cast in onAttach. It is the context for pop-ups, intents and toasts and
     * receives the support action bar, so a host that is not an AppCompatActivity makes the cast
     * throw.
     */
    private AppCompatActivity mActivity;
    @BindView(R2.id.starLayout)
    LinearLayout mStarLayout;
    @BindView(R2.id.starImageView)
    ImageView mStarImageView;
    @BindView(R2.id.starTextView)
    TextView mStarTextView;
    @BindView(R2.id.toolbar)
    Toolbar mToolbar;

    /**
     * Copied from the bundle in initData. When the fetch request is built, a non-empty mLoginId is
     * used and mImAccount is used only when it is empty; mUsername is the fallback name if the
     * fetch fails.
     */
    private String mLoginId;
    private long   mImAccount;
    private String mUsername;

    /**
     * True when the shown member is the signed-in user. It is set only in initData, and it hides
     * the send and secret chat actions.
     */
    private boolean mIsSelf;

    /**
     * One listener is shared by the adapter rows and the header portrait, so the portrait and the
     * rows open the same photo viewer and value menus.
     */
    private NSMemberInfoAdapter.OnItemClickListener mOnItemClickListener = new NSMemberInfoAdapter.OnItemClickListener() {
        @Override
        public void onPortraitClicked() {
            if (mMemberDetailInfo == null) {
                return;
            }
            String photoId = mMemberDetailInfo.getPhotoId();
            // The viewer opens only when the member has a photo id, which NSConstants turns into
            // the image URL. Without one, tapping the portrait does nothing.
            if (NSStringUtils.areNotEmpty(photoId)) {
                String photoUrl = NSConstants.getPhotoUrlByPhotoId(photoId);
                NSImageShowConfigInfo configInfo = NSImageShowConfigInfo
                        .builder()
                        .imageUrl(photoUrl)
                        .showHint(false)
                        .build();
                NSImageShowActivity.openActivity(mActivity, configInfo);
            }
        }

        @Override
        public void onItemClick(int paramType, String paramValue) {
            // A row with an empty value opens no menu, and a param type other than 2, 3 or 4 is
            // ignored.
            if (TextUtils.isEmpty(paramValue)) {
                return;
            }
            // 2: mobile, 3: telephone, 4: email
            if (paramType == 2) {
                onMobileClicked(paramValue);
            } else if (paramType == 3) {
                onTelephoneClicked(paramValue);
            } else if (paramType == 4) {
                onEmailClicked(paramValue);
            }
        }
    };


    /**
     * The bundle info is stored as a Serializable argument, so it comes back with the fragment's
     * arguments when the fragment is recreated.
     */
    public static NSMemberInfoFragment newInstance(NSBaseBundleInfo bundleInfo) {
        Bundle args = new Bundle();
        args.putSerializable(EXTRA_DATA, bundleInfo);
        NSMemberInfoFragment fragment = new NSMemberInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host activity is not an AppCompatActivity.
        mActivity = (AppCompatActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ns_fragment_member_info, container, false);
        // initView must run first because initData reads the bound views and the bundle info
        // parsed there. The view is returned wrapped by the base class's swipe-back container.
        initView(view);
        initData();
        return attachToSwipeBack(view);
    }

    private void initView(View view) {
        // Every @BindView field stays null until this bind call.
        ButterKnife.bind(this, view);
        nsTitleBar.initTitleBar(this);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // mNSBaseBundleInfo is inherited. It stays null when no arguments were set, and
            // initData then returns without sending a request.
            mNSBaseBundleInfo = (NSBaseBundleInfo) bundle.getSerializable(EXTRA_DATA);
        }
        mMemberInfoAdapter = new NSMemberInfoAdapter();
        mMemberInfoAdapter.setOnItemClickListener(mOnItemClickListener);
        mRvPersonInfo.setAdapter(mMemberInfoAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(view.getContext());
        mRvPersonInfo.setLayoutManager(linearLayoutManager);
        // The list gets the watermark only when the login info has policies and they enable the
        // contact watermark.
        if (NSGlobalSet.getLoginInfo().getPolicies() != null
                && NSGlobalSet.getLoginInfo().getPolicies().isContactWatermarkEnabled()) {
            NSGlobal.getInstance().setWaterMarkDrawable(mRvPersonInfo);
        }

        mActivity.setSupportActionBar(mToolbar);
        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset is 0 when the bar is fully expanded and minus the scroll range
                // when it is fully collapsed. For example, with a range of 300, an offset of -300
                // gives 300 - 300 = 0, which counts as collapsed and shows the name in the title.
                // Any other offset, such as -150, counts as expanded and clears the title.
                int totalScrollRange = appBarLayout.getTotalScrollRange();
                if (Math.abs(verticalOffset) - totalScrollRange == 0) {
                    //收缩状态
                    updateTitleBar(false);
                } else {
                    //展开状态
                    updateTitleBar(true);
                }
            }
        });
        mPortraitLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onPortraitClicked();
                }
            }
        });
        // Hides the keyboard in case an earlier screen left it open.
        hideSoftInput();
    }

    protected void initData() {
        // Only NSContactMemberBundleInfo carries the member ids. Any other bundle type leaves the
        // screen unfilled, and no fetch is sent.
        if (mNSBaseBundleInfo == null || !(mNSBaseBundleInfo instanceof NSContactMemberBundleInfo)) {
            return;
        }
        mLoginId = ((NSContactMemberBundleInfo) mNSBaseBundleInfo).getLoginId();
        mImAccount = ((NSContactMemberBundleInfo) mNSBaseBundleInfo).getImAccount();
        mUsername = ((NSContactMemberBundleInfo) mNSBaseBundleInfo).getUsername();
        // Self check: it needs a non-empty stored IM account, then matches either by login id or
        // by IM account. For example, a stored "1001" and a member account of 1001 mark self even
        // if the login ids differ. TextUtils.equals treats two nulls as equal, so a null member
        // login id also matches when no login info is present.
        String mImAccountStr = NSAppPreferences.getInstance().getImAccount();
        NSLoginRspInfo loginInfo = NSGlobalSet.getLoginInfo();
        String loginId = null;
        if (loginInfo != null) {
            loginId = loginInfo.getLoginid();
        }
        if (NSStringUtils.areNotEmpty(mImAccountStr)) {
            if (TextUtils.equals(mLoginId, loginId) || mImAccount == NSUtils.parseToLong(mImAccountStr,0)) {
                mIsSelf = true;
            }
        }

        AbilityList abilityList = null;
        if (loginInfo != null) {
            abilityList = loginInfo.getAbilitylist();
        }
        // An IM ability of 0 hides both chat actions. Any other value shows them only for someone
        // other than the user. When there is no ability list, the layout's own visibility is left
        // as it is.
        if (abilityList != null) {
            if (abilityList.getImability() == 0) {
                mSendMessageLayout.setVisibility(View.GONE);
                mSecretChatLayout.setVisibility(View.GONE);
            } else {
                if (mIsSelf) {
                    // Hide icons "send" and "start secret chat" for oneself
                    mSendMessageLayout.setVisibility(View.GONE);
                    mSecretChatLayout.setVisibility(View.GONE);
                } else {
                    mSendMessageLayout.setVisibility(View.VISIBLE);
                    mSecretChatLayout.setVisibility(View.VISIBLE);
                }
            }
        }
        // Starts the fetch through the handler, where the GETMEMBERINFO case builds and sends the
        // request.
        sendHandlerMessage(GETMEMBERINFO);
    }


    /**
     * Adds 50dp of bottom padding to the list while the action bar is visible. hideActionLayout
     * sets it back to zero, so the two must stay paired.
     */
    private void showActionLayout() {
        mActionLayout.setVisibility(View.VISIBLE);
        mRvPersonInfo.setPadding(0, 0, 0, NSDensityUtil.dp2px(mActivity, 50.0F));
    }

    private void hideActionLayout() {
        mActionLayout.setVisibility(View.GONE);
        mRvPersonInfo.setPadding(0, 0, 0, 0);
    }

    /**
     * An operateType of 1 requests a star and 0 removes it. The member uuid is read from
     * mMemberDetailInfo, so callers must check it is non-null first, as starLayoutClicked does.
     * The request is routed through the OPERATE_STAR_USER handler case.
     */
    private void operateStarContact(int operateType) {
        Message message = new Message();
        message.what = OPERATE_STAR_USER;
        NSOperateStarContactReqInfo reqInfo = new NSOperateStarContactReqInfo();
        reqInfo.setType(operateType);
        reqInfo.setUuid(mMemberDetailInfo.getUuid());
        message.obj = reqInfo;
        sendHandlerMessage(message);
    }

    @Override
    public void handleMessage(Message msg) {
        // Outgoing commands (GETMEMBERINFO and OPERATE_STAR_USER) send HTTP requests. The
        // NSResponseMsg cases receive the response objects that were passed to sendHttpMsg.
        switch (msg.what) {
            case GETMEMBERINFO:
                NSGetMemberReqInfo reqInfo = new NSGetMemberReqInfo();
                if (mNSBaseBundleInfo != null && mNSBaseBundleInfo instanceof NSContactMemberBundleInfo) {
                    // A non-empty login id is trimmed and used. Only when it is empty does the
                    // request carry the IM account. Nothing is sent for any other bundle type.
                    if (!TextUtils.isEmpty(mLoginId)) {
                        reqInfo.setLoginId(mLoginId.trim());
                    } else {
                        reqInfo.setImAccount(mImAccount);
                    }
                    NSGetMemberReq namecardReq = new NSGetMemberReq(reqInfo);
                    sendHttpMsg(namecardReq, new NSGetMemberRsp());
                }
                break;
            case NSResponseMsg.Command_GETMEMBERINFO:
                if (msg.obj instanceof NSGetMemberRsp) {
                    NSGetMemberRsp memberRsp = (NSGetMemberRsp) msg.obj;
                    if (memberRsp.isOK()) {
                        // On success the details are stored before the adapter, header and action
                        // layout read them. A star value of 0 shows the "set star" label and the
                        // unstarred icon, and any other value shows the "unset" pair.
                        mMemberDetailInfo = memberRsp.getNSGetMemberRspInfo();
                        mMemberInfoAdapter.addData(mMemberDetailInfo);
                        // show name/signature/head portrait etc.
                        updateHeader();
                        //show operating icon
                        updateActionLayout();
                        if (mMemberDetailInfo.getStar() == 0) {
                            mStarTextView.setText(getString(R.string.ns_contact_set_star_contact));
                            mStarImageView.setImageResource(R.drawable.ns_ic_contact_unstarred);
                        } else {
                            mStarTextView.setText(getString(R.string.ns_contact_unset_star_contact));
                            mStarImageView.setImageResource(R.drawable.ns_ic_contact_starred);
                        }
                    } else {
                        // On failure an empty message becomes "". The action bar is hidden, a
                        // toast appears only for result codes 8009 and 8010, and the header falls
                        // back to the bundle's username with no photo when a username was passed.
                        String errorMessage = memberRsp.getResultMessage();
                        if (NSStringUtils.isEmpty(errorMessage)) {
                            errorMessage = "";
                        }
                        hideActionLayout();
                        if (memberRsp.resultcode == 8009) {
                            NSToast.show(errorMessage);
                        } else if (memberRsp.resultcode == 8010) {
                            NSToast.show(errorMessage);
                        }

                        if (mUsername != null) {
                            mContactNameView.setText(mUsername);
                            // Uses the same portrait styling as updateHeader, so the fallback
                            // header looks the same as a loaded one.
                            mPortraitLayout.setBackgroundColor(getResources().getColor(R.color.ns_sdk_white));
                            mPortraitLayout.setFont(16.0F, getResources().getColor(R.color.ns_text_highlight_color));
                            mPortraitLayout.setData(null, mUsername, null);
                        }
                    }
                }
                break;
            case OPERATE_STAR_USER:
                if (msg.obj instanceof NSOperateStarContactReqInfo) {
                    NSOperateStarContactReqInfo obj = (NSOperateStarContactReqInfo) msg.obj;
                    sendHttpMsg(new NSOperateStarContactReqEvent(obj), new NSOperateStarContactRsp());
                }
                break;
            case NSResponseMsg.Command_OPERATE_STAR_CONTACT:
                if (msg.obj instanceof NSOperateStarContactRsp) {
                    NSOperateStarContactRsp operateStarContactRsp = (NSOperateStarContactRsp) msg.obj;
                    // On success the local star flag is flipped instead of fetched again, and the
                    // label, icon and toast follow the new value. This matches the server only
                    // because the request was built from this same flag. If the details are null,
                    // nothing changes.
                    if (operateStarContactRsp.isOK()) {
                        if (mMemberDetailInfo != null) {
                            if (mMemberDetailInfo.getStar() == 0) {
                                mMemberDetailInfo.setStar(1);
                                mStarTextView.setText(getString(R.string.ns_contact_unset_star_contact));
                                mStarImageView.setImageResource(R.drawable.ns_ic_contact_starred);
                                Toast.makeText(mActivity, getString(R.string.ns_contact_star_contact_success), Toast.LENGTH_SHORT).show();
                            } else {
                                mMemberDetailInfo.setStar(0);
                                mStarTextView.setText(getString(R.string.ns_contact_set_star_contact));
                                mStarImageView.setImageResource(R.drawable.ns_ic_contact_unstarred);
                                Toast.makeText(mActivity, getString(R.string.ns_contact_unstar_contact_success), Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        // Failure always shows a toast, which may be empty when the response has
                        // no message.
                        String errorMessage = operateStarContactRsp.getResultMessage();
                        if (NSStringUtils.isEmpty(errorMessage)) {
                            errorMessage = "";
                        }
                        NSToast.show(errorMessage);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Calls setUserVisibleHint(true) again when the fragment already reports itself visible,
        // so any logic attached to that call runs on every resume.
        if (getUserVisibleHint()) {
            setUserVisibleHint(true);
        }
    }

    @OnClick(R2.id.send_message_layout)
    public void chat() {
        // Needs loaded details with a positive IM account. The chat screen is requested by posting
        // an event with the member info attached, not by starting an activity here.
        if (mMemberDetailInfo == null || mMemberDetailInfo.getImAccount() <= 0) {
            return;
        }
        NSStartMessageChatActivityEvent startMessageChatActivityEvent =
                new NSStartMessageChatActivityEvent(FromType.MEMBERINFODETAIL);
        startMessageChatActivityEvent.setMemberRspInfo(mMemberDetailInfo);
        EventBus.getDefault().post(startMessageChatActivityEvent);
    }

    @OnClick(R2.id.saveContactLayout)
    public void saveContactLayoutClicked() {
        saveToContact();
    }

    @OnClick(R2.id.starLayout)
    public void starLayoutClicked() {
        if (mMemberDetailInfo == null) {
            return;
        }
        // Requests the opposite of the current flag: 0 gives a request of 1, and any other value
        // gives 0.
        operateStarContact(mMemberDetailInfo.getStar() == 0 ? 1 : 0);
    }

    @OnClick(R2.id.secret_chat_layout)
    public void toSecretChatPage() {
        if (mMemberDetailInfo == null || mMemberDetailInfo.getImAccount() <= 0) {
            return;
        }
        NSStartMessageChatActivityEvent startMessageChatActivityEvent =
                new NSStartMessageChatActivityEvent(FromType.MEMBERINFODETAIL);
        // The same event as chat(), except that chat type 1 is set for a secret chat.
        startMessageChatActivityEvent.setChatType(1);
        startMessageChatActivityEvent.setMemberRspInfo(mMemberDetailInfo);
        EventBus.getDefault().post(startMessageChatActivityEvent);
    }

    /**
     * Sorts the member's params into mobile (2), telephone (3) and email (4) lists, skipping null
     * entries and empty values, then offers to insert a new contact or edit an existing one. For
     * example, params (2,"555"), (4,"a@b") and (3,"") give mobile ["555"], email ["a@b"] and an
     * empty telephone list. With no params, no menu is shown.
     */
    public void saveToContact() {
        if (mMemberDetailInfo == null) {
            return;
        }
        List<NSUserParam> userParams = mMemberDetailInfo.getUserParams();
        if (userParams == null || userParams.size() == 0) {
            return;
        }
        final String username = mMemberDetailInfo.getUsername();
        final List<String> mobileList = new ArrayList<>();
        final List<String> telephoneList = new ArrayList<>();
        final List<String> emailList = new ArrayList<>();
        for (NSUserParam param : userParams) {
            if (param == null || TextUtils.isEmpty(param.getParamValue())) {
                continue;
            }
            if (param.getParamType() == 2) {
                mobileList.add(param.getParamValue());
            } else if (param.getParamType() == 3) {
                telephoneList.add(param.getParamValue());
            } else if (param.getParamType() == 4) {
                emailList.add(param.getParamValue());
            }
        }
        // The lists are filled before the menu opens, and the callbacks capture the final
        // references, so both choices receive the same data.
        new NSPopWindow.Builder(mActivity).setStyle(PopWindowStyle.PopUp)
                .addItemAction(new NSPopItemAction(getResources().getString(R.string.ns_sdk_insert_new_contact), PopItemStyle.Normal, new OnClickListener() {
                    @Override
                    public void onClick() {
                        NSContactUtils.insertContact(mActivity, username, mobileList, telephoneList, emailList);
                    }
                }))
                .addItemAction(new NSPopItemAction(getResources().getString(R.string.ns_sdk_edit_existing_contact), PopItemStyle.Normal, new OnClickListener() {
                    @Override
                    public void onClick() {
                        NSContactUtils.insertOrEditContact(mActivity, username, mobileList, telephoneList, emailList);
                    }
                }))
                .addItemAction(new NSPopItemAction(getResources().getString(R.string.ns_sdk_cancel), PopItemStyle.Cancel))
                .create().show();
    }

    private void updateActionLayout() {
        // When all three admin checks pass, the whole action bar is hidden. Otherwise only the
        // secret chat action is re-evaluated, and the action bar keeps whatever visibility it
        // already had.
        if (NSContactUtil.isInAdminMode(mMemberDetailInfo)
                && NSContactUtil.isValidPositionInterval(mMemberDetailInfo)
                && NSContactUtil.isInAdminSession(mMemberDetailInfo)) {
            mActionLayout.setVisibility(View.GONE);
        } else {
            showOrHideSecretLayout();
        }
    }

    private void onMobileClicked(final String mobile) {
        FragmentActivity activity = this.getActivity();
        // Mobile numbers offer copy, dial and SMS, while telephone numbers below offer copy and
        // dial only.
        new NSPopWindow.Builder(activity).setStyle(PopWindowStyle.PopUp)
                .addItemAction(new NSPopItemAction(getString(R.string.ns_contact_copy), PopItemStyle.Normal, new OnClickListener() {
                    @Override
                    public void onClick() {
                        copy(mobile);
                    }
                }))
                .addItemAction(new NSPopItemAction(getString(R.string.ns_contact_dial), PopItemStyle.Normal, new OnClickListener() {
                    @Override
                    public void onClick() {
                        dial(mobile);
                    }
                }))
                .addItemAction(new NSPopItemAction(getString(R.string.ns_contact_sms), PopItemStyle.Normal, new OnClickListener() {
                    @Override
                    public void onClick() {
                        sms(mobile);
                    }
                }))
                .addItemAction(new NSPopItemAction(getString(R.string.ns_contact_cancel), PopItemStyle.Cancel))
                .create().show();
    }

    private void onTelephoneClicked(final String telephone) {
        FragmentActivity activity = this.getActivity();
        new NSPopWindow.Builder(activity).setStyle(PopWindowStyle.PopUp)
                .addItemAction(new NSPopItemAction(getString(R.string.ns_contact_copy), PopItemStyle.Normal, new OnClickListener() {
                    @Override
                    public void onClick() {
                        copy(telephone);
                    }
                }))
                .addItemAction(new NSPopItemAction(getString(R.string.ns_contact_dial), PopItemStyle.Normal, new OnClickListener() {
                    @Override
                    public void onClick() {
                        dial(telephone);
                    }
                }))
                .addItemAction(new NSPopItemAction(getString(R.string.ns_contact_cancel), PopItemStyle.Cancel))
                .create().show();
    }

    private void onEmailClicked(final String email) {
        FragmentActivity activity = this.getActivity();
        // Email values offer copy and send, and email() picks which mail app is used.
        new NSPopWindow.Builder(activity).setStyle(PopWindowStyle.PopUp)
                .addItemAction(new NSPopItemAction(getString(R.string.ns_contact_copy), PopItemStyle.Normal, new OnClickListener() {
                    @Override
                    public void onClick() {
                        copy(email);
                    }
                }))
                .addItemAction(new NSPopItemAction(getString(R.string.ns_contact_send_email), PopItemStyle.Normal, new OnClickListener() {
                    @Override
                    public void onClick() {
                        email(email);
                    }
                }))
                .addItemAction(new NSPopItemAction(getString(R.string.ns_contact_cancel), PopItemStyle.Cancel))
                .create().show();
    }


    private void copy(String content) {
        Activity activity = this.getActivity();
        if (activity != null) {
            // Does nothing when the fragment has no activity. The success toast appears only when
            // the clipboard service was obtained and the clip was set.
            ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData mClipData = ClipData.newPlainText(getString(R.string.ns_contact_copy), content);
            if (cm != null) {
                cm.setPrimaryClip(mClipData);
                Toast.makeText(activity, getString(R.string.ns_contact_data_copied), Toast.LENGTH_SHORT).show();
            }
        }
    }


    private void dial(String content) {
        NSContactUtils.dial(mActivity, content);
    }

    private void sms(String content) {
        // The value is appended to the URI unescaped, and the intent is only started when some
        // app can handle it.
        Uri uri = Uri.parse("sms:" + content);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (intent.resolveActivity(mActivity.getPackageManager()) != null) {
            startActivity(intent);
        }
    }

    private void email(String content) {
        NSLoginRspInfo loginInfo = NSGlobalSet.getLoginInfo();
        AbilityList abilityList = null;
        if(loginInfo != null){
            abilityList = loginInfo.getAbilitylist();
        }
        // A mail ability of 1 uses the in-app mail service. Any other value, or missing login info
        // or ability list, uses the system mail app.
        int mailAbility = abilityList != null ? abilityList.getMailability() : 0;
        if (mailAbility == 1) {
            //bemail
            startBemail(content);
        } else {
            //system mail app
            startSystemMail(content);
        }
    }

    private void startBemail(String mailAddress) {
        try {
            // Any exception from the mail service is logged and falls back to the system mail app,
            // so the user still gets a compose screen when one is available.
            NSServiceProviders.getBemailService().startBemail(getContext(),mailAddress);
        } catch (Exception e) {
            NSLog.e(e.getMessage());
            startSystemMail(mailAddress);
        }
    }

    private void startSystemMail(String content) {
        // The address is appended to the mailto URI as given, and ACTION_SENDTO targets only apps
        // that handle that scheme.
        Uri uri = Uri.parse("mailto:" + content);
        Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
        // only start when some app can handle the intent
        if (intent.resolveActivity(mActivity.getPackageManager()) != null) {
            startActivity(intent);
        }
    }

    @Override
    public void onLeftButtonClick() {
        // The back button closes the whole host activity, not just this fragment.
        closeActivity();
    }


    private void closeActivity() {
        if (mActivity != null) {
            mActivity.finish();
        }
    }

    private void updateTitleBar(boolean isEx) {
        // When the bar is expanded the title is cleared, since the large header shows the name.
        // When it is collapsed, the username appears only once details have loaded.
        if (isEx) {
            nsTitleBar.title.setText("");
        } else {
            if (mMemberDetailInfo != null) {
                nsTitleBar.title.setText(mMemberDetailInfo.getUsername());
            }
        }
    }


    private void updateHeader() {
        if (mMemberDetailInfo == null) {
            return;
        }
        mContactNameView.setText(mMemberDetailInfo.getUsername());
        mSignatureView.setText(mMemberDetailInfo.getSignature());
        mPortraitLayout.setBackgroundColor(getResources().getColor(R.color.ns_sdk_white));
        mPortraitLayout.setFont(16.0F, getResources().getColor(R.color.ns_text_highlight_color));
        NSLoginRspInfo loginInfo = NSGlobalSet.getLoginInfo();
        if (loginInfo != null) {
            // For the user's own profile with a non-empty photo id, the cached login user photo id
            // is updated in place. In every other case, including self with an empty photo id, a
            // photo-change event is posted with the member's IM account and photo id.
            long myImaccount = NSUtils.parseToLong(loginInfo.getUserinfo().getImaccount(), 0);
            if (myImaccount == mMemberDetailInfo.getImAccount() && NSStringUtils.areNotEmpty(mMemberDetailInfo.getPhotoId())) {
                loginInfo.getUserinfo().setPhotoid(mMemberDetailInfo.getPhotoId());
            } else {
                EventBus.getDefault().post(new NSMemberPhotoChangeEvent(mMemberDetailInfo.getImAccount(), mMemberDetailInfo.getPhotoId()));
            }
        } else {
            EventBus.getDefault().post(new NSMemberPhotoChangeEvent(mMemberDetailInfo.getImAccount(), mMemberDetailInfo.getPhotoId()));
        }
        String photoUrl = NSConstants.getPhotoUrlByPhotoId(mMemberDetailInfo.getPhotoId());
        // The portrait gets the jianPin text, the username and the photo URL built from the photo
        // id.
        mPortraitLayout.setData(mMemberDetailInfo.getJianPin(), mMemberDetailInfo.getUsername(), photoUrl);
    }

    @Override
    protected String getPageName() {
        return NSUtils.getString(R.string.ns_sdk_event_personal_setting);
    }

    private void showOrHideSecretLayout(){
        AbilityList abilityList = null;
        NSLoginRspInfo loginInfo = NSGlobalSet.getLoginInfo();
        if (loginInfo != null) {
            abilityList = loginInfo.getAbilitylist();
        }
        if (abilityList != null) {
            // Only an IM ability of exactly 1 re-evaluates secret chat. Any other value keeps the
            // visibility set in initData, which already hid it for 0 and for oneself. A self
            // profile always keeps it hidden.
            if (abilityList.getImability() == 1) {
                // Besides an IM ability of 1, secret chat also needs NSUtils.hasSecretChatFeature
                // to return true.
                boolean ret = NSUtils.hasSecretChatFeature();
                if(ret && !mIsSelf){
                    mSecretChatLayout.setVisibility(View.VISIBLE);
                } else{
                    mSecretChatLayout.setVisibility(View.GONE);
                }
            }
        }
    }
}
