package com.obvivex.tordara.base.mvp;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvivex.tordara.base.fragment.NSBaseBackFragment;

/**
 * A stack page with a presenter: initInjector builds the presenter in onCreate and this fragment is
 * attached to it as its view until onDestroy; the page's view comes from createVSuccessView.
 *
 * @param <P> the presenter; initInjector may return null for a page that needs none
 */
public abstract class NSBaseMvpFragment<P extends NSBasePresenter> extends NSBaseBackFragment {

    /**
     * The log tag for presenter pages: NSBaseBackFragment's own TAG is private and would hide NSBaseFragment's
     * from them.
     */
    protected static final String TAG = NSBaseMvpFragment.class.getSimpleName();

    protected P mPresenter;

    protected abstract P initInjector();

    protected abstract View createVSuccessView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = initInjector();
        if (mPresenter != null) {
            mPresenter.attachView(this);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return createVSuccessView(inflater, container, savedInstanceState);
    }

    /** The hosting activity passes on an intent it got through onNewIntent; pages that take one override this. */
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.detachView();
        }
    }
}
