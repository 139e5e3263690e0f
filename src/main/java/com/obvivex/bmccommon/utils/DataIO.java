/*
 * Static helpers that copy streams, gzip a file and copy a file, using plain or secure file
 * streams according to flags. When copying fails, the partly written output file is deleted and
 * the IOException is rethrown. The source file is deleted only after a run succeeds and only when
 * deleteOriginal is set.
 */
package com.obvivex.bmccommon.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPOutputStream;

public class DataIO {

    public static void copyStream(InputStream input, OutputStream output)
            throws IOException {
        copyStream(input, output, new byte[4096]);
    }

    public static void copyStream(InputStream input, OutputStream output,
            byte[] buffer)
            throws IOException {

        int length = -1;
        // Copies until read returns -1; a read of zero bytes just goes round the loop again.
        while ((length = input.read(buffer)) != -1) {
            output.write(buffer, 0, length);
        }
    }

    public static File compress(File file, File compressed, boolean deleteOriginal)
            throws IOException {
        InputStream input = new FileInputStream(file);
        // The output file is created, or truncated, before any data is read.
        OutputStream fileOutput = new FileOutputStream(compressed);

        GZIPOutputStream output = new GZIPOutputStream(fileOutput);

        try {
            copyStream(input, output);
            output.flush();
        } catch (IOException e) {
            // Closing before the delete releases the file so the deletion can work; the finally
            // block then closes the stream a second time.
            output.close();
            compressed.delete();
            throw e;
        } finally {
            output.close();
            input.close();
        }

        if (deleteOriginal == true) {
            file.delete();
        }

        return compressed;
    }

    public static File compress(File secFile, boolean isSecure, File compressed,
            boolean deleteOriginal) throws IOException {
        InputStream input;
        if (isSecure) {
            input = new com.obvivex.seccom.io.FileInputStream(secFile);
        } else {

            input = new FileInputStream(secFile);
        }

        // The compressed file is always written through the secure output stream, whatever
        // isSecure says about the source.
        OutputStream fileOutput = new com.obvivex.seccom.io.FileOutputStream(compressed);
        byte[] buffer = new byte[4096];

        try {
            int length = -1;
            // Each chunk read, up to 4096 bytes, is gzipped on its own, so the output is a series
            // of separate gzip members appended in order rather than one continuous gzip stream.
            while ((length = input.read(buffer)) != -1) {

                // copy to gzip output stream
                ByteArrayOutputStream originalOutputStream = new ByteArrayOutputStream();
                GZIPOutputStream gzip = new GZIPOutputStream(originalOutputStream);
                gzip.write(buffer, 0, length);
                gzip.close();

                fileOutput.write(originalOutputStream.toByteArray());
            }

            fileOutput.flush();
        } catch (IOException e) {
            fileOutput.close();
            compressed.delete();
            throw e;
        } finally {
            input.close();
            fileOutput.close();
        }

        if (deleteOriginal == true) {
            secFile.delete();
        }

        return compressed;
    }

    /**
     * The source and destination stream types are chosen separately, so this call can also move a
     * file's content between plain and secure streams.
     */
    public static File copyFile(File src, boolean isSrcSecure, File dest, boolean isDestSecure)
            throws IOException {
        InputStream input;
        if (isSrcSecure) {
            input = new com.obvivex.seccom.io.FileInputStream(src);
        } else {

            input = new FileInputStream(src);
        }

        OutputStream fileOutput;
        if (isDestSecure) {
            fileOutput = new com.obvivex.seccom.io.FileOutputStream(dest);
        } else {
            fileOutput = new FileOutputStream(dest);
        }

        try {
            copyStream(input, fileOutput);
            fileOutput.flush();
        } catch (IOException e) {
            fileOutput.close();
            dest.delete();
            throw e;
        } finally {
            input.close();
            fileOutput.close();
        }

        return dest;
    }
}
