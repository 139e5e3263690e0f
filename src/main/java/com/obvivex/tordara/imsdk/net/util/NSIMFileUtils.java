/*
 * Provides file utilities for hashing, creating, copying and deleting files. getBigFileMD5 streams
 * a file through MD5 in fixed chunks and returns hex or null. createNewFile and createFile both
 * replace an existing file with an empty one. copyFile calls createFile when the destination is
 * missing, createFile calls DeleteFile on an existing path, and DeleteFile hands single files to
 * deleteFileSafely, which renames a file to a timestamp name before deleting it.
 */
package com.obvivex.tordara.imsdk.net.util;

import com.obvivex.tordara.imsdk.net.log.NSIMLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;

import org.apache.commons.codec.binary.Hex;

/**
 * 文件MD5;
 */
public class NSIMFileUtils {
    public static final String tag = "NSIMFileUtils";

    /**
     * 大文件MD5
     *
     * @param filePath 文件路径
     * @return 返回16进制的MD5串
     */
    public static String getBigFileMD5(String filePath) {
        FileInputStream inputStream = null;
        try {
            final File file = new File(filePath);
            final MessageDigest mDigest = MessageDigest.getInstance("MD5");
            inputStream = new FileInputStream(file);
            // A fixed 8 KB buffer keeps memory use flat whatever the file size.
            final byte buffer[] = new byte[8192];
            while (true) {
                final int len = inputStream.read(buffer);
                if (len == -1) {
                    break;
                }
                // Only the first len bytes are hashed, because the last read usually fills the
                // buffer only in part.
                mDigest.update(buffer, 0, len);
            }
            // The 16-byte MD5 digest becomes 32 lowercase hex characters through commons-codec
            // Hex.
            return new String(Hex.encodeHex(mDigest.digest()));
        } catch (FileNotFoundException fe) {
            fe.printStackTrace();
        } catch (IOException ex) {
            ex.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e1) {

                    e1.printStackTrace();
                }
            }
        }
        // Reached after any caught exception, for example a missing file or an unknown algorithm.
        return null;
    }

    /**
     * 创建新文件,覆盖已存在文件
     *
     * @param path 路径
     * @return
     */
    public static File createNewFile(String path) {
        // The IOException below is swallowed, so the File comes back whether or not it was
        // created; callers should check exists().
        File file = new File(path);
        try {

            // getParentFile is null for a bare file name, so no parent directory is made then.
            if (file.getParentFile() != null && !file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }

            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
        } catch (IOException e) {

        }
        return file;
    }

    /**
     * 拷贝文件
     *
     * @param srcFile     原文件
     * @param destinaFile 目标文件
     * @return
     */
    public static boolean copyFile(File srcFile, File destinaFile) {
        // Returns false for null arguments, a missing source or a directory source.
        if (srcFile != null && destinaFile != null && srcFile.exists()) {
            if (!srcFile.isDirectory()) {
                if (!destinaFile.exists()) {
                    // createFile can return new File("") after failing, and the FileOutputStream
                    // below then throws, so the method returns false.
                    destinaFile = createFile(destinaFile.getAbsolutePath());
                }
                FileChannel src = null;
                FileChannel dst = null;
                try {
                    // FileOutputStream truncates an existing destination before the copy starts.
                    dst = new FileOutputStream(destinaFile).getChannel();
                    src = new FileInputStream(srcFile).getChannel();
                    int size = 102400;
                    ByteBuffer buffer = ByteBuffer.allocate(size);
                    long totals = 0;
                    int positon = 0;
                    while (true) {
                        // The reads are positional at offset totals and return the byte count, or
                        // -1 at the end. A 250,000-byte file takes reads of 102,400, 102,400 and
                        // 45,200 bytes, and then stops.
                        positon = src.read(buffer, totals);
                        if (positon <= 0) {
                            break;
                        } else {
                            // flip sets the limit to the bytes just read, so write sends only
                            // those; clear below then resets the buffer for the next read.
                            buffer.flip();
                            dst.write(buffer, totals);
                            totals += positon;
                            buffer.clear();
                        }
                    }
                    return true;
                } catch (Exception e) {
                    NSIMLog.e(tag, "copyFile(): " +e.getMessage());
                    return false;
                } finally {
                    if (dst != null) {
                        try {
                            dst.close();
                        } catch (IOException e) {
                            NSIMLog.e(tag, "copyFile(): " +e.getMessage());
                        }
                    }
                    if (src != null) {
                        try {
                            src.close();
                        } catch (IOException e) {
                            NSIMLog.e(tag, "copyFile(): " +e.getMessage());
                        }
                    }
                }
            }
        }
        return false;
    }

    public static File createFile(String filePath) {
        // A leading "./" is stripped, so "./log/a.txt" becomes the relative path "log/a.txt".
        if (filePath.startsWith("./")) {
            filePath = filePath.substring(2);
        }

        File file = new File(filePath);

        if (file.exists()) {
            DeleteFile(file.getAbsolutePath());
        }

        try {
            file.createNewFile();

            return file;
        } catch (Exception e) {
            // createNewFile throws when the parent is missing, so the parent folders are made and
            // the create is tried once more.
            try {
                String parentPath = file.getParent() + "/";
                File parentFile = new File(parentPath);
                parentFile.mkdirs();
                file.createNewFile();
                return file;
            } catch (Exception e2) {
                NSIMLog.e("FileUtil.createFile(): " + e.getMessage());
            }
        }

        // Returned only when both attempts fail.
        return new File("");

    }

    /**
     * A missing path gives false. For a directory, each child is deleted recursively, but the
     * directory itself stays; the result is false if any child failed.
     */
    public static boolean DeleteFile(String path) {
        boolean isOK = true;

        File file = new File(path);
        if (file.exists()) {
            if (!file.exists()) {
                return true;
            }

            if (file.isDirectory()) {
                File[] files = file.listFiles();
                for (int i = 0; i < files.length; i++) {
                    File f = files[i];
                    boolean b = DeleteFile(f.getPath());

                    if (!b) {
                        isOK = false;
                    }
                }
            } else {
                isOK = deleteFileSafely(file);
            }
        } else {
            return false;
        }

        return isOK;
    }

    public static boolean deleteFileSafely(File file) {
        if (file != null) {
            // "/d/a.txt" is renamed to "/d/<current millis>". The rename result is not checked,
            // and if it fails the temp path does not exist, so delete returns false.
            String tmpPath = file.getParent() + File.separator + System.currentTimeMillis();

            File tmp = new File(tmpPath);
            file.renameTo(tmp);
            if (tmp.isDirectory()) {
                // Only direct children are deleted, so a non-empty subfolder makes the final
                // delete fail.
                File[] allFiles = tmp.listFiles();
                if (allFiles != null) {
                    for (File f : allFiles) {
                        f.delete();
                    }
                }
                return tmp.delete();
            } else {
                return tmp.delete();
            }
        }

        return false;
    }
}
