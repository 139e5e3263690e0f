/*
 * Reacts to device-admin state changes by driving NSMDMManager. When admin rights are granted, it
 * downloads the MDM config if none is loaded yet, or checks in if one is. When admin rights are
 * removed, it checks out. The password callbacks are left empty.
 */
package com.tordara.mdm.device;

import android.app.admin.DeviceAdminReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.tordara.mdm.NSMDMGlobal;
import com.tordara.mdm.NSMDMManager;
import com.obvivex.tordara.base.model.NSGlobalSet;

public class MDMAdminReceiver extends DeviceAdminReceiver {

    private boolean flag = false;

    @Override
    public void onEnabled(Context context, Intent intent) {
        if (flag) {
            flag = false;
        }
        // getDmInstance may return null; in that case enabling admin rights triggers neither a
        // download nor a check-in.
        NSMDMManager mdmManager = NSMDMManager.getDmInstance();
        if (mdmManager == null) {
            return;
        }
        // A null NSMDMGlobal.config_ means no config is loaded yet, so the config URL from the
        // login policies is fetched instead of checking in.
        if (NSMDMGlobal.config_ == null) {
            mdmManager.downloadConfig(NSGlobalSet.getLoginInfo().getPolicies().getMdmconfigurl());
        } else {
            mdmManager.checkIn();
        }
    }

    @Override
    public void onDisabled(Context context, Intent intent) {
        flag = true;
        NSMDMManager mdmManager = NSMDMManager.getDmInstance();
        // Checks out on disable so the manager can drop this device, provided a manager instance
        // exists.
        if (mdmManager != null) mdmManager.checkOut();
    }

    @Override
    public void onPasswordChanged(Context context, Intent intent) {

    }

    @Override
    public void onPasswordExpiring(Context context, Intent intent) {

    }

    @Override
    public void onPasswordFailed(Context context, Intent intent) {

    }

    @Override
    public void onPasswordSucceeded(Context context, Intent intent) {

    }

    void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public CharSequence onDisableRequested(Context context, Intent intent) {
        // Returning null gives the system no warning text to show when the user asks to deactivate
        // the admin.
        return null;
    }

}
