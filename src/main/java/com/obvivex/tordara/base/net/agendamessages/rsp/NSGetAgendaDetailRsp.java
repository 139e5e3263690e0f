/*
 * Holds the reply to the agenda detail call under Command_AGENDADETAIL. After the base parse,
 * parseData maps the data into a public NSGetAgendaDetailRspInfo field.
 */
package com.obvivex.tordara.base.net.agendamessages.rsp;

import com.alibaba.fastjson.JSON;
import com.obvivex.tordara.base.net.NSBaseResponseMsg;
import com.obvivex.tordara.base.net.agendamessages.bean.NSGetAgendaDetailRspInfo;

import org.json.JSONObject;

public class NSGetAgendaDetailRsp extends NSBaseResponseMsg {
    /**
     * parseData never sets this field, so it stays 0 unless another caller assigns it.
     */
    public int apptype;

    public NSGetAgendaDetailRspInfo nsGetAgendaDetailRspInfo;

    public NSGetAgendaDetailRsp() {
        setMsgno(Command_AGENDADETAIL);
    }

    @Override
    public void parseData(JSONObject data) {
        super.parseData(data);
        if (data != null) {
            nsGetAgendaDetailRspInfo = JSON.parseObject(data.toString(), NSGetAgendaDetailRspInfo.class);
        }
    }
}
