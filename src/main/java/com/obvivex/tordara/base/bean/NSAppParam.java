/*
 * Serializable app parameters: an engine type, four hide-button flags, an html name and a JS SDK
 * flag that defaults to 0.
 */
package com.obvivex.tordara.base.bean;

/**
 * app的参数信息
 *
 */
public class NSAppParam extends NSBaseBundleInfo {
    public int enginetype;
    public int hiddenstatusbutton;
    public int hiddentitlebutton;
    public int hiddenbackbutton;
    public int hiddenclosebutton;
    public String htmlname;

    public int jssdkflag = 0;
}
