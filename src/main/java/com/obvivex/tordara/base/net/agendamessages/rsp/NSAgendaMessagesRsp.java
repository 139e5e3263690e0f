/*
 * Holds the reply to the agenda messages call under the message number Command_AGENDAMESSAGES.
 * parseData lets the base class read the reply first, then maps the same data into an
 * NSAgendaMessagesRspInfo bean that getInfo returns.
 */
package com.obvivex.tordara.base.net.agendamessages.rsp;

import com.alibaba.fastjson.JSON;
import com.obvivex.tordara.base.net.NSBaseResponseMsg;
import com.obvivex.tordara.base.net.agendamessages.bean.NSAgendaMessagesRspInfo;

import org.json.JSONObject;

public class NSAgendaMessagesRsp extends NSBaseResponseMsg {

    private NSAgendaMessagesRspInfo info;
    public static final long serialVersionUID = 536871008L;


    public NSAgendaMessagesRsp() {
        setMsgno(Command_AGENDAMESSAGES);
    }

    public NSAgendaMessagesRspInfo getInfo() {
        return info;
    }

    public void setInfo(NSAgendaMessagesRspInfo info) {
        this.info = info;
    }

    @Override
    public void parseData(JSONObject data) {
        super.parseData(data);
        if (data != null) {
            // fastjson parses the org.json text again into the bean. With null data, info keeps
            // its earlier value, which is null unless setInfo was called.
            info = JSON.parseObject(data.toString(), NSAgendaMessagesRspInfo.class);
        }
    }
}
