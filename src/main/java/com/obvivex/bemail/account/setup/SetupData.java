package com.obvivex.bemail.account.setup;

import android.content.Context;

import com.obvivex.email.service.EmailServiceUtils;
import com.obvivex.emailcommon.provider.Account;
import com.obvivex.emailcommon.provider.HostAuth;
import com.obvivex.emailcommon.provider.Policy;

/**  传递账户设置流程 */
class SetupData {
    /**
     * Bit flags; combine with OR to check both servers.
     */
    static final int CHECK_INCOMING = 0x01;
    static final int CHECK_OUTGOING = 0x02;

    private Account mAccount;

    /**
     * User's email address (this is the value entered during initial setup).
     */
    private String mEmail;

    private EmailServiceUtils.EmailServiceInfo mIncomingServiceInfo;

    /**
     * Our policy, as returned by the sync adapter code
     */
    private volatile Policy mPolicy = null;

    /**
     * The key returned by the server when we accept its policies
     */
    private volatile String mPolicyKey;

    /** Resolved protocol, set via setIncomingProtocol */
    private String mIncomingProtocol;

    SetupData() {
        // Every new instance starts with a fresh account marked temporary.
        setAccount(new Account());
        mEmail = null;
    }

    /** 获取用于承载数据的实时account对象 */
    Account getAccount() {
        return mAccount;
    }

    /**  设置承载数据的实时account对象 */
    void setAccount(Account account) {
        mAccount = account;
        // Any account passed in is marked temporary.
        mAccount.setTemporary(true);
    }

    /**  获取email地址 */
    String getEmail() {
        return mEmail;
    }

    /**  设置email地址 */
    void setEmail(String email) {
        mEmail = email;
        // Kept in step with the account so both hold the same address.
        mAccount.mEmailAddress = email;
    }

    /**
     * 获取此账号的policy
     */
    synchronized Policy getPolicy() {
        // Null until a policy is set; account creation then keeps the account's own policy.
        return mPolicy;
    }

    /**
     * 设置此账号的policy
     */
    synchronized void setPolicy(Policy policy) {
        mPolicy = policy;
    }

    /**
     * Retrieves the policyKey if a Policy was previously set
     */
    synchronized String getPolicyKey() {
        return mPolicyKey;
    }
    /**
     * Sets the policyKey value
     */
    synchronized void setPolicyKey(String policyKey) {
        mPolicyKey = policyKey;
    }

    EmailServiceUtils.EmailServiceInfo getIncomingServiceInfo(Context context) {
        // Cached after the first lookup; a null result is not cached and is looked up again next
        // call.
        if (mIncomingServiceInfo == null) {
            mIncomingServiceInfo =
                    EmailServiceUtils.getServiceInfo(context, getIncomingProtocol(context));
        }
        return mIncomingServiceInfo;
    }

    String getIncomingProtocol() {
        // Null until setIncomingProtocol runs.
        return mIncomingProtocol; // Null until resolved.
    }

    // Version that includes context for HostAuth lookup, for internal use prior to resolution.
    private String getIncomingProtocol(Context context) {
        if (mIncomingProtocol != null) {
            return mIncomingProtocol;
        } else {
            // Falls back to the incoming HostAuth's protocol, creating that HostAuth if absent.
            return mAccount.getOrCreateHostAuthRecv(context).mProtocol;
        }
    }

    // mIncomingProtocol can only be set via this method:
    void setIncomingProtocol(Context context, String protocol) {
        HostAuth hostAuth = mAccount.getOrCreateHostAuthRecv(context);
        // Keeps address, port and flags and replaces only the protocol.
        hostAuth.setConnection(protocol, hostAuth.mAddress, hostAuth.mPort, hostAuth.mFlags);
        mIncomingProtocol = protocol;
        // Invalidate mIncomingServiceInfo:
        mIncomingServiceInfo = null;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("SetupData");
        sb.append(":acct=");
        sb.append((mAccount == null) ? "none" : mAccount.mId);
        if (mEmail != null) {
            sb.append(":user=");
            sb.append(mEmail);
        }
        sb.append(":policy=");
        sb.append((mPolicy == null) ? "none" : "exists");
        return sb.toString();
    }
}
