/*
 * Callbacks through which the upload manager reports each task's progress, its completion with a
 * removal flag, and its failure.
 */
package com.obvivex.tordara.imsdk.net.upload;

public interface NSIMFileUploadloadObserver {
  /**
   * 上传完成
   */
  void complete(NSIMFileUploadTask task, boolean isRemove);


  /**
   * 上传错误
   */
  void onError(NSIMFileUploadTask task);


  /**
   * 完结
   */
  void onFinish(NSIMFileUploadTask task);


  /**
   * 更新
   */
  void update(NSIMFileUploadTask task);
}
