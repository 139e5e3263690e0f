package com.obvivex.tordara.base.util;

import android.content.Context;

import com.obvivex.tordara.base.bean.NSFileSliceInfo;
import com.obvivex.tordara.base.log.NSLog;
import com.obvivex.tordara.base.model.NSUserFileAccessor;
import com.obvivex.tordara.sdk.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.util.List;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * File helpers. Paths starting with "assets:/" are read from the app's assets.
 */
public class NSFileUtils {

    public static final String ASSETS_PREFIX = "assets:/";

    /**
     * Upload and slice block size, 1 MB, the same as the upload requests use.
     */
    private static final int BLOCK_SIZE = 1048576;

    /**
     * Reads a whole text file as UTF-8, or an asset when the path starts with "assets:/".
     * Returns null when the file cannot be read.
     */
    public static String readFile(String path, Context context) {
        if (NSStringUtils.isEmpty(path)) {
            return null;
        }
        InputStream in = null;
        try {
            if (path.startsWith(ASSETS_PREFIX)) {
                in = context.getAssets().open(path.substring(ASSETS_PREFIX.length()));
            } else {
                File file = new File(path);
                if (!file.exists() || !file.isFile()) {
                    return null;
                }
                in = new FileInputStream(file);
            }
            return new String(getBytes(in), "UTF-8");
        } catch (Exception e) {
            NSLog.e(e.getMessage());
            return null;
        } finally {
            close(in);
        }
    }

    /**
     * Replaces the file's content, creating its folders first. Returns false on failure.
     */
    public static boolean writeFile(String path, String content, Context context) {
        if (content == null) {
            return false;
        }
        try {
            return writeFile(path, content.getBytes("UTF-8"), false);
        } catch (Exception e) {
            NSLog.e(e.getMessage());
            return false;
        }
    }

    public static boolean writeFile(String path, byte[] content, Context context) {
        return writeFile(path, content, false);
    }

    /**
     * Adds to the end of the file, creating it when missing.
     */
    public static boolean appendFile(String path, String content, Context context) {
        if (content == null) {
            return false;
        }
        try {
            return writeFile(path, content.getBytes("UTF-8"), true);
        } catch (Exception e) {
            NSLog.e(e.getMessage());
            return false;
        }
    }

    private static boolean writeFile(String path, byte[] content, boolean append) {
        if (NSStringUtils.isEmpty(path) || content == null) {
            return false;
        }
        OutputStream out = null;
        try {
            File file = new File(path);
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            out = new FileOutputStream(file, append);
            out.write(content);
            out.flush();
            return true;
        } catch (Exception e) {
            NSLog.e(e.getMessage());
            return false;
        } finally {
            close(out);
        }
    }

    public static boolean createDir(String path, Context context) {
        File dir = new File(path);
        return dir.exists() || dir.mkdirs();
    }

    /**
     * Creates the file and its folders when missing; returns the file either way.
     */
    public static File createFile(String path, Context context) {
        return createNewFile(path);
    }

    public static File createNewFile(String path) {
        File file = new File(path);
        try {
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            if (!file.exists()) {
                file.createNewFile();
            }
        } catch (IOException e) {
            NSLog.e(e.getMessage());
        }
        return file;
    }

    public static boolean copyFile(String srcPath, String dstPath) {
        File src = new File(srcPath);
        if (!src.exists() || !src.isFile()) {
            return false;
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            File dst = new File(dstPath);
            File parent = dst.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            in = new FileInputStream(src);
            out = new FileOutputStream(dst);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.flush();
            return true;
        } catch (Exception e) {
            NSLog.e(e.getMessage());
            return false;
        } finally {
            close(in);
            close(out);
        }
    }

    /**
     * Deletes a file or a whole folder tree. A missing path counts as deleted.
     */
    public static boolean deleteFolder(File file) {
        if (file == null || !file.exists()) {
            return true;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteFolder(child);
                }
            }
        }
        return file.delete();
    }

    /**
     * Empties the folder but keeps the folder itself.
     */
    public static void cleanFolder(String path) {
        if (NSStringUtils.isEmpty(path)) {
            return;
        }
        File[] children = new File(path).listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFolder(child);
            }
        }
    }

    /**
     * Renames before deleting, so a file still held open elsewhere does not block a new one of
     * the same name.
     */
    public static boolean deleteFileSafely(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        File tmp = new File(file.getParent(), System.currentTimeMillis() + "_" + file.getName());
        if (file.renameTo(tmp)) {
            return tmp.delete();
        }
        return file.delete();
    }

    /**
     * Extracts every entry of the zip under the folder; entries leaving the folder are skipped.
     */
    public static boolean unZipFile(String zipPath, String folderPath) {
        ZipInputStream zin = null;
        try {
            File folder = new File(folderPath);
            if (!folder.exists()) {
                folder.mkdirs();
            }
            String root = folder.getCanonicalPath() + File.separator;
            zin = new ZipInputStream(new FileInputStream(zipPath));
            ZipEntry entry;
            byte[] buffer = new byte[8192];
            while ((entry = zin.getNextEntry()) != null) {
                File target = new File(folder, entry.getName());
                if (!target.getCanonicalPath().startsWith(root)) {
                    continue;
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                File parent = target.getParentFile();
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                OutputStream out = new FileOutputStream(target);
                try {
                    int len;
                    while ((len = zin.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                    }
                } finally {
                    close(out);
                }
            }
            return true;
        } catch (Exception e) {
            NSLog.e(e.getMessage());
            return false;
        } finally {
            close(zin);
        }
    }

    /**
     * Reads the stream to its end; the caller closes it.
     */
    public static byte[] getBytes(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        return out.toByteArray();
    }

    /**
     * Up to blockSize bytes of the file from offset; the last block may be shorter. Null when the
     * file cannot be read.
     */
    public static byte[] getBlock(long offset, File file, int blockSize) {
        RandomAccessFile raf = null;
        try {
            raf = new RandomAccessFile(file, "r");
            raf.seek(offset);
            byte[] block = new byte[blockSize];
            int total = 0;
            int len;
            while (total < blockSize && (len = raf.read(block, total, blockSize - total)) != -1) {
                total += len;
            }
            if (total == blockSize) {
                return block;
            }
            byte[] last = new byte[total];
            System.arraycopy(block, 0, last, 0, total);
            return last;
        } catch (Exception e) {
            NSLog.e(e.getMessage());
            return null;
        } finally {
            close(raf);
        }
    }

    /**
     * Lower-case hex MD5 of the whole file, or null when it cannot be read.
     */
    public static String getFileMD5(File file) {
        InputStream in = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
            return toHex(digest.digest());
        } catch (Exception e) {
            NSLog.e(e.getMessage());
            return null;
        } finally {
            close(in);
        }
    }

    /**
     * Cuts the file into 1 MB slices, adding each with its start, length and MD5 (the slice key
     * the upload sends), and returns the MD5 of the whole file.
     */
    public static String getFileMD5AndSlices(File file, List<NSFileSliceInfo> slices) {
        InputStream in = null;
        try {
            MessageDigest whole = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            byte[] block = new byte[BLOCK_SIZE];
            long start = 0;
            while (true) {
                int total = 0;
                int len;
                while (total < BLOCK_SIZE && (len = in.read(block, total, BLOCK_SIZE - total)) != -1) {
                    total += len;
                }
                if (total == 0) {
                    break;
                }
                MessageDigest part = MessageDigest.getInstance("MD5");
                part.update(block, 0, total);
                whole.update(block, 0, total);
                NSFileSliceInfo slice = new NSFileSliceInfo();
                slice.startPos = start;
                slice.length = total;
                slice.sliceKey = toHex(part.digest());
                slices.add(slice);
                start += total;
                if (total < BLOCK_SIZE) {
                    break;
                }
            }
            return toHex(whole.digest());
        } catch (Exception e) {
            NSLog.e(e.getMessage());
            return null;
        } finally {
            close(in);
        }
    }

    /**
     * Size with one decimal and a unit, e.g. 1536 gives "1.5KB".
     */
    public static String FormetFileSize(long size) {
        DecimalFormat df = new DecimalFormat("#0.0");
        if (size < 1024) {
            return size + "B";
        } else if (size < 1048576) {
            return df.format((double) size / 1024) + "KB";
        } else if (size < 1073741824) {
            return df.format((double) size / 1048576) + "MB";
        }
        return df.format((double) size / 1073741824) + "GB";
    }

    public static String formatFileSize(long size) {
        return FormetFileSize(size);
    }

    public static boolean isImage(String fileName) {
        String ext = getExtension(fileName);
        return "jpg".equals(ext) || "jpeg".equals(ext) || "png".equals(ext) || "gif".equals(ext)
                || "bmp".equals(ext) || "webp".equals(ext);
    }

    /**
     * The file-type icon for a name or path, chosen by its extension.
     */
    public static int getFileResourceByName(String fileName) {
        String ext = getExtension(fileName);
        if (isImage(fileName)) {
            return "png".equals(ext) ? R.drawable.file_type_png : R.drawable.file_type_jpg;
        }
        switch (ext) {
            case "doc":
            case "docx":
            case "wps":
            case "txt":
                return R.drawable.file_type_doc;
            case "xls":
            case "xlsx":
            case "et":
                return R.drawable.file_type_xls;
            case "ppt":
            case "pptx":
            case "dps":
                return R.drawable.file_type_ppt;
            case "pdf":
                return R.drawable.file_type_pdf;
            case "zip":
            case "rar":
            case "7z":
                return R.drawable.file_type_zip;
            case "mp3":
            case "amr":
            case "wav":
            case "aac":
                return R.drawable.file_type_mp3;
            case "mp4":
            case "3gp":
            case "avi":
            case "mov":
                return R.drawable.file_type_mp4;
            default:
                return R.drawable.file_type_default;
        }
    }

    /**
     * The folder a local H5 app is unpacked into, which "res:" paths are relative to.
     */
    public static String getResPath(String appId) {
        return NSUserFileAccessor.APP_PATH + appId + File.separator;
    }

    private static String getExtension(String fileName) {
        if (fileName == null) {
            return "";
        }
        int dot = fileName.lastIndexOf('.');
        if (dot < 0 || dot == fileName.length() - 1) {
            return "";
        }
        return fileName.substring(dot + 1).toLowerCase(Locale.US);
    }

    static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
