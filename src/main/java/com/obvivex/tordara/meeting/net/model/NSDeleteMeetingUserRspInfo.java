/*
 * Empty Serializable type for the delete-user reply, with no data fields.
 */
package com.obvivex.tordara.meeting.net.model;

import java.io.Serializable;

public class NSDeleteMeetingUserRspInfo implements Serializable {
}
