/*
 * Lazily creates one background HandlerThread named "StateThread" on the first call and hands back
 * a Handler on its looper for posting work.
 */
package com.obvivex.tordara.meeting.util;

import android.os.Handler;
import android.os.HandlerThread;

public class NSThreadUtil {

	private static Handler sStateHandler;


	public static Handler getThreadHandler() {
		if (sStateHandler == null) {
			HandlerThread stateThread = new HandlerThread("StateThread");
			stateThread.start();
			sStateHandler = new Handler(stateThread.getLooper());
		}

		return sStateHandler;
	}

}
