/*
 * Parses a JSON body into a result code, a message and a JSONObject. The network callbacks and
 * parse hooks are left empty for subclasses to override.
 */
package com.obvivex.sdk.push.net;

import android.text.TextUtils;

import com.obvivex.tordara.base.util.NSJsonUtil;
import com.obvivex.tordara.net.okgo.model.Progress;
import com.obvivex.tordara.net.okgo.model.Response;
import com.obvivex.tordara.net.okgo.request.base.Request;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;

public class NSBaseResponse extends NSResponse{
	@Override
	public void init(String strData) {
		// Null or empty input leaves mResultCode at -1, so isOK returns false.
		if(TextUtils.isEmpty(strData)){
			return;
		}
		mDataJSONObject = NSJsonUtil.string2JsonObject(strData);
		if(mDataJSONObject!=null){
			// A body with no "result" gives -1. {"result":0,"msg":"ok"} gives code 0 and makes
			// isOK true.
			mResultCode = NSJsonUtil.getInt(mDataJSONObject,"result",-1);
			setResultMessage(NSJsonUtil.getString(mDataJSONObject,"msg"));
			parseData(mDataJSONObject);
		}
		
	}

	/**
	 * 判断response是否有效，result等于0
	 */
	@Override
	public boolean isOK() {
		return mResultCode == 0;
	}

	public String getResultMessage(){
		return mResultMessage;
	}

	/**
	 * init calls only this JSONObject overload.
	 */
	public void parseData(JSONObject data) {

	}
	
	public void parseData(JSONArray data){
		
	}
	
	public void parseData(String data){
		
	}

	@Override
	public void onError(Response response) {

	}

	@Override
	public void onStart(Request request) {

	}

	@Override
	public void onFinish() {

	}

	@Override
	public void onSuccess(Response response) {

	}

	@Override
	public void onCacheSuccess(Response response) {

	}

	@Override
	public void uploadProgress(Progress progress) {
	}

	@Override
	public void downloadProgress(Progress progress) {
	}

	@Override
	public void init(File file) {
	}

}
