/*
 * Checks a new account's server settings and maps the outcome to one int result code, where 0
 * means success. Bit 0x01 of flag tests the incoming server through Store.checkSettings. It also
 * stores the returned protocol version, the redirect address and any policy data in the account or
 * in setupData. Bit 0x02 tests the outgoing server by opening a Sender, but only when the receive
 * protocol has no service info or uses SMTP. Failures reported in the bundle, and a
 * MessagingException thrown by either step, are mapped to the negative codes.
 */
package com.obvivex.bemail.account.setup;

import android.content.Context;
import android.os.Bundle;

import com.obvivex.bmcasdk.BmApplicationManager;
import com.obvivex.bmccommon.utils.Log;
import com.obvivex.bmccommon.utils.LogFactory;
import com.obvivex.email.mail.Sender;
import com.obvivex.email.mail.Store;
import com.obvivex.email.service.EmailServiceUtils;
import com.obvivex.emailcommon.mail.MessagingException;
import com.obvivex.emailcommon.provider.Account;
import com.obvivex.emailcommon.provider.Policy;
import com.obvivex.mail.utils.LogUtils;

/**
 * SDK 校验账户密码，获取校验结果及返回类型
 * 添加新账户密码时调用
 */
class AccountCheckSettings {

    private static final Log log = LogFactory.getLog(AccountCheckSettings.class);


    /**
     * These values differ from AccountCreation's codes with the same names (general error is -1
     * here and -3 there), so a caller must read each result against its own class.
     */
    private static final int RESULT_SUCCESS = 0;
    static final int RESULT_GENERAL_ERROR = -1;
    static final int RESULT_NETWORK = -2;
    static final int RESULT_AUTHENTICATION = -3;
    static final int RESULT_TOO_MANY_PARTNERSHIP = -4;

    /**
     * check settings
     * @param flag flag 0x01:check receiver settings; 0x02:check send settings
     * @param setupData setupData
     * @return check result, if success, return 0
     */
    int startCheckSettings(int flag, SetupData setupData) {

        try {
            final Context context = BmApplicationManager.getInstance().getAppContext();
            final Account account = setupData.getAccount();

            // With flag 3 both checks run; with flag 2 the incoming check is skipped; with flag 0
            // neither runs and the method returns 0.
            if ((flag & 0x01) != 0) {

                LogUtils.d(log, "bemail_sdk", "Begin check of incoming email settings");

                // 1. Create a new Store
                final Store store = Store.getInstance(account, context);
                if (store == null) {
                    return RESULT_GENERAL_ERROR;
                }

                // 2. Try to open it with the supplied credentials via checkSettings()
                Bundle autoDiscoverBundle = store.checkSettings();
                // A null bundle gives a general error without throwing.
                if (autoDiscoverBundle == null) {
                    return RESULT_GENERAL_ERROR;
                }

                // 3. Save the protocol version away
                account.mProtocolVersion = autoDiscoverBundle.getString("validate_protocol_version");

                int errorCode = autoDiscoverBundle.getInt("validate_result_code");
                String redirectAddress =
                        autoDiscoverBundle.getString("validate_redirect_address", null);

                // Save away the redirect address, if any, so that it is used next time
                if (redirectAddress != null) {
                    // A redirect replaces the receive host address in memory, so the later
                    // outgoing check and any commit use the new host.
                    account.mHostAuthRecv.mAddress = redirectAddress;
                }
                // A saved account that requires security policies is not provisioned here
                if (errorCode == MessagingException.SECURITY_POLICIES_REQUIRED && account.isSaved()) {
                    errorCode = MessagingException.NO_ERROR;
                }
                // 7: security policies required, 8: security policies unsupported
                if (errorCode == MessagingException.SECURITY_POLICIES_REQUIRED || errorCode == MessagingException.SECURITY_POLICIES_UNSUPPORTED) {

                    // The policy and its key go into setupData and the method falls through, so a
                    // policy-required check can still return 0; callers learn about policies from
                    // setupData, not from the result.
                    Policy policy = autoDiscoverBundle.getParcelable("validate_policy_set");
                    setupData.setPolicy(policy);
                    setupData.setPolicyKey(autoDiscoverBundle.getString("validate_policy_key"));
                } else if (errorCode != MessagingException.NO_ERROR) {
                    // IOERROR maps to network and AUTHENTICATION_FAILED to authentication. Any
                    // other code that is not handled above, such as one not listed here, maps to a
                    // general error.
                    if (errorCode == MessagingException.IOERROR) {
                        return RESULT_NETWORK;
                    } else if (errorCode == MessagingException.AUTHENTICATION_FAILED) {
                        return RESULT_AUTHENTICATION;
                    } else if (errorCode == MessagingException.TOO_MANY_PARTNERSHIPS) {
                        return RESULT_TOO_MANY_PARTNERSHIP;
                    }
                    return RESULT_GENERAL_ERROR;
                }
            }

            EmailServiceUtils.EmailServiceInfo protocolInfo = null;
            // Without receive host auth, protocolInfo stays null, and that also enables the
            // outgoing check.
            if (account.mHostAuthRecv != null) {
                protocolInfo = EmailServiceUtils.getServiceInfo(
                        context, account.mHostAuthRecv.mProtocol);
            }

            if (protocolInfo == null || protocolInfo.usesSmtp) {
                if ((flag & 0x02) != 0) {
                    LogUtils.d(log, "bemail_sdk", "Begin check of outgoing email settings");
                    Sender sender = Sender.getInstance(context, account);
                    // A failing open throws a MessagingException, which the catch below maps; a
                    // successful open is followed by close.
                    sender.close();
                    sender.open();
                    sender.close();
                }
            }
        } catch (MessagingException me) {
            // Here CONNECTION_ERROR maps to network, while the bundle path uses IOERROR.
            // Exceptions other than MessagingException are not caught.
            int extype = me.getExceptionType();
            if (extype == MessagingException.CONNECTION_ERROR) {
                return RESULT_NETWORK;
            }
            if (extype == MessagingException.AUTHENTICATION_FAILED) {
                return RESULT_AUTHENTICATION;
            }
            return RESULT_GENERAL_ERROR;
        }
        return RESULT_SUCCESS;
    }
}
