/*
 * Shows and edits one folder's permission settings: an upload-by-all toggle, a download-by-all
 * toggle and a member grid, all driven by the NSGetDocumentConfigRspInfo passed in the bundle.
 * Each change (a toggle flip, members chosen on the select screen, a member deleted) builds a full
 * NSDocumentConfigReqInfo and posts it over HTTP; that request holds the folder id, both flags and
 * a list of operator uuids. A successful save sends a handler message that refetches the config by
 * folder id, and the fetched result replaces the shared info object and redraws the views. The
 * member add and delete screens report back through EventBus, registered in onCreateView and
 * unregistered in onDestroyView.
 */
package com.obvivex.tordara.document.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obvivex.tordara.base.bean.NSContactMemberBundleInfo;
import com.obvivex.tordara.base.fragment.NSBaseBackFragment;
import com.obvivex.tordara.base.net.NSResponseMsg;
import com.obvivex.tordara.base.net.getmemberinfo.bean.NSGetMemberRspInfo;
import com.obvivex.tordara.base.router.NSRouter;
import com.obvivex.tordara.base.util.NSStringUtils;
import com.obvivex.tordara.base.util.NSUtils;
import com.obvivex.tordara.base.view.NSTitleBar;
import com.obvivex.tordara.base.view.NSToast;
import com.obvivex.tordara.document.R;
import com.obvivex.tordara.document.adapter.NSFolderSettingGridAdapter;
import com.obvivex.tordara.document.bean.NSDocUser;
import com.obvivex.tordara.document.bean.NSFolderMemberDeleteEvent;
import com.obvivex.tordara.document.bean.NSGridView;
import com.obvivex.tordara.document.bean.NSSearchDocumentUsersBundleInfo;
import com.obvivex.tordara.document.bean.NSSelectFolderMemberEvent;
import com.obvivex.tordara.document.net.NSDocumentConfigReqEvent;
import com.obvivex.tordara.document.net.NSDocumentConfigReqInfo;
import com.obvivex.tordara.document.net.NSDocumentConfigtRsp;
import com.obvivex.tordara.document.net.NSGetDocumentConfigReqEvent;
import com.obvivex.tordara.document.net.NSGetDocumentConfigRspInfo;
import com.obvivex.tordara.document.net.NSGetDocumentConfigtRsp;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@Route(path = "/document/tordara/document/foldersetting/fragment")
public class NSFolderControlSettingFragment extends NSBaseBackFragment implements AdapterView.OnItemClickListener {

    @BindView(R.id.ns_im_group_chat_setting_all_value)
    TextView nsImGroupChatSettingAllValue;
    @BindView(R.id.ns_titlebar)
    NSTitleBar nsTitleBar;
    @BindView(R.id.ns_im_group_chat_setting_blockstatus_des)
    TextView nsImGroupChatSettingBlockstatusDes;
    @BindView(R.id.ns_im_group_chat_setting_top_toggle)
    ToggleButton nsToggleUpload;
    @BindView(R.id.ns_im_group_chat_setting_blockstatus_toggle)
    ToggleButton nsToggleDownload;
    @BindView(R.id.ns_im_group_chat_setting_blockstatus_rl)
    RelativeLayout nsImGroupChatSettingBlockstatusRl;
    @BindView(R.id.ns_im_group_chat_setting_grid)
    NSGridView nsImGroupChatSettingGrid;
    Unbinder unbinder;
    NSFolderSettingGridAdapter nsFolderSettingGridAdapter;
    /**
     * The config the whole screen reads and writes: the toggles change its flags, each refetch
     * replaces it, and the same object is handed to the members fragment, which therefore sees the
     * isDelete value set just before navigation.
     */
    NSGetDocumentConfigRspInfo nsGetDocumentConfigRspInfo;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.ns_document_folder_setting_fragment, container, false);
        // Paired with the unregister in onDestroyView, so the select and delete subscribers below
        // are only live while this fragment has a view.
        EventBus.getDefault().register(this);
        unbinder = ButterKnife.bind(this, mView);
        nsTitleBar.initTitleBar(this);
        initView(mView);
        return attachToSwipeBack(mView);
    }

    private void initView(View view) {
        nsTitleBar.title.setText(R.string.ns_document_control_setting);
        // The rest of the screen is wired only when the bundle carries a
        // NSGetDocumentConfigRspInfo; with any other bundle the toggles and grid get no listeners
        // and no data.
        if (mNSBaseBundleInfo != null && mNSBaseBundleInfo instanceof NSGetDocumentConfigRspInfo) {
            nsGetDocumentConfigRspInfo = (NSGetDocumentConfigRspInfo) mNSBaseBundleInfo;
            nsImGroupChatSettingGrid.setOnItemClickListener(this);

            // Each toggle writes 1 or 0 into the shared info and immediately saves the whole
            // config, so there is no separate save step; the other flag and the member list are
            // sent unchanged.
            nsToggleUpload.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        nsGetDocumentConfigRspInfo.isallupload = 1;
                    } else {
                        nsGetDocumentConfigRspInfo.isallupload = 0;
                    }
                    checkConfigChange();
                }
            });
            nsToggleDownload.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        nsGetDocumentConfigRspInfo.isalldownload = 1;
                    } else {
                        nsGetDocumentConfigRspInfo.isalldownload = 0;
                    }
                    checkConfigChange();
                }
            });


            // Runs after the listeners are attached, so a setChecked call in refreshUI that
            // changes a toggle's state also fires that toggle's listener and sends a save.
            refreshUI();
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // getType on the adapter item decides the action: open a user's contact page, open the
        // member picker, or open the members screen in delete mode.
        NSDocUser nsDocUser = nsFolderSettingGridAdapter.getItem(position);
        if (nsDocUser.getType() == NSDocUser.USER_TYPE) {
            // The contact detail page is keyed by the user's login id, with 0L as the second value
            // and the user name attached.
            NSContactMemberBundleInfo bundleInfo = new NSContactMemberBundleInfo(nsDocUser.loginid, 0L);
            bundleInfo.setUsername(nsDocUser.username);
            NSRouter.navigateToActivity(getContext(), "/contact/tordara/contact/member_info/activity", bundleInfo);
        } else if (nsDocUser.getType() == NSDocUser.ADD_TYPE) {
            // start search users fragment
            List<NSGetMemberRspInfo> docUserBaseInfoList = new ArrayList<>();
            // Only USER_TYPE entries are converted and passed as the current members, so the add
            // and delete entries are left out; the folder id rides along on the bundle.
            for (NSDocUser nsDocUserTemp : nsGetDocumentConfigRspInfo.docusers) {
                if (nsDocUserTemp.getType() == NSDocUser.USER_TYPE) {
                    docUserBaseInfoList.add(nsDocUserTemp.toMemberInfo());
                }
            }
            NSSearchDocumentUsersBundleInfo nsSearchDocumentUsersBundleInfo = new NSSearchDocumentUsersBundleInfo(docUserBaseInfoList, null);
            nsSearchDocumentUsersBundleInfo.folderId = nsGetDocumentConfigRspInfo.folderid;
            NSRouter.navigateToFragment("/document/tordara/document/foldermemberselect/fragment", nsSearchDocumentUsersBundleInfo);
        } else if (nsDocUser.getType() == NSDocUser.DELETE_TYPE) {
            // start delete users fragment
            nsGetDocumentConfigRspInfo.isDelete = true;
            // The "all" row opens this same route with isDelete false; that flag on the shared
            // info object is the only thing that tells the members screen it is in delete mode.
            NSRouter.navigateToFragment("/document/tordara/document/foldermembers/fragment", nsGetDocumentConfigRspInfo);
        }
    }

    /**
     * The reload goes through the handler so it runs in handleMessage case GETDOCUMENTCONFIG with the folder id
     * carried in the bundle.
     */
    void refreshData() {
        Message message = new Message();
        Bundle bundle = new Bundle();
        bundle.putString("folderid", nsGetDocumentConfigRspInfo.folderid);
        message.what = GETDOCUMENTCONFIG;
        message.setData(bundle);
        sendHandlerMessage(message);
    }


    /**
     * Rebuilds the operator list from the current members, keeping only entries whose isUser is
     * true; e.g. docusers holding A, B and one non-user entry sends operators [A's uuid, B's uuid]
     * along with both current flags.
     */
    void checkConfigChange() {
        NSDocumentConfigReqInfo nsDocumentConfigReqInfo = new NSDocumentConfigReqInfo();
        ArrayList<String> operators = new ArrayList<>();
        for (NSDocUser nsDocUser : nsGetDocumentConfigRspInfo.docusers) {
            if (nsDocUser.isUser()) {
                operators.add(nsDocUser.useruuid);
            }
        }
        nsDocumentConfigReqInfo.operators = operators;
        nsDocumentConfigReqInfo.alldownload = nsGetDocumentConfigRspInfo.isalldownload;
        nsDocumentConfigReqInfo.allupload = nsGetDocumentConfigRspInfo.isallupload;
        nsDocumentConfigReqInfo.folderid = nsGetDocumentConfigRspInfo.folderid;
        NSDocumentConfigReqEvent nsDocumentConfigReqEvent = new NSDocumentConfigReqEvent(nsDocumentConfigReqInfo);
        // handleMessage picks the reply up under Command_DOCUMENTCONFIG by checking for this
        // response type; a fresh response object is used for each request.
        sendHttpMsg(nsDocumentConfigReqEvent, new NSDocumentConfigtRsp());

    }

    /**
     * Maps each flag to its toggle, with 1 meaning checked and any other value unchecked, then
     * shows the member count and rebuilds the grid from docusers.
     */
    void refreshUI() {
        if (nsGetDocumentConfigRspInfo.isallupload == 1) {
            nsToggleUpload.setChecked(true);
        } else {
            nsToggleUpload.setChecked(false);
        }
        if (nsGetDocumentConfigRspInfo.isalldownload == 1) {
            nsToggleDownload.setChecked(true);
        } else {
            nsToggleDownload.setChecked(false);
        }


        nsImGroupChatSettingAllValue.setText(nsGetDocumentConfigRspInfo.docusers.size() + "");
        // A new adapter is built on every refresh, so onItemClick always resolves positions
        // against the adapter made from the latest docusers.
        nsFolderSettingGridAdapter = new NSFolderSettingGridAdapter(mActivity);
        nsFolderSettingGridAdapter.setData(nsGetDocumentConfigRspInfo.docusers);
        nsImGroupChatSettingGrid.setAdapter(nsFolderSettingGridAdapter);
    }

    @Subscribe
    public void getContactList(NSSelectFolderMemberEvent nsSelectFolderMemberEvent) {
        // The left list from the select event becomes the entire operator list, replacing the
        // current members rather than being added to them; both flags and the folder id come from
        // the current info.
        List<NSGetMemberRspInfo> selectMembers = nsSelectFolderMemberEvent.getMemberInfoListLeft();

        NSDocumentConfigReqInfo nsDocumentConfigReqInfo = new NSDocumentConfigReqInfo();
        ArrayList<String> operators = new ArrayList<>();
        for (NSGetMemberRspInfo nsDocUser : selectMembers) {
            operators.add(nsDocUser.getUuid());
        }
        nsDocumentConfigReqInfo.operators = operators;
        nsDocumentConfigReqInfo.alldownload = nsGetDocumentConfigRspInfo.isalldownload;
        nsDocumentConfigReqInfo.allupload = nsGetDocumentConfigRspInfo.isallupload;
        nsDocumentConfigReqInfo.folderid = nsGetDocumentConfigRspInfo.folderid;
        NSDocumentConfigReqEvent nsDocumentConfigReqEvent = new NSDocumentConfigReqEvent(nsDocumentConfigReqInfo);
        sendHttpMsg(nsDocumentConfigReqEvent, new NSDocumentConfigtRsp());
    }


    @Subscribe
    public void folderMemberDelete(NSFolderMemberDeleteEvent nsFolderMemberDeleteEvent) {
        NSDocumentConfigReqInfo nsDocumentConfigReqInfo = new NSDocumentConfigReqInfo();
        ArrayList<String> operators = new ArrayList<>();
        // The deleted member is dropped by uuid and every other user entry stays; e.g. users A, B,
        // C with B deleted sends operators [A, C]. The local docusers list is not changed here and
        // updates only when the refetch after a successful save replaces the info.
        for (NSDocUser nsDocUser : nsGetDocumentConfigRspInfo.docusers) {
            if (nsDocUser.isUser() && !nsDocUser.useruuid.equals(nsFolderMemberDeleteEvent.useruuid)) {
                operators.add(nsDocUser.useruuid);
            }

        }
        nsDocumentConfigReqInfo.operators = operators;
        nsDocumentConfigReqInfo.alldownload = nsGetDocumentConfigRspInfo.isalldownload;
        nsDocumentConfigReqInfo.allupload = nsGetDocumentConfigRspInfo.isallupload;
        nsDocumentConfigReqInfo.folderid = nsGetDocumentConfigRspInfo.folderid;
        NSDocumentConfigReqEvent nsDocumentConfigReqEvent = new NSDocumentConfigReqEvent(nsDocumentConfigReqInfo);
        sendHttpMsg(nsDocumentConfigReqEvent, new NSDocumentConfigtRsp());
    }

    @Override
    public void handleMessage(Message msg) {
        Object obj;
        switch (msg.what) {
            // Save result: success starts the refetch through refreshData; failure shows the
            // server message, or empty text when there is none.
            case NSResponseMsg.Command_DOCUMENTCONFIG:
                obj = msg.obj;
                if (obj instanceof NSDocumentConfigtRsp) {
                    NSDocumentConfigtRsp nsDocumentConfigtRsp = (NSDocumentConfigtRsp) obj;
                    if (nsDocumentConfigtRsp.isOK()) {
                        refreshData();
                    } else {
                        String error = nsDocumentConfigtRsp.getResultMessage();
                        NSToast.show(NSStringUtils.isEmpty(error) ? "" : error);
                    }
                }
                break;
            // Reached from refreshData's message; sends the fetch for the folder id taken from the
            // message bundle.
            case GETDOCUMENTCONFIG:
                if (msg.getData() != null) {
                    String folderId = msg.getData().getString("folderid");
                    NSGetDocumentConfigReqEvent nsGetDocumentConfigReqEvent = new NSGetDocumentConfigReqEvent(folderId);
                    NSGetDocumentConfigtRsp nsGetDocumentConfigtRsp = new NSGetDocumentConfigtRsp();
                    // The folder id is stored on the response object because the fetched info does
                    // not carry it; case NSResponseMsg.Command_GETDOCUMENTCONFIG copies it back.
                    nsGetDocumentConfigtRsp.folderid = folderId;
                    sendHttpMsg(nsGetDocumentConfigReqEvent, nsGetDocumentConfigtRsp);
                }
                break;
            case NSResponseMsg.Command_GETDOCUMENTCONFIG:
                obj = msg.obj;
                if (obj instanceof NSGetDocumentConfigtRsp) {
                    NSGetDocumentConfigtRsp nsGetDocumentConfigtRsp = (NSGetDocumentConfigtRsp) obj;
                    if (nsGetDocumentConfigtRsp.isOK()) {
                        // The fetched object replaces the old info entirely, so local fields such
                        // as isDelete are not carried over; the folderid is restored from the
                        // response wrapper before the redraw.
                        nsGetDocumentConfigRspInfo = nsGetDocumentConfigtRsp.nsGetDocumentConfigRspInfo;
                        nsGetDocumentConfigRspInfo.folderid = nsGetDocumentConfigtRsp.folderid;
                        refreshUI();
                    } else {
                        String error = nsGetDocumentConfigtRsp.getResultMessage();
                        NSToast.show(NSStringUtils.isEmpty(error) ? "" : error);
                    }
                }
                break;
            default:
                super.handleMessage(msg);
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering here stops the select and delete events from reaching this fragment after
        // its views are cleared.
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
        releaseHandler();
    }

    @OnClick(R.id.ns_im_group_chat_setting_all_rl)
    public void onNsImGroupChatSettingAllRlClicked() {
        // Opens the same members screen as the delete entry, but first clears isDelete on the
        // shared info, so that screen is not in delete mode.
        nsGetDocumentConfigRspInfo.isDelete = false;
        NSRouter.navigateToFragment("/document/tordara/document/foldermembers/fragment", nsGetDocumentConfigRspInfo);
    }

    @Override
    protected String getPageName() {
        return NSUtils.getString(R.string.ns_sdk_event_public_file_permission_setting);
    }
}
