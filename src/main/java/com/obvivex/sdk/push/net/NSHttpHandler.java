/*
 * Runs an NSBaseRequest through OkGo and forwards each callback to a caller-supplied NSResponse.
 * On success, the body is passed to the response's init before its onSuccess runs. On error, the
 * result code, message and HTTP status are set before its onError runs. In onFinish, the response
 * is posted to the Handler as msg.obj, with msg.what set to its msg number. The Handler also gets
 * a message when building or starting the request throws. The single lazily created instance keeps
 * no per-request fields.
 */
package com.obvivex.sdk.push.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.obvivex.tordara.net.okgo.model.Progress;
import com.obvivex.tordara.net.okgo.model.Response;
import com.obvivex.tordara.net.okgo.request.PostRequest;
import com.obvivex.tordara.net.okgo.request.base.Request;
import com.obvivex.sdk.push.exception.NSApiException;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings("Duplicates")
public class NSHttpHandler {
	private static NSHttpHandler sInstance = null;

	public static NSHttpHandler getInstance() {
		if (null == sInstance) {
			sInstance = new NSHttpHandler();
		}
		return sInstance;
	}

	private NSHttpHandler(){
	}

	//请求结果直接返回给诸如UI线程等线程
	@SuppressWarnings("rawtypes")
	public void sendMessage(final NSBaseRequest request, final NSResponse nsResponse, final Handler handler,final Context context) {

		try {
			// GET and POST have separate callbacks. Only the POST one forwards upload progress,
			// and only POST turns multipart off.
			if (request.getHttpMethod().equals(NSBaseRequest.HttpRequestMethod.GET)) {
				request.getRequest().execute(new NSJSONObjectCallback<NSResponse>(){
					@Override
					public void onSuccess(Response<NSResponse> response) {
						// init runs before onSuccess, so the subclass sees the parsed code and
						// data when onSuccess is called.
						NSHttpHandler.this.handleResponse(response, nsResponse);
						nsResponse.onSuccess(response);
					}

					@Override
					public void onError(Response<NSResponse> response) {
						handleError(response,nsResponse,context);
						nsResponse.onError(response);
					}

					@Override
					public void onFinish() {
						super.onFinish();
						nsResponse.onFinish();
						// Posting from onFinish gives the Handler the response after the success
						// or error path has filled it in.
						sendMessage(nsResponse,handler);
					}

					@Override
					public void onStart(Request<NSResponse, ? extends Request> request) {
						super.onStart(request);
						nsResponse.onStart(request);
					}

					@Override
					public void onCacheSuccess(Response<NSResponse> response) {
						super.onCacheSuccess(response);
						nsResponse.onCacheSuccess(response);
					}
				});
			} else if (request.getHttpMethod().equals(NSBaseRequest.HttpRequestMethod.POST)) {
				((PostRequest)(request.getRequest())).isMultipart(false).execute(new NSJSONObjectCallback<NSResponse>(){
					@Override
					public void onSuccess(Response<NSResponse> response) {
						NSHttpHandler.this.handleResponse(response, nsResponse);
						nsResponse.onSuccess(response);
					}

					@Override
					public void uploadProgress(Progress progress) {
						nsResponse.uploadProgress(progress);
					}

					@Override
					public void onError(Response<NSResponse> response) {
						handleError(response,nsResponse,context);
						nsResponse.onError(response);
					}

					@Override
					public void onFinish() {
						super.onFinish();
						nsResponse.onFinish();
						sendMessage(nsResponse,handler);
					}

					@Override
					public void onStart(Request<NSResponse, ? extends Request> request) {
						super.onStart(request);
						nsResponse.onStart(request);
					}

					@Override
					public void onCacheSuccess(Response<NSResponse> response) {
						super.onCacheSuccess(response);
						nsResponse.onCacheSuccess(response);
					}
				});
			}
		} catch (Exception e) {
			Log.e(this.getClass().getName(), "", e);
			// An exception while building or starting the request is reported as code -1 with a
			// fixed message, and the response still reaches the Handler.
			nsResponse.setResultCode(-1);
			nsResponse.setResultMessage("Request error.");
			sendMessage(nsResponse,handler);
		}
	}



	protected <T> void handleResponse(Response<T> response,NSResponse nsResponse) {
		T strResult = response.body();
		if (null == strResult) {
			return;
		}
		// With NSJSONObjectCallback<NSResponse>, parseClass returns the raw body text, so this
		// String branch is the one normally taken.
		if(strResult instanceof String){
			nsResponse.init((String)strResult);
		}else if(strResult instanceof List<?>){
			List<?> result=(List<?>)strResult;
		}else if(strResult instanceof Set<?>){
			Set<?> result=(Set<?>)strResult;
		}
		else if(strResult instanceof Map<?,?>){
			Map<?, ?> result=(Map<?, ?>)strResult;
			Set<?> keySet=result.keySet();
		}else if(strResult instanceof File){
			nsResponse.init((File)strResult);
		}
	}

	protected <T> void handleError(Response<T> response,NSResponse nsResponse,Context context){
		if (null == response) {
			return;
		}
		// The code and message come from NSApiException's mapping of the throwable and the
		// context. If there is no exception, they keep their earlier values.
		if(response.getException()!=null){
			Throwable exception = response.getException();
			NSApiException ne = new NSApiException(exception,context);
			nsResponse.setResultCode(ne.getErrCode());
			nsResponse.setResultMessage(ne.getErrMsg());
			response.getException().printStackTrace();
		}
		Response<T> responseT = response;
		okhttp3.Response rawResponse =  responseT.getRawResponse();
		if(rawResponse!=null){
			// The HTTP status, for example 404, becomes msg.what in the message sent to the
			// Handler.
			nsResponse.setMsgNo(rawResponse.code());
		}
	}

	//发送请求结果至UI线程
	private void sendMessage(NSResponse nsResponse,Handler handler){
		Message msg = new Message();
		msg.what = nsResponse.getMsgNo();
		msg.obj = nsResponse;
		// With a null handler, the response is not delivered anywhere after the callbacks run.
		if(handler!=null){
			handler.sendMessage(msg);
		}
	}

}
