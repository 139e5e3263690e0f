/*
 * Serializable record for one loading image. It holds ids and codes, a start and end time, the
 * local save path, the download URL and whether the download finished.
 */
package com.obvivex.tordara.base.bean;

import java.io.Serializable;

/**
 * Does not extend NSBaseBundleInfo, so it has no param or flag.
 */
public class NSLoadingImgInfo implements Serializable {
    /**
     * A fixed serialVersionUID keeps previously serialized instances readable after compatible
     * field changes.
     */
    private static final long serialVersionUID = 536871009l;
    /**
     * Named values for downStatus; nothing in this class limits the field to these two.
     */
    public static final int STATUS_INCOMPLETE = 0;
    public static final int STATUS_COMPLETE = 1;
	private String imgid;
	private int type;
	private long starttime;
	private long endtime;
	private String imgcode;
	private String localPath;
	private int downStatus; //0未完成下载，1下载完成
	private String imgUrl;


	public String getImgid() {
		return imgid;
	}

	public void setImgid(String imgid) {
		this.imgid = imgid;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public long getStarttime() {
		return starttime;
	}

	public void setStarttime(long starttime) {
		this.starttime = starttime;
	}

	public long getEndtime() {
		return endtime;
	}

	public void setEndtime(long endtime) {
		this.endtime = endtime;
	}

	public String getImgcode() {
		return imgcode;
	}

	public void setImgcode(String imgcode) {
		this.imgcode = imgcode;
	}

	public String getLocalPath() {
		return localPath;
	}

	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}

	public int getDownStatus() {
		return downStatus;
	}

	public void setDownStatus(int downStatus) {
		this.downStatus = downStatus;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
}
