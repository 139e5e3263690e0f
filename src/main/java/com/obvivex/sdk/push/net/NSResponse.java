/*
 * An abstract holder for one request's outcome: result code, message, HTTP status number and
 * parsed data. It also declares the callback hooks that NSHttpHandler forwards to. NSHttpHandler
 * fills it through init and the setters, then posts it to a Handler as msg.obj.
 */
package com.obvivex.sdk.push.net;

import com.obvivex.tordara.net.okgo.model.Progress;
import com.obvivex.tordara.net.okgo.model.Response;
import com.obvivex.tordara.net.okgo.request.base.Request;

import java.io.File;
import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class NSResponse<T> implements Serializable {
	/**
	 * Starts at -1, the ERROR code, so a response that is never initialized reports failure.
	 */
	protected int mResultCode = -1;
	protected String mResultMessage = "";
	/**
	 * NSHttpHandler sets this to the HTTP status only on error and uses it as the Message what;
	 * otherwise it stays 0.
	 */
	protected int mMsgNo;
	protected boolean mOnFinished;

	public void setMsgNo(int msgNo){
		this.mMsgNo = msgNo;
	}

	public int getMsgNo(){
		return mMsgNo;
	}

	public void setResultCode(int resultCode) {
		this.mResultCode = resultCode;
	}

	public int getResultCode() {
		return mResultCode;
	}

	public void setOnFinished(boolean onFinished) {
		this.mOnFinished = onFinished;
	}

	interface ResultCode {
		public static final int SUCCESS = 0;
		public static final int ERROR = -1;
		
	}

	private static final long serialVersionUID = 3L;
	protected String mDataString;
	protected JSONObject mDataJSONObject;
	protected JSONArray mDataJSONArray;

	/**
	 * 判断response是否有效
	 */
	public boolean isOK() {
		// The base class accepts every response. NSBaseResponse narrows this to result code 0.
		return true;
	}

	public void setResultMessage(String message){
		mResultMessage = message;
	}

	public String getResultMessage(){
		return mResultMessage;
	}

	/**
	 * 用字符串数据初始化response
	 */
	public abstract void init(String cacheString);

	/**
	 * 用文件初始化数据
	 */
	public abstract void init(File file);

	public abstract void onStart(Request<T, ? extends Request> request);

	public abstract void onError(Response<T> response);

	public abstract void onSuccess(Response<T> response);

	public abstract void onCacheSuccess(Response<T> response);

	public abstract void onFinish();

	public abstract void uploadProgress(Progress progress);

	public abstract void downloadProgress(Progress progress);
}
