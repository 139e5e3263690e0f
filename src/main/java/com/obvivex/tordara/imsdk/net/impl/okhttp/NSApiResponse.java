/*
 * Plain holder for an API result code, message, JSON and body.
 */
package com.obvivex.tordara.imsdk.net.impl.okhttp;

import org.json.JSONObject;

public class NSApiResponse {
	public int result;
	public String msg;
	public JSONObject rspJson;
	public String rspBody;
}
