/*
 * Response message that only sets its message number to Command_DOWNLOAD_AD_IMAGE and otherwise
 * relies on the base class.
 */
package com.obvivex.tordara.base.net.login.rsp;

import com.obvivex.tordara.base.net.NSBaseResponseMsg;

public class NSDownloadAdImageRsp extends NSBaseResponseMsg{
	
	public NSDownloadAdImageRsp(){
		super();
		
		setMsgno(Command_DOWNLOAD_AD_IMAGE);
	}
}
