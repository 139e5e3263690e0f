package com.obvivex.tordara.imsdk.listener;

import android.content.DialogInterface;

/**
 * The two buttons of the confirm dialog NSIMUtil.showAlertDialog shows.
 */
public interface NSIMAlertDialogListener {
    void okOnClick(DialogInterface dialog, int which);

    void cancelOnClick(DialogInterface dialog, int which);
}
