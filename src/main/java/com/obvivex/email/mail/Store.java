package com.obvivex.email.mail;

import android.content.Context;
import android.os.Bundle;
import android.util.Base64;

import com.obvivex.bmcasdk.R;
import com.obvivex.emailcommon.mail.MessagingException;
import com.obvivex.emailcommon.provider.Account;
import com.obvivex.emailcommon.provider.HostAuth;

import java.io.IOException;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

import javax.mail.AuthenticationFailedException;
import javax.mail.Session;

/**
 * The incoming server of an account: IMAP through JavaMail, or Exchange ActiveSync, of which
 * only the settings check (the OPTIONS handshake) is done here.
 */
public class Store {
    private static final int TIMEOUT_MS = 30 * 1000;

    private final HostAuth mHostAuth;
    private final boolean mEas;

    private Store(Context context, HostAuth hostAuth) {
        mHostAuth = hostAuth;
        mEas = context.getString(R.string.protocol_eas).equalsIgnoreCase(hostAuth.mProtocol);
    }

    /** The store of the account's incoming server; null when it has none. */
    public static Store getInstance(Account account, Context context) {
        HostAuth recv = account.getOrCreateHostAuthRecv(context);
        if (recv.mProtocol == null || recv.mAddress == null) {
            return null;
        }
        return new Store(context, recv);
    }

    /** JavaMail session properties for a server of the given protocol ("imap" or "smtp"). */
    static Properties sessionProperties(String protocol, HostAuth auth) {
        Properties props = new Properties();
        String p = "mail." + protocol + ".";
        props.put(p + "connectiontimeout", String.valueOf(TIMEOUT_MS));
        props.put(p + "timeout", String.valueOf(TIMEOUT_MS));
        // fetching a message must not mark it read on the server; only the user's read mark does
        props.put(p + "peek", "true");
        if (auth.useSsl()) {
            props.put(p + "ssl.enable", "true");
        }
        if (auth.useTls()) {
            props.put(p + "starttls.enable", "true");
            props.put(p + "starttls.required", "true");
        }
        if (auth.trustAll()) {
            props.put(p + "ssl.trust", "*");
        }
        return props;
    }

    /** The kind of failure behind a JavaMail exception. */
    static int failureType(javax.mail.MessagingException e, int networkType) {
        if (e instanceof AuthenticationFailedException) {
            return MessagingException.AUTHENTICATION_FAILED;
        }
        for (Throwable t = e; t != null; t = t.getCause()) {
            if (t instanceof IOException) {
                return networkType;
            }
        }
        return MessagingException.UNSPECIFIED_EXCEPTION;
    }

    /** Opens a signed-in IMAP connection. */
    public javax.mail.Store connect() throws MessagingException {
        Session session = Session.getInstance(sessionProperties("imap", mHostAuth));
        try {
            javax.mail.Store store = session.getStore("imap");
            store.connect(mHostAuth.mAddress, mHostAuth.mPort, mHostAuth.mLogin, mHostAuth.mPassword);
            return store;
        } catch (javax.mail.MessagingException e) {
            throw new MessagingException(failureType(e, MessagingException.CONNECTION_ERROR),
                    e.getMessage(), e);
        }
    }

    /**
     * Signs in to the server and reports the outcome in "validate_result_code"
     * (MessagingException.NO_ERROR when it worked), with the Exchange protocol version.
     */
    public Bundle checkSettings() throws MessagingException {
        Bundle bundle = new Bundle();
        if (mEas) {
            checkEasSettings(bundle);
            return bundle;
        }
        Session session = Session.getInstance(sessionProperties("imap", mHostAuth));
        try {
            javax.mail.Store store = session.getStore("imap");
            store.connect(mHostAuth.mAddress, mHostAuth.mPort, mHostAuth.mLogin, mHostAuth.mPassword);
            store.close();
            bundle.putInt("validate_result_code", MessagingException.NO_ERROR);
        } catch (javax.mail.MessagingException e) {
            bundle.putInt("validate_result_code", failureType(e, MessagingException.IOERROR));
        }
        return bundle;
    }

    /**
     * The ActiveSync handshake: OPTIONS on /Microsoft-Server-ActiveSync, whose reply lists the
     * protocol versions the server speaks; the newest is kept.
     */
    private void checkEasSettings(Bundle bundle) {
        String scheme = mHostAuth.useSsl() ? "https" : "http";
        try {
            URL url = new URL(scheme, mHostAuth.mAddress, mHostAuth.mPort > 0 ? mHostAuth.mPort : -1,
                    "/Microsoft-Server-ActiveSync");
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            try {
                conn.setConnectTimeout(TIMEOUT_MS);
                conn.setReadTimeout(TIMEOUT_MS);
                conn.setRequestMethod("OPTIONS");
                String credentials = mHostAuth.mLogin + ":" + mHostAuth.mPassword;
                conn.setRequestProperty("Authorization", "Basic " + Base64.encodeToString(
                        credentials.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
                int status = conn.getResponseCode();
                if (status == HttpURLConnection.HTTP_UNAUTHORIZED) {
                    bundle.putInt("validate_result_code", MessagingException.AUTHENTICATION_FAILED);
                } else if (status == 449) {
                    // the server wants the device provisioned with its security policy first
                    bundle.putInt("validate_result_code", MessagingException.SECURITY_POLICIES_REQUIRED);
                } else if (status / 100 == 2) {
                    bundle.putInt("validate_result_code", MessagingException.NO_ERROR);
                    bundle.putString("validate_protocol_version",
                            newestVersion(conn.getHeaderField("MS-ASProtocolVersions")));
                } else {
                    bundle.putInt("validate_result_code", MessagingException.UNSPECIFIED_EXCEPTION);
                }
            } finally {
                conn.disconnect();
            }
        } catch (ConnectException | UnknownHostException e) {
            bundle.putInt("validate_result_code", MessagingException.IOERROR);
        } catch (IOException e) {
            bundle.putInt("validate_result_code", MessagingException.IOERROR);
        }
    }

    private static String newestVersion(String versions) {
        if (versions == null) {
            return null;
        }
        String newest = null;
        for (String v : versions.split(",")) {
            v = v.trim();
            try {
                if (newest == null || Double.parseDouble(v) > Double.parseDouble(newest)) {
                    newest = v;
                }
            } catch (NumberFormatException e) {
                // skip versions the server spelled oddly
            }
        }
        return newest;
    }
}
