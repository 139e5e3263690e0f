/*
 * Shows the signed-in member's profile as a list and lets the member change their avatar. On view
 * creation it fetches member info for the login id held in NSGlobalSet, copies photo id, nickname
 * and signature back into that shared login info, and reloads the adapter with the result. The
 * adapter's callback sends avatar taps to updateAvatar and setting changes back to
 * refreshMemberInfo. A captured or picked photo is cropped, uploaded, and a successful upload
 * triggers another refresh. Both requests are bound to the fragment's destroy lifecycle, and a
 * refresh event goes out on the default EventBus whenever the view is destroyed.
 */
package com.obvivex.tordara.more.fragment;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.donkingliang.imageselector.NSSystemImageSelector;
import com.obvivex.tordara.base.event.NSMyAvatarEventDispatcher;
import com.obvivex.tordara.base.fragment.NSBaseBackFragment;
import com.obvivex.tordara.base.model.NSGlobalSet;
import com.obvivex.tordara.base.net.NSHttpHandler;
import com.obvivex.tordara.base.net.getmemberinfo.bean.NSGetMemberReqInfo;
import com.obvivex.tordara.base.net.getmemberinfo.bean.NSGetMemberRspInfo;
import com.obvivex.tordara.base.net.getmemberinfo.req.NSGetMemberReq;
import com.obvivex.tordara.base.net.getmemberinfo.rsp.NSGetMemberRsp;
import com.obvivex.tordara.base.net.login.bean.NSLoginRspInfo;
import com.obvivex.tordara.base.net.uploadphoto.req.NSUploadPhotoReq;
import com.obvivex.tordara.base.net.uploadphoto.rsp.NSUploadPhotoRsp;
import com.obvivex.tordara.base.popwindow.NSPopItemAction;
import com.obvivex.tordara.base.popwindow.NSPopWindow;
import com.obvivex.tordara.base.rx.NSObserver;
import com.obvivex.tordara.base.util.NSPhotoUtils;
import com.obvivex.tordara.base.util.NSStringUtils;
import com.obvivex.tordara.base.util.NSUtils;
import com.obvivex.tordara.base.view.NSTitleBar;
import com.obvivex.tordara.base.view.NSToast;
import com.obvivex.tordara.more.R;
import com.obvivex.tordara.more.adapter.NSPersonAdapter;
import com.obvivex.tordara.more.event.NSMoreFragmentRefreshEvent;
import com.obvivex.tordara.more.listener.NSPersonInfoSettingCallback;

import org.greenrobot.eventbus.EventBus;

/**
 * 更多-个人信息
 *
 */
@Route(path = "/more/tordara/more/avatar/fragment")
public class NSPersonFragment extends NSBaseBackFragment {

    /**
     * Latest member info from refreshMemberInfo; it stays null until the first successful response
     * arrives.
     */
    NSGetMemberRspInfo memberInfo;
    private NSTitleBar nsTitleBar;
    RecyclerView nsPersonFragmentRecy;
    public static String PERSON_SIGN = "personSign";
    private NSPersonAdapter mAdapter;

    //截图输出大小
    private static final int OUTPUT_X = 240;
    /**
     * Crop size handed to both the camera and the album selector; both sides are 240, so the
     * avatar is cropped square.
     */
    private static final int OUTPUT_Y = 240;

    /**
     * Page name is read from a string resource rather than kept as a literal.
     */
    protected String getPageName() {
        return NSUtils.getString(R.string.ns_sdk_event_person_info);
    }


    /**
     * 处理回来该页面需要重新触发一次此方法
     */
    @Override
    public void onResume() {
        super.onResume();
        // Only a fragment that is already visible re-sends setUserVisibleHint(true), so the
        // visibility logic runs again on return without marking a hidden fragment as visible.
        if (getUserVisibleHint()) {
            setUserVisibleHint(true);
        }
    }

    public static NSPersonFragment newInstance() {

        // The Bundle is empty; it is attached so that getArguments() is non-null for code that
        // reads it.
        Bundle args = new Bundle();

        NSPersonFragment fragment = new NSPersonFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ns_more_person_fragment, container, false);
        // initView must run before refreshMemberInfo, because the response handler writes into
        // mAdapter, which initView creates.
        initView(view);
        refreshMemberInfo();
        // The inflated view is wrapped for swipe-back before it is handed to the framework.
        return attachToSwipeBack(view);
    }


    /**
     * 初始化
     *
     * @param view
     */
    private void initView(View view) {
        nsTitleBar = (NSTitleBar) view.findViewById(R.id.ns_titlebar);
        nsTitleBar.initTitleBar(this);
        nsTitleBar.title.setText(R.string.ns_more_person_title);
        nsPersonFragmentRecy = (RecyclerView) view.findViewById(R.id.ns_more_person_fragment_recy);
        mAdapter = new NSPersonAdapter(mActivity);
        // The callback ties adapter rows back to this fragment: an avatar tap opens the photo
        // menu, and any saved setting re-fetches member info so the list shows the new value.
        mAdapter.setPersonInfoSettingCallback(new NSPersonInfoSettingCallback() {
            @Override
            public void onAvatarClicked() {
                NSPersonFragment.this.updateAvatar();
            }

            @Override
            public void onSettingChanged() {
                NSPersonFragment.this.refreshMemberInfo();
            }

        });
        // A vertical linear layout shows one profile row after another.
        LinearLayoutManager manager = new LinearLayoutManager(mActivity);
        nsPersonFragmentRecy.setLayoutManager(manager);
        nsPersonFragmentRecy.setAdapter(mAdapter);

    }

    @Override
    public void onDestroyView() {
        // The refresh event is posted after super and on every view teardown, whether or not
        // anything was edited.
        super.onDestroyView();
        //通知刷新
        NSMoreFragmentRefreshEvent event=new NSMoreFragmentRefreshEvent();
        EventBus.getDefault().post(event);
    }

    private void updateAvatar() {
        // The policy flag decides the branch: 1 opens the camera/album/cancel menu, 0 shows a
        // toast saying the photo cannot be changed, and any other value does nothing.
        if (NSGlobalSet.getLoginInfo().getPolicies().getAllowchangeheadportrait() == 1) {
            // Title and message are empty strings, so the popup shows only its three actions; the
            // cancel action has no listener.
            NSPopWindow popWindow = new NSPopWindow
                    .Builder(mActivity)
                    .setStyle(NSPopWindow.PopWindowStyle.PopUp)
                    .setTitle("")
                    .setMessage("")
                    .addItemAction(new NSPopItemAction(getString(R.string.ns_more_person_menu_camera), NSPopItemAction.PopItemStyle.Normal, new NSPopItemAction.OnClickListener() {
                        @Override
                        public void onClick() {
                            // The camera path captures a photo, crops it to OUTPUT_X by OUTPUT_Y,
                            // and passes the resulting Uri to uploadPhoto.
                            NSSystemImageSelector.with(NSPersonFragment.this).camera().crop(OUTPUT_X, OUTPUT_Y).callback(new NSSystemImageSelector.OnCaptureResultListener() {
                                @Override
                                public void onCaptureResult(Uri uri) {
                                    uploadPhoto(uri);
                                }
                            }).show();
                        }
                    })).addItemAction(new NSPopItemAction(getString(R.string.ns_more_person_menu_album), NSPopItemAction.PopItemStyle.Normal, new NSPopItemAction.OnClickListener() {
                        @Override
                        public void onClick() {
                            // The album path follows the same crop-and-upload chain as the camera
                            // path, starting from callery().
                            NSSystemImageSelector.with(NSPersonFragment.this).callery().crop(OUTPUT_X, OUTPUT_Y).callback(new NSSystemImageSelector.OnCaptureResultListener() {
                                @Override
                                public void onCaptureResult(Uri uri) {
                                    uploadPhoto(uri);
                                }
                            }).show();
                        }
                    }))
                    .addItemAction(new NSPopItemAction(getString(R.string.ns_more_person_menu_cancle), NSPopItemAction.PopItemStyle.Cancel)).create();
            popWindow.show();
        } else if (NSGlobalSet.getLoginInfo().getPolicies().getAllowchangeheadportrait() == 0) {
            NSToast.show(R.string.ns_more_person_photo_change_tip);
        }
    }

    /**
     * Decodes the cropped Uri into a Bitmap through the activity and uploads it. The upload
     * response body is ignored; on success the profile is fetched again, so the avatar shown
     * always comes from the server.
     */
    private void uploadPhoto(Uri uri) {
        Bitmap bitmap = NSPhotoUtils.getBitmapFromUri(uri, mActivity);
        NSUploadPhotoReq uploadPhotoReq = new NSUploadPhotoReq(bitmap);
        NSHttpHandler
                .getInstance()
                .request(uploadPhotoReq, new NSUploadPhotoRsp(), mActivity)
                .compose(bindToDestroy())
                .subscribe(new NSObserver<NSUploadPhotoRsp>() {
                    @Override
                    public void onNext(NSUploadPhotoRsp nsUploadPhotoRsp) {
                        NSPersonFragment.this.refreshMemberInfo();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        String des = e.getMessage();
                        // When isEmpty reports the error message as empty, an empty string is
                        // shown in its place.
                        NSToast.show(NSStringUtils.isEmpty(des) ? "" : des);
                    }
                });
    }

    /**
     * Fetches member info for the current login id and, on success, updates both the shared login
     * info and the list.
     */
    private void refreshMemberInfo() {
        NSGetMemberReqInfo reqInfo = new NSGetMemberReqInfo();
        reqInfo.setLoginId(NSGlobalSet.getLoginInfo().getLoginid());
        NSGetMemberReq req = new NSGetMemberReq(reqInfo);
        NSHttpHandler
                .getInstance()
                .request(req, new NSGetMemberRsp(), mActivity)
                .compose(bindToDestroy())
                .subscribe(new NSObserver<NSGetMemberRsp>() {

                    @Override
                    public void onNext(NSGetMemberRsp nsGetMemberRsp) {
                        memberInfo = nsGetMemberRsp.getNSGetMemberRspInfo();
                        NSLoginRspInfo loginInfo = NSGlobalSet.getLoginInfo();

                        // Writing these values into the global login info lets other screens that
                        // read NSGlobalSet see the new photo, nickname and signature.
                        loginInfo.getUserinfo().setPhotoid(memberInfo.getPhotoId());
                        loginInfo.getUserinfo().setNickname(memberInfo.getNickname());
                        loginInfo.getUserinfo().setSignature(memberInfo.getSignature());
                        // Clear, add, then notify replaces the list content with the single fresh
                        // memberInfo object instead of adding a duplicate row set.
                        mAdapter.clear();
                        mAdapter.addDatas(NSPersonFragment.this.memberInfo);
                        mAdapter.notifyDataSetChanged();
                        // Avatar listeners are notified only after the global photo id has been
                        // updated, so they read the new value.
                        NSMyAvatarEventDispatcher.dispatchAvatarChange();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        String des = e.getMessage();
                        NSToast.show(NSStringUtils.isEmpty(des) ? "" : des);
                    }
                });
    }

}
