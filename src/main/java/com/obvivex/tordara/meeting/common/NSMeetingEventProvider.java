package com.obvivex.tordara.meeting.common;

import com.belrazo.meetsdk.Participant;

/**
 * Events of the meeting session, posted on EventBus by the remote data source.
 */
public class NSMeetingEventProvider {

    /**
     * Session state: 4097 ended, 4098 reconnecting, 4099 reconnected, 4100 reconnect timed out.
     */
    public static class MeetSessionEvent {
        private final int id;

        public MeetSessionEvent(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

    /**
     * Roster change of one participant: 8193 joined, 8194 updated, 8195 left.
     */
    public static class MeetRosterEvent {
        private final int id;
        public Participant participant;

        public MeetRosterEvent(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }
}
