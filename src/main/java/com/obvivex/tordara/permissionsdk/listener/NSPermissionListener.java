package com.obvivex.tordara.permissionsdk.listener;

import android.support.annotation.NonNull;

/**
 * Result of NSPermissionsUtils.requestPermission for callers that pass a listener; each argument
 * is one permission group.
 */
public interface NSPermissionListener {

    void onSucceed(int requestCode, @NonNull String[]... grantPermission);

    void onFailed(int requestCode, @NonNull String[]... deniedPermission);
}
