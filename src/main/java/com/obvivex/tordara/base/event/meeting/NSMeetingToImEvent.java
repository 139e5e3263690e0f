package com.obvivex.tordara.base.event.meeting;

import java.util.List;

/**
 * Meeting module -> IM: the user's current meetings, shown as meeting rows in the conversation
 * list; an empty list clears them.
 */
public class NSMeetingToImEvent {

    private List<Meeting> meetingList;

    public NSMeetingToImEvent(List<Meeting> meetingList) {
        this.meetingList = meetingList;
    }

    public List<Meeting> getMeetingList() {
        return meetingList;
    }

    public void setMeetingList(List<Meeting> meetingList) {
        this.meetingList = meetingList;
    }

    public static class Meeting {
        private String meetingId;
        private String title;
        private String content;
        /** False for the meeting the user is already in, which offers no join action. */
        private boolean showJoin;

        public String getMeetingId() {
            return meetingId;
        }

        public void setMeetingId(String meetingId) {
            this.meetingId = meetingId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public boolean isShowJoin() {
            return showJoin;
        }

        public void setShowJoin(boolean showJoin) {
            this.showJoin = showJoin;
        }
    }
}
