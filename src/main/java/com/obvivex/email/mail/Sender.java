package com.obvivex.email.mail;

import android.content.Context;

import com.obvivex.emailcommon.mail.MessagingException;
import com.obvivex.emailcommon.provider.Account;
import com.obvivex.emailcommon.provider.HostAuth;

import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.MimeMessage;

/**
 * The outgoing (SMTP) server of an account, through JavaMail.
 */
public class Sender {
    private final HostAuth mHostAuth;
    private final Session mSession;
    private Transport mTransport;

    private Sender(HostAuth hostAuth) {
        mHostAuth = hostAuth;
        java.util.Properties props = Store.sessionProperties("smtp", hostAuth);
        props.put("mail.smtp.auth", String.valueOf(hostAuth.mLogin != null));
        mSession = Session.getInstance(props);
    }

    public static Sender getInstance(Context context, Account account) {
        return new Sender(account.getOrCreateHostAuthSend(context));
    }

    public Session getSession() {
        return mSession;
    }

    /** Connects and signs in; a sign-in refusal is AUTHENTICATION_FAILED, no route CONNECTION_ERROR. */
    public void open() throws MessagingException {
        try {
            mTransport = mSession.getTransport("smtp");
            mTransport.connect(mHostAuth.mAddress, mHostAuth.mPort, mHostAuth.mLogin, mHostAuth.mPassword);
        } catch (javax.mail.MessagingException e) {
            mTransport = null;
            throw new MessagingException(Store.failureType(e, MessagingException.CONNECTION_ERROR),
                    e.getMessage(), e);
        }
    }

    public void sendMessage(MimeMessage message) throws MessagingException {
        if (mTransport == null) {
            open();
        }
        try {
            message.saveChanges();
            mTransport.sendMessage(message, message.getAllRecipients());
        } catch (javax.mail.MessagingException e) {
            throw new MessagingException(Store.failureType(e, MessagingException.CONNECTION_ERROR),
                    e.getMessage(), e);
        }
    }

    public void close() {
        if (mTransport != null) {
            try {
                mTransport.close();
            } catch (javax.mail.MessagingException e) {
                // the connection is dropped either way
            }
            mTransport = null;
        }
    }
}
