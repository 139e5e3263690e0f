/*
 * Logout response that sets Command_LOGOUT and hands all parsing to the base class, adding no
 * fields of its own.
 */
package com.obvivex.tordara.base.net.logout.rsp;

import com.obvivex.tordara.base.net.NSBaseResponseMsg;

import org.json.JSONObject;

public class NSLogoutRsp extends NSBaseResponseMsg{
	
	public NSLogoutRsp(){
		super();
		
		setMsgno(Command_LOGOUT);
	}
	
	public void parseData(JSONObject data){
		super.parseData(data);
	}
}
