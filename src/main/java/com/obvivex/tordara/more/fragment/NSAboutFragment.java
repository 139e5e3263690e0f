/*
 * About screen: it shows the app name and version, the organisation name, and rows whose
 * visibility follows the developer flag and the client-download policy. Request work runs through
 * the base fragment's handler: sendHandlerMessage queues a command, handleMessage sends the HTTP
 * request, and a later message carrying the response object updates the screen, shows an update
 * dialog or stores the download QR URL. Row taps navigate to other screens by router path, and
 * five quick taps on the logo flip the saved developer flag and refresh that row.
 */
package com.obvivex.tordara.more.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obvivex.tordara.base.bean.NSAppParam;
import com.obvivex.tordara.base.bean.NSBaseBundleInfo;
import com.obvivex.tordara.base.bean.NSWebviewBundle;
import com.obvivex.tordara.base.fragment.NSBaseBackFragment;
import com.obvivex.tordara.base.model.NSGlobal;
import com.obvivex.tordara.base.model.NSGlobalSet;
import com.obvivex.tordara.base.model.NSOaSetInfo;
import com.obvivex.tordara.base.net.getclientqrcodeurl.req.NSGetClientQRCodeUrlReq;
import com.obvivex.tordara.base.net.getclientqrcodeurl.rsp.NSGetClientQRCodeUrlRsp;
import com.obvivex.tordara.base.net.getlatestclient.bean.NSGetLatestClientReqInfo;
import com.obvivex.tordara.base.net.getlatestclient.bean.NSGetLatestClientRspInfo;
import com.obvivex.tordara.base.net.getlatestclient.req.NSGetLatestClientReq;
import com.obvivex.tordara.base.net.getlatestclient.rsp.NSGetLatestClientRsp;
import com.obvivex.tordara.base.router.NSRouter;
import com.obvivex.tordara.base.util.NSActivityUtil;
import com.obvivex.tordara.base.util.NSAppUpdateUtil;
import com.obvivex.tordara.base.util.NSStringUtils;
import com.obvivex.tordara.base.util.NSUtils;
import com.obvivex.tordara.base.view.NSTitleBar;
import com.obvivex.tordara.base.view.NSToast;
import com.obvivex.tordara.base.net.NSResponseMsg;
import com.obvivex.tordara.more.R;
import com.obvivex.tordara.net.okgo.model.Response;

/**
 * The route path registers this fragment with ARouter so NSRouter navigation can open it by that
 * string.
 */
@Route(path = "/more/tordara/more/about/fragment")
public class NSAboutFragment extends NSBaseBackFragment {
    @BindView(R.id.nsTitleBar)
    NSTitleBar nsTitleBar;

    @BindView(R.id.ns_more_about_fragment_version)
    TextView nsMoreAboutFragmentVersion;//版本号
    @BindView(R.id.ns_more_about_fragment_company)
    TextView nsMoreAboutFragmentCompany;//公司
    @BindView(R.id.ns_more_about_fragment_feedback_ll)
    LinearLayout nsMoreAboutFragmentFeedbackLl;//意见反馈
    @BindView(R.id.ns_more_about_fragment_develop_ll)
    LinearLayout nsMoreAboutFragmentDevelopLl;//开发者模式
    @BindView(R.id.ns_more_about_fragment_download_ll)
    LinearLayout nsMoreAboutFragmentDownloadLl;//客户端下载
    @BindView(R.id.ns_more_about_fragment_update_ll)
    LinearLayout nsMoreAboutFragmentUpdateLl;//检查更新
    @BindView(R.id.ns_more_about_fragment_root)
    RelativeLayout nsMoreAboutFragmentRoot;

    /**
     * Inflates the layout, binds and fills the views, then returns the view wrapped by the base
     * class's attachToSwipeBack rather than the raw inflated view.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ns_more_about_fragment, container, false);
        initView(view);
        return attachToSwipeBack(view);
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
    }

    /**
     * Held so onDestroyView can release the ButterKnife bindings made in initView.
     */
    Unbinder unbinder;
    private void initView(View view) {
        // Binding must come first: until it runs, every @BindView field, the title bar included,
        // is null.
        unbinder = ButterKnife.bind(this,view);
        nsTitleBar.initTitleBar(this);
        nsTitleBar.title.setText(R.string.ns_more_about_title);

        String appName = NSActivityUtil.getAppName(mActivity);
        String versionName = NSActivityUtil.getVersionName(mActivity);
        // Version text joins the app name and version name with a space and V; for example, name
        // App and version 2.1 give App V2.1.
        nsMoreAboutFragmentVersion.setText(appName + " V" + versionName);
        setDevelopShow();
        setGetClientQRCodeUrlShow();
        // getOaSetInfo() may be null here, as in setDevelopShow.
        if(NSGlobal.getInstance().getOaSetInfo()!=null && NSStringUtils.isNotEmpty(NSGlobal.getInstance().getOaSetInfo().getTordara_orgname())){
            nsMoreAboutFragmentCompany.setText(NSGlobal.getInstance().getOaSetInfo().getTordara_orgname());
        }


    }

    /**
     * 判断是否显示客户端下载
     */
    private void setGetClientQRCodeUrlShow() {
        // Only 0 and 1 are handled; any other value leaves the row with whatever visibility the
        // layout gives it and sends no request.
        int clientqrcodeflag = NSGlobalSet.getLoginInfo().getPolicies().getClientqrcodeflag();
        if(clientqrcodeflag==0){ //0:不显示客户端下载功能
            nsMoreAboutFragmentDownloadLl.setVisibility(View.GONE);
        }else if(clientqrcodeflag==1){ //1:显示客户端下载功能
            nsMoreAboutFragmentDownloadLl.setVisibility(View.VISIBLE);
            // The QR URL is fetched as soon as the row is shown, so it can be ready before the row
            // is tapped; until that response is handled, clientQRCodeUrl stays null.
            sendHandlerMessage(GETCLIENTQRCODEURL);
        }
    }

    /**
     * When no OA settings exist the row keeps its current visibility; otherwise it follows
     * isDevelop. Also called after the logo toggle to refresh the row.
     */
    private void setDevelopShow(){
        if(NSGlobal.getInstance().getOaSetInfo()!=null){
        if (NSGlobal.getInstance().getOaSetInfo().isDevelop()){
                nsMoreAboutFragmentDevelopLl.setVisibility(View.VISIBLE);
            }else {
                nsMoreAboutFragmentDevelopLl.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Bound fields must not be touched after this call.
        unbinder.unbind();
    }

    /**
     * Times of the last five logo taps from SystemClock.uptimeMillis, oldest at index 0; it starts
     * as zeros and is reset to zeros after each toggle.
     */
    private long[] developCount = new long[5];
    /**
     * Handles both the request-start commands and the response messages; the request cases pass
     * response objects whose overrides only defer to their superclass.
     */
    @Override
    public void handleMessage(Message msg) {
        // GETLATESTCLIENT and GETCLIENTQRCODEURL start requests; 1010 and 1016 carry the responses
        // back in msg.obj.
        switch (msg.what){
            case GETLATESTCLIENT: // 请求最新客户端
                NSGetLatestClientReqInfo nsGetLatestClientReqInfo = new NSGetLatestClientReqInfo();
                // Identifies this build to the server by package name and version name.
                nsGetLatestClientReqInfo.setClientid(mActivity.getPackageName());
                nsGetLatestClientReqInfo.setClientversion(NSActivityUtil.getVersionName(mActivity));
                NSGetLatestClientReq nsGetLatestClientReq = new NSGetLatestClientReq(nsGetLatestClientReqInfo);
                sendHttpMsg(nsGetLatestClientReq,new NSGetLatestClientRsp(){
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
                break;
            case GETCLIENTQRCODEURL: // 请求客户端下载二维码地址
                NSGetClientQRCodeUrlReq req = new NSGetClientQRCodeUrlReq();
                sendHttpMsg(req,new NSGetClientQRCodeUrlRsp(){
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
                break;
            case NSResponseMsg.Command_GETLATESTCLIENT: // 最新客户端响应
                // The instanceof check drops any message whose obj is null or of another type.
                if(msg.obj instanceof NSGetLatestClientRsp){
                    final NSGetLatestClientRsp nsGetLatestClientRsp = (NSGetLatestClientRsp) msg.obj;
                    if(nsGetLatestClientRsp.isOK()){
                        final NSGetLatestClientRspInfo nsGetLatestClientRspInfo = nsGetLatestClientRsp.getNSGetLatestClientRspInfo();
                        // Flag 1 shows a dismissible dialog whose confirm starts
                        // NSAppUpdateUtil.normalUpdate with the returned URL and whose cancel only
                        // closes it; flag 2 shows a dialog with confirm only; flag 0 shows an
                        // up-to-date toast; any other value shows nothing.
                        if(nsGetLatestClientRspInfo.getUpdateflag()==1){//1:不强制更新
                            AlertDialog alertDialog = new AlertDialog.Builder(mActivity)
                                    .setTitle(getResources().getString(R.string.ns_more_about_dialog_title))
                                    .setMessage(nsGetLatestClientRspInfo.getReleasenotes())
                                    .setPositiveButton(getResources().getString(R.string.ns_more_about_dialog_confirm), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            NSAppUpdateUtil.normalUpdate(mActivity,nsGetLatestClientRspInfo.getUpdateurl(),null);
                                        }
                                    })
                                    .setNegativeButton(getResources().getString(R.string.ns_more_about_dialog_cancle), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {

                                        }
                                    }).create();
                            alertDialog.show();
                        }else if(nsGetLatestClientRspInfo.getUpdateflag()==2){//2强制更新
                            AlertDialog alertDialog = new AlertDialog.Builder(mActivity)
                                    .setTitle(getResources().getString(R.string.ns_more_about_dialog_title))
                                    .setMessage(nsGetLatestClientRspInfo.getReleasenotes())
                                    .setPositiveButton(getResources().getString(R.string.ns_more_about_dialog_confirm), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {

                                            NSAppUpdateUtil.normalUpdate(mActivity,nsGetLatestClientRspInfo.getUpdateurl(),null);
                                        }
                                    }).create();
                            // Not cancelable, so back presses and outside taps do not close it;
                            // the confirm button is the only way out.
                            alertDialog.setCancelable(false);
                            alertDialog.show();
                        }else if(nsGetLatestClientRspInfo.getUpdateflag()==0){//0：最新版本
                            NSToast.show(getResources().getString(R.string.ns_more_about_update_new));
                        }
                    }else {
                        String resultMessage = nsGetLatestClientRsp.getResultMessage();
                        // A result message that NSStringUtils reports empty is shown as an empty
                        // string in the toast.
                        if(NSStringUtils.isEmpty(resultMessage)){
                            resultMessage = "";
                        }
                        NSToast.show(resultMessage);
                    }
                }
                break;
            case NSResponseMsg.Command_GETCLIENTQRCODEURL: // 客户端下载二维码地址响应
                if(msg.obj instanceof NSGetClientQRCodeUrlRsp){
                    NSGetClientQRCodeUrlRsp nsGetClientQRCodeUrlRsp = (NSGetClientQRCodeUrlRsp) msg.obj;
                    if(nsGetClientQRCodeUrlRsp.isOK()){
                        // Stored for the download row tap; on failure the field keeps whatever
                        // value it had.
                        clientQRCodeUrl = nsGetClientQRCodeUrlRsp.getNSGetClientQRCodeUrlRspInfo().getClientqrcodeurl();
                    }else {
                        String resultMessage = nsGetClientQRCodeUrlRsp.getResultMessage();
                        if(NSStringUtils.isEmpty(resultMessage)){
                            resultMessage = "";
                        }
                        NSToast.show(resultMessage);
                    }
                }
                break;
        }

    }

    private String clientQRCodeUrl;//客户端下载二维码地址

    /**
     * Dispatches the four row taps: the feedback and developer rows navigate directly, the update
     * row reports a click event and queues the update check, and the download row reports a click
     * event and opens the barcode screen.
     */
    @OnClick({R.id.ns_more_about_fragment_feedback_ll,R.id.ns_more_about_fragment_update_ll,R.id.ns_more_about_fragment_download_ll,R.id.ns_more_about_fragment_develop_ll})
    public void onViewClicked(View view) {
        switch (view.getId()){
            case R.id.ns_more_about_fragment_feedback_ll:
                NSRouter.navigateToFragment("/more/tordara/more/about/feedback/fragment",null);
                break;
            case R.id.ns_more_about_fragment_update_ll:
                reportClickEvent("user_checkAPPUpdate", NSUtils.getString(R.string.user_checkAPPUpdate));
                sendHandlerMessage(GETLATESTCLIENT);
                break;
            case R.id.ns_more_about_fragment_download_ll:
                reportClickEvent("user_showAppQRCode", NSUtils.getString(R.string.user_showAppQRCode));
                NSBaseBundleInfo nsBaseBundleInfo = new NSBaseBundleInfo();
                // The URL goes to the barcode screen as the bundle param, which is null if the QR
                // response has not been handled yet.
                nsBaseBundleInfo.param = clientQRCodeUrl;
                NSRouter.navigateToFragment("/more/tordara/more/client/barcode/fragment",nsBaseBundleInfo);
                break;
            case R.id.ns_more_about_fragment_develop_ll:
                NSRouter.navigateToFragment("/more/tordara/more/about/develop/fragment",null);
                break;
        }
    }
    @OnClick(R.id.ns_more_about_fragment_privacy)
    public void showPolicy() {
        // The privacy policy is a page bundled in the app assets, opened in the worktable webview
        // activity with an NSAppParam built by its no-argument constructor.
        NSWebviewBundle nsWebviewBundle = new NSWebviewBundle("file:///android_asset/policy.html");
        nsWebviewBundle.nsAppParam = new NSAppParam();
        NSRouter.navigateToActivity(getContext(), "/worktable/tordara/worktable/webview/activity",nsWebviewBundle);
    }
    @OnClick(R.id.ns_more_about_fragment_logo)
    public void onNsMoreAboutFragmentLogoClicked() {
        // 1秒内连续点击5次，切换开发者模式开关
        System.arraycopy(developCount,1,developCount,0,developCount.length-1);
        developCount[developCount.length-1] = SystemClock.uptimeMillis();
        // Toggles only when five taps fit within 1000 ms. Taps at 0, 200, 400, 600 and 800 ms
        // leave 800 - 0 = 800, which passes, while a fifth tap at 1100 ms gives 1100 - 0 = 1100,
        // which does not. With fewer than five taps, index 0 is still zero and the difference is
        // the whole uptime since boot.
        if(SystemClock.uptimeMillis() - developCount[0] <= 1000){
            //开启or关闭developModel
            if(null != NSGlobal.getInstance().getOaSetInfo()){
                NSOaSetInfo oaSetInfo = NSGlobal.getInstance().getOaSetInfo();
                boolean isDevelopOpen = !oaSetInfo.isDevelop();
                oaSetInfo.setDevelop(isDevelopOpen);
                // The flipped flag is written back through saveSettingInfo, and the toast reports
                // whether the mode is now on or off.
                NSGlobal.getInstance().saveSettingInfo(oaSetInfo);
                if (isDevelopOpen){
                    NSToast.show(R.string.ns_more_about_develop_open_tip);
                } else {
                    NSToast.show(R.string.ns_more_about_develop_close_tip);
                }
            }
            // Runs even when no OA settings exist, in which case it leaves the row as it is.
            setDevelopShow();

            // Clearing the history makes the next toggle need five new quick taps, instead of a
            // sixth tap flipping the flag straight back.
            developCount = new long[5];
        }
    }

    @Override
    protected String getPageName() {
        // Page name reported for this screen, taken from a string resource.
        return NSUtils.getString(R.string.ns_sdk_event_about);
    }
}
