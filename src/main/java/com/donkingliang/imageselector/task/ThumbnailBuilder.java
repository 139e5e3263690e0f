package com.donkingliang.imageselector.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

import com.obvivex.tordara.base.log.NSLog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Writes small JPEG copies of pictures (and first frames of videos) into mFileCacheDir.
 */
public class ThumbnailBuilder {

    private Context mContext;
    /** folder the thumbnails go to; the app cache folder unless the caller sets another */
    public File mFileCacheDir;

    public ThumbnailBuilder(Context context) {
        mContext = context;
        mFileCacheDir = context.getCacheDir();
    }

    /**
     * Scales the picture down to the given width (never up) and returns the thumbnail path, or
     * null when the picture can't be read.
     */
    public String createThumbnailForImageByWidth(String imagePath, int width) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        // decode at the nearest power of two above the wanted size, then scale exactly
        int sample = 1;
        while (options.outWidth / (sample * 2) >= width) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
        if (bitmap == null) {
            return null;
        }
        if (bitmap.getWidth() > width) {
            int height = (int) ((long) bitmap.getHeight() * width / bitmap.getWidth());
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, Math.max(height, 1), true);
            if (scaled != bitmap) {
                bitmap.recycle();
            }
            bitmap = scaled;
        }
        return save(bitmap, imagePath);
    }

    /** First frame of a video as a JPEG; null when none can be taken. */
    public String createThumbnailForVideo(String videoPath) {
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MINI_KIND);
        if (bitmap == null) {
            return null;
        }
        return save(bitmap, videoPath);
    }

    private String save(Bitmap bitmap, String sourcePath) {
        File dir = mFileCacheDir;
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // named after the source so a second request reuses the same file
        File out = new File(dir, "thumb_" + Integer.toHexString(sourcePath.hashCode()) + ".jpg");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(out);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 85, fos);
            return out.getAbsolutePath();
        } catch (Exception e) {
            NSLog.e(e);
            return null;
        } finally {
            bitmap.recycle();
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
