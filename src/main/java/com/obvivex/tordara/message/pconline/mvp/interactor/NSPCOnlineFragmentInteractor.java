/*
 * Forwards pconline actions (setting device mute, logging the PC session out, requesting user
 * status) to the NSImCoreHelperManger singleton. It keeps the fragment and delegate it was built
 * with. initHandler reads the message type but acts on nothing, and onDestroy does nothing.
 */
package com.obvivex.tordara.message.pconline.mvp.interactor;

import android.os.Message;

import com.obvivex.tordara.base.fragment.NSBaseFragment;
import com.obvivex.tordara.imsdk.base.NSImCoreHelperManger;
import com.obvivex.tordara.message.pconline.mvp.api.NSPCOlineDelegate;

import java.util.List;

public class NSPCOnlineFragmentInteractor {

    NSBaseFragment nsBaseFragment;
    NSPCOlineDelegate olineDelegate;

    public NSPCOnlineFragmentInteractor(NSBaseFragment baseFragment, NSPCOlineDelegate listener) {
        nsBaseFragment = baseFragment;
        olineDelegate = listener;
    }

    public void initHandler(Message message) {
        int msgType = message.what;
    }

    /**
     * The value passes through unchanged; the fragment sends 0 for ringing and 1 for mute.
     */
    public void setDeviceMute(int status) {
        NSImCoreHelperManger.getInstance().setDeviceMute(status);
    }

    public void setPCLogout() {
        NSImCoreHelperManger.getInstance().setPCLogout();
    }

    public void getUserStatus(List<Long> uids) {
        NSImCoreHelperManger.getInstance().getUserStatus(uids);
    }

    public void onDestroy() {

    }
}
