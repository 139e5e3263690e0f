/*
 * Shows the notice list of one group and opens its detail or creation pages. On view creation it
 * binds the layout, reads the group from the bundle info handed to the base fragment, sets up the
 * title bar and recycler view, and asks NSGroupManager for the list through the fragment's
 * handler. The reply comes back through handleMessage and is checked. Each notice's title and
 * content then go through the sensitive-word filter in an Rx Single, and the result replaces the
 * adapter data. Any NSListRefreshMessageEvent on the EventBus repeats the request.
 */
package com.obvivex.tordara.message.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obvivex.tordara.base.fragment.NSBaseBackFragment;
import com.obvivex.tordara.base.listener.NSOnItemViewClickListener;
import com.obvivex.tordara.base.router.NSRouter;
import com.obvivex.tordara.base.rx.NSRxFactory;
import com.obvivex.tordara.base.rx.NSSingleObserver;
import com.obvivex.tordara.base.util.NSUtils;
import com.obvivex.tordara.base.view.NSTitleBar;
import com.obvivex.tordara.base.view.NSToast;
import com.obvivex.tordara.base.view.recyclerview.NSEmptyRecyclerView;
import com.obvivex.tordara.imsdk.event.NSListRefreshMessageEvent;
import com.obvivex.tordara.imsdk.keywordfilter.NSSensitiveFilterManager;
import com.obvivex.tordara.imsdk.net.impl.NSGroupManager;
import com.obvivex.tordara.imsdk.net.impl.okhttp.bean.NSModifyGroupNoticeRsp;
import com.obvivex.tordara.imsdk.net.util.NSIMStringUtils;
import com.obvivex.tordara.imsdk.net.util.NSIMUtil;
import com.obvivex.tordara.imsdk.store.db.dao.bean.NSGroupNoticeInfo;
import com.obvivex.tordara.message.R;
import com.obvivex.tordara.message.R2;
import com.obvivex.tordara.message.adapter.NSGroupNoticeAdapter;
import com.obvivex.tordara.message.bean.setting.NSGroupBundleInfo;

import java.util.List;
import java.util.concurrent.Callable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Route path under which NSRouter can open this fragment.
 */
@Route(path = "/message/tordara/group/notice/list/fragment")
public class NSGroupNoticeListFragment extends NSBaseBackFragment {
    /**
     * Tag given to the base fragment in onCreate.
     */
    public static  String FRAGMENT_TAG = "NSNoticeMainFragment";

    @BindView(R2.id.ns_titlebar)
    NSTitleBar nsTitleBar;
    @BindView(R2.id.ns_group_notice_main_fragment_recy)
    NSEmptyRecyclerView recyclerView;
    @BindView(R2.id.ns_im_manager_t_emptyImageIcon)
    @Nullable ImageView nsImManagerTEmptyImageIcon;
    @BindView(R2.id.ns_im_manager_t_emptyTextView)
    @Nullable TextView nsImManagerTEmptyTextView;

    private LinearLayoutManager linearLayoutManager;
    private NSGroupBundleInfo groupBundleInfo;
    private NSGroupNoticeAdapter adapter;

    /**
     * Role flags computed from the group info in initView; either one being true shows the
     * add-notice button.
     */
    private boolean isCreator;
    private boolean isAdmin = false;

    Unbinder unbinder;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setFragmentTag(FRAGMENT_TAG);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-applies a true visible hint on each resume, and only when the hint is already true.
        if (getUserVisibleHint()){
            setUserVisibleHint(true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ns_group_notice_list_fragment, container, false);
        // The view is bound and the first request sent before the EventBus registration, so
        // refresh events are received only after setup.
        initView(view);
        EventBus.getDefault().register(this);

        // Wraps the content in the base fragment's swipe-back container, and that wrapper is the
        // view the fragment shows.
        return attachToSwipeBack(view);
    }

    private void initView(View view) {
        unbinder = ButterKnife.bind(this, view);
        nsTitleBar.initTitleBar(this);
        // Precondition: the fragment must be opened with an NSGroupBundleInfo, because the group
        // info read just below comes from it.
        if (mNSBaseBundleInfo != null) {
            groupBundleInfo = (NSGroupBundleInfo) mNSBaseBundleInfo;
        }

        isCreator = NSIMUtil.isCreator(groupBundleInfo.getGroupInfo());
        isAdmin = NSIMUtil.isAdmin(groupBundleInfo.getGroupInfo());

        adapter = new NSGroupNoticeAdapter();

        nsTitleBar.title.setText(getResources().getString(R.string.ns_im_group_notice));
        // Only the group creator or an admin gets the add button, which opens the modify-notice
        // page with the same group bundle.
        if (isCreator || isAdmin) {
            nsTitleBar.rightImage1.setImageResource(R.drawable.ns_sdk_navback_add);
            nsTitleBar.rightImage1.setVisibility(View.VISIBLE);
            nsTitleBar.rightImage1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NSRouter.navigateToFragment("/message/tordara/modify/groupnotice/fragment",groupBundleInfo);
                }
            });
        }else {
            nsTitleBar.rightImage1.setVisibility(View.GONE);
        }
        View emptyView = view.findViewById(R.id.ns_im_group_nobice_congress_empty_view);
        nsImManagerTEmptyTextView.setText(mActivity.getString(R.string.ns_im_group_notice_list_empty));
        // The recycler view switches to this empty view when the adapter has no items; its text
        // and icon are set around this call.
        recyclerView.setEmptyView(emptyView, 0);
        nsImManagerTEmptyImageIcon.setImageResource(R.drawable.ns_im_no_group_notice);


        linearLayoutManager = new LinearLayoutManager(mActivity);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemViewClickListener(new NSOnItemViewClickListener() {
            @Override
            public void onItemViewClick(Object item, View view, int position) {
                // The clicked notice gets the current group attached before routing, so the detail
                // page receives the notice and the group in one object.
                NSGroupNoticeInfo info = (NSGroupNoticeInfo) item;
                info.setmGroupInfo(groupBundleInfo);
                NSRouter.navigateToFragment("/message/tordara/group/notice/detail/fragment", info);
            }
        });

        //关闭列表项动画
        recyclerView.getItemAnimator().setAddDuration(0);
        recyclerView.getItemAnimator().setChangeDuration(0);
        recyclerView.getItemAnimator().setMoveDuration(0);
        recyclerView.getItemAnimator().setRemoveDuration(0);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        // Starts the first load; the result is delivered later to handleMessage.
        refreshData();
    }

    private void hiddenRefreshProgress() {
        hideProgressBar();
    }

    private void refreshData() {
        // The request code passed here comes back as msg.what and is also checked as the
        // response's request type.
        NSGroupManager.getInstance().getGroupNoticeList(getHandler(), NSGroupManager.MODIFY_GROUP_GETGROUPNOTICELIST, groupBundleInfo.getGroupInfo().getGroupid());
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the EventBus subscriber that onCreateView registered.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields when the view goes away; the next onCreateView binds them
        // again.
        unbinder.unbind();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventMainThread(NSListRefreshMessageEvent refreshMessageEvent) {
       refreshData();
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == NSGroupManager.MODIFY_GROUP_GETGROUPNOTICELIST) {//群公告列表请求结果处理
            hideProgressBar();
            hiddenRefreshProgress();
            // A message with no payload only hides the progress bar.
            if (msg.obj != null) {
                processModifyGroupNotice((NSModifyGroupNoticeRsp) msg.obj);
            }
        }
    }

    /**
     * 接收群公告列表数据处理函数
     */
    private void processModifyGroupNotice(final NSModifyGroupNoticeRsp modifyGroupNoticeRsp){
        if(modifyGroupNoticeRsp == null){
            return;
        }

        // Responses for other request types are ignored.
        if(modifyGroupNoticeRsp.getReqType() == NSGroupManager.MODIFY_GROUP_GETGROUPNOTICELIST){
            // A result code of 0 means success; any other value shows the error toast below.
            if(modifyGroupNoticeRsp.getRes() == 0){
                final List<NSGroupNoticeInfo> noticeInfoList = modifyGroupNoticeRsp.getGroupNoticeInfoList();
                // A null list leaves the current rows untouched, whereas an empty list clears them
                // once it reaches the adapter.
                if(noticeInfoList == null ){
                    return;
                }

                // Each notice is changed in place: the group is attached, the title and content
                // are replaced by the filtered text, and the same list object is returned.
                NSRxFactory.createSingle(new Callable<List<NSGroupNoticeInfo>>() {
                    @Override
                    public List<NSGroupNoticeInfo> call() throws Exception {
                        for (NSGroupNoticeInfo noticeInfo : noticeInfoList) {
                            noticeInfo.setmGroupInfo(groupBundleInfo);
                            noticeInfo.setTitle(NSSensitiveFilterManager.getInstance().filterSensitiveWords(noticeInfo.getTitle()).getResultText());
                            noticeInfo.setContent(NSSensitiveFilterManager.getInstance().filterSensitiveWords(noticeInfo.getContent()).getResultText());
                        }
                        return noticeInfoList;
                    }
                }).compose(bindToDestroy()).subscribe(new NSSingleObserver<List<NSGroupNoticeInfo>>() {
                    @Override
                    public void onSuccess(List<NSGroupNoticeInfo> list) {
                        // Replaces the adapter's rows with the filtered list.
                        adapter.setDataList(list);
                    }
                });

            } else {//获取失败
                String msg = modifyGroupNoticeRsp.getMsg();
                // Shows the server's message, or the default error string when that message is
                // empty.
                NSToast.show(NSIMStringUtils.isEmpty(msg) ? getString(R.string.ns_im_get_group_list_notice) : msg);
            }
        }

    }

    @Override
    protected String getPageName() {
        return NSUtils.getString(R.string.ns_sdk_event_notice);
    }
}
