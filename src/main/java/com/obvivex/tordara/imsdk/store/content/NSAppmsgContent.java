/*
 * Holds the six fields of an app message and converts them to and from JSON object text.
 * parseContent builds a fresh instance from a JSON string through NSIMJsonUtil. toString writes
 * the same six keys back, so it yields JSON rather than a debug description, and its output uses
 * the key names parseContent reads.
 */
package com.obvivex.tordara.imsdk.store.content;

import com.obvivex.tordara.imsdk.net.util.NSIMJsonUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class NSAppmsgContent implements Serializable {
	private String title;// 应用消息标题
	private String desc;// 应用消息描述
	private String appname;// 应用名称
	private String appid;// 应用id
	private int apptype;// 消息类型
	private String scheme;// scheme链接

	public static NSAppmsgContent parseContent(String jsonString) {
		NSAppmsgContent content = new NSAppmsgContent();
		JSONObject jsonObject = NSIMJsonUtil.string2JsonObject(jsonString);

		content.title = NSIMJsonUtil.getString(jsonObject, "title");
		content.desc = NSIMJsonUtil.getString(jsonObject, "desc");
		content.appname = NSIMJsonUtil.getString(jsonObject, "appname");
		content.appid = NSIMJsonUtil.getString(jsonObject, "appid");
		// apptype is the only numeric key: it is read with getInt and written back with putInt,
		// while the other five go through the string helpers.
		content.apptype = NSIMJsonUtil.getInt(jsonObject, "apptype");
		content.scheme = NSIMJsonUtil.getString(jsonObject, "scheme");

		return content;

	}

	public String toString() {
		JSONObject jsonObject = NSIMJsonUtil.string2JsonObject("");
		NSIMJsonUtil.putString(jsonObject, "title", title);
		NSIMJsonUtil.putString(jsonObject, "desc", desc);
		NSIMJsonUtil.putString(jsonObject, "appname", appname);
		NSIMJsonUtil.putString(jsonObject, "appid", appid);
		NSIMJsonUtil.putInt(jsonObject, "apptype", apptype);
		NSIMJsonUtil.putString(jsonObject, "scheme", scheme);
		// Any string concatenation or logging of this object therefore emits this JSON text.
		return jsonObject.toString();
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

	public String getAppname() {
		return appname;
	}

	public void setAppname(String appname) {
		this.appname = appname;
	}

	public String getAppid() {
		return appid;
	}

	public void setAppid(String appid) {
		this.appid = appid;
	}

	public int getApptype() {
		return apptype;
	}

	public void setApptype(int apptype) {
		this.apptype = apptype;
	}

	public String getScheme() {
		return scheme;
	}

	public void setScheme(String scheme) {
		this.scheme = scheme;
	}

}
