/*
 * Acts as a pass-through screen for content shared into the app from outside. The incoming Intent
 * travels in the fragment arguments and goes to the presenter once the view is built, and again
 * whenever a new Intent arrives. The presenter answers through the view callbacks, and this
 * fragment routes the contact-selection ones to the message share activity. Any NSPageEvent on the
 * EventBus asks the presenter to move on, so the subscription runs from view creation until
 * onDestroyView.
 */
package com.obvivex.tordara.fragment.interceptor;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.obvivex.tordara.R;
import com.obvivex.tordara.base.bean.NSSendToIMBundleInfo;
import com.obvivex.tordara.base.mvp.NSBaseMvpFragment;
import com.obvivex.tordara.base.router.NSRouter;
import com.obvivex.tordara.base.util.NSShareUtil;
import com.obvivex.tordara.event.NSPageEvent;
import com.obvivex.tordara.mvp.presenter.NSShareInterceptorPresenter;
import com.obvivex.tordara.mvp.presenter.impl.NSShareInterceptorPresenterImpl;
import com.obvivex.tordara.mvp.view.fragment_view.NSShareInterceptorFragmentView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 分享入口过度Fragment，用于外部分享入口页面
 */
public class NSContactShareInterceptorFragment extends NSBaseMvpFragment<NSShareInterceptorPresenter> implements NSShareInterceptorFragmentView {

    /**
     * The Intent is stored under received_intent, the same key initData reads back, so both places
     * must change together.
     */
    public static NSContactShareInterceptorFragment newInstance(Intent intent) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("received_intent", intent);
        NSContactShareInterceptorFragment NSContactShareInterceptorFragment = new NSContactShareInterceptorFragment();
        NSContactShareInterceptorFragment.setArguments(bundle);
        return NSContactShareInterceptorFragment;
    }

    @Override
    protected View createVSuccessView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.ns_fragment_contact_share_interceptor, container, false);
        ButterKnife.bind(this, contentView);
        // This runs on each view creation, so its EventBus registration is balanced by the
        // unregister in onDestroyView.
        initData();
        return contentView;
    }

    protected void initData() {
        // Registration comes before share so the subscriber is already in place while the
        // presenter works on the Intent.
        EventBus.getDefault().register(this);
        Bundle bundle = getArguments();
        // Without arguments nothing is shared here, and only a later onNewIntent can start a
        // share.
        if (bundle != null) {
            Intent receivedIntent = bundle.getParcelable("received_intent");
            mPresenter.share(receivedIntent);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected NSShareInterceptorPresenter initInjector() {
        return new NSShareInterceptorPresenterImpl(this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A null Intent is ignored rather than passed to the presenter.
        if (intent != null) {
            mPresenter.share(intent);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        mPresenter.initHandler(msg);
    }

    @Override
    public void toLoginPage() {
        gotoLoginPage();
    }

    @Override
    public void toArticlePublishPage(String imgUrl, String title, int localImgIndex) {
    }

    @Override
    public void toContactSelectPage(String url, String title, int localImgIndex) {
        // The local image index becomes the image field of a link-text bundle whose image type is
        // LOCAL.
        String imgField = NSShareUtil.getLocalImageField(localImgIndex);
        NSSendToIMBundleInfo bundleInfo = NSSendToIMBundleInfo.linkTextBundle(title, url, "", imgField, NSSendToIMBundleInfo.ImageType.LOCAL);
        NSRouter.navigateToActivity(mActivity, "/message/tordara/share/activity", bundleInfo, NSRouter.OpenTarget._SELF);
    }

    @Override
    public void toContactSelectPage(List shareItems, boolean isImage) {
        NSSendToIMBundleInfo bundleInfo;
        // isImage picks an image bundle, otherwise the same items go into a file bundle; both open
        // the same share route in the current target.
        if (isImage) {
            bundleInfo = NSSendToIMBundleInfo.imageBundle(shareItems);
        } else {
            bundleInfo = NSSendToIMBundleInfo.fileBundle(shareItems);
        }
        NSRouter.navigateToActivity(mActivity, "/message/tordara/share/activity", bundleInfo, NSRouter.OpenTarget._SELF);
    }


    /**
     * The event's contents are ignored, and any NSPageEvent posted while the view exists advances
     * the presenter.
     */
    @Subscribe
    public void onReceivePageEvent(NSPageEvent pageEvent) {
        mPresenter.toNextPage();
    }
}
