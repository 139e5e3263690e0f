/*
 * Acts as a pass-through screen for content shared in from outside that ends in the moments
 * article editor. The incoming Intent travels in the fragment arguments and goes to the presenter
 * once the view is built, and again on each new Intent. Of the presenter's callbacks, this
 * fragment acts on login and article publishing, opening the add-article activity with a text-type
 * bundle that carries the link. An NSPageEvent on the EventBus asks the presenter for the next
 * step, so the subscription spans from view creation to onDestroyView.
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
import com.obvivex.tordara.base.mvp.NSBaseMvpFragment;
import com.obvivex.tordara.base.router.NSRouter;
import com.obvivex.tordara.event.NSPageEvent;
import com.obvivex.tordara.moments.common.NSArticleTypeBundleInfo;
import com.obvivex.tordara.moments.common.NSLinkInfo;
import com.obvivex.tordara.mvp.presenter.NSShareInterceptorPresenter;
import com.obvivex.tordara.mvp.presenter.impl.NSShareInterceptorPresenterImpl;
import com.obvivex.tordara.mvp.view.fragment_view.NSShareInterceptorFragmentView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 分享入口过度Fragment，用于外部分享入口页面
 */
public class NSMomentsShareInterceptorFragment extends NSBaseMvpFragment<NSShareInterceptorPresenter> implements NSShareInterceptorFragmentView {

    public static NSMomentsShareInterceptorFragment newInstance(Intent intent) {
        Bundle bundle = new Bundle();
        // The key must match the one initData reads back.
        bundle.putParcelable("received_intent", intent);
        NSMomentsShareInterceptorFragment momentsShareInterceptorFragment = new NSMomentsShareInterceptorFragment();
        momentsShareInterceptorFragment.setArguments(bundle);
        return momentsShareInterceptorFragment;
    }

    @Override
    protected View createVSuccessView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.ns_fragment_moments_share_interceptor, container, false);
        ButterKnife.bind(this, contentView);
        initData();
        return contentView;
    }

    protected void initData() {
        // Each view creation registers again, which is why onDestroyView unregisters.
        EventBus.getDefault().register(this);
        Bundle bundle = getArguments();
        if (bundle != null) {
            Intent receivedIntent = bundle.getParcelable("received_intent");
            // Share only starts here when arguments exist; otherwise it waits for onNewIntent.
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
        // Null Intents are dropped before reaching the presenter.
        if (intent != null) {
            mPresenter.share(intent);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        // Messages are forwarded untouched, and the presenter decides what they mean.
        mPresenter.initHandler(msg);
    }

    @Override
    public void toLoginPage() {
        gotoLoginPage();
    }

    @Override
    public void toContactSelectPage(String images, String content, int imgIndex) {

    }

    @Override
    public void toArticlePublishPage(String content, String url, int localImgIndex) {
        // Content, url and local image index are packed into one NSLinkInfo, which becomes the
        // link part of a TEXT article bundle with its second argument left null.
        NSLinkInfo linkInfo = new NSLinkInfo(content, url, localImgIndex);
        NSArticleTypeBundleInfo bundleInfo = new NSArticleTypeBundleInfo(NSArticleTypeBundleInfo.TYPE.TEXT, null, linkInfo);
        NSRouter.navigateToActivity(mActivity, "/moments/tordara/add_article/activity", bundleInfo, NSRouter.OpenTarget._SELF);
    }

    @Override
    public void toContactSelectPage(List shareItems, boolean isImage) {

    }

    /**
     * Any NSPageEvent, whatever it carries, advances the presenter.
     */
    @Subscribe
    public void onReceivePageEvent(NSPageEvent pageEvent) {
        mPresenter.toNextPage();
    }
}
