/*
 * Callback that receives an NSDownloadTask through update.
 */
package com.obvivex.tordara.base.download;

public interface DownloadObserver {

    void update(NSDownloadTask nsDownloadTask);

}
