/*
 * Presenter contract for the pconline fragment view, with a hook called when the fragment's view
 * is destroyed.
 */
package com.obvivex.tordara.message.pconline.mvp.presenter;

import com.obvivex.tordara.base.mvp.NSBasePresenter;
import com.obvivex.tordara.message.pconline.mvp.view.NSPCOnlineFragmentView;

public interface NSPCOnlineFragmentPresenter extends NSBasePresenter<NSPCOnlineFragmentView> {
    void onDestroyView();
}
