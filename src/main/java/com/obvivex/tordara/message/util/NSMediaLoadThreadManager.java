/*
 * A singleton queue that makes thumbnails for video and GIF media items on one background thread.
 * doTask appends an item and starts a worker only when none is running. The worker handles items
 * in order, removing each from the queue after processing, and clears running under the lock when
 * the queue is empty. creatThumb writes the thumbnail file if it is missing and calls the listener
 * when it made one.
 */
package com.obvivex.tordara.message.util;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.provider.MediaStore;

import com.obvivex.tordara.imsdk.net.model.NSIMGlobal;
import com.obvivex.tordara.imsdk.net.util.NSIMUtil;
import com.obvivex.tordara.imsdk.store.msg.NSMediaItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class NSMediaLoadThreadManager {
	private File file;
	private boolean running = false;
	private static NSMediaLoadThreadManager mInstance = null;

	/**
	 * The item at index 0 stays in the list while it is processed; doTask only appends, so
	 * remove(0) later drops that same item.
	 */
	private List<NSMediaItem> tasks = new ArrayList<NSMediaItem>();
	private TaskFinishCallback mTaskListener;

	public interface TaskFinishCallback {
		void onTaskFinish(NSMediaItem task);
	}

	private NSMediaLoadThreadManager() {

	}

	public static synchronized NSMediaLoadThreadManager getInstance() {
		if (mInstance == null) {
			mInstance = new NSMediaLoadThreadManager();
		}
		return mInstance;
	}

	public void setTaskListener(TaskFinishCallback mTaskListener) {
		this.mTaskListener = mTaskListener;
	}

	/**
	 * tasks and running are guarded by the tasks list lock, shared with the worker.
	 */
	public void doTask(NSMediaItem item) {
		synchronized (tasks) {
			tasks.add(item);
			// Checking running under the lock makes sure only one worker thread exists at a time.
			if (!running) {
				running = true;
				startTask();
			}
		}
	}

	private void startTask() {
		Thread task = new Thread() {
			public void run() {
				NSMediaItem creatTask;
				synchronized (tasks) {
					if (tasks.size() == 0) {
						running = false;
						return;
					}
					// The item is read under the lock, but creatThumb runs outside it, so doTask
					// can add items while a thumbnail is being made.
					creatTask = tasks.get(0);
				}
				if (creatTask != null) {
					try {
						creatThumb(creatTask);
					} catch (Exception e) {

					}
				}
				synchronized (tasks) {
					tasks.remove(0);
				}
				// Loops by calling run() again, so each processed item adds a stack frame until
				// the queue empties.
				run();// 循环
			};
		};
		task.start();
	}

	/**
	 * 描述 : 生成缩略图
	 */
	@TargetApi(Build.VERSION_CODES.GINGERBREAD_MR1)
	public synchronized void creatThumb(NSMediaItem item) {
		// Synchronized on the manager because file is an instance field shared across calls.
		file = new File(item.thumbnailPath);
		boolean isCreat = false;
		if (item.type == NSMediaItem.TYPE.VIDEO) {
			if (!file.exists()) {

				MediaMetadataRetriever media = new MediaMetadataRetriever();
				try {
					media.setDataSource(item.mediaPath);
				} catch (Exception e) {

				}
				// 获得视频某一时刻的Bitmap对象
				Bitmap bitmap = media.getFrameAtTime(1,
						MediaMetadataRetriever.OPTION_CLOSEST);
				// The frame is saved first; the existence check below then catches a missing or
				// empty result.
				NSIMUtil.saveBitmapToFile(bitmap, item.thumbnailPath,
						100, 500.0f);
				bitmap = null;
				isCreat = true;
			}
			// Fallback: the MediaStore MICRO_KIND thumbnail, looked up by the numeric cursorId.
			if(!file.exists() || file.length() == 0){
				Bitmap bitmap = MediaStore.Video.Thumbnails.getThumbnail(NSIMGlobal
						.getInstance().getContext().getContentResolver(), Long.parseLong(item.cursorId),
						MediaStore.Images.Thumbnails.MICRO_KIND,
						new BitmapFactory.Options());
				NSIMUtil.saveBitmapToFile(bitmap, item.thumbnailPath, 100,
						500.0f);
				bitmap = null;
			}

		} else if (item.type == NSMediaItem.TYPE.GIF) {
			if (!file.exists()) {
				isCreat = true;
				NSIMUtil.compressBitmapWithLibJpegTurbo(true, false, item.mediaPath,
						item.thumbnailPath);
			}
		}
		// isCreat is set only on the first-attempt paths, so the MediaStore fallback alone does
		// not notify. The callback runs on the worker thread.
		if (isCreat && mTaskListener != null) {
			mTaskListener.onTaskFinish(item);
		}
		file = null;
	}

}
