/*
 * Response message for the comment command. Its constructor stamps the matching message number.
 */
package com.obvivex.tordara.base.net.commentcontent.rsp;

import com.obvivex.tordara.base.net.NSBaseResponseMsg;

public class NSCommentContentRsp extends NSBaseResponseMsg {

    public NSCommentContentRsp() {
        super();
        this.setMsgno(Command_COMMENTCONTENT);
    }
}
