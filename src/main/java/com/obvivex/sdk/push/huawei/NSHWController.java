/*
 * Lazily created singleton that stores the Handler the Huawei receiver passes on when starting the
 * push service, and that asks HMSAgent for a token. The token itself is not returned here; the
 * result callback only logs the return code.
 */
package com.obvivex.sdk.push.huawei;

import android.os.Handler;

import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.push.handler.GetTokenHandler;
import com.obvivex.sdk.push.common.NSPushLog;

public class NSHWController {
	private static NSHWController sInstance;
	private Handler mHandler;

	public static NSHWController getInstance() {
		if (sInstance == null) {
			sInstance = new NSHWController();
		}
		return sInstance;
	}

	private NSHWController() {
	}

	public Handler getHandler() {
		return mHandler;
	}

	public void setHandler(Handler handler) {
		this.mHandler = handler;
	}

	public void getToken() {
		HMSAgent.Push.getToken(new GetTokenHandler() {
			@Override
			public void onResult(int returnCode) {
				NSPushLog.d("Huawei push get token: result code=" + returnCode);
			}
		});
	}

}
