package com.obvivex.tordara.imsdk.store.bean;

/**
 * Online state of the own account: PC and mobile online, phone muted while the PC is online.
 */
public class NSUserStatusInfo {
    private int pc;
    private int mobile;
    private int mute;
    private int status;
    private int onlinestatus;

    public int getPc() {
        return pc;
    }

    public void setPc(int pc) {
        this.pc = pc;
    }

    public int getMobile() {
        return mobile;
    }

    public void setMobile(int mobile) {
        this.mobile = mobile;
    }

    public int getMute() {
        return mute;
    }

    public void setMute(int mute) {
        this.mute = mute;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getOnlinestatus() {
        return onlinestatus;
    }

    public void setOnlinestatus(int onlinestatus) {
        this.onlinestatus = onlinestatus;
    }
}
