/*
 * Shows a client QR code built from a URL. The URL comes from the bundle info's param when it is
 * non-null; otherwise GETCLIENTQRCODEURL asks the server, and a good Command_GETCLIENTQRCODEURL
 * reply stores the URL and draws the code. createBarcode builds the bitmap once and reuses it on
 * later calls.
 */
package com.obvivex.tordara.more.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obvivex.tordara.base.bean.NSBaseBundleInfo;
import com.obvivex.tordara.base.fragment.NSBaseBackFragment;
import com.obvivex.tordara.base.net.getclientqrcodeurl.req.NSGetClientQRCodeUrlReq;
import com.obvivex.tordara.base.net.getclientqrcodeurl.rsp.NSGetClientQRCodeUrlRsp;
import com.obvivex.tordara.base.util.NSQrcodeUtil;
import com.obvivex.tordara.base.util.NSStringUtils;
import com.obvivex.tordara.base.view.NSTitleBar;
import com.obvivex.tordara.base.view.NSToast;
import com.obvivex.tordara.base.net.NSResponseMsg;
import com.obvivex.tordara.more.R;
import com.obvivex.tordara.net.okgo.model.Response;

/**
 * 客户端二维码页面
 */
@Route(path = "/more/tordara/more/client/barcode/fragment")
public class NSClientBarcodeFragment extends NSBaseBackFragment {

    @BindView(R.id.ns_titlebar)
    NSTitleBar nsTitleBar;
    @BindView(R.id.ns_more_client_barcode_fragment_image)
    ImageView nsMoreBarcodeFragmentImage;
    /**
     * Set in initView and released in onDestroyView.
     */
    Unbinder unbinder;

    /**
     * Built at most once per fragment instance; a later URL change does not rebuild it.
     */
    private Bitmap nsMoreBarcodeBitMap;

    private String clientQRCodeUrl;

    public static NSClientBarcodeFragment newInstance() {
        Bundle args = new Bundle();
        NSClientBarcodeFragment fragment = new NSClientBarcodeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ns_more_client_barcode_fragment, container, false);
        initView(view);
        return attachToSwipeBack(view);
    }

    private void initView(View view) {
        unbinder = ButterKnife.bind(this, view);
        nsTitleBar.initTitleBar(this);
        nsTitleBar.title.setText(R.string.ns_more_client_barcode_title);
        // Without bundle info neither path runs, so the image stays empty and no request is sent.
        if (null != mNSBaseBundleInfo) {
            NSBaseBundleInfo nsBaseBundleInfo = mNSBaseBundleInfo;
            clientQRCodeUrl = nsBaseBundleInfo.param;
            // Only a null param triggers the request; an empty string still goes to createBarcode.
            if (null != clientQRCodeUrl) {
                createBarcode();
            } else {
                // 获取客户端二维码地址
                sendHandlerMessage(GETCLIENTQRCODEURL);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    private void createBarcode() {
        // This null check is the cache: a recreated view shows the same bitmap again.
        if (null == nsMoreBarcodeBitMap) {
            nsMoreBarcodeBitMap = NSQrcodeUtil.createQRCodeBitmap(clientQRCodeUrl, 500);
        }
        nsMoreBarcodeFragmentImage.setImageBitmap(nsMoreBarcodeBitMap);
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // 获取客户端二维码地址
            case GETCLIENTQRCODEURL:
                // The overrides only call super; the reply is expected in the
                // Command_GETCLIENTQRCODEURL case below.
                sendHttpMsg(new NSGetClientQRCodeUrlReq(), new NSGetClientQRCodeUrlRsp() {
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
                    }
                });
                break;
            // 获取客户端二维码地址返回
            case NSResponseMsg.Command_GETCLIENTQRCODEURL:
                // A null or other-typed msg.obj is ignored.
                if (msg.obj instanceof NSGetClientQRCodeUrlRsp) {
                    NSGetClientQRCodeUrlRsp nsGetClientQRCodeUrlRsp = (NSGetClientQRCodeUrlRsp) msg.obj;
                    //正确性判断
                    if (nsGetClientQRCodeUrlRsp.isOK()) {
                        // A null payload would throw.
                        clientQRCodeUrl = nsGetClientQRCodeUrlRsp.getNSGetClientQRCodeUrlRspInfo().getClientqrcodeurl();
                        // If a bitmap already exists it is shown as is, and the new URL is not
                        // encoded.
                        createBarcode();
                    } else {
                        String errorMsg = nsGetClientQRCodeUrlRsp.getResultMessage();
                        // An empty server message shows an empty toast text.
                        NSToast.show(NSStringUtils.isEmpty(errorMsg) ? "" : errorMsg);
                    }
                }
                break;
            default:
                // Unmatched messages are dropped here, not passed to the base handler.
                break;
        }
    }
}
