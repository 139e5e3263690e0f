/*
 * Response message that only sets Command_MODIFYPASSWORD and inherits all parsing.
 */
package com.obvivex.tordara.base.net.modifypassword.rsp;

import com.obvivex.tordara.base.net.NSBaseResponseMsg;

public class NSModifyPasswordRsp extends NSBaseResponseMsg{
	
	public NSModifyPasswordRsp(){
		super();
		
		setMsgno(Command_MODIFYPASSWORD);
	}
}
