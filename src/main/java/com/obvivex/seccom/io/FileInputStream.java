package com.obvivex.seccom.io;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Reads a file of the secure file container. The container's encryption is not rebuilt here:
 * files are stored as they are, so this reads them like java.io.FileInputStream.
 */
public class FileInputStream extends java.io.FileInputStream {
    public FileInputStream(File file) throws FileNotFoundException {
        super(file);
    }
}
