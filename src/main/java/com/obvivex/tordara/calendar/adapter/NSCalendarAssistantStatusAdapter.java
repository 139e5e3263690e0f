/*
 * Backs a recycler list of NSAgendaMessage items on the NSRecyclerAdapter base, building every
 * row, whatever its view type, as an NSCalendarAssistantStatusHolder bound to the adapter's click
 * listener.
 */
package com.obvivex.tordara.calendar.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.obvivex.tordara.base.adapter.NSRecyclerAdapter;
import com.obvivex.tordara.base.holder.NSBaseViewHolder;
import com.obvivex.tordara.base.listener.NSOnItemViewClickListener;
import com.obvivex.tordara.base.net.agendamessages.bean.NSAgendaMessage;
import com.obvivex.tordara.calendar.hold.NSCalendarAssistantStatusHolder;

public class NSCalendarAssistantStatusAdapter extends NSRecyclerAdapter<NSAgendaMessage> {

    NSOnItemViewClickListener onItemViewClickListener;

    public NSCalendarAssistantStatusAdapter(Context context) {
        super(context);
    }

    @Override
    public NSBaseViewHolder onCreateBaseViewHolder(ViewGroup parent, int viewType) {
        // Holders keep the listener they were given here, so setOnItemViewClickListener should be
        // called before the list builds its rows.
        return new NSCalendarAssistantStatusHolder(parent,onItemViewClickListener);
    }

    public void setOnItemViewClickListener(NSOnItemViewClickListener onItemViewClickListener) {
        this.onItemViewClickListener = onItemViewClickListener;
    }

}
