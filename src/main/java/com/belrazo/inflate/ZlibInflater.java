package com.belrazo.inflate;

import com.belrazo.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

/**
 * Singleton wrapper that decompresses raw deflate data into a byte array. The level field is
 * stored but never read by the shown code.
 */
public class ZlibInflater {

    private static final String TAG = "a";
    private static ZlibInflater instance;
    private int level;

    private ZlibInflater() {

    }

    public static ZlibInflater getInstance() {
        if (instance == null) {
            instance = new ZlibInflater();
        }
        return instance;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    /**
     * Returns null for null input. On corrupt data, whatever was inflated before the error is
     * returned, so the result can be partial or empty.
     */
    public byte[] inflate(byte[] data) {
        if (data == null)
            return null;
        // ByteArrayOutputStream does not need to be flushed or closed.
        ByteArrayOutputStream output = new ByteArrayOutputStream(data.length);
        inflateInto(data, output);
        byte[] decompressed = output.toByteArray();
        Log.d(TAG, "inflate data completed, output data size is {}", decompressed.length);
        try {
            output.close();
        } catch (IOException e) {
            Log.e(TAG, "Error when close the output stream.", e);
        }

        return decompressed;
    }

    private void inflateInto(byte[] data, ByteArrayOutputStream output) {
        Log.d(TAG, "append data to inflate, size={}", data.length);
        // The true argument selects raw deflate, so input carrying a zlib header and checksum
        // fails with DataFormatException.
        Inflater inflater = new Inflater(true);
        // Give the inflater the data to decompress
        inflater.setInput(data);
        // Decompress the data
        byte[] buf = new byte[16384];
        try {
            while (true) {
                int count = inflater.inflate(buf);
                if (count > 0) {
                    output.write(buf, 0, count);
                }
                if (inflater.finished()) {
                    break;
                }
                // Zero output without finishing means the inflater needs more input or a
                // dictionary. None will arrive, so the loop stops to avoid spinning forever.
                if (count == 0) {
                    break;
                }
            }
        } catch (DataFormatException e) {
            Log.e(TAG, "Error when decompress data.", e);
        }
        // Frees the native zlib memory. It runs after the catch so it also runs on corrupt input.
        inflater.end();
    }
}
