/*
 * Empty Serializable type for the close-video reply, with no data fields.
 */
package com.obvivex.tordara.meeting.net.model;

import java.io.Serializable;

public class NSCloseVideoRspInfo implements Serializable {
}
