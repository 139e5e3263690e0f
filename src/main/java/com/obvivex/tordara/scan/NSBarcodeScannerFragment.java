/*
 * Launches a barcode scan once camera permission is held. The ZXing capture activity returns the
 * decoded text and format in onActivityResult, and onScanResult dispatches them. An optional
 * listener can claim the text first. Otherwise the text's prefix selects one of three paths:
 * joining a group through the message bridge, looking up an OpenApp on the server, or routing to
 * the scan-login screen. Any other text shows an unknown-barcode toast. Most paths end in close(),
 * which removes this fragment from its manager; the OpenApp path closes only after the server call
 * succeeds or fails.
 */
package com.obvivex.tordara.scan;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.obvivex.tordara.R;
import com.obvivex.tordara.base.bean.NSBaseBundleInfo;
import com.obvivex.tordara.base.event.NSOpenAppEvent;
import com.obvivex.tordara.base.fragment.NSSupportFragment;
import com.obvivex.tordara.base.net.NSHttpHandler;
import com.obvivex.tordara.base.net.scan.NSQRCodeRequestOpenAppRsp;
import com.obvivex.tordara.base.net.scan.NSQRCodeRequestReqEvent;
import com.obvivex.tordara.base.net.scan.NSQRCodeRequestRspOpenAppInfo;
import com.obvivex.tordara.base.router.NSRouter;
import com.obvivex.tordara.base.router.navigator.NSBarcodeScanner;
import com.obvivex.tordara.base.router.service.NSServiceProviders;
import com.obvivex.tordara.base.rx.NSObserver;
import com.obvivex.tordara.base.view.NSToast;
import com.obvivex.tordara.message.bridge.NSMessageBridge;
import com.obvivex.tordara.permissionsdk.AfterPermissionGranted;
import com.obvivex.tordara.permissionsdk.EasyPermissions;
import com.obvivex.tordara.permissionsdk.util.NSPermissionsUtils;
import com.obvivex.tordara.permissionsdk.util.NSStringUtils;
import com.obvivex.tordara.zxing.NSCaptureActivity;

import java.util.List;

/**
 * 二维码/条形码及扫一扫等图像扫描
 */
@Route(path = "/tordara/fragment/barcode")
public class NSBarcodeScannerFragment extends NSSupportFragment implements NSBarcodeScanner.IBarcodeScannerFragment {

  /**
   * Ties the capture activity launched in startScan to the result checked in onActivityResult.
   */
  private static final int REQUEST_CODE = 30001;

  /**
   * Set through setOnScanResultListener; when its onScanResult returns true, the built-in prefix
   * handling is skipped.
   */
  private NSBarcodeScanner.OnScanResultListener scanResultListener;

  @Override public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // A non-null saved state means the fragment is being restored, so a second scan is not
    // launched.
    if (savedInstanceState != null) {
      return;
    }
    // requestPermission returns true when the camera permission is already held. Otherwise the
    // matching 123 in @AfterPermissionGranted lets the permission library call startScan once the
    // grant arrives.
    if (NSPermissionsUtils.requestPermission(this, 123, NSPermissionsUtils.CAMERA)) {
      startScan();
    }
  }

  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == REQUEST_CODE) {
      // parseActivityResult reads the decoded text and format from the returned intent; the
      // contents are null when the scan was cancelled.
      IntentResult result = IntentIntegrator.parseActivityResult(resultCode, data);
      if (result.getContents() != null) {
        onScanResult(result.getContents(), result.getFormatName());
      } else {
        close();
      }
    } else {
      // A result under any other request code also closes the fragment.
      close();
    }
  }

  /**
   * Locks the orientation and uses NSCaptureActivity as the scanner screen. The result comes back
   * to this fragment's onActivityResult under REQUEST_CODE.
   */
  @AfterPermissionGranted(123) private void startScan() {
    IntentIntegrator.forSupportFragment(NSBarcodeScannerFragment.this)
        .setOrientationLocked(true)
        .setCaptureActivity(NSCaptureActivity.class)
        .setRequestCode(REQUEST_CODE)
        .initiateScan();
  }

  @Override public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
    if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
      // 存在被永久拒绝的权限时交由父类处理
      super.onPermissionsDenied(requestCode, perms);
    } else {
      // 否则直接结束当前fragment
      close();
    }
  }

  @Override
  public void setOnScanResultListener(NSBarcodeScanner.OnScanResultListener scanResultListener) {
    this.scanResultListener = scanResultListener;
  }

  private void onScanResult(String text, String format) {
    // 如果设置了回调，先尝试通过回调处理，如果已经拦截处理则直接返回，否则继续接下来的处理
    if (scanResultListener != null && scanResultListener.onScanResult(text, format)) {
      close();
      return;
    }
    // Text that fails areNotEmpty, like text matching none of the prefixes below, falls through to
    // the unknown-barcode toast.
    if (NSStringUtils.areNotEmpty(text)) {
      // 处理群组二维码
      if (text.startsWith("local://qrconnect?appid=tordara_group&groupid=")) {
        NSMessageBridge.getInstance().handleGroupORCode(text);
        close();
        return;
      }
      // 处理OpenApp
      if (text.startsWith("local://qrconnect?appid=tordara_openapps&app=")) {
        // There is no close() here because handleOpenApp closes the fragment itself once the
        // request ends.
        handleOpenApp(text);
        return;
      }
      // 处理PC端登录，或管理后台登录
      if (text.startsWith("local://qrconnect?appid=tordara_pclogin") || text.startsWith(
          "local://qrconnect?appid=tordara_managerlogin")) {
        // The whole scanned text travels as param. NSScanLoginActivity hands it to
        // NSScanLoginFragment, which sends it as the url of its QR-code request.
        NSBaseBundleInfo baseBundleInfo = new NSBaseBundleInfo();
        baseBundleInfo.param = text;
        NSRouter.navigateToActivity(getContext(), "/tordara/fragment/scan", baseBundleInfo);
        close();
        return;
      }
    }
    NSToast.show(R.string.ns_app_unknown_barcode);
    close();
  }

  /**
   * 处理OpenApp二维码逻辑
   */
  private void handleOpenApp(String text) {
    // Sends the scanned text to the server. The reply's app id, name, type and scheme are copied
    // into an NSOpenAppEvent for the worktable service.
    NSHttpHandler.getInstance().request(new NSQRCodeRequestReqEvent(text), new NSQRCodeRequestOpenAppRsp(), mActivity)
            .compose(this.<NSQRCodeRequestOpenAppRsp>bindToDestroy())
            .subscribe(new NSObserver<NSQRCodeRequestOpenAppRsp>() {
              @Override public void onNext(NSQRCodeRequestOpenAppRsp value) {
                NSQRCodeRequestRspOpenAppInfo info = value.nsqrCodeRequestRspOpenAppInfo;
                String appId = info.getAppid();
                String appName = info.getAppname();
                int appType = info.getApptype();
                String jumpUrl = info.getScheme();
                NSOpenAppEvent openAppEvent = new NSOpenAppEvent();
                openAppEvent.appid = appId;
                openAppEvent.appname = appName;
                openAppEvent.scheme = jumpUrl;
                openAppEvent.apptype = appType;
                // Opening the app is deferred by 200 ms on the fragment's handler. close() runs in
                // the same posted task, right after openApp.
                getHandler().postDelayed(() -> {
                  NSServiceProviders.getWorktableService().openApp(mActivity, openAppEvent);
                  close();
                }, 200);
              }

              @Override public void onError(Throwable e) {
                super.onError(e);
                String message = e.getMessage();
                // A missing error message shows an empty toast instead of passing null to NSToast.
                NSToast.show(NSStringUtils.isEmpty(message) ? "" : message);
                close();
              }
            });
  }

  /**
   * Uses commitAllowingStateLoss so removal also works from result and network callbacks that run
   * after state is saved. When getFragmentManager returns null, nothing is removed.
   */
  private void close() {
    FragmentManager fragmentManager = getFragmentManager();
    if (fragmentManager != null) {
      fragmentManager.beginTransaction().remove(this).commitAllowingStateLoss();
    }
  }

}
