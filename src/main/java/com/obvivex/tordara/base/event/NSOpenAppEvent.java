/*
 * Public-field message; apptype defaults to 4 unless the sender sets another value.
 */
package com.obvivex.tordara.base.event;

public class NSOpenAppEvent {
    public String appid;
    public String appname;
    public int apptype = 4;
    public String scheme;
    public boolean cleanMesage;
    public String installTip;

    public String todoId;
}
