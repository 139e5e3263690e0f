/*
 * Confirms a PC or admin-console login from a scanned QR code in two requests driven by the
 * fragment's handler. initData takes the scanned text as url and posts QRCODEREQUEST, which sends
 * that url to the server. The reply, handled under command_QRCODEREQUEST, either stores the
 * server's param and shows its description, or toasts the error and finishes. Pressing confirm
 * posts QRCODECONFIRM only after a successful reply; it sends param back and finishes the activity
 * when the call ends. Close and cancel just finish the activity.
 */
package com.obvivex.tordara.scan;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.obvivex.tordara.R;
import com.obvivex.tordara.base.bean.NSBaseBundleInfo;
import com.obvivex.tordara.base.fragment.NSBaseBackFragment;
import com.obvivex.tordara.base.net.NSBaseResponseMsg;
import com.obvivex.tordara.base.net.scan.NSQRCodeRequestReqEvent;
import com.obvivex.tordara.base.net.scan.NSQRCodeRequestRsp;
import com.obvivex.tordara.base.view.NSTitleBar;
import com.obvivex.tordara.base.view.NSToast;
import com.obvivex.tordara.base.net.NSResponseMsg;
import com.obvivex.tordara.net.okgo.model.Response;
import com.obvivex.tordara.permissionsdk.util.NSStringUtils;
import com.obvivex.tordara.scan.net.NSQRCodeConfirmReqEvent;

public class NSScanLoginFragment extends NSBaseBackFragment {

    @BindView(R.id.ns_titlebar)
    NSTitleBar nsTitleBar;
    @BindView(R.id.ns_txt_scan_des)
    TextView nsTxtScanDes;
    @BindView(R.id.ns_txt_cancel_login)
    TextView nsTxtCancelLogin;
    @BindView(R.id.ns_txt_close)
    TextView nsTxtClose;
    @BindView(R.id.btn_confirm)
    Button btnConfirm;

    Unbinder unbinder;
    //代表是否请求过二维码信息
    boolean hasRequest;
    //真实参数param
    String param;
    //扫码解析的网址
    String url;

    /**
     * Calls setUserVisibleHint(true) again on each resume while the fragment is marked visible, so
     * visibility handling in the base classes runs again.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint()) {
            setUserVisibleHint(true);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.ns_fragment_scan_login_layout, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        nsTitleBar.initTitleBar(this);
        nsTitleBar.leftText.setVisibility(View.VISIBLE);
        initClickEvent();
        // Starts the first request after binding, so nsTxtScanDes exists when the reply sets its
        // text.
        initData();
        // attachToSwipeBack wraps the root view, and the fragment returns that wrapper.
        return attachToSwipeBack(rootView);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    public void initClickEvent() {
        nsTxtClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close and cancel both end the whole activity, not just this fragment, and send
                // no confirm request.
                getActivity().finish();
            }
        });
        nsTxtCancelLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirms with param from the QRCODEREQUEST response. If that response has not
                // arrived yet, param is still null.
                if (!hasRequest) {
                    return;
                }
                // The confirm goes through the handler like the first request, so both network
                // calls start from handleMessage.
                getHandler().sendEmptyMessage(QRCODECONFIRM);
            }
        });
    }

    protected void initData() {
        if (null != mNSBaseBundleInfo) {
            NSBaseBundleInfo bundleInfo = mNSBaseBundleInfo;
            // url stays null when no bundle info was supplied, and the request is still posted
            // with it.
            url = bundleInfo.param;
        }
        getHandler().sendEmptyMessage(QRCODEREQUEST);
    }

    @Override
    public void onLeftButtonClick() {
        closeFragment();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound views. The binding class throws if unbind is called twice.
        unbinder.unbind();
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // 请求二维码信息
            case QRCODEREQUEST:
                // Only the scanned url is sent; the server's reply supplies the param used for
                // confirming.
                sendHttpMsg(new NSQRCodeRequestReqEvent(url), new NSQRCodeRequestRsp());
                break;
            // 确认登录
            case QRCODECONFIRM:
                NSQRCodeConfirmReqEvent reqEvent = new NSQRCodeConfirmReqEvent(param);
                sendHttpMsg(reqEvent, new NSBaseResponseMsg() {
                    @Override
                    public void onSuccess(Response response) {

                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // onSuccess is empty, so this is where the outcome is decided: the
                        // activity always finishes here, and isOK() alone decides whether the
                        // failure toast appears.
                        if (!isOK()) {
                            NSToast.show("扫码登录失败");
                        }
                        getActivity().finish();
                    }

                });
                break;
            // 网络响应
            case NSResponseMsg.command_QRCODEREQUEST:
                // A message with this command but a different payload is ignored.
                if (msg.obj instanceof NSQRCodeRequestRsp) {
                    NSQRCodeRequestRsp rsp = (NSQRCodeRequestRsp) msg.obj;
                    if (rsp.isOK()) {
                        // hasRequest is set together with param, which is what the confirm
                        // button's guard relies on.
                        hasRequest = true;
                        param = rsp.nsqrCodeRequestRspInfo.param;
                        nsTxtScanDes.setText(rsp.nsqrCodeRequestRspInfo.description);
                    } else {
                        String resultMessage = rsp.getResultMessage();
                        NSToast.show(NSStringUtils.isEmpty(resultMessage) ? "" : resultMessage);
                        // A rejected code ends the activity at once, so confirm is never
                        // reachable.
                        getActivity().finish();
                    }
                }
                break;
            default:
                // Any other message, including other network responses, goes to the base class.
                super.handleMessage(msg);
                break;
        }
    }

}
