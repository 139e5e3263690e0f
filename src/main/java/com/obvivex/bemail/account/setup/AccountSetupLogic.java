/*
 * Creates, re-validates, detects and deletes one mail account from the settings an IBmcConfig
 * supplies. proceed and update each start with a fresh SetupData whose temporary Account and
 * HostAuth records are filled from the config, then run the server check. proceed then creates and
 * finalizes the account, while update copies the new connection and login onto the stored
 * account's HostAuth rows. Both save the address and protocol to AccountSharedPreferences, and
 * isSetup and deleteAccount later read or clear those values. The static protocol strings are
 * reloaded at the start of proceed and update, before any step that compares against them.
 */
package com.obvivex.bemail.account.setup;

import android.accounts.AccountManager;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.obvivex.bemail.AppIntentService;
import com.obvivex.bmcasdk.BmAccountManager;
import com.obvivex.bmcasdk.BmApplicationManager;
import com.obvivex.bmcasdk.R;
import com.obvivex.bmccommon.account.AccountSharedPreferences;
import com.obvivex.bmccommon.utils.Log;
import com.obvivex.bmccommon.utils.LogFactory;
import com.obvivex.email.provider.AccountReconciler;
import com.obvivex.email.provider.EmailProvider;
import com.obvivex.email.service.EmailServiceUtils;
import com.obvivex.emailcommon.provider.Account;
import com.obvivex.emailcommon.provider.HostAuth;
import com.obvivex.emailcommon.provider.Policy;
import com.obvivex.mail.utils.LogUtils;

/**
 * Class for Utility methods governing account setup.
 */
public class AccountSetupLogic {

    /**
     * Codes that proceed and update return. Checker and creation codes are mapped onto these one
     * by one, and any unmapped result lets the flow continue.
     */
    public static final int RESULT_SUCCESS = 0;
    public static final int RESULT_NETWORK = -1;
    public static final int RESULT_AUTHENTICATION = -2;
    public static final int RESULT_TOO_MANY_PARTNERSHIP = -3;
    private static final int RESULT_GENERAL_ERROR = -4;


    private static final Log log = LogFactory.getLog(AccountSetupLogic.class);

    /**
     * Protocol names read from string resources. They are static, so every instance shares them
     * and each proceed or update call rewrites them. They are compared with the config protocol
     * and with HostAuth protocols.
     */
    private static String mEasProtocol;
    private static String mImapProtocol;

    /**
     * Per-call state, replaced at the start of proceed and update. Every private step reads these
     * two fields instead of taking parameters.
     */
    private SetupData mSetupData;
    private IBmcConfig mBmcConfig;

    /**
     * 获取BMC配置，提取分发
     */
    public int proceed(IBmcConfig iBmcConfig) {
        mSetupData = new SetupData();
        mBmcConfig = iBmcConfig;
        Context context = getSdkContext();

        mEasProtocol = context.getString(R.string.protocol_eas);
        mImapProtocol = context.getString(R.string.protocol_imap);

        //1.更新设置数据mSetupData
        updateSetupData();
        //2.填充设置数据mSetupData中的认证元素mHostAuthRecv和mHostAuthSend
        populateHostAuths();
        //3.初始化检查设置
        String incomingProtocol = mSetupData.getIncomingProtocol();
        // EAS checks only the incoming server. Any other protocol checks both, so 0x01 | 0x02
        // gives 0x03.
        int checkType = mEasProtocol.equalsIgnoreCase(incomingProtocol) ? SetupData.CHECK_INCOMING : SetupData.CHECK_INCOMING | SetupData.CHECK_OUTGOING;
        // Only the four codes below stop the flow. Any other checker result, including success,
        // falls through to account creation.
        int checkSettingsResult = initiateCheckSettings(checkType);
        if (checkSettingsResult == AccountCheckSettings.RESULT_GENERAL_ERROR) {
            return RESULT_GENERAL_ERROR;
        } else if (checkSettingsResult == AccountCheckSettings.RESULT_NETWORK) {
            return RESULT_NETWORK;
        } else if (checkSettingsResult == AccountCheckSettings.RESULT_AUTHENTICATION) {
            return RESULT_AUTHENTICATION;
        } else if (checkSettingsResult == AccountCheckSettings.RESULT_TOO_MANY_PARTNERSHIP) {
            return RESULT_TOO_MANY_PARTNERSHIP;
        }
        //4.初始账户创建
        int accountCreationResult = initiateAccountCreation();
        // Only these three creation codes abort. Any other result goes on to finalize, the service
        // action and the saved preferences.
        if (accountCreationResult == AccountCreation.RESULT_GENERAL_ERROR) {
            return RESULT_GENERAL_ERROR;
        } else if (accountCreationResult == AccountCreation.RESULT_NETWORK) {
            return RESULT_NETWORK;
        } else if (accountCreationResult == AccountCreation.RESULT_AUTHENTICATION) {
            return RESULT_AUTHENTICATION;
        }
        //5.初始账户完成化
        initiateAccountFinalize();
        // Reached only after the check, creation and finalize steps have all passed without an
        // early return.
        AppIntentService.startAction(getSdkContext(), "com.obvivex.bemail.action.REGISTER_BEMAIL_SERVER");
        // 如果创建成功保存
        AccountSharedPreferences.saveEmailAddress(mBmcConfig.getEmail());
        AccountSharedPreferences.saveProtocol(mBmcConfig.getProtocol());
        return RESULT_SUCCESS;
    }

    /**
     * 例如其他地方需要修改账号密码时使用，此时account已经存在，需要改动password
     */
    public int update(IBmcConfig iBmcConfig, boolean updateAccount) {
        Context context = getSdkContext();
        mSetupData = new SetupData();
        mBmcConfig = iBmcConfig;

        mEasProtocol = context.getString(R.string.protocol_eas);
        mImapProtocol = context.getString(R.string.protocol_imap);

        //1.更新设置数据mSetupData
        updateSetupData();
        //2.填充设置数据mSetupData中的认证元素mHostAuthRecv和mHostAuthSend
        populateHostAuths();
        //3.更新检查设置
        String incomingProtocol = mSetupData.getIncomingProtocol();
        // When updateAccount is false, no server check runs, and the new settings are written to
        // the stored account without being validated.
        if (updateAccount) {
            int checkType = mEasProtocol.equalsIgnoreCase(incomingProtocol) ? SetupData.CHECK_INCOMING : SetupData.CHECK_INCOMING | SetupData.CHECK_OUTGOING;
            int checkSettingsResult = initiateCheckSettings(checkType);
            if (checkSettingsResult == AccountCheckSettings.RESULT_GENERAL_ERROR) {
                return RESULT_GENERAL_ERROR;
            } else if (checkSettingsResult == AccountCheckSettings.RESULT_NETWORK) {
                return RESULT_NETWORK;
            } else if (checkSettingsResult == AccountCheckSettings.RESULT_AUTHENTICATION) {
                return RESULT_AUTHENTICATION;
            } else if (checkSettingsResult == AccountCheckSettings.RESULT_TOO_MANY_PARTNERSHIP) {
                return RESULT_TOO_MANY_PARTNERSHIP;
            }
        }

        //4.将最新的配置信息更新到HostAuth
        Account account = Account.restoreAccountWithAddress(context, mSetupData.getEmail());
        // If no stored account has this address, nothing is written. Sync is still requested,
        // preferences are still saved and RESULT_SUCCESS is returned.
        if (null != account) {
            HostAuth oldHostAuthRecv = account.getOrCreateHostAuthRecv(context);
            HostAuth newHostAuthRecv = mSetupData.getAccount().getOrCreateHostAuthRecv(context);
            // Copies protocol, address, port, flags, login and password from the temporary account
            // onto the stored record. The stored record is then written back with its full content
            // values, so its row is kept rather than replaced.
            oldHostAuthRecv.setConnection(newHostAuthRecv.mProtocol, newHostAuthRecv.mAddress, newHostAuthRecv.mPort, newHostAuthRecv.mFlags);
            oldHostAuthRecv.setLogin(newHostAuthRecv.mLogin, newHostAuthRecv.mPassword);
            oldHostAuthRecv.update(context, oldHostAuthRecv.toContentValues());
            // The outgoing record is copied only when the incoming protocol equals the IMAP
            // string, because EAS has no separate send server.
            if (mImapProtocol.equals(incomingProtocol)) {
                HostAuth oldHostAuthSend = account.getOrCreateHostAuthSend(context);
                HostAuth newHostAuthSend = mSetupData.getAccount().getOrCreateHostAuthSend(getSdkContext());
                oldHostAuthSend.setConnection(newHostAuthSend.mProtocol, newHostAuthSend.mAddress, newHostAuthSend.mPort, newHostAuthSend.mFlags);
                oldHostAuthSend.setLogin(newHostAuthSend.mLogin, newHostAuthSend.mPassword);
                oldHostAuthSend.update(context, oldHostAuthSend.toContentValues());
            }
            //5.重新开始同步数据
            ContentValues cv = new ContentValues(1);
            // Writes only this one column of the stored account, set to 0.
            cv.put("uiSyncStatus", 0);
            account.update(context, cv);
        }
        // Requested on every path through update, whether or not a stored account was found.
        BmAccountManager.requestSync();
        // 保存账号配置
        AccountSharedPreferences.saveEmailAddress(mBmcConfig.getEmail());
        AccountSharedPreferences.saveProtocol(mBmcConfig.getProtocol());
        return RESULT_SUCCESS;
    }

    /**
     * Returns true only when a saved address is non-empty and an Android account of the service's
     * account type has exactly that name. If no service info exists for the saved protocol, it
     * logs and returns true without consulting AccountManager.
     */
    public static boolean isSetup() {
        String emailAddress = AccountSharedPreferences.getEmailAddress();
        if (TextUtils.isEmpty(emailAddress)) {
            return false;
        } else {
            Context context = BmApplicationManager.getInstance().getAppContext();
            boolean isAccountExist = false;
            String mProtocol = AccountSharedPreferences.getProtocol();
            EmailServiceUtils.EmailServiceInfo info = EmailServiceUtils.getServiceInfo(context, mProtocol);
            if (info == null) {
                LogUtils.e(log, "bemail_sdk", "Something went wrong, info is null, email: " + emailAddress + ", protocol: " + mProtocol);
                return true;
            }
            AccountManager accountManager = AccountManager.get(context);
            android.accounts.Account[] accounts = accountManager.getAccountsByType(info.accountType);
            for (android.accounts.Account account : accounts) {
                // Exact, case-sensitive match against the saved address.
                if (account.name.equals(emailAddress)) {
                    isAccountExist = true;
                    break;
                }
            }
            return isAccountExist;
        }
    }

    /**
     * Every instance and static method uses the same application context from
     * BmApplicationManager.
     */
    private static Context getSdkContext() {
        return BmApplicationManager.getInstance().getAppContext();
    }

    /**
     * 更新设置数据并初始化所有需要的表格数据
     */
    private void updateSetupData() {
        // The address goes into both SetupData and the temporary account before populateHostAuths
        // runs.
        String email = mBmcConfig.getEmail();
        mSetupData.setEmail(email);
        populateSetupData(email);
    }

    /**
     * 根据BMC配置填充收件和发件的HostAuth元素
     */
    private void populateHostAuths() {
        Context context = getSdkContext();
        String protocol = mBmcConfig.getProtocol();

        // Set up the incoming HostAuth.
        mSetupData.setIncomingProtocol(context, protocol);
        String incomingUsername = mBmcConfig.getIncomingUsername();
        String incomingHostname = mBmcConfig.getIncomingServerUrl();
        // For example, StartTLS gives flags 2 from getHostAuthFlag.
        BmAccountManager.BmSecurityType incomingSecurityType = mBmcConfig.getIncomingServerSecurity();
        int incomingPort = mBmcConfig.getIncomingServerPort();
        int incomingFlags = getHostAuthFlag(incomingSecurityType);

        Account account = mSetupData.getAccount();
        HostAuth recvAuth = account.getOrCreateHostAuthRecv(context);
        // The password is assigned before removeCredential is called. setDefaultsForProtocol runs
        // again here because setIncomingProtocol cleared the cached service info, so the defaults
        // now come from the chosen protocol.
        recvAuth.mPassword = mBmcConfig.getIncomingPassword();
        recvAuth.removeCredential();
        // Fill in default settings appropriately for the protocol
        setDefaultsForProtocol(account);
        recvAuth.setUserName(incomingUsername);

        // Uses the protocol just stored by setIncomingProtocol, so the connection keeps the
        // config's protocol.
        recvAuth.setConnection(mSetupData.getIncomingProtocol(), incomingHostname, incomingPort, incomingFlags);


        // For IMAP, also set up the outgoing SMTP server; EAS has none
        if (mImapProtocol.equalsIgnoreCase(protocol)) {
            String outgoingUsername = mBmcConfig.getOutgoingUsername();
            String outgoingHostname = mBmcConfig.getOutgoingServerUrl();
            BmAccountManager.BmSecurityType outgoingSecurityType = mBmcConfig.getOutgoingServerSecurity();
            int outgoingPort = mBmcConfig.getOutgoingServerPort();
            int outgoingFlags = getHostAuthFlag(outgoingSecurityType);
            HostAuth sendAuth = account.getOrCreateHostAuthSend(context);
            sendAuth.mPassword = mBmcConfig.getOutgoingPassword();
            sendAuth.removeCredential();
            sendAuth.setUserName(outgoingUsername);
            // The outgoing protocol is always the literal "smtp", whatever the config says.
            sendAuth.setConnection("smtp", outgoingHostname, outgoingPort, outgoingFlags);
        }
    }

    private int initiateCheckSettings(int checkType) {
        // A new checker runs for each call. Its result uses AccountCheckSettings codes, which the
        // caller maps to this class's codes.
        AccountCheckSettings accountCheckSettings = new AccountCheckSettings();
        return accountCheckSettings.startCheckSettings(checkType, mSetupData);
    }

    private int initiateAccountCreation() {
        Account account = mSetupData.getAccount();
        // A missing receive record throws instead of returning an error code, so proceed does not
        // catch it.
        if (account.mHostAuthRecv == null) {
            throw new IllegalStateException("in AccountSetupOptions with null mHostAuthRecv");
        }
        Context context = getSdkContext();
        // Use the email address as the account's display name
        account.setDisplayName(account.getEmailAddress());
        // Clear flag bit 0x100
        int flags = account.getFlags() & ~0x100;
        HostAuth hostAuth = account.getOrCreateHostAuthRecv(context);
        if (mEasProtocol.equalsIgnoreCase(hostAuth.mProtocol)) {
            try {
                // EAS 12.0 and later: enable flag bits 0x80, 0x800 and 0x1000
                if (Double.parseDouble(account.mProtocolVersion) >= 12.0) {
                    flags |= 0x1880;
                }
            } catch (NumberFormatException e) {
                // The server gave us an invalid protocol version.
                LogUtils.wtf(log, "bemail_sdk", e, "Exception thrown parsing the protocol version.");
            }
        }
        account.setFlags(flags);
        // Lookback is at most 3, further limited by the policy if one exists
        final Policy policy = account.mPolicy;
        final int minLookback = policy != null ? Math.min(3, policy.mMaxEmailLookback) : 3;
        account.setSyncLookback(minLookback);
        if (mSetupData.getPolicy() != null) {
            account.mPolicy = mSetupData.getPolicy();
        }
        // Copied even when no policy key was set, so the key may be null.
        account.mSecuritySyncKey = mSetupData.getPolicyKey();
        EmailServiceUtils.EmailServiceInfo info = mSetupData.getIncomingServiceInfo(context);
        // Calendar sync defaults to the service info and email sync to true. A config callback
        // overrides both, contacts always follow the service info, and the last argument is always
        // true.
        boolean mIsCalendarEnabled = info.syncCalendar;
        BmApplicationManager.ConfigCallback callback = BmApplicationManager.getInstance().getConfigCallback();
        boolean mIsEmailEnabled = true;
        if (callback != null) {
            mIsEmailEnabled = callback.syncEmail();
            mIsCalendarEnabled = callback.syncCalendar();
        }
        AccountCreation accountCreation = new AccountCreation();
        return accountCreation.startCreate(account, mSetupData, mIsEmailEnabled, mIsCalendarEnabled, info.syncContacts, true);
    }

    private void initiateAccountFinalize() {
        Account account = mSetupData.getAccount();
        // The display name is reset to the address only when an address is present.
        if (!TextUtils.isEmpty(account.mEmailAddress)) {
            account.setDisplayName(account.mEmailAddress);
        }
        new AccountFinalize().startFinalize(account);
    }

    /**
     * Populate Account from SetupData
     */
    private void populateSetupData(String email) {
        // Also called before any protocol is set, so setDefaultsForProtocol here resolves service
        // info from the receive record's protocol.
        Account account = mSetupData.getAccount();
        account.setEmailAddress(email);
        account.setDisplayName(email);
        setDefaultsForProtocol(account);
    }

    /**
     * Based on the protocol, setup the account as appropriate.  This will set "reasonable"
     * default values.
     *
     * @param account The account to setup
     */
    private void setDefaultsForProtocol(Account account) {
        Context context = getSdkContext();
        EmailServiceUtils.EmailServiceInfo info = mSetupData.getIncomingServiceInfo(context);
        // With no service info, the account keeps its current interval, lookback and delete
        // policy.
        if (info == null) return;
        // Set default account sync intervals and lookback
        account.mSyncInterval = info.defaultSyncInterval;
        account.mSyncLookback = info.defaultLookback;
        // The delete policy changes only when the service offers local deletes.
        if (info.offerLocalDeletes) {
            account.setDeletePolicy(info.defaultLocalDeletes);
        }

    }

    /**
     * Combines the security bits per type. For example, SSLTLSTrustAllCerts gives 1 | 8 = 9, and
     * None or any unlisted type gives 0.
     */
    private int getHostAuthFlag(BmAccountManager.BmSecurityType securityType) {
        // Flag bits: 1 = SSL, 2 = TLS, 8 = trust all certificates
        int incomingFlags;
        switch (securityType) {
            case SSLTLS:
                incomingFlags = 1;
                break;
            case SSLTLSTrustAllCerts:
                incomingFlags = 1 | 8;
                break;
            case StartTLS:
                incomingFlags = 2;
                break;
            case StartTLSTrustAllCerts:
                incomingFlags = 2 | 8;
                break;
            case None:
            default:
                incomingFlags = 0;
        }
        return incomingFlags;
    }

    /**
     * Called from Activities to delete the account
     */
    public static void deleteAccount(String address) {
        Context context = getSdkContext();
        // Saved preferences are cleared first, even when no stored account matches the address.
        AccountSharedPreferences.removeEmailAddress();
        AccountSharedPreferences.removeProtocol();
        Account account = Account.restoreAccountWithAddress(context, address);
        if (null != account) {
            // Deletes the account through the provider's ui account URI, then reconciles accounts
            // and starts the suspend action, but only when the account existed.
            Uri accountUri = EmailProvider.uiUri("uiaccount", account.mId);
            context.getContentResolver().delete(accountUri, null, null);
            AccountReconciler.reconcileAccounts(context);
            AppIntentService.startAction(context, "com.obvivex.bemail.action.SUSPEND_BEMAIL_SERVER");
        }
    }
}
