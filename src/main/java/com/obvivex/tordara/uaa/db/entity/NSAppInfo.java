/*
 * Row type for the NSAppInfo table, one row per appid, with int apptype and clienttype whose
 * allowed values are the named constants.
 */
package com.obvivex.tordara.uaa.db.entity;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.NonNull;

@Entity
public class NSAppInfo {
	public static final int APPTYPE_ANDROID = 1;//原生app
	public static final int APPTYPE_H5_REMOTE = 3;//h5
	public static final int APPTYPE_H5_LOCAL = 4;//h5

	public static final int CLIENTTYPE_HOST_APP = 0;
	public static final int CLIENTTYPE_OTHER_APP = 1;
	
	@PrimaryKey
	@NonNull
	public String appid;
	/**
	 * 应用类型，如：安卓、H5
	 */
	public int apptype;
	/**
	 * 客户端类型，主应用还是其他应用
	 */
	public int clienttype;
	
	public NSAppInfo() {
	}
	
	public NSAppInfo(String appid, int apptype, int clienttype) {
		this.appid = appid;
		this.apptype = apptype;
		this.clienttype = clienttype;
	}
}
