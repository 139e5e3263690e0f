package com.obvivex.tordara.permissionsdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runtime permission requests for activities and support fragments: checks, the optional
 * rationale dialog, the split of a system result into granted and denied lists, and the run of
 * the host's {@link AfterPermissionGranted} method once everything asked for is granted.
 */
public class EasyPermissions {

    /**
     * Hosts get the two lists after each request; the system result itself still arrives through
     * onRequestPermissionsResult, which must forward to {@link #onRequestPermissionsResult}.
     */
    public interface PermissionCallbacks extends ActivityCompat.OnRequestPermissionsResultCallback {

        void onPermissionsGranted(int requestCode, @NonNull List<String> perms);

        void onPermissionsDenied(int requestCode, @NonNull List<String> perms);
    }

    public static boolean hasPermissions(Context context, @NonNull String... perms) {
        // Before Android 6 every permission is granted at install time.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void requestPermissions(@NonNull Activity host, String rationale, int requestCode, @NonNull String... perms) {
        requestPermissionsInternal(host, rationale, requestCode, perms);
    }

    public static void requestPermissions(@NonNull Fragment host, String rationale, int requestCode, @NonNull String... perms) {
        requestPermissionsInternal(host, rationale, requestCode, perms);
    }

    private static void requestPermissionsInternal(final Object host, String rationale, final int requestCode, final String[] perms) {
        Activity activity = getActivity(host);
        if (activity == null) {
            return;
        }
        // The rationale is shown only where the system says the user needs one (a denial before
        // without "don't ask again"); cancelling it counts as a denial.
        if (!TextUtils.isEmpty(rationale) && shouldShowRationale(host, perms)) {
            new AlertDialog.Builder(activity)
                    .setMessage(rationale)
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            executeRequest(host, requestCode, perms);
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (host instanceof PermissionCallbacks) {
                                ((PermissionCallbacks) host).onPermissionsDenied(requestCode, Arrays.asList(perms));
                            }
                        }
                    })
                    .show();
        } else {
            executeRequest(host, requestCode, perms);
        }
    }

    private static void executeRequest(Object host, int requestCode, String[] perms) {
        // A fragment asks through itself so the result comes back to its own
        // onRequestPermissionsResult.
        if (host instanceof Fragment) {
            ((Fragment) host).requestPermissions(perms, requestCode);
        } else if (host instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) host, perms, requestCode);
        }
    }

    /**
     * Splits the system result and tells every receiver that is a PermissionCallbacks; when
     * nothing was denied, runs the receivers' {@link AfterPermissionGranted} method for this code.
     */
    public static void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                                  @NonNull int[] grantResults, @NonNull Object... receivers) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
            }
        }
        for (Object receiver : receivers) {
            if (!granted.isEmpty() && receiver instanceof PermissionCallbacks) {
                ((PermissionCallbacks) receiver).onPermissionsGranted(requestCode, granted);
            }
            if (!denied.isEmpty() && receiver instanceof PermissionCallbacks) {
                ((PermissionCallbacks) receiver).onPermissionsDenied(requestCode, denied);
            }
            if (!granted.isEmpty() && denied.isEmpty()) {
                runAnnotatedMethods(receiver, requestCode);
            }
        }
    }

    /**
     * A denied permission for which the system no longer offers a rationale was denied with
     * "don't ask again": only the app settings can grant it now.
     */
    public static boolean somePermissionPermanentlyDenied(@NonNull Activity host, @NonNull List<String> deniedPermissions) {
        return somePermanentlyDenied(host, deniedPermissions);
    }

    public static boolean somePermissionPermanentlyDenied(@NonNull Fragment host, @NonNull List<String> deniedPermissions) {
        return somePermanentlyDenied(host, deniedPermissions);
    }

    private static boolean somePermanentlyDenied(Object host, List<String> deniedPermissions) {
        for (String perm : deniedPermissions) {
            if (!shouldShowRationale(host, perm)) {
                return true;
            }
        }
        return false;
    }

    private static boolean shouldShowRationale(Object host, String... perms) {
        for (String perm : perms) {
            boolean show;
            if (host instanceof Fragment) {
                show = ((Fragment) host).shouldShowRequestPermissionRationale(perm);
            } else {
                show = ActivityCompat.shouldShowRequestPermissionRationale((Activity) host, perm);
            }
            if (show) {
                return true;
            }
        }
        return false;
    }

    static Activity getActivity(Object host) {
        if (host instanceof Activity) {
            return (Activity) host;
        }
        if (host instanceof Fragment) {
            return ((Fragment) host).getActivity();
        }
        return null;
    }

    private static void runAnnotatedMethods(Object receiver, int requestCode) {
        Class clazz = receiver.getClass();
        // Subclasses of the host (anonymous or generated ones too) keep the annotated method in a
        // superclass, so the whole chain is searched.
        while (clazz != null && clazz != Object.class) {
            for (Method method : clazz.getDeclaredMethods()) {
                AfterPermissionGranted ann = method.getAnnotation(AfterPermissionGranted.class);
                if (ann != null && ann.value() == requestCode && method.getParameterTypes().length == 0) {
                    try {
                        method.setAccessible(true);
                        method.invoke(receiver);
                    } catch (IllegalAccessException | InvocationTargetException e) {
                        throw new RuntimeException("Cannot run @AfterPermissionGranted method " + method.getName(), e);
                    }
                }
            }
            clazz = clazz.getSuperclass();
        }
    }
}
