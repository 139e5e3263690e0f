package com.obvivex.tordara.permissionsdk.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.obvivex.tordara.permissionsdk.EasyPermissions;
import com.obvivex.tordara.permissionsdk.listener.NSPermissionListener;
import com.obvivex.tordara.sdk.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Permission groups and the app's request helpers. Every requestPermission / hasXxxPermission
 * returns true when all is granted already; otherwise it asks the system (the answer arrives in
 * the host's onRequestPermissionsResult and, when granted, its @AfterPermissionGranted method for
 * the same request code runs) and returns false.
 */
public class NSPermissionsUtils {

    public static final String[] CAMERA = {Manifest.permission.CAMERA};
    public static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION};
    public static final String[] CONTACTS = {Manifest.permission.READ_CONTACTS,
            Manifest.permission.WRITE_CONTACTS};
    public static final String[] MICROPHONE = {Manifest.permission.RECORD_AUDIO};
    public static final String[] PHONE = {Manifest.permission.READ_PHONE_STATE};
    /** Recording a video needs the camera and the microphone. */
    public static final String[] VIDEO = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
    public static final String[] CALENDAR = {Manifest.permission.READ_CALENDAR,
            Manifest.permission.WRITE_CALENDAR};

    public static boolean hasPermission(Context context, String[]... groups) {
        return EasyPermissions.hasPermissions(context, flatten(groups));
    }

    public static boolean requestPermission(Activity activity, int requestCode, String[]... groups) {
        String[] perms = flatten(groups);
        if (EasyPermissions.hasPermissions(activity, perms)) {
            return true;
        }
        EasyPermissions.requestPermissions(activity, activity.getString(R.string.ns_permission_rationale), requestCode, perms);
        return false;
    }

    public static boolean requestPermission(Fragment fragment, int requestCode, String[]... groups) {
        String rationale = fragment.getActivity() == null ? null : fragment.getString(R.string.ns_permission_rationale);
        return requestPermission(fragment, rationale, requestCode, groups);
    }

    public static boolean requestPermission(Fragment fragment, String rationale, int requestCode, String[]... groups) {
        String[] perms = flatten(groups);
        if (fragment.getActivity() == null) {
            return false;
        }
        if (EasyPermissions.hasPermissions(fragment.getActivity(), perms)) {
            return true;
        }
        EasyPermissions.requestPermissions(fragment, rationale, requestCode, perms);
        return false;
    }

    /**
     * Tells the listener at once when everything is granted; otherwise the request goes out and
     * the fragment's onRequestPermissionsResult reports the answer.
     */
    public static boolean requestPermission(Fragment fragment, int requestCode, NSPermissionListener listener,
                                            String tips, String[]... groups) {
        boolean granted = requestPermission(fragment, tips, requestCode, groups);
        if (granted && listener != null) {
            listener.onSucceed(requestCode, groups);
        }
        return granted;
    }

    public static boolean hasCameraPermission(Fragment fragment, int requestCode) {
        return requestPermission(fragment, requestCode, CAMERA);
    }

    public static boolean hasContactsPermission(Fragment fragment, int requestCode) {
        return requestPermission(fragment, requestCode, CONTACTS);
    }

    public static boolean hasLocationPermission(Fragment fragment, int requestCode) {
        return requestPermission(fragment, requestCode, LOCATION);
    }

    public static boolean hasStoragePermission(Fragment fragment, int requestCode) {
        return requestPermission(fragment, requestCode, STORAGE);
    }

    public static boolean hasMicrophonePermission(Activity activity, int requestCode) {
        return requestPermission(activity, requestCode, MICROPHONE);
    }

    public static boolean hasCalendarPermission(Activity activity, int requestCode) {
        return requestPermission(activity, requestCode, CALENDAR);
    }

    /**
     * Title and explanation for the settings dialog shown after a permanent denial, chosen by the
     * group the permission belongs to.
     */
    public static String[] getPermissionPrompt(Context context, String permission) {
        int name;
        if (contains(CAMERA, permission)) {
            name = R.string.ns_permission_name_camera;
        } else if (contains(STORAGE, permission)) {
            name = R.string.ns_permission_name_storage;
        } else if (contains(LOCATION, permission)) {
            name = R.string.ns_permission_name_location;
        } else if (contains(CONTACTS, permission)) {
            name = R.string.ns_permission_name_contacts;
        } else if (contains(MICROPHONE, permission)) {
            name = R.string.ns_permission_name_microphone;
        } else if (contains(PHONE, permission)) {
            name = R.string.ns_permission_name_phone;
        } else if (contains(CALENDAR, permission)) {
            name = R.string.ns_permission_name_calendar;
        } else {
            name = R.string.ns_permission_name_other;
        }
        String permissionName = context.getString(name);
        return new String[]{context.getString(R.string.ns_permission_prompt_title),
                context.getString(R.string.ns_permission_prompt_rationale, permissionName)};
    }

    private static boolean contains(String[] group, String permission) {
        return Arrays.asList(group).contains(permission);
    }

    private static String[] flatten(String[]... groups) {
        List<String> perms = new ArrayList<>();
        if (groups != null) {
            for (String[] group : groups) {
                if (group == null) {
                    continue;
                }
                for (String perm : group) {
                    if (!perms.contains(perm)) {
                        perms.add(perm);
                    }
                }
            }
        }
        return perms.toArray(new String[0]);
    }
}
