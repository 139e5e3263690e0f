package com.obvivex.emailcommon.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/**
 * How to reach one mail server of an account: protocol, address, port, security and login.
 */
public final class HostAuth extends EmailContent {
    public static final String TABLE_NAME = "HostAuth";
    public static final Uri CONTENT_URI = Uri.parse(EmailContent.CONTENT_URI + "/hostauth");

    /** Bits of mFlags. */
    public static final int FLAG_SSL = 0x01;
    public static final int FLAG_TLS = 0x02;
    public static final int FLAG_TRUST_ALL = 0x08;

    public String mProtocol;
    public String mAddress;
    public int mPort;
    public int mFlags;
    public String mLogin;
    public String mPassword;
    public String mDomain;
    /** Key of a stored OAuth credential; 0 when the password is used. */
    public long mCredentialKey;

    public HostAuth() {
        mBaseUri = CONTENT_URI;
    }

    public static HostAuth restoreHostAuthWithId(Context context, long id) {
        return restoreContentWithId(context, HostAuth.class, CONTENT_URI, null, id);
    }

    public void setConnection(String protocol, String address, int port, int flags) {
        mProtocol = protocol;
        mAddress = address;
        mPort = port;
        mFlags = flags;
    }

    public void setLogin(String login, String password) {
        mLogin = login;
        mPassword = password;
    }

    public void setUserName(String userName) {
        mLogin = userName;
    }

    /** Drops any stored credential, so the password is what signs in. */
    public void removeCredential() {
        mCredentialKey = 0;
    }

    public boolean useSsl() {
        return (mFlags & FLAG_SSL) != 0;
    }

    public boolean useTls() {
        return (mFlags & FLAG_TLS) != 0;
    }

    public boolean trustAll() {
        return (mFlags & FLAG_TRUST_ALL) != 0;
    }

    @Override
    public void restore(Cursor c) {
        mBaseUri = CONTENT_URI;
        mId = getLong(c, RECORD_ID);
        mProtocol = getString(c, "protocol");
        mAddress = getString(c, "address");
        mPort = getInt(c, "port");
        mFlags = getInt(c, "flags");
        mLogin = getString(c, "login");
        mPassword = getString(c, "password");
        mDomain = getString(c, "domain");
        mCredentialKey = getLong(c, "credentialKey");
    }

    @Override
    public ContentValues toContentValues() {
        ContentValues v = new ContentValues();
        v.put("protocol", mProtocol);
        v.put("address", mAddress);
        v.put("port", mPort);
        v.put("flags", mFlags);
        v.put("login", mLogin);
        v.put("password", mPassword);
        v.put("domain", mDomain);
        v.put("credentialKey", mCredentialKey);
        return v;
    }

    @Override
    public String toString() {
        return "[" + mProtocol + ":" + mAddress + ":" + mPort + "]";
    }
}
