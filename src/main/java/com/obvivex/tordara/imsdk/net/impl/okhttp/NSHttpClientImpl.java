/*
 * Sends a prepared request through OkGo, relays each lifecycle event to a response message object,
 * and posts that object to a Handler when the call finishes. On success a String body is parsed
 * into the message through init; on error the failure's code and text are stored in it. The posted
 * Message's what field is the object's msgno, which handleError sets to the HTTP status when a raw
 * response exists.
 */
package com.obvivex.tordara.imsdk.net.impl.okhttp;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.obvivex.tordara.net.okgo.model.Progress;
import com.obvivex.tordara.net.okgo.model.Response;
import com.obvivex.tordara.net.okgo.request.PostRequest;
import com.obvivex.tordara.net.okgo.request.base.Request;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Headers;

public class NSHttpClientImpl {
	public void sendApiRequest(final NSBaseRequest nsBaseRequest, final NSBaseResponseMsg nsMessageRsp, final Context context,
			final Handler handler) {
		
		Request<NSResponseMsg, ? extends Request> request = nsBaseRequest.getRequest();

		PostRequest postRequest = (PostRequest) request;

		// isMultipart(false) sends the parameters as a form body. OkGo calls onFinish after
		// onSuccess or onError, so the object posted to the handler already holds the parsed or
		// error result.
		postRequest.isMultipart(false).execute(new NSDialogCallback<NSResponseMsg>(context) {
			@Override
			public void onSuccess(Response<NSResponseMsg> response) {
				// Parse first so that the message's own onSuccess already sees the result code and
				// text.
				handleResponse(response, nsMessageRsp);
				nsMessageRsp.onSuccess(response);
			}

			@Override
			public void onError(Response<NSResponseMsg> response) {
				handleError(response, nsMessageRsp, context);
				nsMessageRsp.onError(response);
			}

			@Override
			public void uploadProgress(Progress progress) {
				super.uploadProgress(progress);
				nsMessageRsp.uploadProgress(progress);
			}

			@Override
			public void onFinish() {
				super.onFinish();
				nsMessageRsp.onFinish();
				sendMessage(nsMessageRsp, handler);
			}

			@Override
			public void onStart(Request<NSResponseMsg, ? extends Request> request) {
				super.onStart(request);
				nsMessageRsp.onStart(request);
			}

			@Override
			public void onCacheSuccess(Response<NSResponseMsg> response) {
				super.onCacheSuccess(response);
				nsMessageRsp.onCacheSuccess(response);
			}

		});
	}
	/**
	 * Only String and File bodies reach nsMessageRsp; List, Set, Map and Bitmap bodies leave the
	 * message unchanged.
	 */
	protected <T> void handleResponse(Response<T> response, NSBaseResponseMsg nsMessageRsp) {
		Call call = response.getRawCall();
		T data = response.body();
		if (data != null) {
			if (data instanceof String) {// if is String
				String strJson = (String) data;
				nsMessageRsp.init(strJson);
			} else if (data instanceof List<?>) {// if is List<T>
				List<?> lstData = (List<?>) data;
			} else if (data instanceof Set<?>) {// 如果是Set<T>
				Set<?> setData = (Set<?>) data;
			} else if (data instanceof Map<?,?>) {// 是否是Map<K,V>
				Map<?, ?> mapData = (Map<?, ?>) data;
				Set<?> set = mapData.keySet();
			} else if (data instanceof File) {// 如果是文件下载
				File file = (File) data;
				nsMessageRsp.init(file);
			} else if (data instanceof Bitmap) {// 如果是图片
				Bitmap bitmap = (Bitmap) data;
			}
		}
	}

	private void sendMessage(NSResponseMsg nsMessageRsp, Handler handler) {
		Message message = new Message();
		message.what = nsMessageRsp.getMsgno();
		message.obj = nsMessageRsp;

		// With a null handler the result is not posted, although every callback on nsMessageRsp
		// has still run.
		if (handler != null) {
			handler.sendMessage(message);
		}
	}

	protected <T> void handleError(Response<T> response, NSResponseMsg nsMessageRsp, Context cxt) {

		if (response == null) {
			return;
		}
		/* 提取异常信息 */
		if (response.getException() != null) {
			Throwable err = response.getException();
			// NSApiException turns the cause into code -1 and a message chosen by the failure
			// type.
			NSApiException ex = new NSApiException(err, cxt);

			nsMessageRsp.setResultCode(ex.getErrCode());
			nsMessageRsp.setResultMessage(ex.getErrMsg());
			if (response.getException() != null) {
				response.getException().printStackTrace();
			}
		}
		/* 提取请求信息 */
		Call call = response.getRawCall();
		if (call != null) {
			okhttp3.Request request = call.request();
			Headers reqHeaders = request.headers();
		}
		/* 提取响应头信息 */
		okhttp3.Response rawResponse = response.getRawResponse();
		if (rawResponse != null) {
			Headers rspHeaders = rawResponse.headers();
			Set<String> headerNames = rspHeaders.names();
			int code = rawResponse.code();

			// msgno becomes the HTTP status, for example 500, which sendMessage later uses as
			// Message.what; without a raw response msgno keeps its previous value.
			nsMessageRsp.setMsgno(code);
		}

	}
}
