/*
 * Holds one album's name, item count and media items.
 */
package com.obvivex.tordara.message.util;

import com.obvivex.tordara.imsdk.store.msg.NSMediaItem;

import java.util.List;

/**
 * 图片数据封装类
 */
public class NSImageBucket {
	public int count = 0;
	public String bucketName;
	// 该相册下的媒体列表
	public List<NSMediaItem> mediaList;

	/**
	 * Overloads, not overrides, Object.equals. It matches buckets by name and first media path, so
	 * both need a name and a non-empty mediaList.
	 */
	public boolean equals(NSImageBucket bucket) {
		if (null == bucket)
			return false;
		return bucketName.equals(bucket.bucketName)
				&& mediaList.get(0).mediaPath.equals(bucket.mediaList.get(0).mediaPath);
	}
}
