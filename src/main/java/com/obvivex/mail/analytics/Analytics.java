package com.obvivex.mail.analytics;

import com.obvivex.bmccommon.utils.Log;
import com.obvivex.bmccommon.utils.LogFactory;

/**
 * Usage events of the mail screens. No analytics service is linked into the app, so events
 * are written to the mail log.
 */
public final class Analytics {
    private static final Log log = LogFactory.getLog(Analytics.class);
    private static final Analytics sInstance = new Analytics();

    private Analytics() {
    }

    public static Analytics getInstance() {
        return sInstance;
    }

    public void sendEvent(String category, String action, String label, long value) {
        log.info("bemail_analytics", category + "/" + action + "/" + label + "/" + value);
    }
}
