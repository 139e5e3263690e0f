/*
 * Response message that adds nothing to its base class beyond setting its message number to
 * Command_DOWNLOADINGIMAGE.
 */
package com.obvivex.tordara.base.net.login.rsp;

import com.obvivex.tordara.base.net.NSBaseResponseMsg;

public class NSDownLoadingImageRsp  extends NSBaseResponseMsg {
	
	public NSDownLoadingImageRsp(){
		super();
		
		setMsgno(Command_DOWNLOADINGIMAGE);
	}
}
