/*
 * Reads and writes settings of the account whose email address is stored in
 * AccountSharedPreferences, using the app context from BmApplicationManager. The sync-window
 * methods act only when the stored protocol matches the EAS protocol string. For other protocols
 * they return null or do nothing. The signature methods work for any protocol. Each method returns
 * null, or writes nothing, when the context is missing, no address is stored or no account row
 * matches it. Writes go through Account.update with a one-column ContentValues.
 */
package com.obvivex.bemail.account;

import android.content.ContentValues;
import android.content.Context;

import com.obvivex.bmcasdk.BmApplicationManager;
import com.obvivex.bmcasdk.R;
import com.obvivex.bmccommon.account.AccountSharedPreferences;
import com.obvivex.emailcommon.provider.Account;

/**
 * NsEmail 设置impl
 */
public final class SettingsImpl {

    /**
     * 获取同步时间窗口备选项
     */
    public static CharSequence[] getSyncWindowEntries() {
        Context context = BmApplicationManager.getInstance().getAppContext();
        if (context != null) {
            if (isExchange(context)) {
                // The labels come from one resource array and the values from another, so a list
                // that pairs them by index relies on both arrays having the same length.
                return context.getResources().getTextArray(
                        R.array.account_settings_mail_window_entries);
            }
        }

        return null;
    }

    /**
     * 获取同步时间窗口备选值
     */
    public static CharSequence[] getSyncWindowEntryValues() {
        Context context = BmApplicationManager.getInstance().getAppContext();
        if (context != null) {
            if (isExchange(context)) {
                // Returns null in exactly the same cases as getSyncWindowEntries, so callers get
                // both arrays or neither.
                return context.getResources().getTextArray(
                        R.array.account_settings_mail_window_values);
            }
        }

        return null;
    }

    /**
     * 获取同步时间窗口
     */
    public static String getSyncWindow() {
        Context context = BmApplicationManager.getInstance().getAppContext();
        if (context != null) {
            if (isExchange(context)) {
                Account account = getAccount(context);
                if (account != null) {
                    // The stored lookback int is returned as its decimal string, the form
                    // setSyncWindow parses back; for example lookback 3 gives "3".
                    return String.valueOf(account.getSyncLookback());
                }
            }
        }

        return null;
    }

    /**
     * 设置同步时间窗口
     * @param value 同步时间窗口
     */
    public static void setSyncWindow(String value) {
        Context context = BmApplicationManager.getInstance().getAppContext();
        if (context != null) {
            if (isExchange(context)) {
                Account account = getAccount(context);
                if (account != null) {
                    ContentValues cv = new ContentValues(1);
                    // Integer.parseInt throws NumberFormatException for null or non-numeric input
                    // such as "abc". Nothing catches it here, so the update is skipped and the
                    // exception reaches the caller.
                    cv.put("syncLookback", Integer.parseInt(value));
                    account.update(context, cv);
                }
            }
        }
    }

    /**
     * 获取签名
     * @return 签名内容 若签名不存在，则返回默认签名
     */
    public static String getSignature() {
        Context context = BmApplicationManager.getInstance().getAppContext();
        if (context != null) {
            Account account = getAccount(context);
            if (account != null) {
                String signature = account.getSignature();
                // Only null falls back to the default signature resource; an empty stored
                // signature is returned as is.
                if (signature == null) {
                    signature = context.getString(R.string.email_signature_default);
                }
                return signature;
            }
        }

        return null;
    }

    /**
     * 设置/保存签名
     * @param s 签名内容
     */
    public static void setSignature(String s) {
        Context context = BmApplicationManager.getInstance().getAppContext();
        if (context != null) {
            Account account = getAccount(context);
            if (account != null) {
                ContentValues cv = new ContentValues(1);
                // A null s is put as a null column value rather than being skipped.
                cv.put("signature", s);
                account.update(context, cv);
            }
        }
    }

    /**
     * 是否是exchange
     * @param context context
     * @return true 是 false 不是
     */
    private static boolean isExchange(Context context) {
        final String protocol = AccountSharedPreferences.getProtocol();
        final String exchangeType = context.getString(R.string.protocol_eas);

        // equalsIgnoreCase returns false for a null protocol, so an account with no stored
        // protocol is never treated as Exchange; case differences such as "EAS" versus "eas" still
        // match.
        return exchangeType.equalsIgnoreCase(protocol);
    }

    /**
     * 通过 {@link AccountSharedPreferences#getEmailAddress()} 获取DB中对应的账号信息
     * @param context 上下文
     * @return 共享信息存在则返回 {@link Account} ，否则返回 null
     */
    private static Account getAccount(Context context) {
        String emailAddress = AccountSharedPreferences.getEmailAddress();
        // A null address returns null without touching the database; otherwise the account row is
        // looked up by address, with null as the third argument.
        return emailAddress == null ? null : Account.restoreAccountWithAddress(
                context, emailAddress, null);
    }
}
