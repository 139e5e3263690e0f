/*
 * A log file opened in append mode through a buffered stream that counts bytes; only one stream
 * may be open at a time, and shouldRotate compares its count with the size limit.
 */
package com.obvivex.bmccommon.utils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Comparator;

public class LogFile {

    static class FileComparator implements Comparator<File> {

        /**
         * Orders files by name only, not by modification time.
         */
        public int compare(File lhs, File rhs) {
            return lhs.getName().compareTo(rhs.getName());
        }
    }

    final File file;
    final long maxFileSize;

    private CountingOutputStream out;

    public LogFile(File file, long maxFileSize) {
        this.file = file;
        this.maxFileSize = maxFileSize;
    }

    public boolean shouldRotate() {
        // Counts only the bytes written since openForWriting, not the file's earlier contents, and
        // needs a stream to be open.
        return out.getCount() > maxFileSize;
    }

    public synchronized OutputStream openForWriting() throws IOException {
        if (out != null) {
            throw new IOException("openForWriting, out stream is already open");
        }
        FileOutputStream fileOutput = new FileOutputStream(file, true);
        out = new CountingOutputStream(new BufferedOutputStream(fileOutput));
        return out;
    }

    public synchronized void closeForWriting() throws IOException {
        if (out != null) {
            OutputStream o = out;
            // The field is cleared before close, so a new openForWriting is allowed even when
            // close fails.
            out = null;
            o.close();
        }
    }

    public void delete() {
        file.delete();
    }

    public long getLength() {
        return file.length();
    }

    @Override
    public String toString() {
        return file.toString();
    }
}
