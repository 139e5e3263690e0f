/*
 * Row type for the NSPageEvent table: one page record with app, version, page id and label, start
 * and end times, and a session id.
 */
package com.obvivex.tordara.uaa.db.entity;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

/**
 * 页面统计
 */

@Entity
public class NSPageEvent{
	
    public static final int EVENT_TYPE_ONE_SHOT = 0;//发生一次型事件
    public static final int EVENT_TYPE_PROCESS = 1;//过程型事件

    /**
     * An id of 0 on insert lets SQLite assign the next AUTOINCREMENT value.
     */
    @PrimaryKey(autoGenerate = true)
    public int id;

    public String appid;

    public String appversion;
    
    public String pageid;
    
    public String pagelable;
    
    /**
     * Both times are NOT NULL in the schema, so unset values are stored as 0.
     */
    public long starttime;
    
    public long endtime;
    
    /**
     * Nullable TEXT, the only column this table has that the other event tables lack.
     */
    public String sessionid;
    
    public NSPageEvent() {
	}

	public NSPageEvent(String appid, String appversion, String pageid, String pagelable, long starttime, long endtime, String sessionid) {
		this.appid = appid;
		this.appversion = appversion;
		this.pageid = pageid;
		this.pagelable = pagelable;
		this.starttime = starttime;
		this.endtime = endtime;
		this.sessionid = sessionid;
	}
}
