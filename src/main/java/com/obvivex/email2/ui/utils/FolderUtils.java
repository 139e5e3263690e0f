/*
 * Classifies a folder by comparing its reported type with one FolderType constant per check, so
 * each check is a single equality test and a folder matches at most one of them; canRefresh is
 * built from two of these checks.
 */
package com.obvivex.email2.ui.utils;

import com.obvivex.bmcasdk.BmFolderManager;

public class FolderUtils {
    public static boolean isDefault(BmFolderManager.BmFolder bmFolder){
        return bmFolder.getType() == BmFolderManager.FolderType.DEFAULT;
    }

    public static boolean isInbox(BmFolderManager.BmFolder bmFolder){
        return bmFolder.getType() == BmFolderManager.FolderType.INBOX;
    }

    public static boolean isDraft(BmFolderManager.BmFolder bmFolder){
        return bmFolder.getType() == BmFolderManager.FolderType.DRAFT;
    }

    public static boolean isOutbox(BmFolderManager.BmFolder bmFolder){
        return bmFolder.getType() == BmFolderManager.FolderType.OUTBOX;
    }

    public static boolean isSent(BmFolderManager.BmFolder bmFolder){
        return bmFolder.getType() == BmFolderManager.FolderType.SENT;
    }

    public static boolean isTrash(BmFolderManager.BmFolder bmFolder){
        return bmFolder.getType() == BmFolderManager.FolderType.TRASH;
    }

    /**
     * Refresh is allowed for every folder type except outbox and draft, so an inbox or trash
     * folder returns true.
     */
    public static boolean canRefresh(BmFolderManager.BmFolder bmFolder){
        return !(isOutbox(bmFolder) || isDraft(bmFolder));
    }
}
