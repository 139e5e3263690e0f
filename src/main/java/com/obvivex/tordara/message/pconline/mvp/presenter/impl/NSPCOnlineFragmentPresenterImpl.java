/*
 * Presenter for the pconline screen that passes each fragment request straight to an
 * NSPCOnlineFragmentInteractor built in the constructor. Each forwarding method checks the
 * interactor for null first, so a call is dropped instead of throwing if there is no interactor. A
 * delegate instance goes to the interactor at construction, and its contact callback does nothing.
 */
package com.obvivex.tordara.message.pconline.mvp.presenter.impl;

import android.os.Message;

import com.obvivex.tordara.base.fragment.NSBaseFragment;
import com.obvivex.tordara.base.mvp.NSBasePresenterImpl;
import com.obvivex.tordara.message.pconline.mvp.api.NSPCOlineDelegate;
import com.obvivex.tordara.message.pconline.mvp.bean.NSPCOnlineBean;
import com.obvivex.tordara.message.pconline.mvp.interactor.NSPCOnlineFragmentInteractor;
import com.obvivex.tordara.message.pconline.mvp.presenter.NSPCOnlineFragmentPresenter;
import com.obvivex.tordara.message.pconline.mvp.view.NSPCOnlineFragmentView;
import com.obvivex.tordara.message.vcard.mvp.bean.NSContactBean;

import java.util.List;

public class NSPCOnlineFragmentPresenterImpl extends NSBasePresenterImpl<NSPCOnlineFragmentView> implements NSPCOnlineFragmentPresenter {

    /**
     * A field initializer runs before the constructor body, so this delegate already exists when
     * the constructor hands it to the interactor.
     */
    private NSPCOlineDelegate<NSPCOnlineBean> listener = new NSPCOlineDelegate<NSPCOnlineBean>() {

        @Override
        public void loadLocalContactSucess(NSContactBean data) {
        }

    };

    NSPCOnlineFragmentInteractor mInteractor;

    /**
     * The fragment is passed through to the interactor along with the delegate.
     */
    public NSPCOnlineFragmentPresenterImpl(NSBaseFragment fragment) {
        mInteractor = new NSPCOnlineFragmentInteractor(fragment, listener);
    }

    /**
     * Called from the fragment's onDestroyView after its views are unbound; it releases nothing
     * here.
     */
    @Override
    public void onDestroyView() {

    }

    public void initHandler(Message message) {
        if (mInteractor != null) {
            mInteractor.initHandler(message);
        }
    }

    public void setDeviceMute(int status) {
        if (mInteractor != null) {
            mInteractor.setDeviceMute(status);
        }
    }

    public void setPCLogout() {
        if (mInteractor != null) {
            mInteractor.setPCLogout();
        }
    }

    public void getUserStatus(List<Long> uids) {
        if (mInteractor != null) {
            mInteractor.getUserStatus(uids);
        }
    }
}
