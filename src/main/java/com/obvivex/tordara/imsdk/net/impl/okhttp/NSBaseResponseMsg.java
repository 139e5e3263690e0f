/*
 * Base response handler that parses a JSON reply into a result code and message, then hands the
 * JSON object to parseData for subclasses. The lifecycle callbacks, file init and the array and
 * string parseData overloads do nothing here, so subclasses override only what they need.
 */
package com.obvivex.tordara.imsdk.net.impl.okhttp;

import com.obvivex.tordara.imsdk.net.util.NSIMJsonUtil;
import com.obvivex.tordara.imsdk.net.util.NSIMStringUtils;
import com.obvivex.tordara.net.okgo.model.Progress;
import com.obvivex.tordara.net.okgo.model.Response;
import com.obvivex.tordara.net.okgo.request.base.Request;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;

public class NSBaseResponseMsg extends NSResponseMsg {

	@Override
	public void init(String strJson) {
		// When the string is empty, or string2JsonObject yields null, resultcode and the message
		// stay as they were and parseData is not called.
		if (NSIMStringUtils.areNotEmpty(strJson)) {
			mDataJson = NSIMJsonUtil.string2JsonObject(strJson);
			if (mDataJson != null) {
				// A reply without a result field gets -1, so isOK reports failure; only 0 counts
				// as success.
				resultcode = NSIMJsonUtil.getInt(mDataJson, "result", -1);
				setResultMessage(NSIMJsonUtil.getString(mDataJson, "msg"));
				parseData(mDataJson);
			}
		}
	}

	public void parseData(JSONObject responseObj) {
	}

	public void parseData(JSONArray responseArray) {
	}

	public void parseData(String responseBody) {
	}

	@Override
	public void init(File file) {
		
	}

	@Override
	public boolean isOK() {
		return resultcode == 0;
	}

	@Override
	public String getResultMessage() {
		return resultmessage;
	}
	@Override
	public void onStart(Request request) {
		
	}
	@Override
	public void onCacheSuccess(Response response) {
		
	}
	@Override
	public void onSuccess(Response response) {
		
	}
	@Override
	public void onError(Response response) {
		
	}
	@Override
	public void onFinish() {
		
	}
	
	@Override
	public void uploadProgress(Progress progress) {
		
	}
	@Override
	public void downloadProgress(Progress progress) {
		
	}
}
