/*
 * Shows and edits the settings of one group chat: avatar, names, member grid, pin and mute-all
 * toggles, notice marker, and the exit or dismiss actions. The group arrives as an
 * NSGroupBundleInfo in the base fragment's bundle info. refreshUiView draws it at once from that
 * local copy, and reqGroupInfoFromServer then replaces it with server data through the fragment's
 * handler. Rename, notice, mute-all, member removal, quit, dismiss and photo upload each stamp a
 * modify type on the group object and pass that handler to the IM manager. Replies come back into
 * handleMessage, which routes them by message code and then by the stamped type. Screens opened
 * from here report back through EventBus events, which the fragment receives from onCreateView to
 * onDestroyView.
 */
package com.obvivex.tordara.message.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obvivex.tordara.base.bean.NSContactMemberBundleInfo;
import com.obvivex.tordara.base.bean.NSDeleteMemberBundleInfo;
import com.obvivex.tordara.base.entity.NSDepartmentInfo;
import com.obvivex.tordara.base.entity.NSMemberInfo;
import com.obvivex.tordara.base.event.NSDeleteMemberEvent;
import com.obvivex.tordara.base.fragment.NSBaseBackFragment;
import com.obvivex.tordara.base.model.NSGlobal;
import com.obvivex.tordara.base.model.NSGlobalSet;
import com.obvivex.tordara.base.net.getmemberinfo.bean.NSGetMemberRspInfo;
import com.obvivex.tordara.base.popwindow.NSPopItemAction;
import com.obvivex.tordara.base.popwindow.NSPopWindow;
import com.obvivex.tordara.base.router.NSRouter;
import com.obvivex.tordara.base.router.navigator.NSContactSelector;
import com.obvivex.tordara.base.router.navigator.NSContactSelectorParam;
import com.obvivex.tordara.base.util.NSPhotoUtils;
import com.obvivex.tordara.base.util.NSUtils;
import com.obvivex.tordara.base.view.NSTitleBar;
import com.obvivex.tordara.base.view.NSToast;
import com.obvivex.tordara.imsdk.base.NSImCoreHelperManger;
import com.obvivex.tordara.imsdk.event.NSDelGroupRefreshEvent;
import com.obvivex.tordara.imsdk.event.NSModifyGroupInfoEvent;
import com.obvivex.tordara.imsdk.event.NSRefreshGroupSettingUIEvent;
import com.obvivex.tordara.imsdk.net.impl.NSGroupManager;
import com.obvivex.tordara.imsdk.net.impl.okhttp.bean.NSGetGroupInfoRsp;
import com.obvivex.tordara.imsdk.net.impl.okhttp.bean.NSModifyGroupInfoRsp;
import com.obvivex.tordara.imsdk.net.impl.okhttp.bean.NSModifyGroupNoticeRsp;
import com.obvivex.tordara.imsdk.net.model.NSIMGlobal;
import com.obvivex.tordara.imsdk.net.util.NSIMJsonUtil;
import com.obvivex.tordara.imsdk.net.util.NSIMStringUtils;
import com.obvivex.tordara.imsdk.net.util.NSIMUtil;
import com.obvivex.tordara.imsdk.store.db.dao.bean.NSGroupInfo;
import com.obvivex.tordara.imsdk.store.db.dao.bean.NSGroupMembersInfo;
import com.obvivex.tordara.imsdk.store.db.dao.bean.NSIThreadInfo;
import com.obvivex.tordara.imsdk.store.db.dao.helper.NSConversationSqlManager;
import com.obvivex.tordara.imsdk.store.db.dao.helper.NSGroupSqlManager;
import com.obvivex.tordara.imsdk.store.db.dao.helper.NSIMessageSqlManager;
import com.obvivex.tordara.message.R;
import com.obvivex.tordara.message.R2;
import com.obvivex.tordara.message.activity.NSIMGroupImageActivity;
import com.obvivex.tordara.message.adapter.NSGroupChatSettingGridAdapter;
import com.obvivex.tordara.message.bean.setting.NSGroupBundleInfo;
import com.obvivex.tordara.message.bean.setting.NSGroupMemberGridInfo;
import com.obvivex.tordara.message.bridge.NSMessageBridge;
import com.obvivex.tordara.message.view.NSGridView;
import com.obvivex.tordara.message.view.NSGroupAvatarView;
import com.obvivex.tordara.permissionsdk.util.NSPermissionsUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * @Description 群聊设置页面
 */

@Route(path = "/message/tordara/group/chat/setting/fragment")
public class NSGroupChatSettingFragment extends NSBaseBackFragment implements AdapterView.OnItemClickListener {
    /**
     * Permission request codes. The avatar popup hands them to requestPermission, and
     * requestPermissionRes matches them to choose camera capture or the gallery picker.
     */
    private static final int GALLERY = 1000;
    private static final int CAMERA = 1001;
    /**
     * Activity request codes for the avatar flow. Camera capture (161) and gallery pick (160) both
     * lead to a crop started with 162, and a successful 162 result triggers the upload.
     */
    private static final int CODE_GALLERY_REQUEST = 160;
    private static final int CODE_CAMERA_REQUEST = 161;
    private static final int CODE_RESULT_REQUEST = 162;
    /**
     * Pixel width and height of the cropped avatar, passed to cropImageUri together with a 1:1
     * aspect ratio.
     */
    private static final int OUTPUT_X = 240;
    private static final int OUTPUT_Y = 240;

    public static String GET_PHOTO_URL = "/cas/photodownload?photoid=";

    /**
     * Views from here down are bound by ButterKnife in initView and released through unbinder in
     * onDestroyView, so they may only be touched between those two calls.
     */
    @BindView(R2.id.ns_title_bar)
    NSTitleBar nsTitleBar;
    @BindView(R2.id.ns_im_group_chat_setting_info_image)
    NSGroupAvatarView nsImGroupChatSettingInfoImage;
    @BindView(R2.id.ns_im_group_chat_setting_info_name)
    TextView nsImGroupChatSettingInfoName;
    @BindView(R2.id.ns_im_group_chat_setting_all_value)
    TextView nsImGroupChatSettingAllValue;
    @BindView(R2.id.ns_im_group_chat_setting_groupname_value)
    TextView nsImGroupChatSettingGroupnameValue;
    @BindView(R2.id.ns_im_group_chat_setting_manage_text_rl)
    LinearLayout nsImGroupChatSettingManageTextRl;
    @BindView(R2.id.ns_im_group_chat_setting_top_toggle)
    ToggleButton nsImGroupChatSettingTopToggle;
    @BindView(R2.id.ns_im_group_chat_setting_exit)
    TextView nsImGroupChatSettingExit;
    @BindView(R2.id.ns_im_group_chat_setting_dismiss)
    TextView nsImGroupChatSettingDismiss;
    @BindView(R2.id.ns_im_group_chat_setting_grid)
    NSGridView nsImGroupChatSettingGrid;
    @BindView(R2.id.ns_im_group_chat_setting_change_admin_ll)
    LinearLayout nsImGroupChatSettingChangeAdminLl;
    @BindView(R2.id.ns_im_group_chat_setting_text_manage_arrow)
    ImageView nsImGroupChatSettingTextManageArrow;
    @BindView(R2.id.ns_im_group_chat_setting_groupname_rl)
    RelativeLayout nsImGroupChatSettingGroupnameRl;
    @BindView(R2.id.ns_im_group_chat_setting_groupname_arrow)
    ImageView nsImGroupChatSettingGroupnameArrow;
    @BindView(R2.id.ns_im_group_chat_setting_line)
    View nsImGroupChatSettingLine;
    @BindView(R2.id.ns_im_group_chat_setting_relativeLayout)
    RelativeLayout nsImGroupChatSettingRelativeLayout;
    @BindView(R2.id.ns_im_group_chat_setting_blockstatus_rl)
    RelativeLayout nsImGroupChatSettingBlockstatusRl;
    @BindView(R2.id.ns_im_group_chat_setting_blockstatus_des)
    TextView nsImGroupChatSettingBlockstatusDes;
    @BindView(R2.id.ns_im_group_chat_setting_blockstatus_toggle)
    ToggleButton nsImGroupChatSettingBlockstatusToggle;
    @BindView(R2.id.ns_im_group_chat_setting_notice_tip)
    TextView nsImGroupChatSettingNoticeTip;
    Unbinder unbinder;
    /**
     * Group currently shown; its group info is replaced after server replies and refresh events.
     * initView assigns it only when mNSBaseBundleInfo is non-null, while refreshUiView and
     * reqGroupInfoFromServer dereference it directly, so the fragment relies on being opened with
     * an NSGroupBundleInfo.
     */
    private NSGroupBundleInfo mGroupBundleInfo;
    /**
     * Rebuilt with a new list on every createGridView call, so any redraw of the grid goes through
     * refreshUiView.
     */
    private NSGroupChatSettingGridAdapter groupChatSettingAdapter;
    /**
     * Role flags for the current account, recomputed from the group info in refreshUiView,
     * refreshCreator and the delete-member path; click handlers read the cached values.
     */
    private boolean isCreator;
    private boolean isAdmin = false;
    /**
     * COL_NUMBER times ROW_NUMBER gives the six grid cells that member avatars and the add and
     * delete cells share.
     */
    private static int COL_NUMBER = 6;
    private static int ROW_NUMBER = 1;
    /**
     * Backing list of the grid adapter. onItemClick indexes it by the clicked position, so it must
     * be the same list the adapter was built from.
     */
    private ArrayList<NSGroupMemberGridInfo> memberGridInfos;
    /**
     * Fixed file on external storage where the camera writes the full-size shot. On API 24 and
     * above it is exposed through a FileProvider URI instead of a file URI.
     */
    private File fileUri = new File(Environment.getExternalStorageDirectory().getPath() + "/photo.jpg");
    /**
     * Output file of the crop step, read back as a bitmap from cropImageUri when UPLOADPHOTO is
     * handled.
     */
    private File fileCropUri = new File(Environment.getExternalStorageDirectory().getPath() + "/crop_photo.jpg");
    /**
     * Set in requestPermissionRes before the camera starts and read again in onActivityResult, so
     * it must outlive the trip to the camera app.
     */
    private Uri imageUri;
    /**
     * Set in onActivityResult when a crop starts and read in handleMessage under UPLOADPHOTO to
     * load the bitmap to upload.
     */
    private Uri cropImageUri;

    /**
     * The arguments bundle stays empty. The group itself is not passed here; initView reads it
     * from mNSBaseBundleInfo.
     */
    public static NSGroupChatSettingFragment newInstance() {
        Bundle args = new Bundle();
        NSGroupChatSettingFragment fragment = new NSGroupChatSettingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initView binds the views, draws the local group and starts the server requests. EventBus
        // registration follows, and the view is then wrapped for swipe-back before being returned.
        View view = inflater.inflate(R.layout.ns_im_group_chat_setting_fragment, container, false);
        initView(view);
        // Registered here and unregistered in onDestroyView, so the three @Subscribe handlers run
        // while the view exists.
        EventBus.getDefault().register(this);
        return attachToSwipeBack(view);
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
    }

    private void initView(View view) {
        // Binding must come first: every later step in initView writes to the @BindView fields.
        unbinder = ButterKnife.bind(this, view);
        nsTitleBar.initTitleBar(this);

        // The cast assumes the base bundle info is an NSGroupBundleInfo.
        if (mNSBaseBundleInfo != null) {
            mGroupBundleInfo = (NSGroupBundleInfo) mNSBaseBundleInfo;
        }

        // Local data is drawn first so the screen is filled before any reply. The GET_GROUPINFO
        // reply then replaces the group and draws again.
        refreshUiView();

        reqGroupInfoFromServer();
    }

    private void reqGroupInfoFromServer() {
        // IM_GETGROUPINFO is posted to the fragment's own handler instead of calling the manager
        // here. handleMessage then calls getGroupDetail, and its reply arrives as GET_GROUPINFO.
        sendHandlerMessage(IM_GETGROUPINFO);
        // Independent second request. Its reply arrives as MODIFY_GROUP_GETGROUPNOTICEREMINDSTATUS
        // and sets whether the notice marker is shown.
        NSGroupManager.getInstance().GetGroupNoticeRemindStatus(getHandler(), NSGroupManager.MODIFY_GROUP_GETGROUPNOTICEREMINDSTATUS, mGroupBundleInfo.getGroupInfo().getGroupid());
    }

    private void refreshUiView() {
        // Without group info, nothing is redrawn and every view keeps its previous state.
        if (mGroupBundleInfo.getGroupInfo() == null) {
            return;
        }
        // The roles are computed before createGridView because the number of member cells and the
        // add or delete cells depend on them.
        isCreator = NSIMUtil.isCreator(mGroupBundleInfo.getGroupInfo());
        isAdmin = NSIMUtil.isAdmin(mGroupBundleInfo.getGroupInfo());
        //创建grid
        createGridView();

        // The member count is followed by the localized person suffix; the count comes from
        // getCount, not from the size of the member list.
        nsImGroupChatSettingAllValue.setText(mGroupBundleInfo.getGroupInfo().getCount() + getResources().getString(R.string.ns_im_group_chat_setting_member_person));

        String groupname = mGroupBundleInfo.getGroupInfo().getDisplayName();
        nsImGroupChatSettingInfoName.setText(groupname);

        // An empty group name shows a placeholder string. The header above uses getDisplayName
        // instead.
        if(NSIMStringUtils.areNotEmpty(mGroupBundleInfo.getGroupInfo().getName())){
            nsImGroupChatSettingGroupnameValue.setText(mGroupBundleInfo.getGroupInfo().getName());
        }else{
            nsImGroupChatSettingGroupnameValue.setText(mActivity.getResources().getString(R.string.ns_im_no_group_name));
        }


        // Renaming is allowed for the creator, an admin, or anyone when extend5 equals "1". For
        // groups whose type is 2 the row still appears plain white, with no arrow and no clicks,
        // even for allowed users.
        boolean groupNameManageAble =((mGroupBundleInfo.getGroupInfo().getExtend5()).equals("1"));
        if(isCreator||isAdmin||groupNameManageAble){
            if (mGroupBundleInfo.getGroupInfo().getType() == 2) {
                nsImGroupChatSettingGroupnameArrow.setVisibility(View.GONE);
                nsImGroupChatSettingGroupnameRl.setBackground(null);
                nsImGroupChatSettingGroupnameRl.setBackgroundColor(getResources().getColor(com.obvivex.tordara.sdk.R.color.ns_sdk_white));
                nsImGroupChatSettingGroupnameRl.setClickable(false);
            } else {
                nsImGroupChatSettingGroupnameArrow.setVisibility(View.VISIBLE);
                nsImGroupChatSettingGroupnameRl.setBackground(getResources().getDrawable(com.obvivex.tordara.sdk.R.drawable.ns_sdk_list_item_onclick));
                nsImGroupChatSettingGroupnameRl.setClickable(true);
            }
        }else{
            nsImGroupChatSettingGroupnameArrow.setVisibility(View.GONE);
            nsImGroupChatSettingGroupnameRl.setBackground(null);
            nsImGroupChatSettingGroupnameRl.setBackgroundColor(getResources().getColor(com.obvivex.tordara.sdk.R.color.ns_sdk_white));
            nsImGroupChatSettingGroupnameRl.setClickable(false);
        }


        //判断是否显示群二维码入口  管理员或者服务器开关控制
        String allowedit = mGroupBundleInfo.getGroupInfo().getExtend4();
        // The QR code row follows the same rule with extend4 in place of extend5. The row and its
        // divider line are hidden together for type 2 groups or when no condition allows it.
        if(isCreator||isAdmin||allowedit.equals("1")){
            if (mGroupBundleInfo.getGroupInfo().getType() == 2) {
                nsImGroupChatSettingRelativeLayout.setVisibility(View.GONE);
                nsImGroupChatSettingLine.setVisibility(View.GONE);
            } else {
                nsImGroupChatSettingRelativeLayout.setVisibility(View.VISIBLE);
                nsImGroupChatSettingLine.setVisibility(View.VISIBLE);
            }
        }else{
            nsImGroupChatSettingRelativeLayout.setVisibility(View.GONE);
            nsImGroupChatSettingLine.setVisibility(View.GONE);
        }


        // refreshCreator recomputes the role flags and sets the manage row and the exit or dismiss
        // buttons from them.
        refreshCreator();

        //置顶状态
        checkTopSettingToggle();

        //全员禁言
        checkBlockstatusSettingToggle();

        //刷新公共通知数据
        refreshNotice(mGroupBundleInfo.getGroupInfo());

        //刷新头像
        refreshGroupphoto() ;
    }

    /**
     * 刷新头像
     */
    private void refreshGroupphoto() {
        // Guards separately because the method can also be called outside refreshUiView's own null
        // check.
        if (mGroupBundleInfo == null || mGroupBundleInfo.getGroupInfo() == null) {
            return;
        }
        // The avatar view is given the group id, not a logo id or URL.
        nsImGroupChatSettingInfoImage.setAvatarUrls(mGroupBundleInfo.getGroupInfo().getGroupid());
    }

    /**
     * 刷新公共通知数据
     * @param groupInfo
     */
    private void refreshNotice(NSGroupInfo groupInfo) {
        // getNotice parses the notice out of the extend string. A null or empty result is stored
        // as "", so the bundle's notice is not left null by this method.
        String tmpNotice = getNotice(groupInfo.getExtend());
        if (tmpNotice == null || tmpNotice.equals("")) {
            mGroupBundleInfo.setNotice("");
        } else {
            mGroupBundleInfo.setNotice(tmpNotice);
        }
    }

    /**
     * 进入页面需要判断群是否为置顶状态
     */
    private void checkTopSettingToggle() {
        // Pin state is read from the local conversation table, not from the group info. A missing
        // conversation row counts as not pinned.
        NSIThreadInfo threadInfo = NSConversationSqlManager.getInstance().querySessionById(mGroupBundleInfo.getGroupInfo().getGroupid());
        if (threadInfo != null && threadInfo.getIsTop() == 1) {
            nsImGroupChatSettingTopToggle.setChecked(true);
        } else {
            nsImGroupChatSettingTopToggle.setChecked(false);
        }
    }

    /**
     * 检查全员禁言状态
     */
    private void checkBlockstatusSettingToggle(){
        // Only a blockstatus of exactly 1 checks the mute-all toggle; every other value clears it.
        if(mGroupBundleInfo.getGroupInfo()!=null&&mGroupBundleInfo.getGroupInfo().getBlockstatus()==1){
            nsImGroupChatSettingBlockstatusToggle.setChecked(true);
        }else{
            nsImGroupChatSettingBlockstatusToggle.setChecked(false);
        }
    }

    /**
     * 检查隐藏管理控件
     */
    private void refreshCreator() {
        // The flags are recomputed here as well because processModifyGroupInfo calls this method
        // directly after a creator change, without a full refreshUiView.
        isCreator = NSIMUtil.isCreator(mGroupBundleInfo.getGroupInfo());
        isAdmin = NSIMUtil.isAdmin(mGroupBundleInfo.getGroupInfo());

        // The manage row is shown to both the creator and admins.
        if(isCreator||isAdmin){
            nsImGroupChatSettingManageTextRl.setVisibility(View.VISIBLE);     //**管理区域
        } else {
            nsImGroupChatSettingManageTextRl.setVisibility(View.GONE);     //**管理区域
        }

        // Type 2 groups show neither button. The creator can only dismiss, and everyone else,
        // admins included, can only leave.
        if (mGroupBundleInfo.getGroupInfo().getType() == 2) {
            nsImGroupChatSettingExit.setVisibility(View.GONE);
            nsImGroupChatSettingDismiss.setVisibility(View.GONE);
        } else if (isCreator) {
            nsImGroupChatSettingExit.setVisibility(View.GONE);
            nsImGroupChatSettingDismiss.setVisibility(View.VISIBLE);
        } else {
            nsImGroupChatSettingExit.setVisibility(View.VISIBLE);
            nsImGroupChatSettingDismiss.setVisibility(View.GONE);
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding clears the ButterKnife view fields, then the EventBus subscription and the
        // handler are released.
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
        releaseHandler();
    }

    private void createGridView() {
        memberGridInfos = new ArrayList<>();
        // Cell budget example: 6 cells. A creator or admin keeps 4 for members plus add and
        // delete. An ordinary member with extend4 "1" keeps 5 plus add. Type 2 groups keep all 6
        // for members and get no action cells.
        int number = NSGroupChatSettingFragment.COL_NUMBER * NSGroupChatSettingFragment.ROW_NUMBER;
        if (mGroupBundleInfo.getGroupInfo().getType() != 2) {
            if (isCreator ||isAdmin) {
                number = number - 2;
            } else {
                //普通群成员需要判断群+号是否开放
                //extend4
                if((mGroupBundleInfo.getGroupInfo().getExtend4()).equals("1")){
                    number = number - 1;
                }
            }
        }
        List<NSGroupMembersInfo> memdata = mGroupBundleInfo.getGroupInfo().getGroupMembersInfos();
        // With no member list the method returns before the adapter is replaced, so
        // memberGridInfos is empty and the grid keeps its previous adapter.
        if (memdata == null) {
            return;
        }

        int dataLength = memdata.size();
        // Only the first members up to the budget are shown. For example, 20 members viewed by an
        // admin give 4 member cells; the full list is on the all-members screen.
        if (dataLength > number) {
            dataLength = number;
        }

        long creator = mGroupBundleInfo.getGroupInfo().getCreator();
        for (int i = 0; i < dataLength; i++) {
            NSGroupMemberGridInfo gridMemberInfo = new NSGroupMemberGridInfo();
            gridMemberInfo.setType(NSGroupMemberGridInfo.USER_TYPE);
            gridMemberInfo.setImAccount(memdata.get(i).getMemberid());
            gridMemberInfo.setUserName(memdata.get(i).getUsername());
            //标记成员信息是否为空
            if(memdata.get(i)!=null&& NSIMStringUtils.areNotEmpty(memdata.get(i).getExtend3())&&memdata.get(i).getExtend3().equals("1")) {
                gridMemberInfo.setGroupInfoEmptyStatus(1);
            }else{
                gridMemberInfo.setGroupInfoEmptyStatus(0);
            }
            // The admin badge is set only for the creator's member id, not for group admins.
            if (creator == memdata.get(i).getMemberid()) {
                gridMemberInfo.setAdmin(true);
            } else {
                gridMemberInfo.setAdmin(false);
            }
            memberGridInfos.add(gridMemberInfo);
        }
        // The action cells are appended after the members so they always occupy the last
        // positions. The conditions match the budget subtraction above, so member cells plus
        // action cells never exceed 6.
        if (mGroupBundleInfo.getGroupInfo().getType() != 2) {
            if (isCreator||isAdmin) {
                NSGroupMemberGridInfo addGridInfo = new NSGroupMemberGridInfo();
                addGridInfo.setType(NSGroupMemberGridInfo.ADD_TYPE);
                memberGridInfos.add(addGridInfo);
                NSGroupMemberGridInfo deleteGridInfo = new NSGroupMemberGridInfo();
                deleteGridInfo.setType(NSGroupMemberGridInfo.DELETE_TYPE);
                memberGridInfos.add(deleteGridInfo);
            } else {
                if((mGroupBundleInfo.getGroupInfo().getExtend4()).equals("1")) {
                    NSGroupMemberGridInfo addGridInfo = new NSGroupMemberGridInfo();
                    addGridInfo.setType(NSGroupMemberGridInfo.ADD_TYPE);
                    memberGridInfos.add(addGridInfo);
                }
            }
        }

        groupChatSettingAdapter = new NSGroupChatSettingGridAdapter(mActivity, memberGridInfos,false);
        nsImGroupChatSettingGrid.setAdapter(groupChatSettingAdapter);
        // The fragment itself handles cell clicks, dispatching on each cell's type.
        nsImGroupChatSettingGrid.setOnItemClickListener(this);

    }
    /**
     * 群二维码
     */
    @OnClick(R2.id.ns_im_group_chat_setting_relativeLayout)
    public void onNsImGroupChatSettingQRCodeClicked() {

        // The whole bundle is passed on, so the QR screen receives the same group object this
        // fragment holds.
        NSRouter.navigateToFragment("/message/tordara/qrcode/fragment", mGroupBundleInfo);
    }
    /**
     * 群头像点击事件
     */
    @OnClick(R2.id.ns_im_group_chat_setting_info_image)
    public void onNsImGroupChatSettingInfoLlClicked() {
        //**客户端判断群头像点击是否可以修改
        boolean logomanageable = (mGroupBundleInfo.getGroupInfo().getExtend5()).equals("1");
        if (isCreator||isAdmin||logomanageable) {

            new NSPopWindow.Builder(mActivity)
                    .setStyle(NSPopWindow.PopWindowStyle.PopUp)
                    .setTitle("")
                    .setMessage("")
                    .addItemAction(new NSPopItemAction(mActivity.getResources().getString(R.string.ns_im_group_chat_setting_image_dialog_camera), NSPopItemAction.PopItemStyle.Normal, new NSPopItemAction.OnClickListener() {
                        @Override
                        public void onClick() {
                            // The answer comes back through requestPermissionRes with CAMERA as
                            // the request code, which starts the camera.
                            requestPermission(NSPermissionsUtils.CAMERA, CAMERA, getResources().getString(R.string.ns_im_group_chat_setting_image_dialog_auth));
                        }
                    }))
                    .addItemAction(new NSPopItemAction(mActivity.getResources().getString(R.string.ns_im_group_chat_setting_select_image_from_album), NSPopItemAction.PopItemStyle.Normal, new NSPopItemAction.OnClickListener() {
                        @Override
                        public void onClick() {
                            // Passing GALLERY as the request code makes requestPermissionRes open
                            // the picker instead of the camera.
                            requestPermission(NSPermissionsUtils.CAMERA, GALLERY, getResources().getString(R.string.ns_im_group_chat_setting_image_dialog_auth));
                        }

                    }))
                    .addItemAction(new NSPopItemAction(mActivity.getResources().getString(R.string.ns_im_group_chat_setting_image_dialog_cancle), NSPopItemAction.PopItemStyle.Cancel))
                    .create().show();
        }

    }
    /**
     * 公共通知点击
     */
    @OnClick(R2.id.ns_im_group_chat_setting_notice_ll)
    public void onNsImGroupChatSettingNoticeLlClicked() {
        // Opening the notice list hides the notice marker at once, without waiting for a new
        // remind-status reply.
        if(mGroupBundleInfo!=null&&mGroupBundleInfo.getGroupInfo()!=null){
            boolean groupextendflag = mGroupBundleInfo.getGroupInfo().getExtend5().equals("1");
                NSRouter.navigateToFragment("/message/tordara/group/notice/list/fragment", mGroupBundleInfo);
                nsImGroupChatSettingNoticeTip.setVisibility(View.GONE);
        }

    }

    /**
     * 图片点击
     */
    @OnClick(R2.id.ns_im_group_chat_setting_image_ll)
    public void onNsImGroupChatSettingImageLlClicked() {
        if(mGroupBundleInfo!=null&&mGroupBundleInfo.getGroupInfo()!=null){
            final long groupId= mGroupBundleInfo.getGroupInfo().getGroupid();
            // Opens the group's image list, keyed only by the group id.
            NSIMGroupImageActivity.startThisWithMessageId(mActivity, 0,  groupId, 0 ,false, false);
        }
    }

    /**
     * 文件点击
     */
    @OnClick(R2.id.ns_im_group_chat_setting_file_ll)
    public void onNsImGroupChatSettingFileLlClicked() {
        if(mGroupBundleInfo!=null&&mGroupBundleInfo.getGroupInfo()!=null){
            NSGetMemberRspInfo memData = new NSGetMemberRspInfo();
            // The group id is carried in the imAccount field of an NSGetMemberRspInfo, the type
            // this route is given.
            memData.setImAccount(mGroupBundleInfo.getGroupInfo().getGroupid());
            NSRouter.navigateToFragment("/message/tordara/chat/file/main/fragment",memData);
        }
    }

    /**
     * 全部群成员
     */
    @OnClick(R2.id.ns_im_group_chat_setting_all_rl)
    public void onNsImGroupChatSettingAllRlClicked() {
        // No null check is made here; the bundle is passed as it is.
        NSRouter.navigateToFragment("/message/tordara/group/members/fragment", mGroupBundleInfo);
    }

    /**
     * 群名称
     */
    @OnClick(R2.id.ns_im_group_chat_setting_groupname_rl)
    public void onNsImGroupChatSettingGroupnameRlClicked() {
        // The rename rule is checked again in code, on top of refreshUiView making the row
        // unclickable.
        if(mGroupBundleInfo!=null&&mGroupBundleInfo.getGroupInfo()!=null) {
            boolean groupNameManageAble = false;
            if(mGroupBundleInfo!=null&&mGroupBundleInfo.getGroupInfo()!=null) {
                groupNameManageAble = (mGroupBundleInfo.getGroupInfo().getExtend5()).equals("1");
            }
            if(isCreator||isAdmin||groupNameManageAble) {
                NSRouter.navigateToFragment("/message/tordara/modify/groupname/fragment", mGroupBundleInfo);
            }
        }
    }

    /**
     * 群主转让
     */
    @OnClick(R2.id.ns_im_group_chat_setting_change_admin_rl)
    public void onNsImGroupChatSettingChangeAdminRlClicked() {
        // The analytics event is reported before navigating.
        reportClickEvent("im_changeGroupOnwer", NSUtils.getString(R.string.im_changeGroupOnwer));
        NSRouter.navigateToFragment("/message/tordara/group/changeadmin/fragment", mGroupBundleInfo);
    }

    /**
     * 查找聊天记录
     */
    @OnClick(R2.id.ns_im_group_chat_setting_text_rl)
    public void onNsImGroupChatSettingTextRlClicked() {
        if(mGroupBundleInfo!=null&&mGroupBundleInfo.getGroupInfo()!=null) {
            NSGetMemberRspInfo item = new NSGetMemberRspInfo();
            item.setImAccount(mGroupBundleInfo.getGroupInfo().getGroupid());
            // As with the file screen, the group id travels as the imAccount of an
            // NSGetMemberRspInfo.
            NSRouter.navigateToFragment("/message/tordara/chat/message/search/fragment", item);
        }
    }

    /**
     * 置顶
     */
    @OnClick(R2.id.ns_im_group_chat_setting_top_toggle)
    public void onNsImGroupChatSettingTopToggleClicked() {
        if(mGroupBundleInfo!=null&&mGroupBundleInfo.getGroupInfo()!=null) {
            NSIThreadInfo threadInfo = NSConversationSqlManager.getInstance().querySessionById(mGroupBundleInfo.getGroupInfo().getGroupid());
            // Without a conversation row there is nothing to pin, so the toggle is reset;
            // otherwise setMessageTop is handed the row read just before it.
            if (threadInfo == null) {
                nsImGroupChatSettingTopToggle.setChecked(false);
                return;
            }
            // The analytics event is chosen from the state before setMessageTop runs: isTop 1
            // reports cancelling the pin, anything else reports pinning. The ToggleButton flips
            // its own checked state on click, so the toggle is not set here.
            if (threadInfo.getIsTop() == 1) {
                reportClickEvent("im_cancelTopSession", NSUtils.getString(R.string.im_cancelTopSession));
            } else {
                reportClickEvent("im_topSession", NSUtils.getString(R.string.im_topSession));
            }
            NSConversationSqlManager.getInstance().setMessageTop(threadInfo);
        }
    }

    /**
     * 全员禁言
     */
    @OnClick(R2.id.ns_im_group_chat_setting_blockstatus_toggle)
    public void onNsImGroupChatSettingBlockstatusToggleClicked(){
        if(mGroupBundleInfo!=null&&mGroupBundleInfo.getGroupInfo()!=null) {
            NSGroupInfo mGroupInfo=mGroupBundleInfo.getGroupInfo();
            // The local group object is flipped before the request is sent. For example,
            // blockstatus 1 is sent as 0. On a res 0 reply, refreshUiView reads blockstatus back
            // into the toggle.
            if(mGroupInfo.getBlockstatus()==1){
                mGroupInfo.setBlockstatus(0);
            }else{
                mGroupInfo.setBlockstatus(1);
            }
            modifyGroupInfo(mGroupInfo, NSGroupManager.MODIFY_GROUP_BOLCKSTATUS);//全员禁言
        }
    }

    /**
     * 清空聊天
     */
    @OnClick(R2.id.ns_im_group_chat_setting_clear_rl)
    public void onNsImGroupChatSettingClearRlClicked() {
        new AlertDialog.Builder(mActivity)
                .setTitle(null)
                .setMessage(getResources().getString(R.string.ns_im_group_chat_setting_clear_dialog_clear))
                .setPositiveButton(getResources().getString(R.string.ns_im_group_chat_setting_clear_dialog_confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if(mGroupBundleInfo!=null&&mGroupBundleInfo.getGroupInfo()!=null) {
                            reportClickEvent("im_delGroupRecord", NSUtils.getString(R.string.im_delGroupRecord));
                            // Local messages for this group are deleted first.
                            // NSDelGroupRefreshEvent then carries the group id to any subscriber.
                            NSIMessageSqlManager.getInstance().deleteChattingMessage(mGroupBundleInfo.getGroupInfo().getGroupid());
                            NSToast.show(R.string.ns_im_message_clearmessage_sucess);
                            EventBus.getDefault().post(new NSDelGroupRefreshEvent(mGroupBundleInfo.getGroupInfo().getGroupid()));
                        }
                    }
                })
                .setNegativeButton(getResources().getString(R.string.ns_im_group_chat_setting_clear_dialog_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .create()
                .show();
    }

    /**
     * 退出群
     */
    @OnClick(R2.id.ns_im_group_chat_setting_exit)
    public void onNsImGroupChatSettingExitClicked() {
        new AlertDialog.Builder(mActivity)
                .setTitle(null)
                .setMessage(getResources().getString(R.string.ns_im_group_chat_setting_exit_dialog_exit))
                .setPositiveButton(getResources().getString(R.string.ns_im_group_chat_setting_exit_dialog_confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        reportClickEvent("im_exitGroup", NSUtils.getString(R.string.im_exitGroup));
                        if(mGroupBundleInfo!=null&&mGroupBundleInfo.getGroupInfo()!=null) {
                            NSGroupInfo exitGroup = mGroupBundleInfo.getGroupInfo();
                            // This stamped type makes processModifyGroupInfo treat the reply as
                            // leaving the group: on res 0 it posts NSDelGroupRefreshEvent and
                            // closes this fragment, otherwise it shows a failure toast.
                            exitGroup.setModifyType(NSGroupManager.MODIFY_QUIT_DISCUSSGROUP);
                            NSImCoreHelperManger.getInstance().quitTheGroup(exitGroup, getHandler());
                        }
                    }
                })
                .setNegativeButton(getResources().getString(R.string.ns_im_group_chat_setting_exit_dialog_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .create()
                .show();
    }

    /**
     * 解散群
     */
    @OnClick(R2.id.ns_im_group_chat_setting_dismiss)
    public void onNsImGroupChatSettingDismissClicked() {
        new AlertDialog.Builder(mActivity)
                .setTitle(null)
                .setMessage(getResources().getString(R.string.ns_im_group_chat_setting_dismiss_dialog_dismiss))
                .setPositiveButton(getResources().getString(R.string.ns_im_group_chat_setting_dismiss_dialog_confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        if(mGroupBundleInfo!=null&&mGroupBundleInfo.getGroupInfo()!=null) {
                            NSGroupInfo dismissGroup = mGroupBundleInfo.getGroupInfo();
                            // Same quitTheGroup call as the exit path. Only the stamped
                            // MODIFY_DEL_DISCUSSGROUP differs, which selects the dismiss branch
                            // and its own failure toast in processModifyGroupInfo.
                            dismissGroup.setModifyType(NSGroupManager.MODIFY_DEL_DISCUSSGROUP);

                            NSImCoreHelperManger.getInstance().quitTheGroup(dismissGroup, getHandler());
                        }
                    }
                })
                .setNegativeButton(getResources().getString(R.string.ns_im_group_chat_setting_dismiss_dialog_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .create()
                .show();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mGroupBundleInfo == null || mGroupBundleInfo.getGroupInfo() == null) {
            return;
        }
        // The position maps straight into memberGridInfos because the adapter was built from this
        // same list.
        NSGroupMemberGridInfo gridMemberInfo = memberGridInfos.get(position);

        if (gridMemberInfo.getType() == NSGroupMemberGridInfo.USER_TYPE) {
            // Members flagged in createGridView only get a tip toast and do not open a profile.
            if(gridMemberInfo.getGroupInfoEmptyStatus()==1){
                NSToast.show(R.string.ns_im_empty_memberinfo_tip);
                return;
            }
            // The profile screen gets the member's IM account and user name; the first constructor
            // argument is passed as null.
            NSContactMemberBundleInfo param = new NSContactMemberBundleInfo(null,gridMemberInfo.getImAccount());
            param.setUsername(gridMemberInfo.getUserName());
            NSRouter.navigateToActivity(getContext(),
                    "/contact/tordara/contact/member_info/activity", param);
        } else if (gridMemberInfo.getType() == NSGroupMemberGridInfo.ADD_TYPE) {
            //添加成员

            reportClickEvent("im_addGroupMember", NSUtils.getString(R.string.im_addGroupMember));
            NSContactSelectorParam param = new NSContactSelectorParam();
            param.setMultiMode(true);
            // A maximum selection is set only when the login policies are present. The group limit
            // from the policies is used as the cap as it stands.
            if(NSGlobalSet.getLoginInfo().getPolicies()!=null) {
                int imgrouplimit = NSGlobalSet.getLoginInfo().getPolicies().getImgrouplimit();
                int maxInviteNum = imgrouplimit;
                param.setMaxSelection(maxInviteNum);
            }
            // Every current member, not just those shown in the grid, is passed as a fixed
            // selection to the contact selector.
            NSContactSelectorParam.NSContactIDs fixedSelectedContacts = new NSContactSelectorParam.NSContactIDs();
            List<NSGroupMembersInfo> membersInfosAdd = mGroupBundleInfo.getGroupInfo().getGroupMembersInfos();
            if (membersInfosAdd != null) {
                for (NSGroupMembersInfo member : membersInfosAdd) {
                    fixedSelectedContacts.addImAccount(member.getMemberid());
                }
            }
            param.setFixedSelectedContacts(fixedSelectedContacts);
            NSContactSelector.show(mActivity, this, param, new NSContactSelector.OnContactSelectListener() {
                @Override
                public void onContactSelect(List<NSMemberInfo> selectedContacts, List<NSDepartmentInfo> selectedDepartmentsIds) {
                    // An empty selection does nothing. Otherwise the progress bar is shown and the
                    // invite goes through NSMessageBridge with this fragment's handler.
                    if (selectedContacts.size() > 0) {
                        showProgressBar();
                        NSMessageBridge.getInstance().goInviteMembersToGroup(selectedContacts, mGroupBundleInfo.getGroupInfo(), getHandler());
                    }
                }
            });
        } else if (gridMemberInfo.getType() == NSGroupMemberGridInfo.DELETE_TYPE) {
            reportClickEvent("im_delGroupMember", NSUtils.getString(R.string.im_delGroupMember));

            //删除成员需要把自己排除
            List<NSGetMemberRspInfo> getMemberRspInfos = new ArrayList<>();
            List<NSGroupMembersInfo> delmembersInfos = mGroupBundleInfo.getGroupInfo().getGroupMembersInfos();
            // The roles are recomputed here, before the loop below relies on them.
            isCreator = NSIMUtil.isCreator(mGroupBundleInfo.getGroupInfo());
            isAdmin = NSIMUtil.isAdmin(mGroupBundleInfo.getGroupInfo());
            for (NSGroupMembersInfo member : delmembersInfos) {
                // The creator and the current account are never offered for removal.
                if (member.getMemberid() != mGroupBundleInfo.getGroupInfo().getCreator() && member.getMemberid() != NSIMGlobal.getInstance().getmAccountid()) {

                    boolean isAdminmember = NSIMUtil.memberIsAdmin(mGroupBundleInfo.getGroupInfo(), member.getMemberid());

                    // The creator may remove any other member; an admin may remove only
                    // non-admins. Example: an admin looking at creator, self, admin B and member C
                    // is offered only C.
                    if (isCreator||(isAdmin&&!isAdminmember)) {  //根据权限处理
                        NSGetMemberRspInfo getMemberRspInfo = new NSGetMemberRspInfo();
                        getMemberRspInfo.setImAccount(member.getMemberid());
                        // Missing names and pinyin fields become "" rather than null for the
                        // delete screen.
                        if(NSIMStringUtils.areNotEmpty(member.getUsername())){
                            getMemberRspInfo.setUsername(member.getUsername());
                        }else{
                            getMemberRspInfo.setUsername("");
                        }

                        if(NSIMStringUtils.areNotEmpty(member.getShortName())){
                            getMemberRspInfo.setJianPin(member.getShortName());
                        }else{
                            getMemberRspInfo.setJianPin("");
                        }

                        if(NSIMStringUtils.areNotEmpty(member.getQuanPin())){
                            getMemberRspInfo.setQuanPin(member.getQuanPin());
                        }else{
                            getMemberRspInfo.setQuanPin("");
                        }
                        getMemberRspInfo.setPinyindesc(member.getPinyinDesc());
                        getMemberRspInfos.add(getMemberRspInfo);
                    }
                }
            }
            // The chosen members come back as an NSDeleteMemberEvent, handled by
            // onMessageEventMainThread below.
            NSRouter.navigateToFragment("/contact/tordara/contact/delete_member/fragment",
                    new NSDeleteMemberBundleInfo(getMemberRspInfos));
        }
    }

    /**
     * Routes a modify reply by the modify type echoed on the reply's group, which is the type
     * stamped before the request was sent. Any type not listed here is ignored.
     */
    private void processModifyGroupInfo(NSModifyGroupInfoRsp mNSModifyGroupInfoRsp) {
        if (mNSModifyGroupInfoRsp != null) {
            // On success only the header text is updated. On failure the bundle's group gets back
            // the name saved in oldGroupName when the rename event was handled.
            if (mNSModifyGroupInfoRsp.getGroupInfo().getModifyType() == NSGroupManager.MODIFY_GROUPINFO_NAME) {
                if (mNSModifyGroupInfoRsp.getRes() == 0) {
                    NSToast.show(R.string.ns_im_message_groupinfo_name_modify_sucess);
                    nsImGroupChatSettingInfoName.setText(mNSModifyGroupInfoRsp.getGroupInfo().getName());
                } else {
                    // The name was changed on this same object before sending, so it has to be
                    // restored here. The server message is shown if present, otherwise a default
                    // failure text.
                    NSGroupInfo groupInfoFailAfterProcess = mGroupBundleInfo.getGroupInfo();
                    groupInfoFailAfterProcess.setName(groupInfoFailAfterProcess.getOldGroupName());
                    String errorMsg = mNSModifyGroupInfoRsp.getMsg();
                    if (NSIMStringUtils.isEmpty(errorMsg)) {
                        NSToast.show(getString(R.string.ns_im_message_groupinfo_name_modify_fail));
                    } else {
                        NSToast.show(errorMsg);
                    }
                }
            } else if (mNSModifyGroupInfoRsp.getGroupInfo().getModifyType() == NSGroupManager.MODIFY_GROUPINFO_EXTEND) {
                // On success the reply's group, with its new extend and notice, becomes the
                // current group without a redraw.
                if (mNSModifyGroupInfoRsp.getRes() == 0) {
                    mGroupBundleInfo.setGroupInfo(mNSModifyGroupInfoRsp.getGroupInfo());
                } else {
                    NSToast.show(R.string.ns_im_message_groupinfo_extent_modify_fail);
                }
            } else if (mNSModifyGroupInfoRsp.getGroupInfo().getModifyType() == NSGroupManager.MODIFY_GROUPINFO_CHANGECREATOR) {
                // After a creator change the reply's group becomes current, and refreshCreator
                // updates the manage row and the exit or dismiss buttons for the new roles.
                if (mNSModifyGroupInfoRsp.getRes() == 0) {
                    groupChatSettingAdapter.notifyDataSetChanged();
                    mNSModifyGroupInfoRsp.getGroupInfo().resetGroupMembersInfos();
                    mGroupBundleInfo.setGroupInfo(mNSModifyGroupInfoRsp.getGroupInfo());
                    refreshCreator();
                }
            } else if (mNSModifyGroupInfoRsp.getGroupInfo().getModifyType() == NSGroupManager.MODIFY_QUIT_DISCUSSGROUP) {
                // Leaving and dismissing share this success path: post NSDelGroupRefreshEvent for
                // the group id, then close the fragment.
                if (mNSModifyGroupInfoRsp.getRes() == 0) {
                    EventBus.getDefault().post(new NSDelGroupRefreshEvent(mGroupBundleInfo.getGroupInfo().getGroupid()));
                    closeFragment();
                } else {
                    NSToast.show(R.string.ns_im_message_groupinfo_quit_group_fail);
                }
            } else if (mNSModifyGroupInfoRsp.getGroupInfo().getModifyType() == NSGroupManager.MODIFY_DEL_DISCUSSGROUP) {
                if (mNSModifyGroupInfoRsp.getRes() == 0) {
                    EventBus.getDefault().post(new NSDelGroupRefreshEvent(mGroupBundleInfo.getGroupInfo().getGroupid()));
                    closeFragment();
                } else {
                    NSToast.show(R.string.ns_im_message_groupinfo_del_group_fail);
                }
            } else if (mNSModifyGroupInfoRsp.getGroupInfo().getModifyType() == NSGroupManager.MODIFY_REMOVE_MEMBERS) {
                if (mNSModifyGroupInfoRsp.getRes() == 0) {
                    // The group is reread from the local database instead of taken from the reply.
                    // resetGroupMembersInfos is called on both the old and the reread object
                    // before the reread one becomes current and is drawn.
                    mGroupBundleInfo.getGroupInfo().resetGroupMembersInfos();
                    NSGroupInfo groupAfterProcess = NSGroupSqlManager.getInstance().getGroupInfoById(mGroupBundleInfo.getGroupInfo().getGroupid());
                    groupAfterProcess.resetGroupMembersInfos();
                    mGroupBundleInfo.setGroupInfo(groupAfterProcess);
                    refreshUiView();
                } else {
                    NSToast.show(R.string.ns_im_message_group_groupinfo_remove_members_fail);
                }
            } else if (mNSModifyGroupInfoRsp.getGroupInfo().getModifyType() == NSGroupManager.MODIFY_ADDMEMBERS_DISCUSSGROUP) {
                if (mNSModifyGroupInfoRsp.getRes() == 0) {
                    // Same reread-and-redraw sequence as for removed members.
                    mGroupBundleInfo.getGroupInfo().resetGroupMembersInfos();
                    NSGroupInfo groupAfterProcess = NSGroupSqlManager.getInstance().getGroupInfoById(mGroupBundleInfo.getGroupInfo().getGroupid());
                    groupAfterProcess.resetGroupMembersInfos();

                    mGroupBundleInfo.setGroupInfo(groupAfterProcess);
                    refreshUiView();
                } else {
                    NSToast.show(R.string.ns_im_message_group_groupinfo_add_members_fail);
                }
            } else if (mNSModifyGroupInfoRsp.getGroupInfo().getModifyType() == NSGroupManager.MODIFY_GROUPINFO_PHOTO) {
                if (mNSModifyGroupInfoRsp.getRes() == 0) {
                    // Same reread-and-redraw sequence, for a changed group photo.
                    mGroupBundleInfo.getGroupInfo().resetGroupMembersInfos();
                    NSGroupInfo groupAfterProcess = NSGroupSqlManager.getInstance().getGroupInfoById(mGroupBundleInfo.getGroupInfo().getGroupid());
                    groupAfterProcess.resetGroupMembersInfos();
                    mGroupBundleInfo.setGroupInfo(groupAfterProcess);
                    refreshUiView();
                } else {
                    NSToast.show(R.string.ns_im_message_modify_groupphoto_fail);
                }
            } else if (mNSModifyGroupInfoRsp.getGroupInfo().getModifyType() == NSGroupManager.MODIFY_GROUP_BOLCKSTATUS) {
                // On success refreshUiView redraws, which sets the mute-all toggle from the
                // group's blockstatus.
                if(mNSModifyGroupInfoRsp.getRes()==0) {
                    refreshUiView();
                }
            }
        }
    }

    @Override
    public void handleMessage(Message msg) {
        // Handles three kinds of message: codes this fragment posts to itself (IM_GETGROUPINFO,
        // UPLOADPHOTO), replies from the IM managers, and everything else, which goes to the base
        // class.
        switch (msg.what) {
            case IM_GETGROUPINFO:
                if (mGroupBundleInfo.getGroupInfo() != null) {
                    long[] groupids = new long[1];
                    groupids[0] = mGroupBundleInfo.getGroupInfo().getGroupid();
                    NSImCoreHelperManger.getInstance().getGroupDetail(groupids, getHandler());
                }
                break;

            // All modify replies share one path. The progress bar is hidden even when the reply
            // object is null.
            case NSGroupManager.MODIFY_GROUPINFO_NAME:
            case NSGroupManager.MODIFY_GROUPINFO_EXTEND:
            case NSGroupManager.MODIFY_GROUPINFO_CHANGECREATOR:
            case NSGroupManager.MODIFY_QUIT_DISCUSSGROUP:
            case NSGroupManager.MODIFY_DEL_DISCUSSGROUP:
            case NSGroupManager.MODIFY_REMOVE_MEMBERS:
            case NSGroupManager.MODIFY_ADDMEMBERS_DISCUSSGROUP:
            case NSGroupManager.MODIFY_GROUPINFO_PHOTO:
            case NSGroupManager.MODIFY_GROUP_BOLCKSTATUS:   //全员禁言
                hideProgressBar();
                if (msg.obj != null) {
                    processModifyGroupInfo((NSModifyGroupInfoRsp) msg.obj);
                }
                break;
            case NSGroupManager.GET_GROUPINFO:
                hideProgressBar();
                if (msg.obj != null) {
                    NSGetGroupInfoRsp msgObj = (NSGetGroupInfoRsp) msg.obj;
                    if (msgObj.getRes() == 0) {
                        if (msgObj.getGroupInfoList() != null && msgObj.getGroupInfoList().size() > 0) {
                            // Only the first group in the list is used. With an empty list the
                            // local group is kept, but its members are still reset and the screen
                            // redrawn.
                            mGroupBundleInfo.setGroupInfo(msgObj.getGroupInfoList().get(0));
                        }
                        mGroupBundleInfo.getGroupInfo().resetGroupMembersInfos();
                        refreshUiView();
                    }
                }

                break;

            case NSGroupManager.MODIFY_UPLOADGROUP_PHOTO:

                hideProgressBar();
                // The instanceof check skips replies of another type. The progress bar is still
                // hidden first.
                if (msg.obj instanceof NSModifyGroupInfoRsp) {
                    NSModifyGroupInfoRsp msgObj = (NSModifyGroupInfoRsp) msg.obj;
                    if (msgObj.getRes() == 0) {
                        NSGroupInfo groupInfo = msgObj.getGroupInfo();
                        reportClickEvent("im_changeGroupIcon", NSUtils.getString(R.string.im_changeGroupIcon));

                        // A reply without a logo id ends the case without a toast and without a
                        // redraw.
                        if (groupInfo == null || NSIMStringUtils.isEmpty(groupInfo.getLogoid())) {
                            break;
                        }
                        if (msgObj.getRes() == 0 && NSIMStringUtils.areNotEmpty(groupInfo.getLogoid())) {
                            mGroupBundleInfo.getGroupInfo().resetGroupMembersInfos();
                            // As in processModifyGroupInfo, the group is reread from the local
                            // database and redrawn, not taken from the reply.
                            NSGroupInfo groupAfterProcess = NSGroupSqlManager.getInstance().getGroupInfoById(mGroupBundleInfo.getGroupInfo().getGroupid());
                            groupAfterProcess.resetGroupMembersInfos();
                            mGroupBundleInfo.setGroupInfo(groupAfterProcess);
                            refreshUiView();
                        } else {
                            NSToast.show(R.string.ns_im_message_modify_groupphoto_fail);
                        }
                    } else {
                        NSToast.show(getResources().getString(R.string.ns_im_message_modify_groupphoto_fail));
                    }
                }
                break;
            // Sent once cropping succeeds; MODIFY_UPLOADGROUP_PHOTO is set so the upload reply is
            // handled as a logo change.
            case UPLOADPHOTO:
                if (mGroupBundleInfo != null && mGroupBundleInfo.getGroupInfo() != null) {
                    mGroupBundleInfo.getGroupInfo().setModifyType(NSGroupManager.MODIFY_UPLOADGROUP_PHOTO);
                    // The cropped file is read through cropImageUri, which onActivityResult set
                    // when the crop started.
                    Bitmap bm = NSPhotoUtils.getBitmapFromUri(cropImageUri, mActivity);
                    NSImCoreHelperManger.getInstance().uploadGroupPhoto(mGroupBundleInfo.getGroupInfo(), bm, getHandler());
                }

                break;
            case NSGroupManager.MODIFY_GROUP_GETGROUPNOTICEREMINDSTATUS:
                hideProgressBar();
                if(msg.obj!=null){
                    // The reply is cast without a type check; only non-null objects are passed on.
                    refreshNoticeRemindUI((NSModifyGroupNoticeRsp)msg.obj);
                }

                break;

            default:
                super.handleMessage(msg);
                break;
        }
    }

    private void refreshNoticeRemindUI(NSModifyGroupNoticeRsp rsp){
        // The reply must carry the remind-status request type. The marker is shown only when res
        // is 0 and status is 1, and hidden in every other case.
        if(rsp!=null&&rsp.getReqType()==NSGroupManager.MODIFY_GROUP_GETGROUPNOTICEREMINDSTATUS) {
            if (rsp.getRes() == 0 && rsp.getStatus() == 1) {
                nsImGroupChatSettingNoticeTip.setVisibility(View.VISIBLE);
            } else {
                nsImGroupChatSettingNoticeTip.setVisibility(View.GONE);
            }
        }
    }
    /**
     * 删除群成员
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventMainThread(NSDeleteMemberEvent event) {
        // Each NSGetMemberRspInfo from getMemberInfoListLeft becomes a bare NSGroupMembersInfo
        // holding only name and id. removeGroupMember is called only when the list is non-empty,
        // and the reply is routed as MODIFY_REMOVE_MEMBERS.
        if (event != null) {
            List<NSGetMemberRspInfo> userInfoList = event.getMemberInfoListLeft();
            List<NSGroupMembersInfo> tmpMemberInfos = new ArrayList<>();
            if (userInfoList != null && userInfoList.size() > 0) {
                for (NSGetMemberRspInfo user : userInfoList) {
                    NSGroupMembersInfo tmp = new NSGroupMembersInfo();
                    tmp.setUsername(user.getUsername());
                    tmp.setMemberid(user.getImAccount());
                    tmpMemberInfos.add(tmp);
                }
                //此处发起删除成员请求
                mGroupBundleInfo.getGroupInfo().setModifyType(NSGroupManager.MODIFY_REMOVE_MEMBERS);
                showProgressBar();
                NSImCoreHelperManger.getInstance().removeGroupMember(mGroupBundleInfo.getGroupInfo(), tmpMemberInfos, getHandler());
            }
        }
    }


    /**
     * Shows the progress bar, stamps the modify type and sends the whole group object. The reply
     * returns through handleMessage to processModifyGroupInfo, which hides the bar and routes by
     * the stamped type.
     */
    private void modifyGroupInfo(NSGroupInfo mGroupInfo, int modifyType) {
        showProgressBar();
        mGroupInfo.setModifyType(modifyType);
        NSImCoreHelperManger.getInstance().changeGroupInfo(NSIMGlobal.getInstance().getContext(), mGroupInfo.getGroupid(), mGroupInfo, getHandler());
    }
    /**
     * 修改群公告  群名称
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventMainThread(NSModifyGroupInfoEvent event) {
        // Notice change: extend holds a JSON object. The new text goes under "notice" and the
        // current time in milliseconds under "noticetime", while other keys in that object are
        // kept. Example: {"a":1} becomes {"a":1,"notice":"text","noticetime":<now>}.
        if (event != null) {
            if (event.getType() == NSGroupManager.MODIFY_GROUPINFO_EXTEND) {
                //修改群公告
                String extend = mGroupBundleInfo.getGroupInfo().getExtend();
                JSONObject extendObject =  NSIMJsonUtil.string2JsonObject(extend==null?"":extend);
                NSIMJsonUtil.putString(extendObject,"notice",event.getExtend());
                NSIMJsonUtil.putLong(extendObject,"noticetime",System.currentTimeMillis());
                //拼接extend扩展数据
                NSGroupInfo groupInfo = mGroupBundleInfo.getGroupInfo();
                groupInfo.setExtend(extendObject.toString());
                modifyGroupInfo(groupInfo,NSGroupManager.MODIFY_GROUPINFO_EXTEND);
            } else if (event.getType() == NSGroupManager.MODIFY_GROUPINFO_NAME) {
                //修改群名称
                NSGroupInfo groupInfoToServer = mGroupBundleInfo.getGroupInfo();
                // The current name is saved before overwriting it so the failure branch of
                // processModifyGroupInfo can restore it.
                groupInfoToServer.setOldGroupName(groupInfoToServer.getName());
                groupInfoToServer.setName(event.getName());
                modifyGroupInfo(groupInfoToServer, NSGroupManager.MODIFY_GROUPINFO_NAME);
            }
        }
    }

    @OnClick(R2.id.ns_im_group_chat_setting_manage_text_rl)
    public void onViewClicked() {
        // The manage row opens the management screen with the same bundle.
        NSRouter.navigateToFragment("/message/tordara/group/chat/setting/manage/fragment",mGroupBundleInfo);
    }
    @Override
    protected String getPageName() {
        // Page name used by the base fragment's reporting.
        return NSUtils.getString(R.string.ns_sdk_event_group_setting);
    }

    @Override
    protected void requestPermissionRes(int requestCode ,int res) {
        super.requestPermissionRes(requestCode,res);
        // A denied permission ends the avatar flow silently.
        if(res != PackageManager.PERMISSION_GRANTED) {
            return ;
        }
        if (requestCode == CAMERA) {
            imageUri = Uri.fromFile(fileUri);
            //通过FileProvider创建一个content类型的Uri
            if (Build.VERSION.SDK_INT >= 24){
                imageUri = FileProvider.getUriForFile(mActivity, NSGlobal.getInstance().getFileProvider(), fileUri);
            }
            NSPhotoUtils.takePicture(this,imageUri,NSGroupChatSettingFragment.CODE_CAMERA_REQUEST);
        } else if (requestCode == GALLERY) {
            NSPhotoUtils.openPic(this, CODE_GALLERY_REQUEST);
        }
    }
    @Override
    public void onActivityResult(int requestCode, int result, Intent data) {
        super.onActivityResult(requestCode, result, data);
        // Any other result, such as a cancel, stops the avatar flow at that step.
        if (result == Activity.RESULT_OK) {
            switch (requestCode) {
                case CODE_CAMERA_REQUEST:
                    // The crop writes to a plain file URI for fileCropUri, which UPLOADPHOTO reads
                    // later.
                    cropImageUri = Uri.fromFile(fileCropUri);
                    NSPhotoUtils.cropImageUri(this, imageUri, cropImageUri, 1, 1, OUTPUT_X, OUTPUT_Y, CODE_RESULT_REQUEST);
                    break;
                case CODE_GALLERY_REQUEST:
                    cropImageUri = Uri.fromFile(fileCropUri);
                    // The picked content URI is turned into a file path and back into a URI. On
                    // API 24 and above it is wrapped in a FileProvider URI before being handed to
                    // the crop app.
                    String path = NSPhotoUtils.getPath(mActivity, data.getData());
                    Uri newUri = Uri.parse(path);
                    if (Build.VERSION.SDK_INT >= 24) {
                        newUri = FileProvider.getUriForFile(mActivity, NSGlobal.getInstance().getFileProvider(), new File(newUri.getPath()));
                    }
                    NSPhotoUtils.cropImageUri(this, newUri, cropImageUri, 1, 1, OUTPUT_X, OUTPUT_Y, CODE_RESULT_REQUEST);
                    break;
                case CODE_RESULT_REQUEST:
                    // Upload is triggered through the handler, where UPLOADPHOTO loads the cropped
                    // bitmap and sends it.
                    sendHandlerMessage(UPLOADPHOTO);
                    break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventMainThread(NSRefreshGroupSettingUIEvent event){
        // Only events for this fragment's group id are applied. The event's group becomes current,
        // its members are reset, and the whole screen is redrawn.
        if(event!=null&&event.getGroupInfo()!=null&&event.getGroupInfo().getGroupid()==mGroupBundleInfo.getGroupInfo().getGroupid()){
            NSGroupInfo tmpGroupInfo = event.getGroupInfo();
            mGroupBundleInfo.setGroupInfo(tmpGroupInfo);
            mGroupBundleInfo.getGroupInfo().resetGroupMembersInfos();
            refreshUiView();
        }
    }


}
