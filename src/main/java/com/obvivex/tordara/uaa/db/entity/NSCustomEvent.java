/*
 * Row type for the NSCustomEvent table: one recorded event with its app, version, id, label, type
 * and start and end times.
 */
package com.obvivex.tordara.uaa.db.entity;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

/**
 * 自定义用户行为
 */

@Entity
public class NSCustomEvent {
	
	/**
	 * Values stored in eventtype.
	 */
	public static final int EVENT_TYPE_ONE_SHOT = 0;//发生一次型事件
	public static final int EVENT_TYPE_PROCESS = 1;//过程型事件
	
	/**
	 * With autoGenerate, an id left at 0 on insert is assigned by SQLite's AUTOINCREMENT.
	 */
	@PrimaryKey(autoGenerate = true)
	public int id;
	
	public String appid;
	
	public String appversion;
	
	public String eventid;
	
	public String eventlable;

	public int eventtype;
	
	/**
	 * Primitive longs become NOT NULL columns, so an unset time is stored as 0, not null.
	 */
	public long starttime;
	
	public long endtime;
	
	public NSCustomEvent() {
		
	}

	public NSCustomEvent(String appid, String appversion, String eventid, String eventlable, int eventtype, long starttime, long endtime) {
		this.appid = appid;
		this.appversion = appversion;
		this.eventid = eventid;
		this.eventlable = eventlable;
		this.eventtype = eventtype;
		this.starttime = starttime;
		this.endtime = endtime;
	}
}
