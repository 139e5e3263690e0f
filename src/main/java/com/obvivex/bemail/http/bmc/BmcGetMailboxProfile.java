/*
 * Fetches the server's mailbox profile for one address with a GET that carries a Base64-encoded
 * token, and turns the JSON reply into account setup parameters. The constructor puts the address
 * into the request path and keeps the credentials that are later copied into the result.
 * handleResponse parses the body only on HTTP 200, and parseMailboxProfile then fills
 * accountSetupParameters, which callers read through getAccountSetupParameters after the operation
 * has run. An "exchange" profile fills the single-server fields. Any other type fills separate
 * receiver and sender fields, and the unused group keeps null hosts and port -1.
 */
package com.obvivex.bemail.http.bmc;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.obvivex.bmcasdk.BmAccountManager;
import com.obvivex.bmccommon.http.BmcHttpOperation;
import com.obvivex.bmccommon.http.BmcHttpResponse;
import com.obvivex.bmccommon.http.HostAuth;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.client.methods.HttpUriRequest;
import org.json.JSONException;
import org.json.JSONObject;

public class BmcGetMailboxProfile extends BmcHttpOperation {
    private final String emailAddress;
    private final String username;
    private final String password;

    /**
     * Stays null until a 200 response has been parsed; a failed status or a JSONException thrown
     * during parsing leaves it null.
     */
    private BmAccountManager.BmAccountSetup accountSetupParameters;

    public BmcGetMailboxProfile(Context context, String host, String emailAddress, String username, String token, String password) {
        super(context, new HostAuth(getAuthToken(token), "", host, null, "/bmns/api/V1/mailboxprofile/" + emailAddress));
        this.emailAddress = emailAddress;
        this.username = username;
        this.password = password;
    }

    private static String getAuthToken(String token) {
        // getBytes uses the platform default charset, and NO_WRAP keeps line breaks out of the
        // encoded token; a null token throws NullPointerException while the constructor is still
        // running.
        return Base64.encodeToString(token.getBytes(), Base64.NO_WRAP);
    }

    @Override
    protected HttpUriRequest makeRequest() {
        return mConnection.makeGet(getRequestUrl());
    }

    @Override
    protected HttpEntity getRequestEntity() {
        return null;
    }

    @Override
    protected int handleResponse(BmcHttpResponse response) throws IOException, JSONException {
        // Only exactly 200 counts as success; any other status, including other 2xx codes, returns
        // the failure code without reading the body.
        if (response.getStatus() == 200) {
            String bodyString = response.getBodyString();
            // A malformed body or a missing required key throws JSONException out of this method
            // instead of returning the failure code.
            parseMailboxProfile(bodyString);

            return BmmErrorCode.ERROR_NONE;
        }

        return BmmErrorCode.ERROR_GET_MAILBOX_PROFILE_FAILED;
    }

    /**
     * Parses the mailbox profile: an EAS profile carries host, port, securityType and optional
     * loginType/domain; an IMAP profile carries "receiver" and "sender" server objects.
     */
    private void parseMailboxProfile(String bodyString) throws JSONException {
        JSONObject responseData = new JSONObject(bodyString);
        // Any type string other than "exchange", including an unknown or empty one, is treated as
        // IMAP.
        BmAccountManager.BmAccountType type = getBmAccountType(responseData.getString("type"));

        JSONObject profile = responseData.getJSONObject("profile");
        if(profile != null) {
            String host = null;
            String userName = null;
            int serverPort = -1;
            BmAccountManager.BmSecurityType serverSecurityType = null;
            String receiverHost = null;
            int receiverPort = -1;
            BmAccountManager.BmSecurityType receiverSecurityType = null;
            String senderHost = null;
            int senderPort = -1;
            BmAccountManager.BmSecurityType senderSecurityType = null;

            if(BmAccountManager.BmAccountType.EAS == type) {
                host = profile.getString("host");
                serverPort = profile.getInt("port");
                serverSecurityType = getEasBmSecurityType(profile.getInt("securityType"));
                // Without loginType the EAS login is the email address; with loginType, "domain"
                // must also be present, because getString throws JSONException on a missing key.
                userName = profile.has("loginType") ? getEasLoginName(profile.getInt("loginType"), profile.getString("domain")) : emailAddress;
            } else {
                // For IMAP both "receiver" and "sender" are required keys; a missing one throws
                // JSONException.
                JSONObject serverProfile = profile.getJSONObject("receiver");
                if (serverProfile != null) {
                    receiverHost = serverProfile.getString("address");
                    receiverPort = serverProfile.getInt("port");
                    receiverSecurityType = getIMAPBmSecurityType(serverProfile.getInt("securityType"));
                }

                JSONObject senderProfile = profile.getJSONObject("sender");
                if (senderProfile != null) {
                    senderHost = senderProfile.getString("address");
                    senderPort = senderProfile.getInt("port");
                    senderSecurityType = getIMAPBmSecurityType(senderProfile.getInt("securityType"));
                }
            }

            // Both protocol groups go into one setup object. The IMAP inbound and outbound logins
            // are always the email address, the EAS login is userName, and all three use the same
            // password.
            accountSetupParameters = new BmAccountManager.BmAccountSetup(
                    type,
                    emailAddress,
                    host,
                    serverPort,
                    userName,
                    password,
                    serverSecurityType,
                    receiverHost,
                    receiverPort,
                    emailAddress,
                    password,
                    receiverSecurityType,
                    senderHost,
                    senderPort,
                    emailAddress,
                    password,
                    senderSecurityType);
        }
    }

    /**
     * Only 1 and 2 are mapped here, so a value of 3 or 4, which the IMAP mapping accepts, becomes
     * None for EAS.
     */
    private BmAccountManager.BmSecurityType getEasBmSecurityType(int securityType) {
        switch (securityType) {
            // Server profile security type, 0: none, 1: SSL/TLS, 2: SSL/TLS(Trust all certs)
            case 1:
                return BmAccountManager.BmSecurityType.SSLTLS;
            case 2:
                return BmAccountManager.BmSecurityType.SSLTLSTrustAllCerts;
            default:
                return BmAccountManager.BmSecurityType.None;
        }
    }

    private String getEasLoginName(int loginType, String domain) {
        // username login type, 0: domain, 1: email, 2: native
        String loginName = emailAddress;

        if(loginType == 0 && !TextUtils.isEmpty(domain)) {
            loginName = domain + "\\" + username;
        } else if(loginType == 2) {
            loginName = username;
        }

        return loginName;
    }

    /**
     * Maps 1 and 2 as the EAS version does, and adds the STARTTLS variants for 3 and 4; unknown
     * codes map to None.
     */
    private BmAccountManager.BmSecurityType getIMAPBmSecurityType(int securityType) {
        switch (securityType) {
            // Server profile security type, 0: none, 1: SSL/TLS, 2: SSL/TLS(Trust all certs), 3: STARTTLS, 4: STARTTLS(Trust all certs)
            case 1:
                return BmAccountManager.BmSecurityType.SSLTLS;
            case 2:
                return BmAccountManager.BmSecurityType.SSLTLSTrustAllCerts;
            case 3:
                return BmAccountManager.BmSecurityType.StartTLS;
            case 4:
                return BmAccountManager.BmSecurityType.StartTLSTrustAllCerts;
            default:
                return BmAccountManager.BmSecurityType.None;
        }
    }

    private BmAccountManager.BmAccountType getBmAccountType(String mailboxType) {
        return "exchange".equals(mailboxType) ? BmAccountManager.BmAccountType.EAS : BmAccountManager.BmAccountType.IMAP;
    }

    /**
     * Returns null if called before a 200 response has been parsed.
     */
    public BmAccountManager.BmAccountSetup getAccountSetupParameters() {
        return accountSetupParameters;
    }
}
