/*
 * Base fragment that gives subclasses a main-thread message handler, HTTP calls that are tracked
 * and cancelled on teardown, a progress dialog, routing of runtime permission results, and
 * navigation helpers over the host's fragment record list. onCreate reads the module and bundle
 * info from the arguments and builds the handler. onActivityCreated rebuilds the handler if
 * onDestroyView cleared it, then subscribes to policy changes. sendHttpMsg adds each call to
 * cancelableList and by default hands mHandler to the HTTP layer, and handleMessage dispatches on
 * msg.what: LOGOUT sends the logout request and Command_LOGOUT handles its reply. Permission
 * outcomes reach requestPermissionRes as 0 for granted and -1 for denied.
 */
package com.obvivex.tordara.base.fragment;

import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.AnimRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.obvivex.tordara.base.activity.NSSupportActivity;
import com.obvivex.tordara.base.bean.NSBaseBundleInfo;
import com.obvivex.tordara.base.dialog.NSCustomDialog;
import com.obvivex.tordara.base.event.NSLogoutEvent;
import com.obvivex.tordara.base.event.NSPolicyEventDispatcher;
import com.obvivex.tordara.base.fragment.fragmentation.NSSupportHelper;
import com.obvivex.tordara.base.fragment.fragmentation.debug.NSDebugFragmentRecord;
import com.obvivex.tordara.base.log.NSLog;
import com.obvivex.tordara.base.manage.NSActivityManager;
import com.obvivex.tordara.base.model.NSModuleInfo;
import com.obvivex.tordara.base.mvp.NSBaseView;
import com.obvivex.tordara.base.net.NSBaseRequest;
import com.obvivex.tordara.base.net.NSHttpHandler;
import com.obvivex.tordara.base.net.NSResponseMsg;
import com.obvivex.tordara.base.net.logout.req.NSLogoutReq;
import com.obvivex.tordara.base.net.logout.rsp.NSLogoutRsp;
import com.obvivex.tordara.base.util.NSActivityUtil;
import com.obvivex.tordara.base.util.NSJsonUtil;
import com.obvivex.tordara.base.view.NSTitleBar;
import com.obvivex.tordara.base.view.NSToast;
import com.obvivex.tordara.net.okgo.adapter.Call;
import com.obvivex.tordara.net.okgo.model.Response;
import com.obvivex.tordara.permissionsdk.AppSettingsDialog;
import com.obvivex.tordara.permissionsdk.EasyPermissions;
import com.obvivex.tordara.permissionsdk.listener.NSPermissionListener;
import com.obvivex.tordara.permissionsdk.util.NSPermissionsUtils;
import com.obvivex.tordara.permissionsdk.util.NSStringUtils;
import com.obvivex.tordara.sdk.R;
import com.obvivex.tordara.uaa.NSUAAManager;
import com.trello.lifecycle2.android.lifecycle.AndroidLifecycle;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class NSBaseFragment
        extends Fragment
        implements NSBaseView, EasyPermissions.PermissionCallbacks, NSTitleBar.TitleBarHost {

    /**
     * Static and not final, so one value is shared by every subclass instance, and reassigning it
     * affects them all; onPermissionsDenied uses it as the log tag.
     */
    protected static String TAG = NSBaseFragment.class.getSimpleName();

    /**
     * Message codes for msg.what. Of these, only LOGOUT is matched by this class's handleMessage;
     * subclasses can switch on the others in their own overrides.
     */
    public static final int LOGIN = 4352;
    public static final int LOGIN_INIT = 4353;
    public static final int CHECKCONFIG = 4354;
    public static final int GETLOGINPOLICIES = 4355;
    public static final int GETVCARDINFO = 4356;
    public static final int LOGOUT = 4357;
    public static final int MODIFYPASSWORD = 4358;
    public static final int GETPUSHFLAG = 4359;
    public static final int SETPUSHFLAG = 4360;
    public static final int GETLATESTCLIENT = 4361;
    public static final int GET_WORKTABLE_TEMPLATE = 4362;
    public static final int GIVEFEEDBACK = 4368;
    public static final int USERNICKNAMEOPERATE = 4369;
    public static final int SETUSERNICKNAME = 4370;
    public static final int SETUSERSIGNATURE = 4371;
    public static final int CHECKPASSWORD = 4372;
    public static final int GETCLIENTQRCODEURL = 4373;
    public static final int SETDEFAULTPAGE = 4374;
    public static final int GETPOLICIES = 4375;
    public static final int WEIXINGETUSERINFO = 4376;

    public static final int GETCONTACT = 4865;
    public static final int GETMEMBERINFO = 4866;
    public static final int GETMEMBERINFOS = 4867;
    public static final int EDITPERSONINFO = 4868;

    public static final int REPORTUSERACTION = 8193;

    public static final int UPLOADPHOTO = 4609;

    public static final int GETIDENTIFYCODE = 8705;
    public static final int CHECKIDENTIFYCODE = 8706;

    public static final int AGENDAMESSAGES = 8967;
    public static final int REPLYMESSAGES = 8968;
    public static final int SETCOLLECTIONAPP = 8969;
    public static final int COLLECTIONAPPLIST = 8976;
    public static final int AGENDALIST = 8977;
    public static final int ADDAGENDAPROXY = 8978;
    public static final int DELETEAGENDAPROXY = 8979;
    public static final int DELETEAGENDA = 8980;
    public static final int CREATEAGENDA = 8981;
    public static final int UPDATEAGENDA = 8982;
    public static final int AGENDADETAIL = 8983;

    public static final int IM_GETGROUPINFO = 6438;
    public static final int CLEARUSERDATASUCESS = 6439;
    public static final int REFRESHIMDATA = 6441;
    public static final int GETUSERSTATUS = 6448;

    public static final int CHECKTODOS = 5378;
    public static final int CHECKTODOINFO = 5379;

    public static final int GETTODOLIST = 5377;

    public static final int GETAPPLIST = 5121;
    public static final int GETDESKAPP = 5122;
    public static final int GETAPPDETAIL = 5123;
    public static final int GETAPPCATEGORYLIST = 5124;
    public static final int GETAPPLISTBYCATEGORY = 5125;
    public static final int GETAPPLISTFORKEYWORD = 5126;

    public static final int IMINIT = 5377;

    public static final int GROUPNOTICELIST = 16640;

    public static final int CHECKNOTICE = 5890;
    public static final int GETNOTICELIST = 5889;
    public static final int GETNOTICEATTACHMENTPREVIEWURL = 5891;

    public static final int SEARCHUSER = 5127;
    public static final int SEARCH_STAR_USER = 5128;
    public static final int SEARCHMEMBER = 5125;
    public static final int SEARCHNAME = 5126;
    public static final int OPERATE_STAR_USER = 5129;
    public static final int SEARCH_DEPARTMENT = 5130;
    public static final int GET_DEPARTMENTS = 5131;

    public static final int DOCUMENTOPERATOR = 5634;
    public static final int DOCUMENTSEARCH = 5635;
    public static final int DOCUMENTPREVIEW = 5636;
    public static final int GETDOCSHAREDETAIL = 5637;
    public static final int GETDOCUMENTCONFIG = 5638;
    public static final int SEARCHDOCUMENTUSERS = 5639;

    public static final int GETDOCUMENTLIST = 5633;

    public static final int SET_BG_IMAGE = 6403;
    public static final int SEARCH_CIRCLE_AND_ARTICLE = 6404;
    public static final int CONCERN_LIST = 6405;
    public static final int GET_BG_IMAGE_LIST = 6401;
    public static final int SET_USER_BG_IMAGE = 6402;

    public static final int ARTICLE_LIST = 6406;
    public static final int ARTICLE_LIKE = 6407;
    public static final int ARTICLE_LIKE_LIST = 6408;
    public static final int ARTICLE_REPLY = 6409;
    public static final int ARTICLE_REPLY_DEL = 6410;
    public static final int ARTICLE_REPLY_LIST = 6411;
    public static final int ARTICLE_TOP = 6412;
    public static final int ARTICLE_FAV = 6413;
    public static final int ARTICLE_DEL = 6414;
    public static final int ARTICLE_DETAIL = 6415;
    public static final int ARTICLE_PUBLISH = 6416;
    public static final int USER_INFO = 6417;
    public static final int CIRCLE_CREATE = 6418;
    public static final int CIRCLE_MODIFY = 6419;
    public static final int CIRCLE_DELETE = 6420;
    public static final int CIRCLE_TRANSFER = 6421;
    public static final int CIRCLE_FOLLOW = 6422;
    public static final int CIRCLE_FOLLOW_USERS = 6423;
    public static final int CIRCLE_FOLLOW_REMOVE = 6424;
    public static final int CIRCLE_MESSAGES = 6425;

    public static final int GETCHANNELLIST = 6145;
    public static final int SEARCHCHANNEL = 6146;
    public static final int SUBSCRIBECHANNEL = 6147;
    public static final int GETCONTENTLIST = 6148;
    public static final int GETHISTORYCONTENTS = 6149;
    public static final int GETCONTENTSTATUS = 6150;
    public static final int COMMENTCONTENT = 6151;
    public static final int LIKECONTENT = 6152;
    public static final int GETCOMMENTS = 6153;

    public static final int QRCODEREQUEST = 12800;
    public static final int QRCODECONFIRM = 12801;

    public static final int CHECKCAUSER = 12544;
    public static final int SIGNDATA = 12545;


    /**
     * Filled in onCreate from the "windowbundlekey" argument; stays null if that argument was
     * never set.
     */
    public NSBaseBundleInfo mNSBaseBundleInfo;
    /**
     * Activity
     */
    public Activity mActivity;
    /**
     * Fragment tag
     */
    public String mTag;
    /**
     * Module info
     */
    public NSModuleInfo mModuleInfo;

    /**
     * Bound to this fragment's own lifecycle; bindToDestroy builds its transformer from this
     * provider.
     */
    protected final LifecycleProvider<Lifecycle.Event> lifecycleProvider = AndroidLifecycle.createLifecycleProvider(this);
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast fails if the host context is not an Activity. The progress dialog, HTTP calls,
        // permission prompts and login navigation all use mActivity, so they need onAttach to have
        // run first.
        mActivity = (Activity) context;
    }

    @Override
    public NSModuleInfo getModuleInfo() {
        return mModuleInfo;
    }


    /**
     * Replaces the whole arguments bundle, so a "moduleinfo" entry set earlier is dropped; it must
     * run before onCreate for the value to be read.
     */
    public void setBaseBundleInfo(NSBaseBundleInfo windowInfo) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("windowbundlekey", windowInfo);
        setArguments(bundle);
    }

    /**
     * Get the passed parameters
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Each key is read on its own; a missing key leaves its field null rather than failing.
        if (args != null && args.getSerializable("moduleinfo") != null) {
            mModuleInfo = (NSModuleInfo) args.getSerializable("moduleinfo");
        }
        if (args != null && args.getSerializable("windowbundlekey") != null) {
            mNSBaseBundleInfo = (NSBaseBundleInfo) args.getSerializable("windowbundlekey");
        }

        // Built in onCreate so that messages can be sent before the view exists.
        initHandler();

    }

    @Override
    public void handleLeftButtonClick(NSTitleBar bar) {
        // closeWindow runs first, so the handler is already null when onLeftButtonClick runs, and
        // any handler message a subclass sends from that hook is dropped.
        closeWindow();
        onLeftButtonClick();
    }

    public void onLeftButtonClick() {
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The view may be recreated after onDestroyView released the handler; rebuild it here.
        if (mHandler == null) {
            initHandler();
        }
        // Subscribes on every call of onActivityCreated; the listener only forwards to
        // onPoliciesChangeNotify.
        NSPolicyEventDispatcher.subscribe(this, new NSPolicyEventDispatcher.OnPolicyChangeListener() {
            @Override
            public void onPolicyChanged() {
                onPoliciesChangeNotify();
            }
        });
    }

    /**
     * Hook for policy changes; the default does nothing.
     */
    public void onPoliciesChangeNotify() {

    }

    /**
     * Cleanup work
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The dialog, tracked calls and handler are all released when the view goes;
        // onActivityCreated later rebuilds only the handler.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
        cancelRequest();
        // With the field null, every send and post helper becomes a no-op, and messages already
        // queued are skipped by the check in the handler.
        mHandler = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Repeats the view teardown; cancelRequest does nothing more if the list was already
        // emptied.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
        cancelRequest();
        mHandler = null;
    }

    /**
     * Skips null or already-cancelled entries, then empties the list; calls sent later are tracked
     * again from scratch.
     */
    protected void cancelRequest() {
        if (cancelableList != null && cancelableList.size() > 0) {
            for (Call call : cancelableList) {
                if (call == null || call.isCanceled()) {
                    continue;
                }
                call.cancel();
            }
            cancelableList.clear();
        }
    }

    /**
     * Network request progress bar
     */
    protected NSCustomDialog mProgressDialog = null;

    /**
     * Safe to call when no dialog was ever created; any exception from checking or dismissing is
     * printed and swallowed.
     */
    public void hideProgressBar() {
        try {
            if (mProgressDialog == null) {
                return;
            }
            if (mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Creates at most one dialog per fragment and reuses it; the isShowing check keeps repeated
     * calls from showing it twice. Needs mActivity, so it must run after onAttach.
     */
    public void showProgressBar() {
        if (mProgressDialog == null) {
            mProgressDialog = new NSCustomDialog(mActivity);
        }
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    /**
     * Null after onDestroyView, onDestroy, closeWindow or releaseHandler until initHandler runs
     * again; every wrapper below checks for null and silently drops the work.
     */
    private Handler mHandler;

    public void initHandler() {
        // Bound to the main looper, so handleMessage runs on the UI thread whichever thread sends
        // the message.
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Checks the fragment field, not this handler: once the field is cleared, queued
                // messages are ignored, but if initHandler has since built a new handler, messages
                // still queued on the old one are dispatched again.
                if (mHandler != null) {
                    NSBaseFragment.this.handleMessage(msg);
                }
            }
        };
    }

    public Handler getHandler() {
        return mHandler;
    }

    /**
     * This wrapper and the ones below forward to the current handler and do nothing once it has
     * been released.
     */
    public void removeMessages(int what) {
        if (getHandler() != null) {
            getHandler().removeMessages(what);
        }
    }

    public void sendHandlerMessage(int what) {
        if (getHandler() != null) {
            getHandler().sendEmptyMessage(what);
        }
    }

    public void sendHandlerMessage(Message msg) {
        if (getHandler() != null) {
            getHandler().sendMessage(msg);
        }
    }

    public void sendHandlerMessage(Message msg, long time) {
        if (getHandler() != null) {
            getHandler().sendMessageDelayed(msg, time);
        }
    }

    public void sendHandlerMessage(int what, long time) {
        if (getHandler() != null) {
            getHandler().sendEmptyMessageDelayed(what, time);
        }
    }

    public void post(Runnable runnable) {
        if(getHandler() != null) {
            getHandler().post(runnable);
        }
    }

    public void postDelayed(Runnable runnable, long delayMillis) {
        if(getHandler() != null) {
            getHandler().postDelayed(runnable, delayMillis);
        }
    }

    public void removeCallbacks(Runnable runnable) {
        if(getHandler() != null) {
            getHandler().removeCallbacks(runnable);
        }
    }


    /**
     * Drops the handler without cancelling tracked calls or dismissing the dialog.
     */
    public void releaseHandler() {
        mHandler = null;
    }

    protected void handleMessage(Message msg) {
        switch (msg.what) {
            case NSBaseFragment.LOGOUT:
                // Expects msg.obj to be an NSLogoutReq; any other object makes the cast throw. The
                // request goes through sendHttpMsg, so the call is tracked and its reply goes to
                // mHandler, and onFinish hides the dialog on success or error.
                showProgressBar();
                sendHttpMsg((NSLogoutReq) msg.obj, new NSLogoutRsp() {
                    @Override
                    public void onSuccess(Response response) {
                        super.onSuccess(response);
                    }

                    @Override
                    public void onError(Response response) {
                        super.onError(response);

                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        hideProgressBar();
                    }
                });
                break;
            // Handles the logout reply. Success posts NSLogoutEvent on the default EventBus, and
            // failure toasts the server message or an empty string. In every case, even when obj
            // is not an NSLogoutRsp, the session is released and the dialog hidden.
            case NSResponseMsg.Command_LOGOUT:
                if (msg.obj instanceof NSLogoutRsp) {
                    NSLogoutRsp rsp = (NSLogoutRsp) msg.obj;
                    if (rsp.isOK()) {
                        EventBus.getDefault().post(new NSLogoutEvent());
                    }else{
                        String resultMessage = rsp.getResultMessage();
                        NSToast.show(NSStringUtils.isEmpty(resultMessage)? "" : resultMessage);
                    }
                }
                releaseAndGoLogin(mActivity);
                hideProgressBar();
                break;
            default:
                break;
        }
    }

    public void sendHttpMsg(NSBaseRequest request, NSResponseMsg response) {
        // Reads mHandler at call time, so a call made after the handler was released passes null
        // to the HTTP layer.
        sendHttpMsg(request, response, mHandler);
    }

    public Call sendHttpMsg(NSBaseRequest request, NSResponseMsg response, Handler handler) {
        // Each returned call goes into cancelableList and stays there after it completes, until
        // cancelRequest empties the list on teardown or closeWindow.
        Call call = NSHttpHandler.getInstance().sendMessage(request, response, handler, mActivity);
        cancelableList.add(call);
        return call;
    }

    /**
     * Animation resources that subclasses can override; they are assigned here but not read in
     * this class.
     */
    @AnimRes
    protected int enter = R.anim.ns_sdk_slide_left_in;
    @AnimRes
    protected int exit = R.anim.ns_sdk_slide_left_out;

    /**
     * Receiver hook; the default does nothing.
     */
    protected void handleReceiver(Context context, Intent intent) {

    }

    /**
     * Cancels tracked calls and drops the handler, but does not dismiss the progress dialog or pop
     * the fragment.
     */
    public void closeWindow() {
        cancelRequest();
        mHandler = null;
    }


    /**
     * Filled by sendHttpMsg and emptied only by cancelRequest.
     */
    List<Call> cancelableList = new ArrayList<>();

    /**
     * ----------------------------------------------------------------【Runtime permissions】----------------------------------------------------
     */

    private NSPermissionListener permissionListener = new NSPermissionListener() {
        @Override
        public void onSucceed(int requestCode, @NonNull String[]... grantPermission) {
            // The listener handed to the helper by requestPermission maps its result to 0 for
            // granted and -1 for denied.
            requestPermissionRes(requestCode, 0);

        }

        @Override
        public void onFailed(int requestCode, @NonNull String[]... deniedPermission) {
            requestPermissionRes(requestCode, -1);
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions dispatches to onPermissionsGranted or onPermissionsDenied on this
        // fragment; this method then works out its own combined result.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
        boolean result = true;

        // Any negative grant result counts as a denial, e.g. {0, -1} gives -1; a null or empty
        // array counts as granted and gives 0.
        if (grantResults != null && grantResults.length > 0) {
            for (int grantResult : grantResults) {
                if (grantResult < 0) {
                    result = false;
                    break;
                }
            }
        }
        if (result) {
            requestPermissionRes(requestCode, 0);
        } else {
            requestPermissionRes(requestCode, -1);
        }
    }

    /**
     * No-op; granted results reach subclasses through requestPermissionRes instead.
     */
    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        NSLog.dTag(TAG, "onPermissionsDenied:" + requestCode + ":" + perms.size());
        // Acts only when a denial is permanent. The settings dialog's title and rationale come
        // from the prompt for the first permission in the list, as strings[0] and strings[1].
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            String[] strings = NSPermissionsUtils.getPermissionPrompt(mActivity, perms.get(0));
            new AppSettingsDialog.Builder(this).setTitle(strings[0]).setRationale(strings[1]).setThemeResId(R.style.NSEasyPermissions_Dialog).build().show();
        }
    }

    /**
     * Hook for subclasses: mPermissionState is 0 when granted and -1 when denied.
     */
    protected void requestPermissionRes(int requestCode, int mPermissionState) {

    }

    protected void requestPermission(String[] perms, int requestCode, String tips) {
        // Wraps the single array as the only group in a String[][] for the helper.
        NSPermissionsUtils.requestPermission(this, requestCode, permissionListener, tips, new String[][]{perms});
    }


    /**
     * close activity
     *
     * @param activity closed activity
     */
    protected void closeActivity(Activity activity) {
        NSActivityManager.getScreenManager().closeActivity(activity);
    }

    public Fragment getFragmentByTag(Activity activity, String sTag) {
        // The cast requires an NSSupportActivity. The search runs from the start of the record
        // list, returns the first record whose fragment tag equals sTag, and returns null if none
        // matches.
        List<NSDebugFragmentRecord> list = NSSupportHelper.getFragmentRecords((NSSupportActivity) activity);

        for (NSDebugFragmentRecord record : list) {
            if (record != null && record.fragment.getFragmentTag().equals(sTag)) {
                return record.fragment;
            }
        }
        return null;
    }

    public boolean isTopByTag(Activity activity, String sTag) {
        List<NSDebugFragmentRecord> list = NSSupportHelper.getFragmentRecords((NSSupportActivity) activity);
        if (list != null && list.size() > 0) {
            // Only the last record is checked, so a matching tag lower in the list still gives
            // false.
            NSDebugFragmentRecord record = list.get(list.size() - 1);
            if (record != null && record.fragment.getFragmentTag().equals(sTag)) {
                return true;
            }
        }
        return false;
    }

    public Activity getActivityByTag(String sTag) {
        return NSActivityManager.getScreenManager().getActivityByTag(sTag);
    }

    /**
     * Pops every fragment recorded above the given fragment, including their child fragments.
     */
    protected void closeFragment(Fragment thisFragment, Activity mActivity, boolean endActivity) {
        // Does nothing if thisFragment is not in the record list. Otherwise each later record is
        // popped children-first, detached fragments are skipped, and onDragFinished runs before
        // every pop. For example, with [A, B, C] and thisFragment A, B's children are popped, then
        // B, then C.
        List<NSDebugFragmentRecord> list = NSSupportHelper.getFragmentRecords((NSSupportActivity) mActivity);
        int fragmentIndex = getFragmentIndex(list, thisFragment);
        if (fragmentIndex < 0) {
            return;
        }

        for (int i = fragmentIndex + 1; i < list.size(); i++) {
            NSDebugFragmentRecord record = list.get(i);
            // Stops if the same fragment instance turns up again later in the list.
            if (record != null && record.fragment != null && record.fragment == thisFragment) {
                break;
            }

            if (record != null && record.fragment != null) {
                if (record.childFragmentRecord != null && record.childFragmentRecord.size() > 0) {
                    for (NSDebugFragmentRecord childRecord : record.childFragmentRecord) {
                        if (childRecord != null && childRecord.fragment != null) {
                            if (!childRecord.fragment.isDetached()) {
                                onDragFinished();
                                childRecord.fragment.getSupportDelegate().pop();
                            }

                        }
                    }
                    if (!record.fragment.isDetached()) {
                        onDragFinished();
                        record.fragment.getSupportDelegate().pop();
                    }
                } else {
                    if (!record.fragment.isDetached()) {
                        onDragFinished();
                        record.fragment.getSupportDelegate().pop();
                    }
                }
            }
        }

    }

    /**
     * Hook called just before each pop in closeFragment; the default does nothing.
     */
    protected void onDragFinished() {

    }

    /**
     * Matches by identity, not equals, and returns -1 when the fragment is not recorded.
     */
    private int getFragmentIndex(List<NSDebugFragmentRecord> list, Fragment fragment) {
        for (int i = 0; i < list.size(); i++) {
            NSDebugFragmentRecord record = list.get(i);
            if (record != null && record.fragment != null && record.fragment == fragment) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Menu destruction processing
     */
    @Override
    public void onDestroyOptionsMenu() {
        super.onDestroyOptionsMenu();
    }

    public void gotoLoginPage() {
        // Only opens the login screen; releaseAndGoLogin below is the one the logout reply uses.
        NSActivityUtil.gotoLoginActivity(mActivity);
    }

    public void releaseAndGoLogin(Activity activity) {
        NSActivityUtil.releaseAndGoLogin(activity);
    }

    protected String getPageName() {
        // Returns null by default; subclasses override it to name the page.
        return null;
    }

    protected String getPageId() {
        // Defaults to the runtime class's fully qualified name, so each subclass gets its own id.
        return getClass().getName();
    }

    protected void reportClickEvent(String id, String args) {
        // Uses getContext(), which is null while the fragment is not attached.
        NSUAAManager.getInstance(getContext()).onHostClickEvent(id, args);
    }

    public String getNotice(String msg) {
        String notice = null;
        // Returns null for null input; for text that is not a JSON object, the parse exception is
        // printed and null returned. Otherwise it returns what NSJsonUtil.getString gives for the
        // "notice" key.
        if (msg != null) {
            try {
                JSONObject json = new JSONObject(msg);
                notice = NSJsonUtil.getString(json, "notice");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return notice;
    }

    public <T> LifecycleTransformer<T> bindToDestroy(){
        // Compose this into an Rx chain so the stream completes when this fragment reaches
        // ON_DESTROY.
        return lifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY);
    }
}
