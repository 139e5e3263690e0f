/*
 * Registers one locally stored mail account with the server, using a JSON body built from the
 * account's local data. getRequestEntity looks up the account and its receive host auth. It then
 * builds a request holding the address, the mailbox type and one notification entry per watched
 * folder. Exchange accounts also send notification text templates, the time zone and the sync
 * window. handleResponse treats only HTTP 201 as success.
 */
package com.obvivex.bemail.http.bmc;

import android.content.Context;
import android.util.Base64;

import com.obvivex.bmcasdk.BmApplicationManager;
import com.obvivex.bmcasdk.R;
import com.obvivex.bmccommon.http.BmcHttpOperation;
import com.obvivex.bmccommon.http.BmcHttpResponse;
import com.obvivex.bmccommon.http.HostAuth;
import com.obvivex.emailcommon.provider.Account;
import com.obvivex.emailcommon.provider.Mailbox;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BmcRegisterBeMailServer extends BmcHttpOperation{
    private final String emailAddress;

    public BmcRegisterBeMailServer(Context context, String host, String emailAddress, String token) {
        // Uses a fixed devices endpoint; unlike the profile lookup, the address travels in the
        // body, not in the path.
        super(context, new HostAuth(getAuthToken(token), "", host, null, "/bmns/api/V1/devices"));
        this.emailAddress = emailAddress;
    }

    private static String getAuthToken(String token) {
        return Base64.encodeToString(token.getBytes(), Base64.NO_WRAP);
    }

    @Override
    protected HttpEntity getRequestEntity() throws JSONException, UnsupportedEncodingException {
        Account account = Account.restoreAccountWithAddress(mContext, emailAddress);
        // When no account is stored for the address, or it has no receive auth, the method falls
        // through and returns null.
        if(account != null) {
            com.obvivex.emailcommon.provider.HostAuth recvAuth = account.getOrCreateHostAuthRecv(mContext);
            if(recvAuth != null) {
                // The receive protocol is compared with the EAS resource string, so mProtocol must
                // be non-null here, or equals throws.
                boolean isEasAccount = recvAuth.mProtocol.equals(mContext.getString(R.string.protocol_eas));

                JSONObject request = new JSONObject();
                request.put("emailAddress", emailAddress);
                // getMailboxType does the same comparison, so an EAS account always goes with
                // "exchange".
                request.put("type", getMailboxType(recvAuth.mProtocol));
                // Only Exchange registrations carry the title and content templates, the device
                // time zone ID and the sync window; IMAP requests hold just the address, type and
                // folder list.
                if(isEasAccount) {
                    JSONObject messageFormat = new JSONObject();
                    JSONObject emailFormat = new JSONObject();
                    emailFormat.put("title", mContext.getString(R.string.notification_email_title));
                    emailFormat.put("content", mContext.getString(R.string.notification_email_content));
                    messageFormat.put("emailFormat", emailFormat);

                    JSONObject calendarFormat = new JSONObject();
                    calendarFormat.put("title", mContext.getString(R.string.notification_calendar_title));
                    calendarFormat.put("content", mContext.getString(R.string.notification_calendar_content));
                    calendarFormat.put("contentNoLocation", mContext.getString(R.string.notification_calendar_content_time_only));
                    messageFormat.put("calendarFormat", calendarFormat);

                    request.put("messageFormat", messageFormat);
                    request.put("timezone", TimeZone.getDefault().getID());
                    request.put("syncWindow", getSyncWindow(account));
                }

                // When no config callback is registered, both email and calendar notifications
                // default to on.
                BmApplicationManager.ConfigCallback configCallback = BmApplicationManager.getInstance().getConfigCallback();
                boolean syncEmail = true;
                boolean syncCalendar = true;
                if(configCallback != null) {
                    syncEmail = configCallback.syncEmail();
                    syncCalendar = configCallback.syncCalendar();
                }

                // This list can end up empty, e.g. for an IMAP account with email sync off; the
                // key is still sent, with an empty array.
                JSONArray subfolderNotifications = new JSONArray();

                JSONObject inboxNotification = new JSONObject();
                Mailbox inboxMailbox = Mailbox.restoreMailboxOfType(mContext, account.getId(), Mailbox.TYPE_INBOX);
                if(syncEmail && inboxMailbox != null) {
                    // notificationId is the local mailbox id, paired with a one-element namePath
                    // that names the folder.
                    inboxNotification.put("notificationId", inboxMailbox.mId);
                    List<String> namePath = new ArrayList<>(1);
                    namePath.add("inbox");
                    inboxNotification.put("namePath", new JSONArray(namePath));
                    subfolderNotifications.put(inboxNotification);
                }

                // A calendar entry is considered only for EAS accounts, and is added only when
                // calendar sync is on and a calendar mailbox exists.
                if(isEasAccount) {
                    JSONObject calendarNotification = new JSONObject();
                    Mailbox calendarMailbox = Mailbox.restoreMailboxOfType(mContext, account.getId(), Mailbox.TYPE_CALENDAR);
                    if(syncCalendar && calendarMailbox != null) {
                        calendarNotification.put("notificationId", calendarMailbox.mId);
                        List<String> namePath = new ArrayList<>(1);
                        namePath.add("calendar");
                        calendarNotification.put("namePath", new JSONArray(namePath));
                        subfolderNotifications.put(calendarNotification);
                    }
                }

                request.put("subFolderNotification", subfolderNotifications);

                return new StringEntity(request.toString(), "UTF-8");
            }
        }

        return null;
    }

    private String getMailboxType(String protocol) {
        // Any protocol other than EAS, including null, is reported as "imap".
        return mContext.getString(R.string.protocol_eas).equals(protocol) ? "exchange" : "imap";
    }

    /**
     * Example: mSyncLookback 3 gives "oneWeek"; 0, 5 or any other unlisted value gives "oneMonth".
     */
    private String getSyncWindow(Account account) {
        // Sync lookback, 1: one day, 2: three days, 3: one week, 4: two weeks, otherwise one month
        switch(account.mSyncLookback) {
            case 1:
                return "oneDay";
            case 2:
                return "threeDays";
            case 3:
                return "oneWeek";
            case 4:
                return "twoWeeks";
            default:
                return "oneMonth";
        }
    }

    @Override
    protected int handleResponse(BmcHttpResponse response) {
        // Only 201 counts as success; a 200 reply is reported as a registration failure.
        if(response.getStatus() == 201) {
            return BmmErrorCode.ERROR_NONE;
        }

        return BmmErrorCode.ERROR_REGISTER_BEMAIL_SERVER_FAILED;
    }
}
