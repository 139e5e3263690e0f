/*
 * Response for the login-policies command. The base class parses first, then fastjson maps the
 * whole data object onto an NSLoginRspInfo bean that callers read through the getter. A login id
 * nested under the user info is also copied up to the bean's top level.
 */
package com.obvivex.tordara.base.net.login.rsp;

import com.alibaba.fastjson.JSON;
import com.obvivex.tordara.base.net.NSBaseResponseMsg;
import com.obvivex.tordara.base.net.login.bean.NSLoginRspInfo;
import com.obvivex.tordara.permissionsdk.util.NSStringUtils;

import org.json.JSONObject;

public class NSGetLoginPoliciesRsp  extends NSBaseResponseMsg {
	private NSLoginRspInfo mNSLoginRspInfo;
	
	public NSLoginRspInfo getNSLoginRspInfo() {
		return mNSLoginRspInfo;
	}
	
	public NSGetLoginPoliciesRsp(){
		super();
		setMsgno(Command_GetLoginPolicies);
	}
	
	/**
	 * Null data leaves the bean as it was, which is null on a fresh instance, so callers must
	 * null-check the getter.
	 */
	public void parseData(JSONObject data) {
		super.parseData(data);
		if (data != null) {
			mNSLoginRspInfo = JSON.parseObject(data.toString(), NSLoginRspInfo.class);
			
			// The copy happens only when the bean, its user info and a non-empty loginid all
			// exist. Otherwise any top-level loginid that fastjson read stays untouched.
			if (null != mNSLoginRspInfo && null != mNSLoginRspInfo.getUserinfo()
					&& NSStringUtils.areNotEmpty(mNSLoginRspInfo.getUserinfo().getLoginid())) {
				mNSLoginRspInfo.setLoginid(mNSLoginRspInfo.getUserinfo().getLoginid());
			}
		}
	}
}
