/*
 * Empty Serializable type for the invite-user reply, with no data fields.
 */
package com.obvivex.tordara.meeting.net.model;

import java.io.Serializable;

public class NSInviteMeetingUserRspInfo implements Serializable {
}
