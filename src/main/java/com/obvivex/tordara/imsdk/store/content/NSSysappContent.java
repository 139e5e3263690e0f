/*
 * Holds a system application message (type, title, content, param) and converts it to and from
 * JSON using those four keys. parseContent turns the type string into an NSSysappType with
 * valueOf. toString writes the type back through getSysappType, or passes null when no type is
 * set.
 */
package com.obvivex.tordara.imsdk.store.content;

import com.obvivex.tordara.base.bean.NSSysappType;
import com.obvivex.tordara.imsdk.net.util.NSIMJsonUtil;
import com.obvivex.tordara.imsdk.net.util.NSIMStringUtils;

import org.json.JSONObject;

public class NSSysappContent {

	public NSSysappType mType;
	public String mTitle;
	public String mContent;
	public String mParam;

	public static NSSysappContent parseContent(String mParam) {
		NSSysappContent content = new NSSysappContent();
		try {
			if (NSIMStringUtils.areNotEmpty(mParam)) {
				JSONObject json = NSIMJsonUtil.string2JsonObject(mParam);
				// The type is read first, so if valueOf throws for an unknown string, the catch
				// also skips title, content and param, and they stay null.
				content.setmType(NSSysappType.valueOf(NSIMJsonUtil.getString(
						json, "type")));
				content.setmTitle(NSIMJsonUtil.getString(json, "title"));
				content.setmContent(NSIMJsonUtil.getString(json, "content"));
				content.setmParam(NSIMJsonUtil.getString(json, "param"));
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return content;
	}

	@Override
	public String toString() {
		JSONObject json = NSIMJsonUtil.string2JsonObject("");
		// The null check keeps a missing type from throwing; null is passed for the key instead.
		NSIMJsonUtil.putString(json, "type", mType == null ? null : mType.getSysappType());
		NSIMJsonUtil.putString(json, "title", mTitle);
		NSIMJsonUtil.putString(json, "content", mContent);
		NSIMJsonUtil.putString(json, "param", mParam);
		return json.toString();
	}

	public NSSysappType getmType() {
		return mType;
	}

	public void setmType(NSSysappType mType) {
		this.mType = mType;
	}

	public String getmTitle() {
		return mTitle;
	}

	public void setmTitle(String mTitle) {
		this.mTitle = mTitle;
	}

	public String getmContent() {
		return mContent;
	}

	public void setmContent(String mContent) {
		this.mContent = mContent;
	}

	public String getmParam() {
		return mParam;
	}

	public void setmParam(String mParam) {
		this.mParam = mParam;
	}
}
