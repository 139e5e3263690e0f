/*
 * Holds a link message's title, description, image and target link, and maps them to and from JSON
 * under the keys title, desc, linkimage and link. parseContent reads all four keys into a new
 * instance and toString writes the same four back, so a parse followed by toString keeps every
 * field.
 */
package com.obvivex.tordara.imsdk.store.content;

import com.obvivex.tordara.imsdk.net.util.NSIMJsonUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class NSLinkMsgContent implements Serializable {

	private String title;
	private String desc;
	private String linkimage;
	private String link;

	public static NSLinkMsgContent parseContent(String param) {
		// Unlike the other parsers in this package, there is no empty check or try block, so
		// anything string2JsonObject or getString throws reaches the caller.
		NSLinkMsgContent content = new NSLinkMsgContent();
		JSONObject json = NSIMJsonUtil.string2JsonObject(param);
		content.title = NSIMJsonUtil.getString(json, "title");
		content.desc = NSIMJsonUtil.getString(json, "desc");
		content.linkimage = NSIMJsonUtil.getString(json, "linkimage");
		content.link = NSIMJsonUtil.getString(json, "link");
		return content;

	}

	@Override
	public String toString() {
		JSONObject json = NSIMJsonUtil.string2JsonObject("");
		NSIMJsonUtil.putString(json, "title", title);
		NSIMJsonUtil.putString(json, "desc", desc);
		NSIMJsonUtil.putString(json, "linkimage", linkimage);
		NSIMJsonUtil.putString(json, "link", link);
		return json.toString();
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getLinkimage() {
		return linkimage;
	}

	public void setLinkimage(String linkimage) {
		this.linkimage = linkimage;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}
}
