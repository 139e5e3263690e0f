package com.obvivex.mail.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.Toast;

import com.obvivex.mail.browse.ConversationCursor;
import com.obvivex.mail.providers.Account;
import com.obvivex.mail.providers.Conversation;
import com.obvivex.mail.ui.ConversationViewActivity;

import java.util.Locale;

/**
 * Helpers of the mail screens.
 */
public final class Utils {
    public static final String EXTRA_CONVERSATION = "conversation";
    public static final String EXTRA_FOLDER_URI = "folderUri";
    public static final String EXTRA_ACCOUNT = "account";

    private Utils() {
    }

    /** Opens the conversation view on a conversation of the folder. */
    public static Intent createViewConversationIntent(Context context, Conversation conversation,
            Uri folderUri, Account account) {
        Intent intent = new Intent(context, ConversationViewActivity.class);
        intent.putExtra(EXTRA_CONVERSATION, conversation);
        intent.putExtra(EXTRA_FOLDER_URI, folderUri);
        intent.putExtra(EXTRA_ACCOUNT, account);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    /** A list shown to the user has been seen: its messages are marked seen. */
    public static void setConversationCursorVisibility(Cursor cursor, boolean visible, boolean isFirstSeen) {
        if (visible && cursor instanceof ConversationCursor) {
            ((ConversationCursor) cursor).markAllSeen();
        }
    }

    /** The type in lower case without parameters, e.g. "text/plain" for "Text/Plain; charset=x". */
    public static String normalizeMimeType(String type) {
        if (type == null) {
            return null;
        }
        int semicolon = type.indexOf(';');
        return (semicolon < 0 ? type : type.substring(0, semicolon)).trim().toLowerCase(Locale.US);
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** A toast whose text has the given colour. */
    public static Toast makeToast(Context context, int textRes, int colorRes, int duration) {
        SpannableString text = new SpannableString(context.getString(textRes));
        text.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, colorRes)), 0, text.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return Toast.makeText(context, text, duration);
    }
}
