/*
 * Sends one HTTP request through the okgo request objects and routes its callbacks to an
 * NSResponseMsg and, if one is given, an Android Handler. The public sendMessage picks a branch
 * from request.getMethod(), casts request.getRequest() to the matching okgo request class and
 * executes it with an anonymous callback. Each success callback first fills the NSResponseMsg from
 * the body through handleResponse, and each error callback first stores the HTTP status through
 * handleError; then the same event is forwarded to the NSResponseMsg. On finish, and on any
 * exception while starting, the NSResponseMsg is posted to the Handler with its msgno as
 * Message.what.
 */
package com.tordara.appnestsso.http.tordara;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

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

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Headers;

/**
 * @Description: http handler
 */
public class NSHttpHandler {

    /**
     * Shared instance returned by getInstance; stays null until the first call.
     */
    private static NSHttpHandler mNSHttpHandlerInstance = null;


    /**
     * Creates the instance on the first call and returns that same object on every later call; the
     * class has no other fields, so callers share only this object.
     */
    public static NSHttpHandler getInstance() {
        if(mNSHttpHandlerInstance == null){
            mNSHttpHandlerInstance = new NSHttpHandler();
        }

        return mNSHttpHandlerInstance;
    }


    /**
     * Starts the request and returns the okgo Call from execute, or null when the method matches
     * no branch below or an exception is thrown while starting. nsResponse is both the listener
     * that receives the start, success, error, finish and progress events and the payload posted
     * to handler. A null handler means nothing is posted. context is passed to NSDialogCallback
     * and to handleError.
     */
    public Call sendMessage(final NSBaseRequest request, final NSResponseMsg nsResponse,final Handler handler, final Context context) {
        // Stays null if no branch runs, so an unknown method returns null without calling any
        // nsResponse method or posting anything.
        Call mCall = null;
        try {

            // 一、GET 请求
            if (request.getMethod().equals(NSBaseRequestConstant.HttpRequestMethod.GET)) {

                // The cast assumes request.getRequest() was built as a GetRequest; a mismatched
                // object throws ClassCastException, which the catch block below turns into an
                // ERROR result.
                mCall = ((GetRequest<NSResponseMsg>) request.getRequest()).execute(new NSDialogCallback<NSResponseMsg>(context) {

                    @Override
                    public void onSuccess(Response<NSResponseMsg> response) {
                        // handleResponse runs before nsResponse.onSuccess so that, for a String or
                        // File body, nsResponse has already been initialised from it when its own
                        // onSuccess runs.
                        handleResponse(response, nsResponse);
                        nsResponse.onSuccess(response);
                    }

                    @Override
                    public void onError(Response<NSResponseMsg> response) {
                        // handleError stores the HTTP status code as nsResponse's msgno before
                        // nsResponse.onError runs, so a 404 reply reaches onError with msgno 404.
                        handleError(response, nsResponse, context);
                        nsResponse.onError(response);
                    }

                    @Override
                    public void onFinish() {
                        // super.onFinish keeps the NSDialogCallback behaviour; then nsResponse is
                        // told the call ended and is posted to handler, whether the call succeeded
                        // or failed.
                        super.onFinish();
                        nsResponse.onFinish();
                        sendMessage(nsResponse,handler);
                    }

                    @Override
                    public void onStart(Request<NSResponseMsg, ? extends Request> request) {
                        // Calls super first so NSDialogCallback runs its own start handling before
                        // nsResponse is notified.
                        super.onStart(request);
                        nsResponse.onStart(request);
                    }

                    @Override
                    public void onCacheSuccess(Response<NSResponseMsg> response) {
                        // Cached responses go only to nsResponse.onCacheSuccess; handleResponse is
                        // not called, so nsResponse is not initialised from the cached body here.
                        super.onCacheSuccess(response);
                        nsResponse.onCacheSuccess(response);
                    }


                });
            }
            // 二、HEAD 请求
            else if (request.getMethod().equals(NSBaseRequestConstant.HttpRequestMethod.HEAD)) {
                // Same callback wiring as the GET branch; only the expected request class changes,
                // here HeadRequest.
                mCall = ((HeadRequest<NSResponseMsg>) request.getRequest()).execute(new NSDialogCallback<NSResponseMsg>(context) {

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
                        sendMessage(nsResponse,handler);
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
            }
            // 三、PUT 请求
            else if (request.getMethod().equals(NSBaseRequestConstant.HttpRequestMethod.PUT)) {
                // Same wiring as GET, with getRequest() expected to be a PutRequest.
                mCall = ((PutRequest<NSResponseMsg>) request.getRequest()).execute(new NSDialogCallback<NSResponseMsg>(context) {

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
                        sendMessage(nsResponse,handler);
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
            }
            // 四、DELETE 请求
            else if (request.getMethod().equals(NSBaseRequestConstant.HttpRequestMethod.DELETE)) {

                // Same wiring as GET, with getRequest() expected to be a DeleteRequest.
                mCall = ((DeleteRequest<NSResponseMsg>) request.getRequest()).execute(new NSDialogCallback<NSResponseMsg>(context) {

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
                        sendMessage(nsResponse,handler);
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
            }
            // 五、OPTIONS 请求
            else if (request.getMethod().equals(NSBaseRequestConstant.HttpRequestMethod.OPTIONS)) {
                // Same wiring as GET, with getRequest() expected to be an OptionsRequest.
                mCall = ((OptionsRequest<NSResponseMsg>) request.getRequest()).execute(new NSDialogCallback<NSResponseMsg>(context) {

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
                        sendMessage(nsResponse,handler);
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
            }
            // 六、PATCH 请求
            else if (request.getMethod().equals(NSBaseRequestConstant.HttpRequestMethod.PATH)) {
                // Selected by the PATH constant and executed as a PatchRequest, with the same
                // callback wiring as GET.
                mCall = ((PatchRequest<NSResponseMsg>) request.getRequest()).execute(new NSDialogCallback<NSResponseMsg>(context) {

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
                        sendMessage(nsResponse,handler);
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
            }
            // 七、TRACE 请求
            else if (request.getMethod().equals(NSBaseRequestConstant.HttpRequestMethod.TRACE)) {
                // Same wiring as GET, with getRequest() expected to be a TraceRequest.
                mCall = ((TraceRequest<NSResponseMsg>) request.getRequest()).execute(new NSDialogCallback<NSResponseMsg>(context) {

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
                        sendMessage(nsResponse,handler);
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
            }
            // 八、Multpost 请求
            else if (request.getMethod().equals(NSBaseRequestConstant.HttpRequestMethod.MULTPOST)) {
                // Sets isMultipart(true) on the PostRequest before executing; unlike the POST
                // branch, uploadProgress is not overridden here, so nsResponse gets no upload
                // progress for this method.
                mCall = ((PostRequest<NSResponseMsg>) request.getRequest()).isMultipart(true).execute(new NSDialogCallback<NSResponseMsg>(context) {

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
                        sendMessage(nsResponse,handler);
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
            }
            // 九、POST 请求
            else if (request.getMethod().equals(NSBaseRequestConstant.HttpRequestMethod.POST)) {
                // Same PostRequest class as MULTPOST but with isMultipart(false); this branch also
                // forwards uploadProgress to nsResponse.
                mCall = ((PostRequest<NSResponseMsg>) request.getRequest()).isMultipart(false).execute(new NSDialogCallback<NSResponseMsg>(context) {

                    @Override
                    public void onSuccess(Response<NSResponseMsg> response) {
                        handleResponse(response, nsResponse);
                        nsResponse.onSuccess(response);
                    }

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
                        sendMessage(nsResponse,handler);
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
            }
            // 十、Download 请求
            else if (request.getMethod().equals(NSBaseRequestConstant.HttpRequestMethod.DOWNLOAD)) {
                // Downloads through a FileCallback built from request.downloadPath and
                // request.downloadFileName, so the body is a File rather than an NSResponseMsg and
                // getRequest() must be a GetRequest<File>. No NSDialogCallback is created, so
                // context is used only for handleError.
                mCall = ((GetRequest<File>) request.getRequest()).execute(new FileCallback(request.downloadPath, request.downloadFileName) {

                    @Override
                    public void onSuccess(Response<File> response) {
                        // 拿到File对象就可以操作了
                        handleResponse(response, nsResponse);
                        // Because the body here is a File, handleResponse has already called
                        // nsResponse.init(file).
                        nsResponse.onSuccess(response);
                    }

                    @Override
                    public void onError(Response<File> response) {
                        handleError(response, nsResponse, context);
                        nsResponse.onError(response);
                    }

                    @Override
                    public void downloadProgress(Progress progress) {
                        // Only this branch forwards downloadProgress to nsResponse.
                        nsResponse.downloadProgress(progress);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        nsResponse.onFinish();
                        sendMessage(nsResponse,handler);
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
            }
            // 十一、Upload 请求
            else if (request.getMethod().equals(NSBaseRequestConstant.HttpRequestMethod.UPLOAD)) {

                // Uploads use NSJSONObjectCallback instead of NSDialogCallback, so no context is
                // passed and the body is converted by NSJSONObjectConvert; for NSResponseMsg that
                // conversion yields the raw response text, which handleResponse then passes to
                // nsResponse.init.
                mCall = ((UpLoadRequest<NSResponseMsg>) request.getRequest()).execute(new NSJSONObjectCallback<NSResponseMsg>() {

                    @Override
                    public void onSuccess(Response<NSResponseMsg> response) {
                        handleResponse(response, nsResponse);
                        nsResponse.onSuccess(response);
                    }

                    @Override
                    public void onStart(Request<NSResponseMsg, ? extends Request> request) {
                        // Unlike the other branches this onStart does not call super, so the
                        // header and parameters that NSJSONObjectCallback.onStart adds are not
                        // applied to upload requests.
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
                        sendMessage(nsResponse,handler);
                    }

                    @Override
                    public void onCacheSuccess(Response<NSResponseMsg> response) {
                        super.onCacheSuccess(response);
                        nsResponse.onCacheSuccess(response);
                    }


                });
            }
        } catch (Exception e) {
            // Any exception while casting or starting the request, including a ClassCastException
            // from a mismatched getRequest() type, is logged with an empty message and turned into
            // an ERROR result.
            Log.e(getClass().getName(), "",
                    e);
            nsResponse.setResultCode(NSResponseMsg.ResultCode.ERROR);
            nsResponse.setResultMessage("请求异常!");
            // The error result is posted with whatever msgno nsResponse already held, since no
            // HTTP status exists at this point; mCall stays null and is returned as such.
            sendMessage(nsResponse,handler);
        }

        return mCall;
    }


    //！！！ 网络响应成功，解析响应的字节数组 ！！！
    protected <T> void handleResponse(Response<T> response, NSResponseMsg msg) {

        response.getRawCall();

        // Only two body types change msg: a String is passed to msg.init(String) and a File to
        // msg.init(File). List, Set, Map and Bitmap bodies are cast but leave msg as it was, and a
        // null body does nothing.
        T t = response.body();
        if(t != null){
            if (t instanceof String) {
                // Reached when a converter returns text for an NSResponseMsg callback, as
                // NSJSONObjectConvert does for any class other than String, JSONObject and
                // JSONArray.
                msg.init((String)t);
            } else if (t instanceof List) {
                List list = (List) t;
            } else if (t instanceof Set) {
                Set set = (Set) t;
            } else if (t instanceof Map) {
                Map map = (Map) t;
                Set keys = map.keySet();
            } else if (t instanceof File) {
                File file = (File) t;
                // Reached from the DOWNLOAD branch, where FileCallback delivers the saved file.
                msg.init(file);
            } else if(t instanceof Bitmap){
                Bitmap bitmap = (Bitmap)t;
            }
        }

    }


    //！！！ 网络响应出错，解析响应的字节数组出错 ！！！
    protected <T> void handleError(Response<T> response, NSResponseMsg msg,Context context) {
        // A null response leaves msg untouched, so its msgno keeps its earlier value when it is
        // posted later.
        if (response == null)
            return;

        // 获取异常信息
        response.getException();

        okhttp3.Call call = response.getRawCall();
        if (call != null) {
            okhttp3.Request request = call.request();
            Headers headers = request.headers();
        }

        // When no raw response is present, msgno is left unchanged.
        okhttp3.Response rawResponse = response.getRawResponse();
        if (rawResponse != null) {
            Headers headers = rawResponse.headers();
            Set<String> keys = headers.names();

            int code = rawResponse.code();
            // The HTTP status becomes msgno; for example a 500 reply sets msgno to 500, which
            // sendMessage later copies into Message.what.
            msg.setMsgno(code);
        }
    }

    /**
     * Wraps nsResponse in an Android Message with what set to its msgno and obj set to the
     * nsResponse reference itself, so the handler receives the same object the callbacks filled,
     * not a copy.
     */
    private void sendMessage(NSResponseMsg response,Handler handler){
        Message msg = new Message();
        msg.what = response.getMsgno();
        msg.obj = response;

        // A null handler drops the message; the nsResponse callbacks have already run by this
        // point.
        if(handler != null){
            handler.sendMessage(msg);
        }
    }



}
