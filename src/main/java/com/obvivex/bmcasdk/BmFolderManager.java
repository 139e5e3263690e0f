package com.obvivex.bmcasdk;

import android.app.LoaderManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.obvivex.bemail.folder.FolderManagerImpl;
import com.obvivex.email.provider.FolderSyncStatusMonitor;
import com.obvivex.mail.providers.Folder;

/**
 * <p> 文件夹管理类 </p>
 */

public final class BmFolderManager {
	/**
	 * <p> 初始化默认文件夹的LoaderCallbacks. </p>
	 *
	 * @param loaderManager LoaderManager
	 * @param callbacks     回调方法
	 */
	public static void initDefaultFolderLoader(LoaderManager loaderManager, final LoaderCallbacks callbacks) {
		// Argument checks come before the setup check, so a null argument fails with
		// IllegalArgumentException even when no mailbox is configured.
		if (loaderManager == null) {
			throw new IllegalArgumentException("loaderManager不能为null");
		}

		if (callbacks == null) {
			throw new IllegalArgumentException("callbacks不能为null");
		}

		// The loader is only started once a mailbox has been set up; otherwise this throws
		// IllegalStateException and nothing is registered.
		if (!BmAccountManager.isSetup()) {
			throw new IllegalStateException("BeMail邮箱未设置");
		}

		FolderManagerImpl.initDefaultFolderLoader(loaderManager, callbacks);
	}

	/**
	 * <p>重启默认文件夹Loader. </p>
	 *
	 * @param loaderManager LoaderManager
	 * @param callbacks     回调方法
	 */
	public static void restartFolderLoader(LoaderManager loaderManager, LoaderCallbacks callbacks) {
		if (loaderManager == null) {
			throw new IllegalArgumentException("loaderManager不能为null");
		}

		if (callbacks == null) {
			throw new IllegalArgumentException("callbacks不能为null");
		}

		if (!BmAccountManager.isSetup()) {
			throw new IllegalStateException("BeMail邮箱未设置");
		}

		FolderManagerImpl.restartFolderLoader(loaderManager, callbacks);
	}


	/**
	 * <p> 注销默认文件夹LoaderCallbacks </p>
	 *
	 * @param loaderManager LoaderManager
	 */
	public static void destroyFolderLoader(LoaderManager loaderManager) {
		// Unlike init and restart, destroy does not require a configured mailbox, so a loader can
		// always be torn down.
		if (loaderManager == null) {
			throw new IllegalArgumentException("loaderManager不能为null");
		}

		FolderManagerImpl.destroyFolderLoader(loaderManager);
	}


	/**
	 * <p> 初始化默认文件夹的LoaderCallbacks. </p>
	 *
	 * @param supportLoaderManager LoaderManager
	 * @param callbacks            回调方法
	 */
	public static void initDefaultFolderSupportLoader(android.support.v4.app.LoaderManager supportLoaderManager, final LoaderCallbacks callbacks) {
		if (supportLoaderManager == null) {
			throw new IllegalArgumentException("supportLoaderManager不能为null");
		}

		if (callbacks == null) {
			throw new IllegalArgumentException("callbacks不能为null");
		}

		if (!BmAccountManager.isSetup()) {
			throw new IllegalStateException("BeMail邮箱未设置");
		}

		FolderManagerImpl.initDefaultFolderSupportLoader(supportLoaderManager, callbacks);
	}

	/**
	 * <p>重启默认文件夹Loader. </p>
	 *
	 * @param supportLoaderManager LoaderManager
	 * @param callbacks            回调方法
	 */
	public static void restartFolderSupportLoader(android.support.v4.app.LoaderManager supportLoaderManager, LoaderCallbacks callbacks) {
		if (supportLoaderManager == null) {
			throw new IllegalArgumentException("supportLoaderManager不能为null");
		}

		if (callbacks == null) {
			throw new IllegalArgumentException("callbacks不能为null");
		}

		if (!BmAccountManager.isSetup()) {
			throw new IllegalStateException("BeMail邮箱未设置");
		}

		FolderManagerImpl.restartFolderSupportLoader(supportLoaderManager, callbacks);
	}


	/**
	 * <p> 注销默认文件夹LoaderCallbacks </p>
	 *
	 * @param supportLoaderManager LoaderManager
	 */
	public static void destroyFolderSupportLoader(android.support.v4.app.LoaderManager supportLoaderManager) {
		if (supportLoaderManager == null) {
			throw new IllegalArgumentException("supportLoaderManager不能为null");
		}

		FolderManagerImpl.destroyFolderSupportLoader(supportLoaderManager);
	}


	/**
	 * 查询邮箱
	 *
	 * @param context     上下文环境
	 * @param folderUri   fold的uri
	 * @param syncListener folder变化监听
	 */
	public static void startSync(Context context, Uri folderUri, final SyncStatusListener syncListener) {
		if (context == null) {
			throw new IllegalArgumentException("context不能为null");
		}

		if (folderUri == null) {
			throw new IllegalArgumentException("folderUri不能为null");
		}

		// The listener is registered before the setup check, so if that check throws, the listener
		// stays attached to this Uri without a query having started.
		if (syncListener != null) {
			FolderSyncStatusMonitor.getInstance().addListener(folderUri, syncListener);
		}

		// A null listener is allowed and just means the caller is not told when the sync ends.
		if (!BmAccountManager.isSetup()) {
			throw new IllegalStateException("BeMail邮箱未设置");
		}
		// The returned cursor is closed at once; the query is made only for its effect of starting a
		// sync on the provider behind folderUri.
		final Cursor cursor = context.getContentResolver().query(folderUri, null, null, null, null);
		if (cursor != null) {
			cursor.close();
		}
	}


	/**
	 * 手动刷新文件夹
	 *
	 * @param context     上下文
	 * @param folder      文件夹
	 * @param syncListener folder变化监听
	 */
	public static void refresh(Context context, final BmFolder folder, final SyncStatusListener syncListener) {
		if (folder == null) {
			throw new IllegalArgumentException("folder不能为null");
		}
		// A null refresh Uri is passed through to startSync, which rejects it with
		// IllegalArgumentException.
		final Uri syncUri = folder.getRefreshUri();
		startSync(context, syncUri, syncListener);
	}


	/**
	 * 文件夹是否有加载更多的功能
	 *
	 * @param folder 文件夹
	 * @return true：有加载更多的功能；false：无
	 */
	public static boolean hasLoadMore(BmFolder folder) {
		if (folder == null) {
			throw new IllegalArgumentException("folder不能为null");
		}
		// Load-more is offered exactly when the folder has a load-more Uri, so callers should
		// check this before calling loadMore.
		return folder.mFolder.loadMoreUri != null;
	}


	/**
	 * 加载更多
	 *
	 * @param context     上下文
	 * @param folder      文件夹
	 * @param syncListener folder变化监听
	 */
	public static void loadMore(Context context, final BmFolder folder, final SyncStatusListener syncListener) {
		if (folder == null) {
			throw new IllegalArgumentException("folder不能为null");
		}
		// If hasLoadMore is false this Uri is null and startSync throws IllegalArgumentException.
		final Uri syncUri = folder.getLoadMoreUri();
		startSync(context, syncUri, syncListener);
	}

	/**
	 * <p>默认文件夹类型接口类</p>
	 */
	public interface FolderType {
		// 默认文件夹类型
		int DEFAULT = 0x0001;

		// 收件箱
		int INBOX = 0x0002;

		// 草稿箱
		int DRAFT = 0x0004;

		// 发件箱
		int OUTBOX = 0x0008;

		// 已发送
		int SENT = 0x0010;

		// 已删除
		int TRASH = 0x0020;
	}


	/**
	 * <p>文件夹对象接口类</p>
	 */
	public static class BmFolder implements Parcelable {

		/**
		 * Every accessor, equals, hashCode and parcel method delegates to this wrapped Folder.
		 */
		final Folder mFolder;

		/**
		 * 构造方法
		 *
		 * @param cursor 游标
		 */
		public BmFolder(final Cursor cursor) {
			mFolder = new Folder(cursor);
		}

		protected BmFolder(Parcel in) {
			// Reads the same layout that writeToParcel writes through the wrapped Folder, so the
			// two must stay in step.
			mFolder = new Folder(in, null);
		}

		public BmFolder(Folder folder) {
			mFolder = folder;
		}

		/**
		 * <p> 获取默认文件夹的类型 </p>
		 *
		 * @return 默认文件夹类型
		 */
		public int getType() {
			return mFolder.type;
		}

		/**
		 * <p>获取默认文件夹的名称</p>
		 *
		 * @return 默认文件夹名称
		 */
		public String getName() {
			return mFolder.name;
		}

		/**
		 * 获取未读数
		 *
		 * @return 未读数
		 */
		public int getUnreadCount() {
			return mFolder.unreadCount;
		}

		/**
		 * 获取邮件总数
		 *
		 * @return 邮件总数
		 */
		public int getTotalCount() {
			return mFolder.totalCount;
		}

		/**
		 * 查询邮件列表的Uri
		 *
		 * @return uri对象
		 */
		public Uri getConversationListUri() {
			return mFolder.conversationListUri;
		}

		/**
		 * 刷新文件夹的uri
		 *
		 * @return uri对象
		 */
		public Uri getRefreshUri() {
			return mFolder.refreshUri;
		}

		/**
		 * 加载更多的uri
		 * @return uri对象
		 */
		public Uri getLoadMoreUri() {
			return mFolder.loadMoreUri;
		}

		@Override
		public boolean equals(Object obj) {
			// Two wrappers are equal exactly when their wrapped Folder objects are equal, which
			// keeps this consistent with hashCode.
			if (obj == null || !(obj instanceof BmFolder)) {
				return false;
			}

			return mFolder.equals(((BmFolder) obj).mFolder);
		}

		@Override
		public int hashCode() {
			return mFolder.hashCode();
		}

		@Override
		public int describeContents() {
			return mFolder.describeContents();
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			mFolder.writeToParcel(dest, flags);
		}

		@Override
		public String toString() {
			return mFolder.toString();
		}


		/**
		 * Required by Parcelable so a BmFolder can be rebuilt through the protected Parcel
		 * constructor.
		 */
		public static final Creator<BmFolder> CREATOR = new Creator<BmFolder>() {
			@Override
			public BmFolder createFromParcel(Parcel in) {
				return new BmFolder(in);
			}

			@Override
			public BmFolder[] newArray(int size) {
				return new BmFolder[size];
			}
		};
	}


	/**
	 * <p> 文件夹改变监听接口类 </p>
	 */
	public interface LoaderCallbacks {
		/**
		 * 文件夹内容发生变化
		 *
		 * @param cursor 游标
		 */
		void onLoadFinished(Cursor cursor);

		/**
		 * 重置文件夹更改通知
		 */
		void onLoaderReset();
	}

	/**
	 * <p> 获取邮箱同步结果接口 </p>
	 */
	public interface SyncStatusListener {
		/**
		 * 同步结束
		 *
		 * @param syncUri    同步的uri
		 * @param syncResult 同步结果
		 * @see SyncResult
		 */
		void onCompleted(Uri syncUri, int syncResult);
	}

	/**
	 * 同步结束结果接口类
	 */
	public interface SyncResult {
		//成功
		int SUCCESS = 0;
		//网络连接错误
		int CONNECTION_ERROR = 1;
		//认证错误
		int AUTH_ERROR = 2;
		//安全错误
		int SECURITY_ERROR = 3;
		//存储错误
		int STORAGE_ERROR = 4;
		//内部错误
		int INTERNAL_ERROR = 5;
		//服务端错误
		int SERVER_ERROR = 6;
	}
}
