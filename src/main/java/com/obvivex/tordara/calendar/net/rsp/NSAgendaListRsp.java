package com.obvivex.tordara.calendar.net.rsp;

import com.alibaba.fastjson.JSON;
import com.obvivex.tordara.base.net.NSBaseResponseMsg;
import com.obvivex.tordara.base.net.NSResponseMsg;
import com.obvivex.tordara.calendar.net.bean.NSAgendaListRspInfo;

import org.json.JSONObject;

/**
 * Reply of tordara.client.calendar.agenda.list; handlers receive it as message 2309. The events and
 * loopevents lists sit at the top level of the reply.
 */
public class NSAgendaListRsp extends NSBaseResponseMsg {

    public NSAgendaListRspInfo info;

    public NSAgendaListRsp() {
        setMsgno(NSResponseMsg.Command_AGENDALIST);
    }

    @Override
    public void parseData(JSONObject data) {
        super.parseData(data);
        if (data != null) {
            info = JSON.parseObject(data.toString(), NSAgendaListRspInfo.class);
        }
    }
}
