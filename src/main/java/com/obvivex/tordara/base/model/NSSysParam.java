package com.obvivex.tordara.base.model;

/**
 * A plain holder with public fields and no validation. mIsPad uses 1 for tablet and 0 for phone.
 */
public class NSSysParam {
    // 客户端id
    public String mClientid;
    // 物理网卡mac地址
    public String mWifimac;
    // 硬件型号
    public String mHsetmodel;
    // 硬件名称
    public String mHsetname;
    // 操作系统类型
    public String mOsType;
    // 操作系统版本
    public String mOsVersion;
    // 网络类型
    public String mNetwork;
    // 平板：1，手机：0
    public int mIsPad;
    // 客户端版本号
    public String mClientversion;

}
