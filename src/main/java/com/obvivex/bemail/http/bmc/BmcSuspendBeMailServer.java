/*
 * Sends a suspend request for one address to the devices suspend endpoint, using the same Base64
 * token scheme as registration. Only HTTP 200 counts as success.
 */
package com.obvivex.bemail.http.bmc;

import android.content.Context;
import android.util.Base64;

import com.obvivex.bmccommon.http.BmcHttpOperation;
import com.obvivex.bmccommon.http.BmcHttpResponse;
import com.obvivex.bmccommon.http.HostAuth;

import java.io.UnsupportedEncodingException;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class BmcSuspendBeMailServer extends BmcHttpOperation {
    private final String emailAddress;

    public BmcSuspendBeMailServer(Context context, String host, String emailAddress, String token) {
        super(context, new HostAuth(getAuthToken(token), "", host, null, "/bmns/api/V1/devices/suspend"));
        this.emailAddress = emailAddress;
    }

    private static String getAuthToken(String token) {
        return Base64.encodeToString(token.getBytes(), Base64.NO_WRAP);
    }

    @Override
    protected HttpEntity getRequestEntity() throws JSONException, UnsupportedEncodingException {
        JSONObject request = new JSONObject();
        request.put("emailAddress", emailAddress);
        return new StringEntity(request.toString(), "UTF-8");
    }

    @Override
    protected int handleResponse(BmcHttpResponse response) {
        // Any status other than 200, including 201 or 204, returns the suspend failure code.
        if(response.getStatus() == 200) {
            return BmmErrorCode.ERROR_NONE;
        }

        return BmmErrorCode.ERROR_SUSPEND_BEMAIL_SERVER_FAILED;
    }
}
