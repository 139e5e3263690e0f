/*
 * Wraps the sensitive-words download response; it sets its message number and adds no parsing of
 * its own.
 */
package com.obvivex.tordara.base.net.sensitivewords.rsp;

import com.obvivex.tordara.base.net.NSBaseResponseMsg;

public class NSDownLoadingSenitivewordsRsp extends NSBaseResponseMsg {

    public NSDownLoadingSenitivewordsRsp() {
        super();
        setMsgno(Command_DOWNLOADINGSENITIVEWORDS);
    }

}
