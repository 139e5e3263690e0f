/*
 * Adapts a BmAccountSetup to IBmcConfig. The setup type decides whether the incoming getters read
 * its EAS or IMAP fields, and the outgoing getters always read its SMTP fields. Values are read
 * from the setup object at each call rather than copied at construction.
 */
package com.obvivex.bemail.account.setup;

import android.content.Context;

import com.obvivex.bmcasdk.BmAccountManager;
import com.obvivex.bmcasdk.BmApplicationManager;
import com.obvivex.bmcasdk.R;

/**
 * 实现从BmAccountManager.BmAccountSetup到配置的转换
 */
public final class BmcConfigImpl implements IBmcConfig {

    /**
     * 账户设置参数
     */
    private final BmAccountManager.BmAccountSetup accountSetupParameters;
    /**
     * 协议类型(eas/imap)
     */
    private final boolean isExchange;

    public BmcConfigImpl(BmAccountManager.BmAccountSetup setup) {
        accountSetupParameters = setup;
        // Any type other than EAS is treated as IMAP by every incoming getter.
        isExchange = accountSetupParameters.getType() == BmAccountManager.BmAccountType.EAS;
    }

    @Override
    public String getEmail() {
        return accountSetupParameters.getEmailAddress();
    }

    @Override
    public String getProtocol() {
        // Returns the same resource strings that AccountSetupLogic loads and compares against, so
        // protocol checks there match.
        Context context = BmApplicationManager.getInstance().getAppContext();
        return isExchange ? context.getString(R.string.protocol_eas) : context.getString(R.string.protocol_imap);
    }

    @Override
    public String getIncomingUsername() {
        return isExchange ? accountSetupParameters.getEasUsername() : accountSetupParameters.getImapUsername();
    }

    @Override
    public String getIncomingPassword() {
        return isExchange ? accountSetupParameters.getEasPassword() : accountSetupParameters.getImapPassword();
    }

    @Override
    public String getIncomingServerUrl() {
        return isExchange ? accountSetupParameters.getEasServerHostname() : accountSetupParameters.getImapServerHostname();
    }

    @Override
    public int getIncomingServerPort() {
        return isExchange ? accountSetupParameters.getEasServerPort() : accountSetupParameters.getImapServerPort();
    }

    @Override
    public BmAccountManager.BmSecurityType getIncomingServerSecurity() {
        return isExchange ? accountSetupParameters.getEasSecurityType() : accountSetupParameters.getImapSecurityType();
    }

    /**
     * Returned for EAS setups too. AccountSetupLogic reads the outgoing values only when the
     * protocol is IMAP.
     */
    @Override
    public String getOutgoingUsername() {
        return accountSetupParameters.getSmtpUsername();
    }

    @Override
    public String getOutgoingPassword() {
        return accountSetupParameters.getSmtpPassword();
    }

    @Override
    public String getOutgoingServerUrl() {
        return accountSetupParameters.getSmtpServerHostname();
    }

    @Override
    public int getOutgoingServerPort() {
        return accountSetupParameters.getSmtpServerPort();
    }

    @Override
    public BmAccountManager.BmSecurityType getOutgoingServerSecurity() {
        return accountSetupParameters.getSmtpSecurityType();
    }

}
