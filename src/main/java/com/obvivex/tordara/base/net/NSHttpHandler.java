/*
 * Runs HTTP requests described by NSBaseRequest through OkGo in three styles: a blocking call, an
 * RxJava Observable, and a callback-driven call whose result is posted to an Android Handler.
 * Every style writes into the NSResponseMsg the caller passes in. Response bodies go through
 * handleResponse and failures through handleError. Before a result reaches a Handler, checkSession
 * inspects result codes -100 and -99. For those codes it cancels all OkGo requests, shows a toast
 * on the current activity and opens login instead of delivering the message. getInstance lazily
 * creates and then returns one shared instance.
 */
package com.obvivex.tordara.base.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.obvivex.tordara.base.manage.NSActivityManager;
import com.obvivex.tordara.base.net.callback.NSDialogCallback;
import com.obvivex.tordara.base.net.callback.NSJSONObjectCallback;
import com.obvivex.tordara.base.net.callback.NSJSONObjectConvert;
import com.obvivex.tordara.base.net.exception.NSApiException;
import com.obvivex.tordara.base.rx.NSRxFactory;
import com.obvivex.tordara.base.util.NSActivityUtil;
import com.obvivex.tordara.base.util.NSUtils;
import com.obvivex.tordara.net.okgo.OkGo;
import com.obvivex.tordara.net.okgo.adapter.Call;
import com.obvivex.tordara.net.okgo.callback.FileCallback;
import com.obvivex.tordara.net.okgo.model.Progress;
import com.obvivex.tordara.net.okgo.model.Response;
import com.obvivex.tordara.net.okgo.request.DeleteRequest;
import com.obvivex.tordara.net.okgo.request.GetRequest;
import com.obvivex.tordara.net.okgo.request.HeadRequest;
import com.obvivex.tordara.net.okgo.request.OptionsRequest;
import com.obvivex.tordara.net.okgo.request.PatchRequest;
import com.obvivex.tordara.net.okgo.request.PostRequest;
import com.obvivex.tordara.net.okgo.request.PutRequest;
import com.obvivex.tordara.net.okgo.request.TraceRequest;
import com.obvivex.tordara.net.okgo.request.UpLoadRequest;
import com.obvivex.tordara.net.okgo.request.base.Request;
import com.obvivex.tordara.permissionsdk.util.NSStringUtils;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

public class NSHttpHandler {

	/**
	 * Instance returned by getInstance; it stays null until the first call creates it.
	 */
	private static NSHttpHandler mNSHttpHandlerInstance = null;
	
	public static NSHttpHandler getInstance() {
		if(null == mNSHttpHandlerInstance) {
			mNSHttpHandlerInstance = new NSHttpHandler();
		}
		return mNSHttpHandlerInstance;
	}
	
	/**
	 * Runs the request on the calling thread and fills msg from either the body or the failure.
	 * Exceptions are caught, so the caller never sees one and must read msg to tell success from
	 * failure.
	 */
	public <T extends NSResponseMsg> T requestSync(final NSBaseRequest request, final T msg, Context context) {
		try {
            // The converter is replaced with NSJSONObjectConvert over Object. Whatever body it
            // yields is mapped onto msg only if it is a String or a File (see handleResponse).
            Response<Object> response = request.getRequest().converter(new NSJSONObjectConvert<Object>(Object.class)).execute();
			if (response.isSuccessful()) {
                handleResponse(response, msg);
            } else {
                // A response that is not successful still returns msg normally. handleError has
                // set the result code and message from NSApiException, and msgno from the HTTP
                // status when one was received.
                handleError(response, msg, context);
            }
		} catch (Exception e) {
			e.printStackTrace();
            // The exception is wrapped in an error Response over the request's raw call.
            // handleError then converts it through NSApiException exactly as it would a failed
            // response.
            handleError(Response.error(false, request.getRequest().getRawCall(), null, e), msg, context);
		}
		// The same msg object passed in is returned, filled in on success or failure.
		return msg;
	}

    /**
     * The network call is made inside the Callable given to NSRxFactory.createObservable, not in
     * this method itself. Transport failures and business failures (isOK false) both reach
     * subscribers as errors.
     */
    public <T extends NSResponseMsg> Observable<T> request(final NSBaseRequest request, final T nsResponse, final Context context) {
        return NSRxFactory.createObservable(new Callable<T>() {
            @Override
            public T call() throws Exception {
                Response<Object> response = request.getRequest().converter(new NSJSONObjectConvert<Object>(Object.class)).execute();
                if (response.isSuccessful()) {
                    handleResponse(response, nsResponse);
                    return nsResponse;
                } else if (response.getException() != null) {
                    throw new Exception(response.getException());
                }
                throw new Exception("request failed.");
            }
        }).map(new Function<T, T>() {
            @Override
            public T apply(T msg) throws Exception {
                // A transport success can still be a business failure. checkSession runs its
                // -100/-99 handling, and its boolean result is ignored, so the error is thrown for
                // session codes too. Code 5 with message "bad" produces the text "(5)bad".
                if (!msg.isOK()) {
                    checkSession(msg);
                    throw new Exception("("+msg.getResultCode()+")"+msg.getResultMessage());
                }
                return msg;
            }
        });
    }
	
	/**
	 * Starts the request asynchronously, choosing a branch by comparing getHttpMethod with each
	 * constant. Each branch casts getRequest() to the OkGo request type for that method, so a
	 * mismatched request object throws ClassCastException into the catch below. Each callback
	 * fills nsResponse, forwards lifecycle events to it and posts it to handler in onFinish.
	 * Returns the Call from execute, or null when no constant matches or when starting throws.
	 */
	@SuppressWarnings("rawtypes")
    public Call sendMessage(final NSBaseRequest request, final NSResponseMsg nsResponse, final Handler handler, final Context context) {
		try {
            if(request.getHttpMethod().equals(NSBaseRequestConstant.HttpRequestMethod.GET)) {
                // NSDialogCallback is built with context. onStart, onFinish and onCacheSuccess
                // call super before forwarding, so its own handling runs first; onSuccess and
                // onError do not call super.
                return ((GetRequest)request.getRequest()).execute(new NSDialogCallback<NSResponseMsg>(context){
                    @Override
                    public void onSuccess(Response<NSResponseMsg> response) {
                        // nsResponse is filled before its own onSuccess hook runs, so the hook
                        // already sees the parsed result.
                        handleResponse(response, nsResponse);
                        nsResponse.onSuccess(response);
                    }

                    @Override
                    public void onError(Response<NSResponseMsg> response) {
                        handleError(response, nsResponse, context);
                        nsResponse.onError(response);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        nsResponse.onFinish();
                        // Posting happens in onFinish, after onSuccess or onError has filled
                        // nsResponse. The Handler therefore receives a complete message, unless
                        // checkSession drops it.
                        sendMessage(nsResponse, handler);
                    }

                    @Override
                    public void onStart(Request<NSResponseMsg, ? extends Request> request) {
                        super.onStart(request);
                        nsResponse.onStart(request);
                    }

                    @Override
                    public void onCacheSuccess(Response<NSResponseMsg> response) {
                        super.onCacheSuccess(response);
                        nsResponse.onCacheSuccess(response);
                    }
                });
            } else if(request.getHttpMethod().equals(NSBaseRequestConstant.HttpRequestMethod.HEAD)) {
                // Same callback shape as GET; only the cast to HeadRequest differs.
                return ((HeadRequest)request.getRequest()).execute(new NSDialogCallback<NSResponseMsg>(context){

                    @Override
                    public void onSuccess(Response<NSResponseMsg> response) {
                        handleResponse(response, nsResponse);
                        nsResponse.onSuccess(response);
                    }

                    @Override
                    public void onError(Response<NSResponseMsg> response) {
                        handleError(response, nsResponse, context);
                        nsResponse.onError(response);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        nsResponse.onFinish();
                        sendMessage(nsResponse, handler);
                    }

                    @Override
                    public void onStart(Request<NSResponseMsg, ? extends Request> request) {
                        super.onStart(request);
                        nsResponse.onStart(request);
                    }

                    @Override
                    public void onCacheSuccess(Response<NSResponseMsg> response) {
                        super.onCacheSuccess(response);
                        nsResponse.onCacheSuccess(response);
                    }
                });
            } else if(request.getHttpMethod().equals(NSBaseRequestConstant.HttpRequestMethod.PUT)) {
                // Same callback shape as GET, with PutRequest.
                return ((PutRequest)request.getRequest()).execute(new NSDialogCallback<NSResponseMsg>(context){

                    @Override
                    public void onSuccess(Response<NSResponseMsg> response) {
                        handleResponse(response, nsResponse);
                        nsResponse.onSuccess(response);
                    }

                    @Override
                    public void onError(Response<NSResponseMsg> response) {
                        handleError(response, nsResponse, context);
                        nsResponse.onError(response);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        nsResponse.onFinish();
                        sendMessage(nsResponse, handler);
                    }

                    @Override
                    public void onStart(Request<NSResponseMsg, ? extends Request> request) {
                        super.onStart(request);
                        nsResponse.onStart(request);
                    }

                    @Override
                    public void onCacheSuccess(Response<NSResponseMsg> response) {
                        super.onCacheSuccess(response);
                        nsResponse.onCacheSuccess(response);
                    }
                });
            } else if(request.getHttpMethod().equals(NSBaseRequestConstant.HttpRequestMethod.DELETE)) {
                // Same callback shape as GET, with DeleteRequest.
                return ((DeleteRequest)request.getRequest()).execute(new NSDialogCallback<NSResponseMsg>(context){

                    @Override
                    public void onSuccess(Response<NSResponseMsg> response) {
                        handleResponse(response, nsResponse);
                        nsResponse.onSuccess(response);
                    }

                    @Override
                    public void onError(Response<NSResponseMsg> response) {
                        handleError(response, nsResponse, context);
                        nsResponse.onError(response);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        nsResponse.onFinish();
                        sendMessage(nsResponse, handler);
                    }

                    @Override
                    public void onStart(Request<NSResponseMsg, ? extends Request> request) {
                        super.onStart(request);
                        nsResponse.onStart(request);
                    }

                    @Override
                    public void onCacheSuccess(Response<NSResponseMsg> response) {
                        super.onCacheSuccess(response);
                        nsResponse.onCacheSuccess(response);
                    }
                });
            } else if(request.getHttpMethod().equals(NSBaseRequestConstant.HttpRequestMethod.OPTIONS)) {
                // Same callback shape as GET, with OptionsRequest.
                return ((OptionsRequest)request.getRequest()).execute(new NSDialogCallback<NSResponseMsg>(context){

                    @Override
                    public void onSuccess(Response<NSResponseMsg> response) {
                        handleResponse(response, nsResponse);
                        nsResponse.onSuccess(response);
                    }

                    @Override
                    public void onError(Response<NSResponseMsg> response) {
                        handleError(response, nsResponse, context);
                        nsResponse.onError(response);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        nsResponse.onFinish();
                        sendMessage(nsResponse, handler);
                    }

                    @Override
                    public void onStart(Request<NSResponseMsg, ? extends Request> request) {
                        super.onStart(request);
                        nsResponse.onStart(request);
                    }

                    @Override
                    public void onCacheSuccess(Response<NSResponseMsg> response) {
                        super.onCacheSuccess(response);
                        nsResponse.onCacheSuccess(response);
                    }
                });
            } else if(request.getHttpMethod().equals(NSBaseRequestConstant.HttpRequestMethod.PATH)) {
                // The PATH constant selects the PatchRequest branch; the callback matches GET's.
                return ((PatchRequest)request.getRequest()).execute(new NSDialogCallback<NSResponseMsg>(context){

                    @Override
                    public void onSuccess(Response<NSResponseMsg> response) {
                        handleResponse(response, nsResponse);
                        nsResponse.onSuccess(response);
                    }

                    @Override
                    public void onError(Response<NSResponseMsg> response) {
                        handleError(response, nsResponse, context);
                        nsResponse.onError(response);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        nsResponse.onFinish();
                        sendMessage(nsResponse, handler);
                    }

                    @Override
                    public void onStart(Request<NSResponseMsg, ? extends Request> request) {
                        super.onStart(request);
                        nsResponse.onStart(request);
                    }

                    @Override
                    public void onCacheSuccess(Response<NSResponseMsg> response) {
                        super.onCacheSuccess(response);
                        nsResponse.onCacheSuccess(response);
                    }
                });
            } else if(request.getHttpMethod().equals(NSBaseRequestConstant.HttpRequestMethod.TRACE)) {
                // Same callback shape as GET, with TraceRequest.
                return ((TraceRequest)request.getRequest()).execute(new NSDialogCallback<NSResponseMsg>(context){

                    @Override
                    public void onSuccess(Response<NSResponseMsg> response) {
                        handleResponse(response, nsResponse);
                        nsResponse.onSuccess(response);
                    }

                    @Override
                    public void onError(Response<NSResponseMsg> response) {
                        handleError(response, nsResponse, context);
                        nsResponse.onError(response);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        nsResponse.onFinish();
                        sendMessage(nsResponse, handler);
                    }

                    @Override
                    public void onStart(Request<NSResponseMsg, ? extends Request> request) {
                        super.onStart(request);
                        nsResponse.onStart(request);
                    }

                    @Override
                    public void onCacheSuccess(Response<NSResponseMsg> response) {
                        super.onCacheSuccess(response);
                        nsResponse.onCacheSuccess(response);
                    }
                });
            } else if(request.getHttpMethod().equals(NSBaseRequestConstant.HttpRequestMethod.MULTPOST)) {
                // MULTPOST and POST both cast to PostRequest and differ in isMultipart: true here,
                // false in the POST branch. This branch does not override uploadProgress, so
                // nsResponse gets no upload progress from it.
                return ((PostRequest)request.getRequest()).isMultipart(true).execute(new NSDialogCallback<NSResponseMsg>(context){

                    @Override
                    public void onSuccess(Response<NSResponseMsg> response) {
                        handleResponse(response, nsResponse);
                        nsResponse.onSuccess(response);
                    }

                    @Override
                    public void onError(Response<NSResponseMsg> response) {
                        handleError(response, nsResponse, context);
                        nsResponse.onError(response);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        nsResponse.onFinish();
                        sendMessage(nsResponse, handler);
                    }

                    @Override
                    public void onStart(Request<NSResponseMsg, ? extends Request> request) {
                        super.onStart(request);
                        nsResponse.onStart(request);
                    }

                    @Override
                    public void onCacheSuccess(Response<NSResponseMsg> response) {
                        super.onCacheSuccess(response);
                        nsResponse.onCacheSuccess(response);
                    }
                });
            } else if(request.getHttpMethod().equals(NSBaseRequestConstant.HttpRequestMethod.POST)) {
                return ((PostRequest)request.getRequest()).isMultipart(false).execute(new NSDialogCallback<NSResponseMsg>(context){

                    @Override
                    public void onSuccess(Response<NSResponseMsg> response) {
                        handleResponse(response, nsResponse);
                        nsResponse.onSuccess(response);
                    }

                    // Upload progress is forwarded only in this POST branch and in the UPLOAD
                    // branch.
                    @Override
                    public void uploadProgress(Progress progress) {
                        nsResponse.uploadProgress(progress);
                    }
                    @Override
                    public void onError(Response<NSResponseMsg> response) {
                        handleError(response, nsResponse, context);
                        nsResponse.onError(response);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        nsResponse.onFinish();
                        sendMessage(nsResponse, handler);
                    }

                    @Override
                    public void onStart(Request<NSResponseMsg, ? extends Request> request) {
                        super.onStart(request);
                        nsResponse.onStart(request);
                    }

                    @Override
                    public void onCacheSuccess(Response<NSResponseMsg> response) {
                        super.onCacheSuccess(response);
                        nsResponse.onCacheSuccess(response);
                    }
                });
            } else if(request.getHttpMethod().equals(NSBaseRequestConstant.HttpRequestMethod.DOWNLOAD)) {
                // DOWNLOAD reuses GetRequest with a FileCallback targeting request.downloadPath
                // and request.downloadFileName. The body is a File, which handleResponse passes to
                // msg.init(File).
                return ((GetRequest)request.getRequest()).execute(new FileCallback(request.downloadPath, request.downloadFileName) {
                    @Override
                    public void onSuccess(Response<File> response) {
                        handleResponse(response, nsResponse);
                        nsResponse.onSuccess(response);
                    }

                    @Override
                    public void onError(Response<File> response) {
                        handleError(response, nsResponse, context);
                        nsResponse.onError(response);
                    }

                    @Override
                    public void downloadProgress(Progress progress) {
                        // Only this branch forwards download progress to nsResponse.
                        nsResponse.downloadProgress(progress);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        nsResponse.onFinish();
                        sendMessage(nsResponse, handler);
                    }

                    @Override
                    public void onStart(Request<File, ? extends Request> request) {
                        super.onStart(request);
                        nsResponse.onStart(request);
                    }

                    @Override
                    public void onCacheSuccess(Response<File> response) {
                        super.onCacheSuccess(response);
                        nsResponse.onCacheSuccess(response);
                    }
                });
            } else if (request.getHttpMethod().equals(NSBaseRequestConstant.HttpRequestMethod.UPLOAD)) {
                // UPLOAD uses NSJSONObjectCallback, which takes no context. Its onStart does not
                // call super, unlike every other branch.
                return ((UpLoadRequest)request.getRequest()).execute(new NSJSONObjectCallback<NSResponseMsg>(){

                    @Override
                    public void onSuccess(Response<NSResponseMsg> response) {
                        handleResponse(response, nsResponse);
                        nsResponse.onSuccess(response);
                    }

                    @Override
                    public void onStart(Request<NSResponseMsg, ? extends Request> request) {
                        nsResponse.onStart(request);
                    }

                    @Override
                    public void onError(Response<NSResponseMsg> response) {
                        handleError(response, nsResponse, context);
                        nsResponse.onError(response);
                    }

                    @Override
                    public void uploadProgress(Progress progress) {
                        nsResponse.uploadProgress(progress);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        nsResponse.onFinish();
                        sendMessage(nsResponse, handler);
                    }
                    @Override
                    public void onCacheSuccess(Response<NSResponseMsg> response) {
                        super.onCacheSuccess(response);
                        nsResponse.onCacheSuccess(response);
                    }
                });
            }
        } catch (Exception e) {
            Log.e(getClass().getName(), "",e);
            // A failure while choosing or starting the request is reported as code -1 with a fixed
            // text and posted at once. The method still returns null. Code -1 passes checkSession,
            // so this message is delivered; msgno is not set here, so Message.what takes whatever
            // getMsgno already holds.
            nsResponse.setResultCode(-1);
            nsResponse.setResultMessage("请求异常!");
            sendMessage(nsResponse, handler);
        }
		return null;
	}

    /**
     * Copies a response body into msg by its runtime type: a String goes to msg.init(String) and a
     * File to msg.init(File). A null body returns with msg untouched. List, Set, Map and Bitmap
     * bodies are matched, but nothing from them is written to msg.
     */
    protected <T> void handleResponse(Response<T> response, NSResponseMsg msg) {
        response.getRawCall();

        T body = response.body();
        if (body == null) return;

        // String and File are the only body kinds that reach msg, so a converter producing
        // anything else leaves msg at its previous values.
        if(body instanceof String) {
            msg.init((String)body);
        } else if (body instanceof List) {
            List<T> result = (List<T>) body;
        } else if (body instanceof Set) {
            Set<T> result = (Set<T>) body;
        } else if (body instanceof Map) {
            Map<T, T> result = (Map<T, T>) body;
        } else if(body instanceof File) {
            msg.init((File)body);
        }  else if(body instanceof Bitmap) {
            // bitmaps are not mapped onto the message
        }
     }

    /**
     * Fills msg from a failed response. If the response carries an exception, NSApiException turns
     * it, using context, into errCode and errMsg, which become the result code and message.
     * Separately, if an HTTP response was received, its status code becomes msgno. For a 500 reply
     * carrying an exception, msgno is 500 and the result code comes from NSApiException. A null
     * response leaves msg unchanged.
     */
    protected <T> void handleError(Response<T> response, NSResponseMsg msg, Context context) {
        //对于服务器异常的统一处理
        if(response == null) {
            return;
        }
        if(response.getException() != null) {
            Throwable ex = response.getException();
            NSApiException nsApiException = new NSApiException(ex,context);
            msg.setResultCode(nsApiException.getErrCode());
            msg.setResultMessage(nsApiException.getErrMsg());
            response.getException().printStackTrace();
        }
        // Runs whether or not an exception was present, so msgno reflects the HTTP status even
        // when the result code stays unset.
        okhttp3.Response rawResponse = response.getRawResponse();
        if (rawResponse != null) {
            msg.setMsgno(rawResponse.code());
        }
    }

	/**
	 * Posts obj to handler only when checkSession returns true and handler is non-null.
	 * Message.what is set to obj.getMsgno() and Message.obj to obj itself. For codes -100 and -99
	 * nothing is posted.
	 */
	private void sendMessage(final NSResponseMsg obj, final Handler handler) {
		if(checkSession(obj)) {
			Message msg = new Message();
	        msg.what = obj.getMsgno();
	        msg.obj = obj;
	        if(null != handler) {
	        	handler.sendMessage(msg);      
	        }
		}
	}

    /**
     * Returns true for every result code except -100 and -99. For -100 it uses the message's own
     * text, or the ns_sdk_relogin string if that is empty. It then cancels every OkGo request and,
     * when an activity is current, shows the text as a long toast and calls releaseAndGoLogin. For
     * -99 it does the same with ns_sdk_error_license and gotoLoginActivity.
     */
    private boolean checkSession(NSResponseMsg obj) {
        if(-100 == obj.getResultCode()) {
            String errMsg = obj.getResultMessage();
            if(NSStringUtils.isEmpty(errMsg)) {
                errMsg = NSUtils.getString(NSActivityManager.getScreenManager().currentActivity(),com.obvivex.tordara.sdk.R.string.ns_sdk_relogin);
            }
            // cancelAll runs before the activity check, so in-flight requests stop even when there
            // is no activity to show the toast or open login.
            OkGo.getInstance().cancelAll();
            if(NSActivityManager.getScreenManager().currentActivity() != null)
            {
                Toast.makeText(NSActivityManager.getScreenManager().currentActivity(), errMsg,
                        Toast.LENGTH_LONG).show();
                NSActivityUtil.releaseAndGoLogin(NSActivityManager.getScreenManager().currentActivity());
            }
            // Returning false keeps sendMessage from posting to the handler, so session failures
            // never reach the caller's Handler.
            return false;
        } else if(-99 == obj.getResultCode()) {
            String errMsg = obj.getResultMessage();
            if(NSStringUtils.isEmpty(errMsg)) {
                errMsg = NSUtils.getString(NSActivityManager.getScreenManager().currentActivity(),com.obvivex.tordara.sdk.R.string.ns_sdk_error_license);
            }
            OkGo.getInstance().cancelAll();
            if(NSActivityManager.getScreenManager().currentActivity() != null)
            {
                Toast.makeText(NSActivityManager.getScreenManager().currentActivity(), errMsg,
                        Toast.LENGTH_LONG).show();
                // Unlike the -100 case, this calls gotoLoginActivity rather than
                // releaseAndGoLogin.
                NSActivityUtil.gotoLoginActivity(NSActivityManager.getScreenManager().currentActivity());
            }
            // Returning false suppresses delivery, the same as for -100.
            return false;
        }
        return true;
    }
}
