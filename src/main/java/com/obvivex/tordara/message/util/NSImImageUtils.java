/*
 * Image and media helpers for instant-messaging messages. They hand camera shots to the gallery
 * screen, build group and contact photo URLs, pull video frames for thumbnails, and write bitmaps
 * to JPEG or PNG files. For cloud files, downLoadFile starts a download and registers an observer
 * that maps each download state onto the message's status fields and stores it. saveImageToGallery
 * fetches a cloud image through Glide, saves it locally and updates the message row. The static
 * downLoadMap is what keeps two fetches of the same message id from running at once.
 */
package com.obvivex.tordara.message.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.obvivex.tordara.base.download.DownloadObserver;
import com.obvivex.tordara.base.download.NSDownloadManager;
import com.obvivex.tordara.base.download.NSDownloadTask;
import com.obvivex.tordara.base.model.NSConstants;
import com.obvivex.tordara.base.model.NSGlobalSet;
import com.obvivex.tordara.base.net.login.bean.NSLoginRspInfo;
import com.obvivex.tordara.base.util.NSKAesUtil;
import com.obvivex.tordara.base.util.NSUtils;
import com.obvivex.tordara.imsdk.net.model.NSIMGlobal;
import com.obvivex.tordara.imsdk.net.util.NSFileAccessor;
import com.obvivex.tordara.imsdk.net.util.NSIMFileUtils;
import com.obvivex.tordara.imsdk.net.util.NSIMStringUtils;
import com.obvivex.tordara.imsdk.net.util.NSIMUtil;
import com.obvivex.tordara.imsdk.store.contact.NSContactDelegateService;
import com.obvivex.tordara.imsdk.store.content.NSCloudImageContent;
import com.obvivex.tordara.imsdk.store.content.NSContentParser;
import com.obvivex.tordara.imsdk.store.db.dao.bean.NSIMCommNormalMessage;
import com.obvivex.tordara.imsdk.store.db.dao.helper.NSIMessageSqlManager;
import com.obvivex.tordara.imsdk.store.db.dao.helper.NSSecretIMessageSqlManager;
import com.obvivex.tordara.imsdk.store.manage.NSMessageManger;
import com.obvivex.tordara.imsdk.store.msg.NSMediaItem;
import com.obvivex.tordara.message.activity.NSGalleryActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class NSImImageUtils {

    /**
     * Skips both the disk and memory caches and keeps the image's original dimensions, so each
     * load goes to the network at full size.
     */
    public static RequestOptions requestOptionsWithoutCache = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);

    /**
     * 打开手机拍照
     *
     * @param fragment
     * @param requestCode
     */
    public static void startPhotoActivity(Fragment fragment, int requestCode) {
        // 重命名路径
        File file = new File(NSFileAccessor.getTackPicFilePath().getAbsoluteFile() + "/" + "temp.jpg");
        // Spaces and colons from getnowTime become underscores, so the timestamp can be used as a
        // file name.
        String fileCreateTime = NSIMUtil.getnowTime().replace(" ", "_").replace(":", "_");
        String imgPath = NSFileAccessor.getTackPicFilePath().getAbsoluteFile() + "/" + fileCreateTime + ".jpg";
        // The captured "temp.jpg" is renamed to the timestamped name, and every later step uses
        // that new path.
        file.renameTo(new File(imgPath));
        NSIMUtil.rotaingDegreeImage(imgPath);
        NSMediaItem image = new NSMediaItem(NSMediaItem.TYPE.PIC);
        image.mediaPath = imgPath;
        Intent intent = new Intent(fragment.getActivity(), NSGalleryActivity.class);
        // "from_camera" tells NSGalleryActivity where the image came from; the result returns to
        // the fragment under requestCode.
        intent.putExtra("position", "from_camera");
        intent.putExtra("image", image);
        fragment.startActivityForResult(intent, requestCode);
    }

    public static String getGroupPhotoUrl(String photoIds) {
        // Account id, skey and photo ids are joined with commas and encrypted as one string.
        String root = NSIMGlobal.getInstance().getmAccountid() + "," + NSIMGlobal.getInstance().getmSkey() + "," + photoIds;
        try {
            root = NSKAesUtil.encrypt(root);
            return NSIMUtil.getGroupPhotoUrl(root);
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure in encryption or URL building yields an empty string.
            return "";
        }
    }

    /**
     * 建立缩略图
     *
     * @param videoPath
     */
    public static String getThumbnailVideoPath(String videoPath) {
        String path = "";
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        media.setDataSource(videoPath);
        // getFrameAtTime takes microseconds, so this asks for the sync frame nearest to 1 µs.
        Bitmap bitmap = media.getFrameAtTime(1, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        if (bitmap == null) {
            // If that gives no frame, it tries again near 100000 µs, which is 0.1 s.
            bitmap = media.getFrameAtTime(100000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        }
        // The bitmap is saved to a time-named file in the picture directory, and that path is
        // returned on success or "" otherwise.
        String savePath = NSFileAccessor.getTackPicFilePath().getAbsolutePath() + "/" + System.currentTimeMillis() + ".jpg";
        if (saveBitmapToFile(bitmap, savePath)) {
            path = savePath;
        }
        return path;
    }

    public static void saveBitmapToFile(Bitmap bitmap, String fileName, int
            loseFlag) {
        // A null bitmap, or a null or blank name, returns with no file written.
        if (bitmap == null || fileName == null || fileName.trim().length() == 0) {
            return;
        }

        if (loseFlag > 0) {
            // A positive loseFlag first runs the bitmap through NSIMUtil.compressBitmap.
            bitmap = NSIMUtil.compressBitmap(bitmap, loseFlag);
        }


        File file = NSIMFileUtils.createNewFile(fileName);
        FileOutputStream outputStream;
        try {
            outputStream = new FileOutputStream(file);
            // Always writes JPEG at quality 100, whatever the file extension; an IOException is
            // ignored.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            outputStream.flush();
            outputStream.close();
            outputStream = null;
        } catch (IOException e) {
        }
    }


    /**
     * 描述 :将Drawable转化为Bitmap
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap bitmap = null;
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        // Drawables with no intrinsic size report a non-positive width or height, and for them
        // null is returned.
        if (width > 0 && height > 0) {
            // Non-opaque drawables get ARGB_8888 so their alpha is kept; opaque ones use RGB_565
            // at 2 bytes per pixel.
            Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Config.ARGB_8888
                    : Config.RGB_565;
            bitmap = Bitmap.createBitmap(width, height, config);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, width, height);
            drawable.draw(canvas);
        }
        return bitmap;
    }

    /**
     * 描述 :将传入的Drawable转化为Bitmap,并将bitmap保存到filePath路径中
     */
    public static void saveDrawableToFile(Drawable drawable, String filePath) {
        // If drawableToBitmap returns null, saveBitmapToFile writes nothing and its false result
        // is dropped here.
        saveBitmapToFile(drawableToBitmap(drawable), filePath);
    }

    /**
     * 描述 :将传入的bitmap保存到filePath路径中，.png结尾时保存为png，否则为jpg
     */
    public static boolean saveBitmapToFile(Bitmap bitmap, String filePath) {

        // Stays false when the bitmap is null, when compress fails, or when an IOException occurs.
        boolean bSaveOK = false;
        File file = NSIMFileUtils.createFile(filePath);
        FileOutputStream outputStream;
        // JPEG output uses quality 85.
        if (bitmap != null) {
            try {
                outputStream = new FileOutputStream(file);
                // png格式下quality值将被忽略
                bSaveOK = bitmap.compress(isPng(filePath) ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 85, outputStream);
                outputStream.flush();
                outputStream.close();
                outputStream = null;
            } catch (IOException e) {
            }

        }

        return bSaveOK;
    }

    private static boolean isPng(String filePath) {
        filePath = filePath.trim();
        // The check ignores case, so "photo.PNG" counts as PNG. The trimmed path needs at least
        // four characters, or substring throws.
        if (".png".equalsIgnoreCase(filePath.substring(filePath.length() - 4))) {
            return true;
        }
        return false;
    }

    /**
     * Holds the last name built by getPhotoFileName and is shared by all callers.
     */
    static String filePath;

    /**
     * 获取工作圈头像文件名,用于照相保存
     *
     * @return
     */
    public static String getPhotoFileName() {
        String pathTemp = Environment.getExternalStorageState();
        // When storage is not mounted, or building the path throws, the previous value is
        // returned, which is null before the first success.
        if (pathTemp.equals(Environment.MEDIA_MOUNTED)) {
            try {
                filePath = NSFileAccessor.getWorkCirlePhotoPath() + "/" + getWorkCirlePhotoFileName();
            } catch (Exception e) {
            }
        }
        return filePath;
    }

    /**
     * 获取工作圈头像文件名
     *
     * @return
     */
    public static String getWorkCirlePhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        // The literal IMG and the pattern give names like IMG_yyyy-MM-dd-HH-mm-ss.jpg. Names have
        // one-second resolution, so two calls in the same second give the same name.
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyy-MM-dd-HH-mm-ss", Locale.CHINA);
        return dateFormat.format(date) + ".jpg";
    }

    public static String getPhotoUrl(long accountId) {
        // The default URL comes from the account id. It is replaced by the logged-in user's photo
        // id when the account is their own and that id is set.
        String photoUrl = NSConstants.getPhotoUrlByAccountId(String.valueOf(accountId));
        NSLoginRspInfo loginResultInfo = NSGlobalSet.getLoginInfo();
        if (loginResultInfo != null && NSUtils.parseToLong(loginResultInfo.getUserinfo().getImaccount(), 0) == accountId && NSIMStringUtils.areNotEmpty(loginResultInfo.getUserinfo().getPhotoid())) {
            photoUrl = NSConstants.getPhotoUrlByPhotoId(loginResultInfo.getUserinfo().getPhotoid());
        }
        // A non-empty contact photo id is checked last, so it takes priority over both earlier
        // choices.
        String contactPhotoId = NSContactDelegateService.getInstance().getContactsPhotoId(accountId);
        if (NSIMStringUtils.areNotEmpty(contactPhotoId)) {
            photoUrl = NSConstants.getPhotoUrlByPhotoId(contactPhotoId);
        }
        return photoUrl;
    }

    public static void downLoadFile(final NSIMCommNormalMessage message) {
        final NSCloudImageContent fileContent = NSContentParser.getCloudImageDocument(message);
        String path = NSIMUtil.getImFileSavePath(message.getSessionId());
        final NSDownloadTask downloadTask = NSDownloadManager.getInstance().downloadFile(fileContent.fileid, fileContent.filename, path);
        // Each call registers its own observer, which keeps the task, content and message
        // captured in that call.
        DownloadObserver downloadObserver = new DownloadObserver() {
            @Override
            public void update(NSDownloadTask task) {
                // The check uses the captured downloadTask rather than the task argument. It acts
                // only when that task's fileId equals the content's fileid.
                if (downloadTask != null && downloadTask.nsDownloadItemInfo.fileId == fileContent.fileid) {
                    processDownloadProcess(downloadTask, message);
                }
            }
        };
        NSDownloadManager.getInstance().addObserver(downloadObserver);
        // An immediate call applies the task's current state, for example a download that is
        // already complete.
        processDownloadProcess(downloadTask, message);
    }

    private static void processDownloadProcess(NSDownloadTask task, NSIMCommNormalMessage message) {
        // Status codes: 2 complete, -1 error, -2 stopped, 1 downloading. Final states go through
        // updateMsgAfterRecResult, while progress is written straight to the database.
        if (task.downloadState == NSDownloadTask.NSDownloadState.COMPLETE) {
            // 下载完成
            message.setMediadownloadstatus(2);
            message.setLocalpath(task.nsDownloadItemInfo.saveFileFullPath);
            NSMessageManger.getInstance().updateMsgAfterRecResult(message,true);
        } else if (task.downloadState == NSDownloadTask.NSDownloadState.ERROR) {
            // 下载出错
            message.setMediadownloadstatus(-1);// 下载失败
            NSMessageManger.getInstance().updateMsgAfterRecResult(message, false);
        } else if (task.downloadState == NSDownloadTask.NSDownloadState.STOP) {
            // 下载停止
            message.setMediadownloadstatus(-2);
            NSMessageManger.getInstance().updateMsgAfterRecResult(message,false);
        } else if (task.downloadState == NSDownloadTask.NSDownloadState.DOWNLOADING) {
            // 下载中..
            // 获取下载进度
            if (task.nsDownloadItemInfo.getTotalSize() > 0) {
                // Integer percentage; 300 of 1200 bytes gives 25. The totalSize check above avoids
                // dividing by zero.
                message.setProgress((task.nsDownloadItemInfo.getDownloadedSize() * 100) / task.nsDownloadItemInfo.getTotalSize());
            }
            message.setMediadownloadstatus(1);
            message.setLoadedsize(task.nsDownloadItemInfo.getDownloadedSize());
            // Messages with primsg 1 are stored through the secret-message manager, and all others
            // through the normal one.
            if (message.getPrimsg() == 1) {
                NSSecretIMessageSqlManager.getInstance().updateMessage(message,false);
            } else {
                NSIMessageSqlManager.getInstance().updateMessage(message,false);
            }
        }
    }

    /**
     * Message ids whose gallery fetch is in progress. An entry is added before the Glide request
     * and removed in either callback.
     */
    static HashMap<Long, NSIMCommNormalMessage> downLoadMap = new HashMap<>();


    public static void clearDownLoadMap() {
        if (downLoadMap != null) {
            downLoadMap.clear();
        }
    }

    public static void saveImageToGallery(Context context, final NSIMCommNormalMessage item) {

        // A second request for the same message id is ignored until the first one finishes or the
        // map is cleared.
        if (downLoadMap.containsKey(item.getMsgid())) {
            return;
        }
        downLoadMap.put(item.getMsgid(), item);

        NSCloudImageContent cloudImage = NSContentParser.getCloudImage(item);
        // The download URL is the manager's base URL plus the file id, with "&filefrom=4"
        // appended.
        String cwphotoDownloadUrl = NSDownloadManager.getInstance().getDownloadBaseUrl() + cloudImage.getFileid() + "&filefrom=4";
        final String fileId = cloudImage.fileid;
        // An empty file name falls back to the file id for the local file name.
        final String nameConfusion = NSIMStringUtils.areNotEmpty(cloudImage.getFilename()) ? cloudImage.getFilename() : fileId;
        final String imagePath = NSIMUtil.getReceiveCloudImageLocalPath(item.getSessionId(), nameConfusion);


        Glide.with(context).asBitmap().apply(requestOptionsWithoutCache).load(cwphotoDownloadUrl).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                // The id is removed when the load finishes, whether it succeeds or fails.
                if (downLoadMap.containsKey(item.getMsgid())) {
                    downLoadMap.remove(item.getMsgid());
                }
                if (resource != null) {
                    saveBitmapToFile(resource, imagePath);
                    item.setLocalpath(imagePath);
                    item.setMediadownloadstatus(2);//-1下载失败 1下载中 2下载成功
                    // On success messagestate becomes 2, and the failure path sets 3. A database
                    // exception is printed, not rethrown.
                    item.setMessagestate(2);
                    try {
                        if (item.getPrimsg() == 1) {
                            NSSecretIMessageSqlManager.getInstance().updateMessage(item, true);
                        } else {
                            NSIMessageSqlManager.getInstance().updateMessage(item, true);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                // The id is removed first, so the same message can be requested again after a
                // failure.
                downLoadMap.remove(item.getMsgid());
                item.setMediadownloadstatus(-1);//-1下载失败 1下载中 2下载成功
                item.setMessagestate(3);
                try {
                    if (item.getPrimsg() == 1) {
                        NSSecretIMessageSqlManager.getInstance().updateMessage(item, true);
                    } else {
                        NSIMessageSqlManager.getInstance().updateMessage(item, true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


}
