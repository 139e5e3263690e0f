/*
 * GridView backed by an NSImageListAdapter that is created with the grid itself. setData passes
 * the thumbnail and large image path lists and a fragment to the adapter. It attaches the adapter
 * on the first call and only refreshes it on later calls.
 */
package com.obvivex.tordara.moments.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

import com.obvivex.tordara.base.fragment.NSSupportFragment;
import com.obvivex.tordara.moments.adapter.NSImageListAdapter;

import java.util.List;

public class NSImageGridView extends GridView {

    private NSImageListAdapter mAdapter;

    public NSImageGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mAdapter = new NSImageListAdapter(context, this);
    }

    public void setData(final List<String> thumbnailImagePathList, final List<String> largeImagePathList, NSSupportFragment fragment) {
        mAdapter.setData(thumbnailImagePathList, largeImagePathList, fragment);
        // Attaching once and then only notifying stops each update from resetting the grid's
        // adapter.
        if (getAdapter() == null) {
            setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }
}
