/*
 * Creates a new group notice or edits an existing one, depending on whether the bundle info passed
 * in is group data or an existing notice. initView binds views, prefills the title and content
 * when editing, and attaches two watchers that enable confirm only while canSubmit accepts the
 * current text. Confirming sends the notice as JSON through the group manager, with this
 * fragment's handler for the reply, which handleMessage receives. On success it refreshes lists,
 * closes the screen and sends a group notice chat message; on failure it shows the server's
 * message or a default error.
 */
package com.obvivex.tordara.message.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obvivex.tordara.base.fragment.NSBaseBackFragment;
import com.obvivex.tordara.base.message.bean.NSSendMessageInfo;
import com.obvivex.tordara.base.util.NSKeyboardUtil;
import com.obvivex.tordara.base.view.NSTitleBar;
import com.obvivex.tordara.base.view.NSToast;
import com.obvivex.tordara.imsdk.base.NSImCoreHelperManger;
import com.obvivex.tordara.imsdk.event.NSCloseWindowMessageEvent;
import com.obvivex.tordara.imsdk.event.NSListRefreshMessageEvent;
import com.obvivex.tordara.imsdk.net.impl.NSGroupManager;
import com.obvivex.tordara.imsdk.net.impl.okhttp.bean.NSModifyGroupNoticeRsp;
import com.obvivex.tordara.imsdk.net.model.NSIMGlobal;
import com.obvivex.tordara.imsdk.net.util.NSIMJsonUtil;
import com.obvivex.tordara.imsdk.net.util.NSIMStringUtils;
import com.obvivex.tordara.imsdk.net.util.NSIMUtil;
import com.obvivex.tordara.imsdk.store.content.NSGroupNoticeContent;
import com.obvivex.tordara.imsdk.store.db.dao.bean.NSGroupInfo;
import com.obvivex.tordara.imsdk.store.db.dao.bean.NSGroupNoticeInfo;
import com.obvivex.tordara.message.R;
import com.obvivex.tordara.message.bean.setting.NSGroupBundleInfo;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

@Route(path = "/message/tordara/modify/groupnotice/fragment")
public class NSImModifyGroupNoticeFragment extends NSBaseBackFragment {
    Unbinder unbinder;
    @BindView(R.id.ns_titlebar)
    NSTitleBar nsTitleBar;


    /**
     * Set only when creating a notice; holds the group the notice is for.
     */
    NSGroupBundleInfo groupBundleInfo;
    /**
     * Set only when editing. Its title and content prefill the fields, and its id is sent so the
     * existing notice is updated.
     */
    NSGroupNoticeInfo groupNoticeInfo;
    @BindView(R.id.ns_im_modify_group_notice_title_value)
    EditText nsImModifyGroupNoticeTitleValue;
    @BindView(R.id.ns_im_modify_group_notice_value)
    EditText nsImModifyGroupNoticeValue;
    @BindView(R.id.ns_im_modify_group_notice_content_maxvalue)
    TextView nsImModifyGroupNoticeContentMaxValue;
    /**
     * True when an existing notice is being edited. initView sets it from whether groupNoticeInfo
     * is present, and canSubmit reads it to reject unchanged text.
     */
    boolean isEditGroupNotice = false;
    /**
     * Group used for the group id in the request and for the chat message's id and display name,
     * taken from either kind of bundle info.
     */
    private NSGroupInfo mGroupInfo;

    /**
     * Re-evaluates confirm whenever the title changes, using the trimmed title and the raw
     * content.
     */
    private TextWatcher mTextTitleWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s != null) {
                String titleText = s.toString().trim();
                String contentText = nsImModifyGroupNoticeValue.getText().toString();
                boolean isEnable = !TextUtils.isEmpty(titleText) && canSubmit(titleText, contentText);
                nsTitleBar.rightText.setEnabled(isEnable);
            }
        }
    };
    /**
     * Re-evaluates confirm whenever the content changes, and refreshes the character counter from
     * the trimmed content.
     */
    private TextWatcher mTextContentWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s != null) {
                String contentText = s.toString().trim();
                String titleText = nsImModifyGroupNoticeTitleValue.getText().toString();
                boolean isEnable = !TextUtils.isEmpty(contentText) && canSubmit(titleText, contentText);
                nsTitleBar.rightText.setEnabled(isEnable);
                contentNumMaxChange(contentText);
            }
        }
    };

    public static NSImModifyGroupNoticeFragment newInstance() {

        Bundle args = new Bundle();

        NSImModifyGroupNoticeFragment fragment = new NSImModifyGroupNoticeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ns_im_modify_group_notice_fragment, container, false);
        initView(view);
        return attachToSwipeBack(view);
    }

    private void initView(View view) {
        unbinder = ButterKnife.bind(this, view);
        nsTitleBar.initTitleBar(this);
        if (mNSBaseBundleInfo != null) {
            // An edited notice carries its group as an NSGroupBundleInfo inside it, so both
            // branches take mGroupInfo from an NSGroupBundleInfo. Any other bundle type leaves it
            // null.
            if (mNSBaseBundleInfo instanceof NSGroupBundleInfo) {
                groupBundleInfo = (NSGroupBundleInfo) mNSBaseBundleInfo;
                mGroupInfo = groupBundleInfo.getGroupInfo();
            } else if (mNSBaseBundleInfo instanceof NSGroupNoticeInfo) {
                groupNoticeInfo = (NSGroupNoticeInfo) mNSBaseBundleInfo;
                mGroupInfo = ((NSGroupBundleInfo)groupNoticeInfo.getmGroupInfo()).getGroupInfo();
            }
        }
        if (isEditGroupNotice) {
            nsTitleBar.title.setText(R.string.ns_im_add_group_notice_title);
        } else {
            nsTitleBar.title.setText(R.string.ns_im_add_new_group_notice_title);
        }

        nsTitleBar.rightText.setText(R.string.ns_im_add_group_notice_ok);
        nsTitleBar.rightText.setVisibility(View.VISIBLE);
        nsTitleBar.rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createGroupNotice();
            }
        });
        if (groupNoticeInfo != null) {
            nsImModifyGroupNoticeTitleValue.setText(groupNoticeInfo.getTitle());
            nsImModifyGroupNoticeValue.setText(groupNoticeInfo.getContent());
        }
        // Editing mode is decided here, after prefilling, so canSubmit (below and in the watchers)
        // compares against the original notice.
        if (groupNoticeInfo != null) {
            isEditGroupNotice = true;
            nsTitleBar.title.setText(R.string.ns_im_add_group_notice_title);
        } else {
            isEditGroupNotice = false;
            nsTitleBar.title.setText(R.string.ns_im_add_new_group_notice_title);
        }
        // The watchers are attached after the text is set, so the initial enabled state is
        // computed directly below rather than by the watchers.
        nsImModifyGroupNoticeTitleValue.addTextChangedListener(mTextTitleWatcher);
        nsImModifyGroupNoticeValue.addTextChangedListener(mTextContentWatcher);
        String titleText = nsImModifyGroupNoticeTitleValue.getText().toString();
        String contentText = nsImModifyGroupNoticeValue.getText().toString();
        boolean isEnable = canSubmit(titleText, contentText);
        nsTitleBar.rightText.setEnabled(isEnable);
        NSKeyboardUtil.openKeyboard(mActivity, nsImModifyGroupNoticeTitleValue);
    }

    // Title needs 4-30 characters and content 15-300; an unchanged edited notice cannot be submitted
    private boolean canSubmit(String titleText, String contentText) {
        // The length bounds are inclusive: a 4-character title with 15-character content passes,
        // while a 3-character title or 301-character content fails.
        if(NSIMStringUtils.isEmpty(contentText)||contentText.length()<15||contentText.length()>300||
                NSIMStringUtils.isEmpty(titleText)||titleText.length()<4||titleText.length()>30){
            return false;
        }
        // Example: when editing a notice titled "Weekly sync" with nothing changed, this returns
        // false; changing one character in either field returns true.
        if (isEditGroupNotice) {
            if (groupNoticeInfo != null) {
                String title = groupNoticeInfo.getTitle();
                String content = groupNoticeInfo.getContent();
                if (titleText.equals(title) && contentText.equals(content)) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        hideSoftInput();
    }

    /**
     * Shows the count as "n/300". For example, trimmed content "  hello  " gives "5/300".
     */
    private void contentNumMaxChange(String contentText) {
        if (contentText != null) {
            String txt = contentText.length() + "/300";
            nsImModifyGroupNoticeContentMaxValue.setText(txt);
        }
    }

    private void createGroupNotice() {
        String title = nsImModifyGroupNoticeTitleValue.getText().toString();
        String content = nsImModifyGroupNoticeValue.getText().toString();

        // Repeats the length checks from canSubmit on the untrimmed text, so a click with
        // out-of-range text sends nothing.
        if(NSIMStringUtils.isEmpty(title)||title.length()<4||title.length()>30||
        NSIMStringUtils.isEmpty(content)||content.length()<15||content.length()>300){
            return;
        }

        // Builds the request body from the title, the content, the logged-in user's name and the
        // group id.
        JSONObject jsonObject = NSIMJsonUtil.string2JsonObject("");
        NSIMJsonUtil.putString(jsonObject,"title",title);
        NSIMJsonUtil.putString(jsonObject,"content",content);
        NSIMJsonUtil.putString(jsonObject,"sendername",NSIMGlobal.getInstance().getLoginUserName());
        NSIMJsonUtil.putLong(jsonObject,"groupid",mGroupInfo.getGroupid());
        if (groupNoticeInfo != null) {
            // The id makes the server change the notice being edited instead of adding a new one.
            NSIMJsonUtil.putString(jsonObject,"noticeid",groupNoticeInfo.getNoticeid());
        }
        // The progress bar stays up until handleMessage receives the reply for this request type.
        showProgressBar();
        // The reply is expected through this fragment's handler with what set to
        // MODIFY_GROUP_CREATEGROUPNOTICE, which handleMessage switches on.
        NSGroupManager.getInstance().createGroupNotice(jsonObject,getHandler(), NSGroupManager.MODIFY_GROUP_CREATEGROUPNOTICE,mGroupInfo.getGroupid());
    }

    @Override
    public void handleMessage(Message message) {
        int what = message.what;
        switch (what) {
            // Hides the progress bar shown by createGroupNotice. A reply with no payload is
            // otherwise ignored.
            case NSGroupManager.MODIFY_GROUP_CREATEGROUPNOTICE:
                hideProgressBar();
                Object modifyObj = message.obj;
                if (modifyObj != null) {
                    processCreateGroupNotice((NSModifyGroupNoticeRsp)modifyObj);
                }
                break;
        }
    }

    private void processCreateGroupNotice(NSModifyGroupNoticeRsp modifyObj) {
        if(modifyObj == null){
            return;
        }
        // Only replies for the create request are handled. A result code of 0 counts as success;
        // any other code shows an error toast.
        if (modifyObj.getReqType()== NSGroupManager.MODIFY_GROUP_CREATEGROUPNOTICE) {
            int res = modifyObj.getRes();
            if (res== 0) {
                // On success, other lists are told to refresh, the screen closes and the notice is
                // announced in the group chat. When editing, a close-window event is also posted.
                EventBus.getDefault().post(new NSListRefreshMessageEvent());
                closeFragment();
                sendGroupNoticeMessage(modifyObj);
                if(groupNoticeInfo!=null){
                    EventBus.getDefault().post(new NSCloseWindowMessageEvent());
                }
            }else {
                String msg = modifyObj.getMsg();
                // Falls back to the local failure text when the server sends no message.
                if(NSIMStringUtils.isEmpty(msg)){
                    msg = getString(R.string.ns_im_add_group_notice_fail);
                }
                NSToast.show(msg);
            }
        }
    }

    /**
     * Announces the saved notice in the group's chat, using the notice id from the reply and the
     * title and content still in the fields. The message is built from the group id and the
     * group's display name.
     */
    private void sendGroupNoticeMessage(NSModifyGroupNoticeRsp modifyObj) {
        String title = nsImModifyGroupNoticeTitleValue.getText().toString();
        String content = nsImModifyGroupNoticeValue.getText().toString();
        NSGroupNoticeContent groupNoticeContent = new NSGroupNoticeContent();
        groupNoticeContent.setNoticeid(modifyObj.getNoticeid());
        groupNoticeContent.setTitle(title);
        groupNoticeContent.setContent(content);
        String name = mGroupInfo.getDisplayName();
        NSSendMessageInfo nsSendMessageInfo = NSIMUtil.getNSSendMessageInfo(mGroupInfo.getGroupid(),name,1
                ,groupNoticeContent.toString(),false, "","",0L,"");
        NSImCoreHelperManger.getInstance().sendMessage_groupNoticeMsg(nsSendMessageInfo);
    }


}
