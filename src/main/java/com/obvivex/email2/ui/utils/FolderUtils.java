package com.obvivex.email2.ui.utils;

import com.obvivex.bmcasdk.BmFolderManager;

/**
 * Each check compares the folder type to one single-bit value, so a type holding more than one bit
 * matches none of them.
 */
public class FolderUtils {
    public static boolean isDefault(BmFolderManager.BmFolder bmFolder){
        return bmFolder.getType() == 1;
    }

    public static boolean isInbox(BmFolderManager.BmFolder bmFolder){
        return bmFolder.getType() == 2;
    }

    public static boolean isDraft(BmFolderManager.BmFolder bmFolder){
        return bmFolder.getType() == 4;
    }

    public static boolean isOutbox(BmFolderManager.BmFolder bmFolder){
        return bmFolder.getType() == 8;
    }

    public static boolean isSent(BmFolderManager.BmFolder bmFolder){
        return bmFolder.getType() == 16;
    }

    public static boolean isTrash(BmFolderManager.BmFolder bmFolder){
        return bmFolder.getType() == 32;
    }

    /**
     * Outbox and draft folders are not refreshable; every other type, including unknown ones, is.
     */
    public static boolean canRefresh(BmFolderManager.BmFolder bmFolder){
        return !(isOutbox(bmFolder) || isDraft(bmFolder));
    }
}
