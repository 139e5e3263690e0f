package com.obvivex.tordara.imsdk.store.content;

/**
 * Resolves a user id to a display name.
 */
public interface NSContactDelegate {

	/**
	 * 获取用户姓名
	 *
	 * @param userId  用户id
	 * @return 用户姓名
	 */
	String getUsername(long userId);

}
