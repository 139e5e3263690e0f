/*
 * Holds the title view of a group team row and fills it with an NSGroupBean's title when update is
 * called; the keyword passed to setKeyword is stored alongside.
 */
package com.obvivex.tordara.message.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.obvivex.tordara.message.R;
import com.obvivex.tordara.message.bean.group.NSGroupBean;

public class NSGroupTeamViewHolder extends RecyclerView.ViewHolder {

    private TextView mTitleView;
    private String mKeyword;

    public NSGroupTeamViewHolder(View itemView) {
        super(itemView);
        mTitleView = (TextView) itemView.findViewById(R.id.ns_im_group_item_title);

    }

    public void setKeyword(String keyword) {
        this.mKeyword = keyword;
    }

    public void update(NSGroupBean bean) {
        mTitleView.setText(bean.getTitle());
    }
}
