/*
 * Shared session types for the core package: a state enum with numeric codes, listener and
 * callback contracts for lifecycle and state changes, and plain configuration holders used to
 * start a join. SessionManager2 builds a SessionConfig carrying only a session id and learns how a
 * session ended through SessionLifecycleListener.
 */
package com.belrazo.meetsdk.core;

import com.belrazo.binder.model.element.LiveSessionInteractor;
import com.belrazo.meetsdk.MxSession;

public interface SessionModels
{
    LiveSessionInteractor getBinderContext();

    /**
     * Each state carries a code in steps of ten, and fromValue maps a code back to its state.
     */
    enum SessionState
    {
        STOPPED(0),
        STARTED(10),
        PAUSED(20),
        RESUMED(30);

        final int value;

        private SessionState(final int value) {
            this.value = value;
        }

        public int getValue() {
            return this.value;
        }

        // Unknown values map to STOPPED.
        public static SessionState fromValue(final int i) {
            for (final SessionState sessionState : values()) {
                if (sessionState.getValue() == i) {
                    return sessionState;
                }
            }
            return STOPPED;
        }
    }

    public interface SessionLifecycleListener
    {
        void onSessionEnded();

        void onSessionEndFailed(final MxSession.GhostSession p0, final int p1, final String p2);
    }

    interface SessionEventCallback
    {
        void onSessionReady(final MxSession p0);

        void onSessionDelayed(final MxSession p0, final long p1);

        void onSessionStopped(final MxSession p0);
    }

    public static class MeetSessionConfig extends SessionConfig
    {
        public String binderName;
        public String meetBinderId;
        public String title;
        public boolean audioEnabled;
        public boolean videoEnabled;
        public String originalBinderId;
        public boolean autoRecording;
        public boolean mxCallFlag;
        public boolean isCall;

        public MeetSessionConfig() {
        }

        /**
         * Copies only the three base fields and sets title and meetBinderId to empty strings;
         * binderName, originalBinderId and every flag keep their defaults of null and false.
         */
        public MeetSessionConfig(final SessionConfig sessionConfig) {
            this.autoRecordEnabled = sessionConfig.autoRecordEnabled;
            this.sessionId = sessionConfig.sessionId;
            this.topic = sessionConfig.topic;
            this.title = "";
            this.meetBinderId = "";
        }

        @Override
        public String toString() {
            // Appends to the base form, so a copied config with only sessionId s prints
            // [topic=null sessionId=s autoRecordEnabled=false] meetBinderId= with an empty id.
            return super.toString() + " meetBinderId=" + this.meetBinderId;
        }
    }

    /**
     * Base join settings; SessionManager2 fills in only sessionId, leaving topic null and
     * autoRecordEnabled false.
     */
    public static class SessionConfig
    {
        public String topic;
        public String sessionId;
        public boolean autoRecordEnabled;

        @Override
        public String toString() {
            return "[topic=" + this.topic + " sessionId=" + this.sessionId + " autoRecordEnabled=" + this.autoRecordEnabled + "]";
        }
    }

    public interface SessionStateListener
    {
        void onStarted();

        void onStopped();
    }
}
