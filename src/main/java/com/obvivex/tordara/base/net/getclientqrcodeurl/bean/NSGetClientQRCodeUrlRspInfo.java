/*
 * Serializable bean holding the client QR-code URL string that the QR-code URL response decodes
 * from its payload.
 */
package com.obvivex.tordara.base.net.getclientqrcodeurl.bean;

import java.io.Serializable;

public class NSGetClientQRCodeUrlRspInfo implements Serializable {
    private String clientqrcodeurl;

    public String getClientqrcodeurl() {
        return clientqrcodeurl;
    }

    public void setClientqrcodeurl(String clientqrcodeurl) {
        this.clientqrcodeurl = clientqrcodeurl;
    }
}
