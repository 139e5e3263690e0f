package com.obvivex.bmccommon;

/**
 * Global constants.
 */
public interface BmcConstants {

    String CONTENT_TYPE_JSON = "application/json";

    // Push Notifications
    String NOTIFICATION_REQUEST_NOTIFICATION_ID = "notificationId";
    /**
     * Has the same key as the request field, so requests and messages share the "notificationId"
     * name.
     */
    String NOTIFICATION_MESSAGE_NOTIFICATION_ID = "notificationId";

    // Notification request fields
    /** The type of the account, one of {@link #NOTIFICATION_REQUEST_TYPE_EXCHANGE} or
     * {@link #NOTIFICATION_REQUEST_TYPE_IMAP}. */
    String NOTIFICATION_REQUEST_TYPE = "type";
    /**
     * These are JSON field names for notification requests, so changing a value changes the wire
     * format.
     */
    String NOTIFICATION_REQUEST_SYNC_WINDOW = "syncWindow";
    String NOTIFICATION_REQUEST_SUB_FOLDER_NOTIFICATION = "subFolderNotification";
    String NOTIFICATION_REQUEST_TIMEZONE = "timezone";
    String NOTIFICATION_REQUEST_EMAIL_ADDRESS_KEY = "emailAddress";
    String NOTIFICATION_REQUEST_NAME_PATH = "namePath";
    String NOTIFICATION_REQUEST_CONTENT = "content";
    String NOTIFICATION_REQUEST_CONTENT_NO_LOCATION = "contentNoLocation";
    String NOTIFICATION_REQUEST_TITLE = "title";
    String NOTIFICATION_REQUEST_EMAIL_FORMAT = "emailFormat";
    String NOTIFICATION_REQUEST_CALENDAR_FORMAT = "calendarFormat";
    String NOTIFICATION_REQUEST_MESSAGE_FORMAT = "messageFormat";
    /** An Exchange account. */
    String NOTIFICATION_REQUEST_TYPE_EXCHANGE = "exchange";
    /** An IMAP account. */
    String NOTIFICATION_REQUEST_TYPE_IMAP = "imap";

    // Profile response fields
    String PROFILE_RESPONSE_PROFILE = "profile";
    /**
     * These are JSON field names read from the profile response, so they must match what the
     * server sends.
     */
    String PROFILE_RESPONSE_HOST = "host";
    String PROFILE_RESPONSE_PORT = "port";
    /** See the "SECURITY_TYPE" fields for possible values. */
    String PROFILE_RESPONSE_SECURITY_TYPE = "securityType";
    // EAS security types.
    int PROFILE_RESPONSE_SECURITY_TYPE_EAS_NONE = 0;
    /**
     * EAS and IMAP security codes overlap at 0 to 2, so a value can only be read correctly
     * together with the account type.
     */
    int PROFILE_RESPONSE_SECURITY_TYPE_EAS_SSL = 1;
    int PROFILE_RESPONSE_SECURITY_TYPE_EAS_SSL_TRUST_ALL = 2;
    // IMAP security types.
    int PROFILE_RESPONSE_SECURITY_TYPE_IMAP_NONE = 0;
    int PROFILE_RESPONSE_SECURITY_TYPE_IMAP_SSL = 1;
    int PROFILE_RESPONSE_SECURITY_TYPE_IMAP_SSL_TRUST_ALL = 2;
    /**
     * The STARTTLS codes 3 and 4 exist only for IMAP and have no EAS counterpart.
     */
    int PROFILE_RESPONSE_SECURITY_TYPE_IMAP_STARTTLS = 3;
    int PROFILE_RESPONSE_SECURITY_TYPE_IMAP_STARTTLS_TRUST_ALL = 4;
    String PROFILE_RESPONSE_DOMAIN = "domain";
    String PROFILE_RESPONSE_ADDRESS = "address";
    String PROFILE_RESPONSE_SENDER = "sender";
    String PROFILE_RESPONSE_RECEIVER = "receiver";
    String PROFILE_RESPONSE_LOGIN_TYPE = "loginType";
    /**
     * Uses the same "type" key as the notification request field.
     */
    String PROFILE_RESPONSE_TYPE = "type";
    /** Logon format domain/username on EAS systems. */
    int PROFILE_RESPONSE_EAS_LOGON_FORMAT_DOMAIN_USERNAME = 0;
    /** Logon format user principal name on EAS systems. */
    int PROFILE_RESPONSE_EAS_LOGON_FORMAT_USER_PRINCIPAL_NAME = 1;
    /** Logon format username only on EAS systems. */
    int PROFILE_RESPONSE_EAS_LOGON_FORMAT_USERNAME = 2;

    // Authentication
    String AUTH_TOKEN_SCHEME_NONE = "";
}
