/*
 * Empty Serializable type for the close-meeting reply, with no data fields.
 */
package com.obvivex.tordara.meeting.net.model;

import java.io.Serializable;

public class NSCloseMeetingRspInfo implements Serializable {
}
