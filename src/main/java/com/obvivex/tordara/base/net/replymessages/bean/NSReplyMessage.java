/*
 * Serializable bean for one reply message. It holds the sender's uuid and name, a timestamp, the
 * reply text, an attached NSAgendaContent and a photo id, all declared as private fields.
 */
package com.obvivex.tordara.base.net.replymessages.bean;

import com.obvivex.tordara.base.net.agendamessages.bean.NSAgendaContent;

import java.io.Serializable;

public class NSReplyMessage implements Serializable{
	public static final long serialVersionUID = 536871008L;
	private String useruuid;
	private String username;
	private long timestamp;
	private String replycontent;
	private NSAgendaContent agendaconent;
	private String photoid;
}
