/*
 * Runs a WeChat share that arrives through an ARouter route and reports how it ended. onCreate
 * checks that WeChat is installed, registers the app id and hands the launching intent to the SDK.
 * It then reads the function id, JSON parameters, callback id and app id from the route bundle,
 * and processMsg starts the matching share and closes the activity. When WeChat delivers a
 * response through handleIntent, onResp turns the error code into a JSON message and posts an
 * NSShareEvent on the default EventBus, keyed by the stored callback id.
 */
package com.obvivex.appnestpro.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obvivex.tordara.base.bean.NSShareBundleInfo;
import com.obvivex.tordara.base.event.share.NSShareEvent;
import com.obvivex.tordara.base.fragment.NSSwipeBackActivity;
import com.obvivex.tordara.base.model.NSAppKeyManager;
import com.obvivex.tordara.base.util.NSJsonUtil;
import com.obvivex.tordara.plus.NSWXHelper;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

@Route(path = "/weixin/tordara/activity/entry")
public class WXEntryActivity extends NSSwipeBackActivity implements IWXAPIEventHandler {

	/**
	 * Static, so the function and callback ids set by the instance that started a share can still
	 * be read by a later instance whose onResp handles the reply.
	 */
	private static String functionId;
	private static int callbackId;
	private String appId;
	private IWXAPI api;

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		String appId = NSAppKeyManager.getInstance().getWeixinAppId();
		api  =  WXAPIFactory.createWXAPI(this,appId, false);
		// Without WeChat nothing is registered or shared; the activity shows a short toast and
		// closes.
		if(!api.isWXAppInstalled()){
			Toast.makeText(this, "应用程序未安装", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		api.registerApp(appId);
		// The SDK is given the intent before the bundle is read, so a response carried by this
		// intent reaches onResp during creation.
		api.handleIntent(getIntent(), this);
		// With no bundle there is no new share request, so the static ids from an earlier request
		// are left untouched.
		NSShareBundleInfo shareBundleInfo = (NSShareBundleInfo) this.mNSBaseBundleInfo;
		if (null == shareBundleInfo) {
			return;
		}
		functionId = shareBundleInfo.getFunctionId();
		String jsonParamValue = shareBundleInfo.getJsonParamValue();
		callbackId = shareBundleInfo.getCallbackId();
		this.appId = shareBundleInfo.getAppId();
		processMsg(jsonParamValue);
	}
	
	/**
	 * Picks the NSWXHelper share call by function id. An id that matches no case shares nothing,
	 * and the activity finishes in every case.
	 */
	private void processMsg(String jsonParamValue) {
		switch (functionId) {
			case "weixin_share_text":{
				NSWXHelper.shareText(api, jsonParamValue);
				break;
			}
			case "weixin_share_image":{
				NSWXHelper.shareImage(api, jsonParamValue);
				break;
			}
			case "weixin_share_news":{
				NSWXHelper.shareNews(api, jsonParamValue,appId);
				break;
			}
		}
		finish();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		api.handleIntent(intent, this);
	}


	@Override
	public void onReq(BaseReq arg0) {
	}

	@Override
	public void onResp(BaseResp baseResp) {
		JSONObject obj = NSJsonUtil.string2JsonObject("");
		NSShareEvent event = null;
		// Both success and user cancel post SUCCESS; only other codes post FAIL. For example,
		// function id weixin_share_image with ERR_OK gives errMsg shareImage:ok and status 0,
		// while an unknown function id gives errMsg :ok.
		switch (baseResp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			String name = "";
			if("weixin_share_text".equals(functionId)){
				name = "shareText";
			}else if("weixin_share_image".equals(functionId)){
				name = "shareImage";
			}else if("weixin_share_news".equals(functionId)){
				name = "shareNews";
			}
			NSJsonUtil.putString(obj, "errMsg", name+":ok");
			NSJsonUtil.putInt(obj, "status", 0);

			event = new NSShareEvent(callbackId,obj.toString(), NSShareEvent.STATUS.SUCCESS);
			break;
		// A cancel still puts status -1 in the JSON, but the event itself is marked SUCCESS.
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			//This is not error
			NSJsonUtil.putString(obj, "errMsg", baseResp.errStr);
			NSJsonUtil.putInt(obj, "status", -1);

			event = new NSShareEvent(callbackId,obj.toString(), NSShareEvent.STATUS.SUCCESS);
			break;
		default:
			NSJsonUtil.putString(obj, "errMsg", baseResp.errStr);
			NSJsonUtil.putInt(obj, "status", -1);

			event = new NSShareEvent(callbackId,obj.toString(), NSShareEvent.STATUS.FAIL);
			break;
		}
		EventBus.getDefault().post(event);
		finish();
	}
}
