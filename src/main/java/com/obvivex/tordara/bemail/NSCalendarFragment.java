package com.obvivex.tordara.bemail;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obvivex.bmccommon.account.AccountSharedPreferences;
import com.obvivex.bmcasdk.BmAccountManager;
import com.obvivex.bmcasdk.BmConversationManager;
import com.obvivex.bmcasdk.R;
import com.obvivex.emailcommon.mail.MeetingInfo;
import com.obvivex.emailcommon.mail.PackedString;
import com.obvivex.emailcommon.provider.EmailContent;
import com.obvivex.mail.providers.Account;
import com.obvivex.mail.providers.Conversation;
import com.obvivex.mail.providers.MailAppProvider;
import com.obvivex.mail.providers.UIProvider;
import com.obvivex.mail.utils.Utils;
import com.obvivex.tordara.base.fragment.NSBaseMainFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The mailbox calendar: the meetings of the invitations (and their replies and cancellations)
 * that came by mail, by start time. A meeting opens its mail.
 */
@Route(path = "/bemail/tordara/bemail/calendar_display/fragment")
public class NSCalendarFragment extends NSBaseMainFragment {
    private static final String ARG_SHOW_BACK = "showBack";

    private ListView mList;
    private TextView mEmpty;
    private Account mAccount;

    /** One meeting of the list. */
    private static final class Meeting implements Comparable<Meeting> {
        Conversation conversation;
        String title;
        long start;
        String when;
        String location;

        @Override
        public int compareTo(Meeting other) {
            return Long.compare(start, other.start);
        }

        @Override
        public String toString() {
            return title;
        }
    }

    public static NSCalendarFragment newInstance(boolean showBack) {
        NSCalendarFragment fragment = new NSCalendarFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_SHOW_BACK, showBack);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ns_bemail_fragment_calendar, container, false);
        mList = view.findViewById(R.id.ns_bemail_meeting_list);
        mEmpty = view.findViewById(R.id.ns_bemail_meeting_empty);
        mList.setEmptyView(mEmpty);
        View back = view.findViewById(R.id.ns_bemail_calendar_back);
        boolean showBack = getArguments() != null && getArguments().getBoolean(ARG_SHOW_BACK, false);
        back.setVisibility(showBack ? View.VISIBLE : View.GONE);
        back.setOnClickListener(v -> {
            if (getActivity() != null) {
                getActivity().finish();
            }
        });
        mList.setOnItemClickListener((parent, row, position, id) -> {
            Meeting meeting = (Meeting) parent.getItemAtPosition(position);
            startActivity(Utils.createViewConversationIntent(getActivity(), meeting.conversation, null, mAccount));
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        load();
    }

    @SuppressLint("StaticFieldLeak")
    private void load() {
        final Context context = getActivity().getApplicationContext();
        if (!BmAccountManager.isSetup()) {
            mEmpty.setText(R.string.ns_bemail_calendar_no_mailbox);
            mList.setAdapter(null);
            return;
        }
        mEmpty.setText(R.string.ns_bemail_calendar_empty);
        new AsyncTask<Void, Void, List<Meeting>>() {
            private Account mLoadedAccount;

            @Override
            protected List<Meeting> doInBackground(Void... params) {
                mLoadedAccount = findAccount(context);
                List<Meeting> meetings = new ArrayList<>();
                Cursor c = context.getContentResolver().query(
                        Uri.parse(EmailContent.CONTENT_URI + "/uimeetings"),
                        UIProvider.CONVERSATION_PROJECTION, null, null, null);
                if (c == null) {
                    return meetings;
                }
                try {
                    while (c.moveToNext()) {
                        Meeting m = new Meeting();
                        m.conversation = new Conversation(c);
                        PackedString info = new PackedString(m.conversation.meetingInfo);
                        m.title = info.get(MeetingInfo.MEETING_TITLE) != null
                                ? info.get(MeetingInfo.MEETING_TITLE) : m.conversation.subject;
                        m.start = MeetingInfo.getTime(info, MeetingInfo.MEETING_DTSTART);
                        m.when = MeetingInfo.getWhen(m.conversation.meetingInfo, true, context);
                        m.location = info.get(MeetingInfo.MEETING_LOCATION);
                        meetings.add(m);
                    }
                } finally {
                    c.close();
                }
                Collections.sort(meetings);
                return meetings;
            }

            @Override
            protected void onPostExecute(List<Meeting> meetings) {
                if (!isAdded()) {
                    return;
                }
                mAccount = mLoadedAccount;
                mList.setAdapter(new MeetingAdapter(getActivity(), meetings));
            }
        }.execute();
    }

    private static Account findAccount(Context context) {
        String address = AccountSharedPreferences.getEmailAddress();
        Cursor c = context.getContentResolver().query(MailAppProvider.getAccountsUri(),
                UIProvider.ACCOUNTS_PROJECTION, null, null, null);
        if (c == null) {
            return null;
        }
        try {
            while (c.moveToNext()) {
                Account account = new Account(c);
                if (account.getAccountId() != null && account.getAccountId().equalsIgnoreCase(address)) {
                    return account;
                }
            }
            return null;
        } finally {
            c.close();
        }
    }

    private static final class MeetingAdapter extends ArrayAdapter<Meeting> {
        MeetingAdapter(Context context, List<Meeting> meetings) {
            super(context, R.layout.ns_bemail_meeting_item, meetings);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = convertView != null ? convertView
                    : LayoutInflater.from(getContext()).inflate(R.layout.ns_bemail_meeting_item, parent, false);
            Meeting m = getItem(position);
            ((TextView) row.findViewById(R.id.ns_bemail_meeting_title)).setText(m.title);
            ((TextView) row.findViewById(R.id.ns_bemail_meeting_when)).setText(m.when);
            TextView location = row.findViewById(R.id.ns_bemail_meeting_location);
            location.setText(m.location);
            location.setVisibility(m.location == null ? View.GONE : View.VISIBLE);
            TextView status = row.findViewById(R.id.ns_bemail_meeting_status);
            int type = m.conversation.meetingClassType;
            status.setText(type == BmConversationManager.MeetingClassType.CANCEL ? R.string.meeting_request_canceled
                    : type == BmConversationManager.MeetingClassType.ACCEPT ? R.string.response_text_accepted
                    : type == BmConversationManager.MeetingClassType.DECLINE ? R.string.response_text_declined
                    : type == BmConversationManager.MeetingClassType.TENTATIVE ? R.string.response_text_tentative : R.string.ns_bemail_meeting_invitation);
            return row;
        }
    }
}
