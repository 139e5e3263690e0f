package com.obvivex.bmccommon.utils;

public interface Log {

    /**
     * Flag indicating whether the <code>&lt;FINER&gt;</code> level for this log
     * instance is enabled or disabled
     * 
     * @return <code>true</code> indicating that the <code>&lt;FINER&gt;</code>
     *         level is enabled, <code>false</code> indicating it is not
     *         currently enabled
     */
    boolean isTraceEnabled();

    /**
     * Flag indicating whether the <code>&lt;FINE&gt;</code> level for this log
     * instance is enabled or disabled.
     * 
     * @return <code>true</code> indicating that the <code>&lt;FINE&gt;</code>
     *         level is enabled, <code>false</code> indicating it is not
     *         currently enabled
     */
    boolean isDebugEnabled();

    /**
     * Flag indicating whether the <code>&lt;INFO&gt;</code> level for this log
     * instance is enabled or disabled.
     * 
     * @return <code>true</code> indicating that the <code>&lt;INFO&gt;</code>
     *         level is enabled, <code>false</code> indicating it is not
     *         currently enabled
     */
    boolean isInfoEnabled();

    /**
     * Determine whether the <code>&lt;WARNING&gt;</code> Level for this log
     * instance is enabled
     * 
     * @return <code>true</code> indicating that the
     *         <code>&lt;WARNING&gt;</code> Level is enabled, <code>false</code>
     *         indicating it is not currently enabled
     */
    boolean isWarnEnabled();

    /**
     * Determine whether the <code>&lt;SEVERE&gt;</code> Level for this log
     * instance is enabled
     * 
     * @return <code>true</code> indicating that the
     *         <code>&lt;SEVERE&gt;</code> Level is enabled, <code>false</code>
     *         indicating it is not currently enabled
     */
    boolean isErrorEnabled();

    /**
     * Same check as isErrorEnabled: SEVERE level.
     */
    boolean isFatalEnabled();

    /**
     * Log the specified <code>String</code> at a <code>&lt;FINER&gt;</code>
     * level if it is appropriately enabled on this Log.
     * 
     * @param tag
     * @param msg
     */
    void trace(String tag, Object msg);

    /**
     * The throwable comes first so the message overloads stay distinct.
     */
    void trace(Throwable t, String tag, Object msg);

    /**
     * Log the specified <code>String</code> at a <code>FINE</code> level if it
     * is appropriately enabled on this Log.
     * 
     * @param tag
     * @param msg
     */
    void debug(String tag, Object msg);

    void debug(Throwable t, String tag, Object msg);

    /**
     * Log the specified <code>String</code> at a <code>INFO</code> level if it
     * is appropriately enabled on this Log.
     * 
     * @param tag
     * @param msg
     */
    void info(String tag, Object msg);

    void info(Throwable t, String tag, Object msg);

    /**
     * Log the specified <code>String</code> at a <code>WARNING</code> level if
     * it is appropriately enabled on this Log.
     * 
     * @param tag
     * @param msg
     */
    void warn(String tag, Object msg);

    void warn(Throwable t, String tag, Object msg);

    /**
     * Log the specified <code>String</code> at a <code>SEVERE</code> level if
     * it is appropriately enabled on this Log.
     * 
     * @param tag
     * @param msg
     */
    void error(String tag, Object msg);

    void error(Throwable t, String tag, Object msg);

    /**
     * Logged at SEVERE, the same as error.
     */
    void fatal(String tag, Object msg);

    void fatal(Throwable t, String tag, Object msg);

    /**
     * Writes out (or drops) the records cached before the log manager was initialized.
     */
    void flushLogCache(boolean isFlush);
}
