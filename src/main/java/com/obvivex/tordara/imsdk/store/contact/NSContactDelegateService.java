/*
 * Keeps one process-wide instance, created on the first getInstance call, that maps positive
 * contact ids to photo ids in memory. An empty string comes back for ids it has not stored.
 */
package com.obvivex.tordara.imsdk.store.contact;

import com.obvivex.tordara.imsdk.net.util.NSIMStringUtils;

import java.util.LinkedHashMap;

public class NSContactDelegateService implements NSContactDelegate {

	private static NSContactDelegateService instance;

	private NSContactDelegateService() {
		this.onCreate();
	}

	public static NSContactDelegateService getInstance() {
		if (instance == null) {
			instance = new NSContactDelegateService();
		}
		return instance;
	}

	/**
	 * 缓存头像信息
	 */
	private LinkedHashMap<Long, String> mCachedMemberPhoto = new LinkedHashMap<>();

	private void onCreate() {

	}

	/**
	 * 保存头像ID
	 *
	 * @param id id
	 * @param photoId photoId
	 */
	public void cacheContactsPhotoId(long id, String photoId) {
		// Non-positive ids and photo ids that areNotEmpty rejects are dropped. A repeated id
		// replaces its earlier value.
		if (NSIMStringUtils.areNotEmpty(photoId) && id > 0) {
			mCachedMemberPhoto.put(id, photoId);
		}
	}

	/**
	 * 获取用户头像ID
	 *
	 * @param uid uid
	 */
	public String getContactsPhotoId(long uid) {
		if (mCachedMemberPhoto.containsKey(uid)){
			return mCachedMemberPhoto.get(uid);
		}
		return "";
	}
}
