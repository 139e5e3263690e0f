/*
 * Row type for the NSErrorEvent table: one error record with app, version, info, name, reason and
 * memory text plus a creation time.
 */
package com.obvivex.tordara.uaa.db.entity;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

@Entity
public class NSErrorEvent {

	@PrimaryKey(autoGenerate = true)
	public int id;
	
	public String appid;
	
	public String appversion;
	
	public String info;
	
	public String name;

	public String reason;

	public String memory;
	
	/**
	 * Single timestamp, stored NOT NULL; unlike the other event tables there is no start/end pair.
	 */
	public long createtime;
	
	public NSErrorEvent() {
	}

	public NSErrorEvent(String appid, String appversion, String info, String name, String reason, String memory, long createtime) {
		this.appid = appid;
		this.appversion = appversion;
		this.info = info;
		this.name = name;
		this.reason = reason;
		this.memory = memory;
		this.createtime = createtime;
	}
}
