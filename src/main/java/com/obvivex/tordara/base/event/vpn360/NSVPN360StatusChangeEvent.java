package com.obvivex.tordara.base.event.vpn360;

/**
 * The VPN connection status changed; H5 pages get it as a biz_vpn360nc event.
 */
public class NSVPN360StatusChangeEvent {

    private int status;

    public NSVPN360StatusChangeEvent(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

}
