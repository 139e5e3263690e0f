/*
 * Supplies the address, protocol name and server settings that AccountSetupLogic reads during
 * proceed and update. The outgoing getters are used only for IMAP.
 */
package com.obvivex.bemail.account.setup;

import com.obvivex.bmcasdk.BmAccountManager;

/**
 * 在用户配置账户时保存必要信息以供使用
 */
public interface IBmcConfig {
    String getEmail();

    String getProtocol();

    String getIncomingUsername();

    String getIncomingPassword();

    String getIncomingServerUrl();

    int getIncomingServerPort();

    BmAccountManager.BmSecurityType getIncomingServerSecurity();

    String getOutgoingUsername();

    String getOutgoingPassword();

    String getOutgoingServerUrl();

    int getOutgoingServerPort();

    BmAccountManager.BmSecurityType getOutgoingServerSecurity();
}
