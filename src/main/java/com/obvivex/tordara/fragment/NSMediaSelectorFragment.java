/*
 * Runs a one-shot barcode scan and acts on the text it returns. Once the activity exists it asks
 * for the camera permission and starts the scan, either at once or later through the
 * AfterPermissionGranted callback for the same code. The result goes first to an optional
 * listener. If the listener does not consume it, prefix checks route group codes, open-app codes
 * and login codes, and anything else shows an unknown-barcode toast. Every path removes the
 * fragment with close; the open-app path does so only after its network request finishes.
 */
package com.obvivex.tordara.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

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
 * 媒体选择器
 */
@Route(path = "/tordara/fragment/media_selector")
public class NSMediaSelectorFragment extends NSSupportFragment implements NSBarcodeScanner.IBarcodeScannerFragment {

	/**
	 * Request code given to the scanner and checked in onActivityResult.
	 */
	private static final int REQUEST_CODE = 30001;
	private NSBarcodeScanner.OnScanResultListener scanResultListener;

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Scans at once when requestPermission reports the permission is already held; otherwise
		// startScan runs through @AfterPermissionGranted(123), whose code must match the one
		// passed here.
		if (NSPermissionsUtils.requestPermission(this, 123, NSPermissionsUtils.CAMERA)) {
			startScan();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other request code closes the fragment, and so does a result without contents.
		if (requestCode == REQUEST_CODE) {
			IntentResult result = IntentIntegrator.parseActivityResult(resultCode, data);
			if (result.getContents() != null) {
				String contents = result.getContents();
				String formatName = result.getFormatName();
				onScanResult(contents, formatName);
			} else {
				close();
			}
		} else {
			close();
		}
	}

	@AfterPermissionGranted(123)
	private void startScan() {
		// Locks the orientation and uses NSCaptureActivity as the scanner screen; the result comes
		// back to onActivityResult under REQUEST_CODE.
		IntentIntegrator.forSupportFragment(this).setOrientationLocked(true)
				.setCaptureActivity(NSCaptureActivity.class).setRequestCode(REQUEST_CODE)
				.initiateScan();
	}

	@Override
	public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
		// On a permanent denial the base class handles it and the fragment stays; an ordinary
		// denial just closes it.
		if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
			super.onPermissionsDenied(requestCode, perms);
		} else {
			close();
		}
	}

	@Override
	public void setOnScanResultListener(NSBarcodeScanner.OnScanResultListener scanResultListener) {
		this.scanResultListener = scanResultListener;
	}

	private void onScanResult(String result, String formatName) {
		// A listener that returns true has consumed the result, so no prefix routing happens.
		if (scanResultListener != null && scanResultListener.onScanResult(result, formatName)) {
			close();
			return;
		}
		boolean handled = false;
		if (NSStringUtils.areNotEmpty(result)) {
			if (result.startsWith("local://qrconnect?appid=tordara_group&groupid=")) {
				NSMessageBridge.getInstance().handleGroupORCode(result);
				handled = true;
				close();
			} else if (result.startsWith("local://qrconnect?appid=tordara_openapps&app=")) {
				// Returns without close because the request's callbacks close the fragment.
				handleOpenApp(result);
				return;
			} else if (result.startsWith("local://qrconnect?appid=tordara_pclogin")
					|| result.startsWith("local://qrconnect?appid=tordara_managerlogin")) {
				NSBaseBundleInfo bundleInfo = new NSBaseBundleInfo();
				bundleInfo.param = result;
				NSRouter.navigateToActivity(getContext(), "/tordara/fragment/scan",
						bundleInfo);
				handled = true;
				close();
			}
		}
		if (!handled) {
			NSToast.show(R.string.ns_app_unknown_barcode);
			close();
		}
	}

	private void handleOpenApp(String result) {
		NSQRCodeRequestReqEvent reqEvent = new NSQRCodeRequestReqEvent(result);
		NSQRCodeRequestOpenAppRsp rspEvent = new NSQRCodeRequestOpenAppRsp();
		NSHttpHandler.getInstance().request(reqEvent, rspEvent, mActivity).compose(bindToDestroy())
				.subscribe(new NSObserver<NSQRCodeRequestOpenAppRsp>() {
					@Override
					public void onNext(NSQRCodeRequestOpenAppRsp rspEvent) {
						NSQRCodeRequestRspOpenAppInfo rspOpenAppInfo =
								rspEvent.nsqrCodeRequestRspOpenAppInfo;
						String appId = rspOpenAppInfo.getAppid();
						String appTitle = rspOpenAppInfo.getAppname();
						int appType = rspOpenAppInfo.getApptype();
						String scheme = rspOpenAppInfo.getScheme();
						NSOpenAppEvent event = new NSOpenAppEvent();
						event.appid = appId;
						event.appname = appTitle;
						event.scheme = scheme;
						event.apptype = appType;
						// Opens the app after a 200 ms delay and only then closes the fragment.
						getHandler().postDelayed(() -> {
							NSServiceProviders.getWorktableService()
									.openApp(mActivity, event);
							close();
						}, 200);
					}

					@Override
					public void onError(Throwable t) {
						super.onError(t);
						String message = t.getMessage();
						// A null or empty error message still shows a toast, with empty text.
						NSToast.show(NSStringUtils.isEmpty(message) ? "" : message);
						close();
					}
				});
	}

	private void close() {
		// getFragmentManager is null once the fragment is detached, and then nothing happens;
		// commitAllowingStateLoss avoids the exception a plain commit throws after state has been
		// saved.
		FragmentManager fragmentManager = getFragmentManager();
		if (fragmentManager != null) {
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			transaction.remove(this).commitAllowingStateLoss();
		}
	}
}
