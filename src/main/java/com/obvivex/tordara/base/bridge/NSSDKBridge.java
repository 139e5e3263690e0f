/*
 * Keeps the SDK's server-pushed configuration and its cached images in step with the stored login
 * record, and shows a daily advertising popup. A singleton starts a 30-minute interval that
 * re-requests policies and merges the reply into the saved login info. processLoadingImages and
 * processAdImages diff the image lists in that login info against JSON records held in two
 * preference stores, then delete stale files and download new ones. Ad downloads finish through
 * goLoadADImage, which marks the record downloaded and calls loadAdImg, so the popup can appear as
 * soon as a valid image is on disk. A static flag allows one popup until release is called.
 */
package com.obvivex.tordara.base.bridge;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.obvivex.tordara.base.application.NSSDKApplication;
import com.obvivex.tordara.base.bean.NSAdImgInfo;
import com.obvivex.tordara.base.bean.NSLoadingImgInfo;
import com.obvivex.tordara.base.bean.NSWebviewBundle;
import com.obvivex.tordara.base.download.NSDownloadManager;
import com.obvivex.tordara.base.event.NSPolicyEventDispatcher;
import com.obvivex.tordara.base.event.message.NSAdminsessionflagChangeEvent;
import com.obvivex.tordara.base.manage.NSActivityManager;
import com.obvivex.tordara.base.model.NSGlobal;
import com.obvivex.tordara.base.model.NSGlobalSet;
import com.obvivex.tordara.base.model.NSOaSetInfo;
import com.obvivex.tordara.base.model.NSUserFileAccessor;
import com.obvivex.tordara.base.net.NSHttpHandler;
import com.obvivex.tordara.base.net.login.bean.NSLoginRspInfo;
import com.obvivex.tordara.base.net.login.req.NSDownLoadLoadingImgReqEvent;
import com.obvivex.tordara.base.net.login.req.NSDownloadAdImgReqEvent;
import com.obvivex.tordara.base.net.login.req.NSGetPoliciesReqEvent;
import com.obvivex.tordara.base.net.login.rsp.NSDownLoadingImageRsp;
import com.obvivex.tordara.base.net.login.rsp.NSDownloadAdImageRsp;
import com.obvivex.tordara.base.net.login.rsp.NSGetPoliciesRsp;
import com.obvivex.tordara.base.net.sensitivewords.req.NSDownLoadSensitivewordsReqEvent;
import com.obvivex.tordara.base.net.sensitivewords.rsp.NSDownLoadingSenitivewordsRsp;
import com.obvivex.tordara.base.popwindow.NSPopWindow;
import com.obvivex.tordara.base.preference.NSAdImagePreferences;
import com.obvivex.tordara.base.preference.NSLoadingImagePreferences;
import com.obvivex.tordara.base.router.NSRouter;
import com.obvivex.tordara.base.router.service.NSServiceProviders;
import com.obvivex.tordara.base.rx.NSObserver;
import com.obvivex.tordara.base.rx.NSRxFactory;
import com.obvivex.tordara.base.util.NSDateUtil;
import com.obvivex.tordara.base.util.NSMD5Utils;
import com.obvivex.tordara.base.util.NSUIUtil;
import com.obvivex.tordara.base.util.NSUtils;
import com.obvivex.tordara.net.okgo.model.Response;
import com.obvivex.tordara.permissionsdk.util.NSStringUtils;
import com.obvivex.tordara.refreshlayout.utils.NSDensityUtil;
import com.obvivex.tordara.sdk.R;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * Lazily created singleton. Creating it starts the policy timer. release stops the timer but keeps
 * the instance, so a later getInstance returns the same object with no timer running.
 */
public class NSSDKBridge {

    /**
     * Interval between policy refreshes in milliseconds. 1800000 ms is 30 minutes, used both as
     * the first delay and as the period.
     */
    private long timeout = 1800000L;
    /**
     * Subscription for the refresh interval. Null or disposed means no timer is running, which is
     * what startTimer checks before subscribing again.
     */
    private Disposable timer;
    private static NSSDKBridge instance;

    /**
     * Static one-shot guard for loadAdImg. It is set before the popup is posted and cleared only
     * by the constructor and release, so dismissing the popup does not allow another one.
     */
    private static boolean loadADImage = false;

    /**
     * Clears the popup guard and starts the periodic policy refresh, so the first refresh fires
     * one timeout after the instance is first requested.
     */
    private NSSDKBridge() {
        loadADImage = false;
        startTimer();
    }

    /**
     * Synchronized so two threads asking at once cannot each build an instance and start two
     * timers.
     */
    public static synchronized NSSDKBridge getInstance() {
        if (instance == null) {
            instance = new NSSDKBridge();
        }
        return instance;
    }

    /**
     * Stops periodic refreshes and re-arms the popup guard. Image records and files on disk are
     * left as they are.
     */
    public void release() {
        loadADImage = false;
        stopTimer();
    }

    /**
     * Asks the server for the current policies and merges them into the stored login record.
     * Without an OA setting, or with an empty IP, it returns without a request, and the timer
     * simply calls again on its next tick.
     */
    public void sendGetPoliciesReq() {
        NSOaSetInfo oaSetInfo = NSGlobal.getInstance().getOaSetInfo();
        if (oaSetInfo == null || NSStringUtils.isEmpty(oaSetInfo.getIp())) {
            return;
        }
        // Response handler. An empty body or a non-OK parse result leaves the stored login info
        // untouched.
        NSGetPoliciesRsp callback = new NSGetPoliciesRsp() {
            @Override
            public void onSuccess(Response response) {
                super.onSuccess(response);
                if (response.body() == null) {
                    return;
                }
                // init parses the raw string body, and isOK and getNSLoginRspInfo read the result
                // of that parse, so init must run first.
                init((String) response.body());
                if (isOK()) {

                    NSLoginRspInfo nsLoginRspInfo = getNSLoginRspInfo();
                    NSLoginRspInfo localLoginRspInfo = NSGlobalSet.getLoginInfo();
                    // A merge needs both sides. Without a locally saved login there is nothing to
                    // update, and the server record is dropped.
                    if (localLoginRspInfo == null || nsLoginRspInfo == null) {
                        return;
                    }

                    // mergeFrom updates the local record in place. Its boolean result decides
                    // whether the session-flag event is posted after saving.
                    boolean keyChanged = localLoginRspInfo.mergeFrom(nsLoginRspInfo);

                    // The merged record is saved before policy listeners are notified, so a
                    // listener that reads the saved login info gets the merged values.
                    NSGlobalSet.getInstance().saveLoginRspInfo(localLoginRspInfo);
                    NSPolicyEventDispatcher.dispatchPolicyChange();
                    if (keyChanged) {
                        EventBus.getDefault().post(new NSAdminsessionflagChangeEvent());
                    }
                }
            }
        };
        // The request carries the screen resolution taken from the application context.
        NSGetPoliciesReqEvent event = new NSGetPoliciesReqEvent(NSUtils.getResolution(NSSDKApplication.getApplicationContext()));
        NSHttpHandler.getInstance().sendMessage(event, callback, null, NSSDKApplication.getApplicationContext());
    }

    /**
     * Subscribes to an RxJava interval whose ticks call sendGetPoliciesReq. Observable.interval
     * runs on RxJava's computation scheduler by default, so the request starts off the main
     * thread.
     */
    private void startTimer() {
        // A live subscription is kept rather than replaced, so repeated calls never stack a second
        // timer.
        if (timer != null && !timer.isDisposed()) {
            return;
        }
        timer = Observable.interval(timeout, timeout, TimeUnit.MILLISECONDS)
                .subscribeWith(new NSObserver<Long>() {
                    @Override
                    public void onNext(Long o) {
                        sendGetPoliciesReq();
                    }
                });
    }

    /**
     * Disposes the interval if it is still live and always nulls the field, so a later startTimer
     * would subscribe afresh.
     */
    private void stopTimer() {
        if (timer != null && !timer.isDisposed()) {
            timer.dispose();
        }
        timer = null;
    }


    /**
     * Reconciles the loading images named in the saved login info with the records in
     * NSLoadingImagePreferences, inside a completable built by NSRxFactory. A missing or empty
     * server list deletes the stored records and their files. An empty store downloads the whole
     * server list. Otherwise the two lists are diffed, and deletions run before downloads.
     */
    public void processLoadingImages(final Context context) {
        NSRxFactory.createCompletable(new Runnable() {
            @Override
            public void run() {

                List<NSLoginRspInfo.LoadingImg> newLoadingImages = NSGlobalSet.getLoginInfo().getLoadingimg();

                List<NSLoadingImgInfo> oldLoadingImgInfoList = getLoadingImgInfoList(context);

                // An empty server list means no loading image is wanted, so every stored record
                // goes to deletion.
                if (newLoadingImages == null || newLoadingImages.size() == 0) {
                    deleteLoadingImages(context, oldLoadingImgInfoList);
                    return;
                }

                // getLoadingImgInfoList returns null instead of an empty list when the store has
                // no keys, so null is normalized here before size is read.
                if (oldLoadingImgInfoList == null) {
                    oldLoadingImgInfoList = new ArrayList<>();
                }
                if (oldLoadingImgInfoList.size() == 0) {
                    downloadLoadingImages(newLoadingImages, context);
                    return;
                }

                // Diff example: stored records {A code 1 downloaded, B} and server list {A code 2,
                // C} give downloads [A, C], because A's code changed, and deletions [B], because
                // B's id is gone. A is kept and later overwritten under the same key.
                List<NSLoginRspInfo.LoadingImg> willDownloadImages = new ArrayList<>();
                List<NSLoadingImgInfo> willDeleteImages = new ArrayList<>();

                // 计算下载列表
                for (NSLoginRspInfo.LoadingImg newLoadingImage : newLoadingImages) {
                    // An entry is skipped only when a stored record has the same id and code,
                    // status 1, and a local file that still exists. Any other outcome queues a
                    // download.
                    boolean needDownload = true;
                    for (NSLoadingImgInfo oldLoadingImgInfo : oldLoadingImgInfoList) {
                        if (newLoadingImage == null) {
                            break;
                        }
                        if (oldLoadingImgInfo == null) {
                            continue;
                        }
                        if (TextUtils.equals(newLoadingImage.getImgid(), oldLoadingImgInfo.getImgid())
                                && TextUtils.equals(newLoadingImage.getImgcode(), oldLoadingImgInfo.getImgcode())) {
                            // 之前已经下载过
                            if (oldLoadingImgInfo.getDownStatus() == 1) {
                                String localPath = oldLoadingImgInfo.getLocalPath();
                                boolean isDownOK = !TextUtils.isEmpty(localPath)
                                        && new File(localPath).exists();
                                if (isDownOK) {
                                    // 图片已经下载好
                                    needDownload = false;
                                }
                            }
                            // The first record with the same id and code ends the search, whether
                            // or not its file is usable.
                            break;
                        }
                    }
                    if (needDownload) {
                        willDownloadImages.add(newLoadingImage);
                    }
                }

                // 计算删除列表
                for (NSLoadingImgInfo oldLoadingImgInfo : oldLoadingImgInfoList) {
                    // A stored record is deleted when no server entry has its id. The code is not
                    // compared here, so a changed code keeps the record and lets the download
                    // overwrite it.
                    boolean deleted = true;
                    for (NSLoginRspInfo.LoadingImg newLoadingImage : newLoadingImages) {
                        if (newLoadingImage == null) {
                            break;
                        }
                        if (oldLoadingImgInfo != null
                                && TextUtils.equals(newLoadingImage.getImgid(), oldLoadingImgInfo.getImgid())) {
                            deleted = false;
                            break;
                        }
                    }
                    if (deleted) {
                        willDeleteImages.add(oldLoadingImgInfo);
                    }
                }

                // Deleting first removes records whose ids vanished. Downloads then write records
                // keyed by id, replacing any record with the same id.
                deleteLoadingImages(context, willDeleteImages);
                downloadLoadingImages(willDownloadImages, context);
            }
        }).subscribe();
    }

    /**
     * Each entry needs a non-empty id and code, since the id is the storage key and file name and
     * the code completes the download URL. The record is saved with status 0 before the request,
     * so the store lists it even if the download never finishes.
     */
    private void downloadLoadingImages(List<NSLoginRspInfo.LoadingImg> downloadImages, Context context) {
        if (downloadImages == null || downloadImages.size() == 0) {
            return;
        }
        for (NSLoginRspInfo.LoadingImg downloadImage : downloadImages) {
            if (TextUtils.isEmpty(downloadImage.getImgid())) {
                continue;
            }
            if (TextUtils.isEmpty(downloadImage.getImgcode())) {
                continue;
            }

            // Status 0 marks the record as not yet downloaded. doDownloadImage sets it to 1 on
            // success.
            NSLoadingImgInfo loadingImgInfo = getLoadingImgInfo(downloadImage, 0);
            if (loadingImgInfo == null) {
                continue;
            }
            saveLoadingImgInfo(context, loadingImgInfo);
            doDownloadImage(context, loadingImgInfo);
        }
    }

    /**
     * Downloads one loading image from the download base URL plus the image code into IMAGE_PATH,
     * named by the image id. Any file already at that path is deleted first, so an outdated image
     * never remains there while the new one is fetched. On success the record gets the path and
     * status 1 and is saved again.
     */
    public void doDownloadImage(final Context context, final NSLoadingImgInfo localImgInfo) {
        String imgRealUrl = NSDownloadManager.getInstance().getDownloadBaseUrl() + localImgInfo.getImgcode();
        // For an id "a1" the local path is IMAGE_PATH followed by "a1". The request below is given
        // the same directory and the same id as the file name.
        final String imagepahth = NSUserFileAccessor.IMAGE_PATH + localImgInfo.getImgid();

        File tempFile = new File(imagepahth);
        if (tempFile.exists()) {
            tempFile.delete();
        }

        NSDownLoadingImageRsp callback = new NSDownLoadingImageRsp() {
            @Override
            public void onSuccess(Response response) {
                super.onSuccess(response);

                if (response.body() == null) {
                    return;
                }
                // Only a File body that exists counts as success. Any other body leaves the saved
                // record at status 0.
                if (!(response.body() instanceof File)) {
                    return;
                }
                File targetFile = (File) response.body();
                if (!targetFile.exists()) {
                    return;
                }
                if (localImgInfo == null) {
                    return;
                }
                localImgInfo.setLocalPath(imagepahth);
                localImgInfo.setDownStatus(1);
                saveLoadingImgInfo(context, localImgInfo);
            }
        };
        NSDownLoadLoadingImgReqEvent event = new NSDownLoadLoadingImgReqEvent(imgRealUrl,
                NSUserFileAccessor.IMAGE_PATH,
                localImgInfo.getImgid());
        NSHttpHandler.getInstance().sendMessage(event, callback, null, context);
    }

    /**
     * Copies the server entry into a storable record with the given status. localPath is not set
     * here; it is filled in only when a download succeeds.
     */
    private NSLoadingImgInfo getLoadingImgInfo(NSLoginRspInfo.LoadingImg img, int downloadStatus) {
        if (img == null) {
            return null;
        }
        NSLoadingImgInfo info = new NSLoadingImgInfo();
        info.setImgid(img.getImgid());
        info.setImgcode(img.getImgcode());
        info.setStarttime(img.getStarttime());
        info.setEndtime(img.getEndtime());
        info.setType(img.getType());
        info.setDownStatus(downloadStatus);
        info.setImgUrl(img.getImgUrl());
        return info;
    }

    /**
     * For each record, removes its file if one exists, then its preference entry.
     */
    private void deleteLoadingImages(Context context, List<NSLoadingImgInfo> deleteImages) {
        if (deleteImages == null || deleteImages.size() == 0) {
            return;
        }
        for (NSLoadingImgInfo item : deleteImages) {
            // delete file
            if (!TextUtils.isEmpty(item.getLocalPath()) && new File(item.getLocalPath()).exists()) {
                new File(item.getLocalPath()).delete();
            }
            // delete info
            removeLoadingImgInfo(context, item);
        }
    }

    /**
     * Loading-image records are keyed by the bare image id, unlike ad records, whose keys go
     * through getFinalAdImgId.
     */
    private void removeLoadingImgInfo(Context context, NSLoadingImgInfo info) {
        if (info == null) {
            return;
        }
        if (info.getImgid() == null) {
            return;
        }
        NSLoadingImagePreferences.getInstance(context).removePreference(info.getImgid());
    }

    /**
     * Reads every key in the loading-image store and parses its JSON, dropping entries that parse
     * to null. Returns null, not an empty list, when the store has no keys.
     */
    public List<NSLoadingImgInfo> getLoadingImgInfoList(Context context) {
        Set<String> keys = NSLoadingImagePreferences.getInstance(context).getPreferenceKeys();
        if (keys == null || keys.size() == 0) {
            return null;
        }
        List<NSLoadingImgInfo> list = new ArrayList<>();
        for (String key : keys) {
            NSLoadingImgInfo info = getLoadingImgInfo(context, key);
            if (info != null) {
                list.add(info);
            }
        }
        return list;
    }

    private NSLoadingImgInfo getLoadingImgInfo(Context context, String key) {
        return toLoadingImgInfo(NSLoadingImagePreferences.getInstance(context).getPreference(key, ""));
    }

    /**
     * Serializes the record to JSON under its id. A record without an id is not saved, and saving
     * under an existing id overwrites that record.
     */
    private void saveLoadingImgInfo(Context context, NSLoadingImgInfo info) {
        if (info == null) {
            return;
        }
        if (info.getImgid() == null) {
            return;
        }
        NSLoadingImagePreferences.getInstance(context).savePreference(info.getImgid(), toString(info));
    }

    /**
     * Serialized with fastjson through the bean's getters. toLoadingImgInfo reverses it, so a
     * field survives the round trip only with a matching getter and setter.
     */
    private String toString(NSLoadingImgInfo info) {
        return JSON.toJSONString(info);
    }

    private NSLoadingImgInfo toLoadingImgInfo(String s) {
        return JSON.parseObject(s, NSLoadingImgInfo.class);
    }

    /**
     * Downloads the sensitive-word file named in the login policies and, once the file exists,
     * tells the IM service to reload its word list. A missing login record, missing policies or an
     * empty file name ends the call without a request.
     */
    public void doDownloadSensitivewords() {
        NSLoginRspInfo loginRspInfo = NSGlobalSet.getLoginInfo();
        if (loginRspInfo == null) {
            return;
        }
        if (loginRspInfo.getPolicies() == null) {
            return;
        }
        if (NSStringUtils.isEmpty(loginRspInfo.getPolicies().getSensitivewords())) {
            return;
        }
        final String sensitivewords = loginRspInfo.getPolicies().getSensitivewords();
        // The policy value serves both as the URL suffix and as the name passed to the request,
        // together with the sensitive-words path.
        String imgRealUrl = NSDownloadManager.getInstance().getDownloadBaseUrl() + sensitivewords;
        String localPath = NSUserFileAccessor.getSenitivewordsPath().getAbsolutePath();

        NSDownLoadingSenitivewordsRsp callback = new NSDownLoadingSenitivewordsRsp() {
            @Override
            public void onSuccess(Response response) {
                super.onSuccess(response);
                if (response.body() == null) {
                    return;
                }
                if (!(response.body() instanceof File)) {
                    return;
                }
                File targetFile = (File) response.body();
                if (!targetFile.exists()) {
                    return;
                }
                // The reload is triggered only when the response body is a File that exists.
                NSServiceProviders.getIMService().loadSensitiveWords();
            }
        };
        NSDownLoadSensitivewordsReqEvent event = new NSDownLoadSensitivewordsReqEvent(imgRealUrl, localPath, sensitivewords);
        NSHttpHandler.getInstance().sendMessage(event, callback, null, NSSDKApplication.getApplicationContext());
    }

    /**
     * Runs the same reconciliation as processLoadingImages for ad images, with two differences.
     * While diffing, each server entry is given the stored record with the same id. Records are
     * removed and saved under keys built by getFinalAdImgId.
     */
    public void processAdImages(final Context context) {
        NSRxFactory.createCompletable(new Runnable() {
            @Override
            public void run() {

                List<NSLoginRspInfo.AdImg> newAdImages = NSGlobalSet.getLoginInfo().getAdimg();

                List<NSAdImgInfo> oldAdImgInfoList = getAdImgInfoList(context);

                // An empty server list removes all stored ad records and files, which also leaves
                // getTargetAdImg nothing to show.
                if (newAdImages == null || newAdImages.size() == 0) {
                    deleteAdImages(context, oldAdImgInfoList);
                    return;
                }

                if (oldAdImgInfoList == null) {
                    oldAdImgInfoList = new ArrayList<>();
                }
                // With nothing stored, every server entry is downloaded and none has a stored
                // record attached.
                if (oldAdImgInfoList.size() == 0) {
                    downloadAdImages(newAdImages, context);
                    return;
                }

                List<NSLoginRspInfo.AdImg> willDownloadImages = new ArrayList<>();
                List<NSAdImgInfo> willDeleteImages = new ArrayList<>();

                // 计算下载列表
                for (NSLoginRspInfo.AdImg newLoadingImage : newAdImages) {
                    boolean needDownload = true;
                    for (NSAdImgInfo oldLoadingImgInfo : oldAdImgInfoList) {
                        if (newLoadingImage == null) {
                            break;
                        }
                        if (oldLoadingImgInfo == null) {
                            continue;
                        }
                        // Any stored record with the same id is attached to the new entry, even
                        // when the imgcode differs. downloadAdImages clones that record only when
                        // the imgcode also matches, so its localPath, status and last-shown time
                        // carry over instead of being rebuilt from the new data.
                        if (TextUtils.equals(newLoadingImage.getImgId(), oldLoadingImgInfo.getImgId())) {
                            newLoadingImage.setAdImgInfo(oldLoadingImgInfo);
                        }
                        // The skip rule is the same as in the loading-image diff: same id and
                        // code, status 1, and a file that exists. Otherwise the entry is queued
                        // for download.
                        if (TextUtils.equals(newLoadingImage.getImgId(), oldLoadingImgInfo.getImgId())
                                && TextUtils.equals(newLoadingImage.getImgCode(), oldLoadingImgInfo.getImgCode())) {
                            // 之前已经下载过
                            if (oldLoadingImgInfo.getDownloadStatus() == 1) {
                                String localPath = oldLoadingImgInfo.getLocalPath();
                                boolean isDownOK = !TextUtils.isEmpty(localPath)
                                        && new File(localPath).exists();
                                if (isDownOK) {
                                    // 图片已经下载好
                                    needDownload = false;
                                }
                            }
                            break;
                        }
                    }
                    if (needDownload) {
                        willDownloadImages.add(newLoadingImage);
                    }
                }

                // 计算删除列表
                for (NSAdImgInfo oldLoadingImgInfo : oldAdImgInfoList) {
                    // Deletion compares ids only. A stored ad whose code changed is kept, and its
                    // record is overwritten under the same key by downloadAdImages.
                    boolean deleted = true;
                    for (NSLoginRspInfo.AdImg newLoadingImage : newAdImages) {
                        if (newLoadingImage == null) {
                            break;
                        }
                        if (oldLoadingImgInfo != null
                                && TextUtils.equals(newLoadingImage.getImgId(), oldLoadingImgInfo.getImgId())) {
                            deleted = false;
                            break;
                        }
                    }
                    if (deleted) {
                        willDeleteImages.add(oldLoadingImgInfo);
                    }
                }

                // Deletions run first, then downloads. Each download can trigger the popup once
                // its file is ready.
                deleteAdImages(context, willDeleteImages);
                downloadAdImages(willDownloadImages, context);
            }
        }).subscribe();
    }

    /**
     * Skips entries without an id or code, picks a cloned or a fresh record, saves it, then hands
     * it to downloadAdImage.
     */
    private void downloadAdImages(List<NSLoginRspInfo.AdImg> downloadImages, Context context) {
        if (downloadImages == null || downloadImages.size() == 0) {
            return;
        }
        for (NSLoginRspInfo.AdImg downloadImage : downloadImages) {
            if (TextUtils.isEmpty(downloadImage.getImgId())) {
                continue;
            }
            if (TextUtils.isEmpty(downloadImage.getImgCode())) {
                continue;
            }

            // When a stored record with the same code was attached during the diff, it is cloned
            // so fields such as lastTimestamp survive. Otherwise a fresh record with status 0 is built.
            NSAdImgInfo adImgInfo = new NSAdImgInfo();
            // Example: a stored record for id "x" with code "c1" and a lastTimestamp from this
            // morning, and the server sends "x" with "c1" again because the file vanished. The
            // clone keeps lastTimestamp, so the popup stays limited to once that day. If the
            // server sends "c2" instead, a fresh record is built and the earlier lastTimestamp is
            // not carried over.
            if(downloadImage.getAdImgInfo() != null
                    && TextUtils.equals(downloadImage.getImgCode(), downloadImage.getAdImgInfo().getImgCode())){
                adImgInfo.clone(downloadImage.getAdImgInfo());
            } else {
                adImgInfo = getAdImgInfo(downloadImage, 0);
            }
            if (adImgInfo == null) {
                continue;
            }
            // Saved before the download starts, so the store already lists the record while the
            // request is in flight.
            saveAdImgInfo(context, adImgInfo);
            downloadAdImage(context, adImgInfo);
        }
    }

    /**
     * Marks the record downloaded, persists it, and tries to show the popup. Both the cached-file
     * branch and the download callback end here.
     */
    private void goLoadADImage(Context context, NSAdImgInfo localImgInfo){
        localImgInfo.setDownloadStatus(1);
        saveAdImgInfo(context, localImgInfo);
        // loadAdImg re-reads the store rather than using this object, so status 1 must be saved
        // first for getTargetAdImg to pick the record.
        loadAdImg();
    }

    /**
     * If a file already exists at the record's localPath, no request is made and the record goes
     * straight to goLoadADImage. Otherwise the image is fetched from the download base URL plus
     * its code into the "adimage" system directory, named by the code. That is the same directory
     * and name pair getAdImgInfo passes to getSysFilePath.
     */
    public void downloadAdImage(final Context context, final NSAdImgInfo localImgInfo) {
        String imgRealUrl = NSDownloadManager.getInstance().getDownloadBaseUrl() + localImgInfo.getImgCode();

        File file = new File(localImgInfo.getLocalPath());
        if(file.exists()){
            goLoadADImage(context, localImgInfo);
        } else {
            NSDownloadAdImageRsp callback = new NSDownloadAdImageRsp() {
                @Override
                public void onSuccess(Response response) {
                    super.onSuccess(response);

                    if (response.body() == null) {
                        return;
                    }
                    if (!(response.body() instanceof File)) {
                        return;
                    }
                    File targetFile = (File) response.body();
                    if (!targetFile.exists()) {
                        return;
                    }
                    goLoadADImage(context, localImgInfo);
                }
            };
            NSDownloadAdImgReqEvent event = new NSDownloadAdImgReqEvent(imgRealUrl,
                    NSUtils.getSysDirectory("adimage"),
                    localImgInfo.getImgCode());
            NSHttpHandler.getInstance().sendMessage(event, callback, null, context);
        }
    }

    /**
     * Builds a fresh record. Unlike loading images, localPath is set up front from the code, so
     * downloadAdImage can test for an existing file before any request.
     */
    private NSAdImgInfo getAdImgInfo(NSLoginRspInfo.AdImg img, int downloadStatus) {
        if (img == null) {
            return null;
        }
        String imagepath = NSUtils.getSysFilePath("adimage",
                img.getImgCode());
        NSAdImgInfo info = new NSAdImgInfo();
        info.setImgId(img.getImgId());
        info.setStartTime(img.getStartTime());
        info.setEndTime(img.getEndTime());
        info.setImgCode(img.getImgCode());
        info.setImgUrl(img.getImgUrl());
        info.setDownloadStatus(downloadStatus);
        info.setLocalPath(imagepath);
        return info;
    }

    /**
     * Works like the loading-image delete: the file first if present, then the record.
     */
    private void deleteAdImages(Context context, List<NSAdImgInfo> deleteImages) {
        if (deleteImages == null || deleteImages.size() == 0) {
            return;
        }
        for (NSAdImgInfo item : deleteImages) {
            // delete file
            if (!TextUtils.isEmpty(item.getLocalPath()) && new File(item.getLocalPath()).exists()) {
                new File(item.getLocalPath()).delete();
            }
            // delete info
            removeAdImgInfo(context, item);
        }
    }

    private void removeAdImgInfo(Context context, NSAdImgInfo info) {
        if (info == null) {
            return;
        }
        if (info.getImgId() == null) {
            return;
        }
        // The key is rebuilt from the current server and user, so it equals the stored key only
        // for records saved under that same context.
        NSAdImagePreferences.getInstance(context).removePreference(getFinalAdImgId(info.getImgId()));
    }

    /**
     * Returns every parsed record in the ad store, whatever its key prefix, or null when the store
     * has no keys.
     */
    public List<NSAdImgInfo> getAdImgInfoList(Context context) {
        Set<String> keys = NSAdImagePreferences.getInstance(context).getPreferenceKeys();
        if (keys == null || keys.size() == 0) {
            return null;
        }
        List<NSAdImgInfo> list = new ArrayList<>();
        for (String key : keys) {
            NSAdImgInfo info = getAdImgInfo(context, key);
            if (info != null) {
                list.add(info);
            }
        }
        return list;
    }

    private NSAdImgInfo getAdImgInfo(Context context, String key) {
        return toAdImgInfo(NSAdImagePreferences.getInstance(context).getPreference(key, ""));
    }

    /**
     * Writes the JSON record under the per-server, per-user key. A record without an id is
     * ignored, and an existing key is overwritten.
     */
    public void saveAdImgInfo(Context context, NSAdImgInfo info) {
        if (info == null) {
            return;
        }
        if (info.getImgId() == null) {
            return;
        }
        NSAdImagePreferences.getInstance(context).savePreference(getFinalAdImgId(info.getImgId()), toString(info));
    }

    private String toString(NSAdImgInfo info) {
        return JSON.toJSONString(info);
    }

    private NSAdImgInfo toAdImgInfo(String s) {
        return JSON.parseObject(s, NSAdImgInfo.class);
    }

    /**
     * Scopes an ad id to the current server and user. When both the OA setting and the login info
     * are present, the result is the MD5 of "ip_port_ecid", then "_", the login id, "_" and the
     * id. For example, ip "h", port 80, ecid "e", login "u" and id "a" give MD5("h_80_e") +
     * "_u_a". If either object is missing, the bare id is returned unchanged.
     */
    public String getFinalAdImgId(String imgId) {
        NSOaSetInfo mOaSetInfo = NSGlobal.getInstance().getOaSetInfo();
        NSLoginRspInfo mNsLoginRspInfo = NSGlobalSet.getLoginInfo();
        if (mOaSetInfo != null && mNsLoginRspInfo != null) {
            String ecId = mOaSetInfo.getEcid();
            String userId = mNsLoginRspInfo.getLoginid();
            imgId = NSMD5Utils.getMD5(mOaSetInfo.getIp() + "_" + mOaSetInfo.getPort() + "_" + ecId) + "_" + userId + "_" + imgId;
        }
        return imgId;
    }

    /**
     * Picks the ad to show: the first record, in the store's key iteration order, whose status is
     * not 0 and whose time window contains the current time.
     */
    private NSAdImgInfo getTargetAdImg(Context context) {
        List<NSAdImgInfo> list = getAdImgInfoList(context);
        if (list == null || list.size() == 0) {
            return null;
        }
        long ts = System.currentTimeMillis();
        for (NSAdImgInfo info : list) {
            if(info == null){
                continue;
            }
            // Status 0 marks a record whose download has not been confirmed. goLoadADImage writes
            // status 1.
            if(info.getDownloadStatus() == 0){
                continue;
            }
            long start = info.getStartTime();
            long end = info.getEndTime();
            // Both bounds are inclusive and compared with System.currentTimeMillis, so start and
            // end must be epoch milliseconds. With start 1000 and end 2000, a time of 2000 matches
            // and 2001 does not.
            if (ts >= start && ts <= end) {
                return info;
            }
        }
        return null;
    }

    /**
     * Shows the selected ad as a non-cancelable popup over the top activity, at most once per day
     * per record and once per guard cycle. All checks run on the calling thread; only the view
     * work is posted to the UI thread.
     */
    @SuppressLint("InflateParams")
    public void loadAdImg() {
        // Returns when a popup was already scheduled, since several downloads finishing in a row
        // each call this method.
        if(loadADImage){
            return;
        }
        Activity topActivity = NSActivityManager.getScreenManager().currentActivity();
        if (topActivity == null) {
            return;
        }

        NSAdImgInfo adImgInfo = getTargetAdImg(topActivity);
        if(adImgInfo == null){
            return;
        }

        String imgPath = adImgInfo.getLocalPath();
        // lastTimestamp is set when the popup is built, so a record shown earlier today fails this
        // check until the date changes.
        boolean isToday = NSDateUtil.isToday(adImgInfo.getLastTimestamp());
        if(TextUtils.isEmpty(imgPath)){
            return;
        }
        File file = new File(imgPath);
        if(!file.exists()){
            return;
        }

        // 每天仅展示一次
        if(isToday){
            return;
        }

        // The guard is set before posting, so a second call that arrives before the runnable runs
        // still returns early.
        loadADImage = true;

        topActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Inflated without a parent. The minimum size makes the layout span the screen
                // width and the height left after the status and navigation bars.
                LinearLayout layout = (LinearLayout)LayoutInflater.from(topActivity).inflate(R.layout.ns_sdk_ad_image_layout, null, false);
                layout.setMinimumWidth(NSUIUtil.getScreenWidth(topActivity));
                layout.setMinimumHeight(NSUIUtil.getHeightWithoutStatusBarAndNavigationBar(topActivity));
                final ImageView imgView = layout.findViewById(R.id.ad_image_view);
                // The bitmap is decoded at full size, then getAdDrawable scales it to fit inside
                // the margins.
                Bitmap bm = BitmapFactory.decodeFile(imgPath);
                imgView.setBackground(getAdDrawable(bm, topActivity));
                ImageView close_image_view = layout.findViewById(R.id.close_image_view);

                // Not cancelable. The close icon and the image tap below are the handlers that
                // dismiss it.
                final NSPopWindow popWindow = new NSPopWindow.Builder(topActivity).setView(layout).setCancelable(false).create();
                popWindow.show();

                imgView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With no link, a tap does nothing and the popup stays open. Otherwise the
                        // popup closes and the URL opens through the web-view route.
                        if(TextUtils.isEmpty(adImgInfo.getImgUrl())){
                            return;
                        }
                        popWindow.dismiss();
                        NSWebviewBundle bundle = new NSWebviewBundle(adImgInfo.getImgUrl());
                        NSRouter.navigateToActivity(topActivity, "/worktable/tordara/worktable/webview/activity", bundle);
                    }
                });

                close_image_view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popWindow.dismiss();
                    }
                });

                // Recorded when the popup is built, not when it closes, and saved so the
                // once-per-day check in the next call reads it from the store.
                adImgInfo.setLastTimestamp(System.currentTimeMillis());
                saveAdImgInfo(topActivity, adImgInfo);
            }
        });
    }

    /**
     * Scales the bitmap toward the screen width minus 40 dp and the usable height minus 80 dp,
     * leaving a margin around the ad.
     */
    private BitmapDrawable getAdDrawable(Bitmap bm, Activity topActivity){
        Bitmap scaleBm = NSUIUtil.getScaledBitmap(bm, NSUIUtil.getScreenWidth(topActivity) - NSDensityUtil.dp2px(topActivity, 40),
                NSUIUtil.getHeightWithoutStatusBarAndNavigationBar(topActivity) - NSDensityUtil.dp2px(topActivity, 80));
        return new BitmapDrawable(topActivity.getResources(), scaleBm);
    }

}
