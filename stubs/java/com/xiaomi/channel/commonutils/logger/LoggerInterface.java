/*
 * Stand-in for MiPush's logger interface (MiPush SDK, not served).
 */
package com.xiaomi.channel.commonutils.logger;

public interface LoggerInterface {
    void setTag(String tag);

    void log(String content, Throwable t);

    void log(String content);
}
