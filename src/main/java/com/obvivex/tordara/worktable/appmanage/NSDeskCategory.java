/*
 * Groups desk apps under one category as a Serializable recycler item with its own view type and
 * id.
 */
package com.obvivex.tordara.worktable.appmanage;

import com.obvivex.tordara.worktable.recyclerview.NSWorktableBaseRecyclerItem;

import java.io.Serializable;
import java.util.List;

/**
 * 桌面应用类别
 */
public class NSDeskCategory implements NSWorktableBaseRecyclerItem, Serializable {
    /**
     * Takes the value of NOAPPCATEGORYUUI at construction; that static field is not final, so
     * reassigning it affects only instances created later.
     */
    public String categoryid = NOAPPCATEGORYUUI;
    public String categoryname;
    public List<NSDeskApp> deskapps;
    public static String NOAPPCATEGORYUUI = "noappcategoryuuid000000";

    public int viewType;
    public int itemId;

    public NSDeskCategory() {

    }

    @Override
    public int getViewType() {
        return viewType;
    }

    @Override
    public long getItemId() {
        return itemId;
    }

}
