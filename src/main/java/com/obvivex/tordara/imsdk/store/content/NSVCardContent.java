/*
 * Holds a contact card and maps its type, name and telephone to and from JSON. The account,
 * privacy flag and session id are kept only in memory, since neither parseContent nor toString
 * touches them.
 */
package com.obvivex.tordara.imsdk.store.content;

import com.obvivex.tordara.imsdk.net.util.NSIMJsonUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class NSVCardContent implements Serializable{

	/**
	 * type starts at 0, and parseContent overwrites it with whatever getInt returns for the type
	 * key.
	 */
	private int type = 0;
	private String name;
	private String telephone;
	private long im_account;
	private int isPrivate;
	private long sessionId;

	public static NSVCardContent parseContent(String param) {
		// There is no empty check or try block here, so failures from string2JsonObject or the
		// getters reach the caller.
		NSVCardContent content = new NSVCardContent();
		JSONObject json = NSIMJsonUtil.string2JsonObject(param);
		content.type = NSIMJsonUtil.getInt(json, "type");
		content.name = NSIMJsonUtil.getString(json, "name");
		content.telephone = NSIMJsonUtil.getString(json, "telephone");
		return content;
	}

	@Override
	public String toString() {
		JSONObject json = NSIMJsonUtil.string2JsonObject("");
		NSIMJsonUtil.putInt(json, "type", type);
		NSIMJsonUtil.putString(json, "name", name);
		NSIMJsonUtil.putString(json, "telephone", telephone);
		return json.toString();
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public long getIm_account() {
		return im_account;
	}

	public void setIm_account(long im_account) {
		this.im_account = im_account;
	}

	public long getSessionId() {
		return sessionId;
	}

	public void setSessionId(long sessionId) {
		this.sessionId = sessionId;
	}

}
