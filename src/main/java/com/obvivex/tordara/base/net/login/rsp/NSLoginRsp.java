/*
 * Login response that tags itself with Command_loginByUser and maps the data object onto an
 * NSLoginRspInfo bean. It raises the nested user loginid to the bean's top level in the same way
 * as the login-policies response.
 */
package com.obvivex.tordara.base.net.login.rsp;

import com.alibaba.fastjson.JSON;
import com.obvivex.tordara.base.net.NSBaseResponseMsg;
import com.obvivex.tordara.base.net.login.bean.NSLoginRspInfo;
import com.obvivex.tordara.permissionsdk.util.NSStringUtils;

import org.json.JSONObject;

public class NSLoginRsp extends NSBaseResponseMsg {
	private NSLoginRspInfo mNSLoginRspInfo;
	
	public NSLoginRsp() {
		super();
		
		setMsgno(Command_loginByUser);
	}

	public NSLoginRspInfo getNSLoginRspInfo() {
		return mNSLoginRspInfo;
	}

	/**
	 * super.parseData runs before the mapping, so the base fields are filled even when data is
	 * null and the bean stays unset.
	 */
	public void parseData(JSONObject data) {
		super.parseData(data);
		if (data != null) {
			mNSLoginRspInfo = JSON.parseObject(data.toString(), NSLoginRspInfo.class);
			
			// Example: data containing userinfo with loginid "u1" ends with getLoginid() on the
			// bean returning "u1". An empty nested loginid skips the copy.
			if (null != mNSLoginRspInfo && null != mNSLoginRspInfo.getUserinfo()
					&& NSStringUtils.areNotEmpty(mNSLoginRspInfo.getUserinfo().getLoginid())) {
				mNSLoginRspInfo.setLoginid(mNSLoginRspInfo.getUserinfo().getLoginid());
			}
		}
	}
}
