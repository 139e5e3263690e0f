package com.obvivex.seccom.io;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Writes a file of the secure file container; stored as is (see FileInputStream).
 */
public class FileOutputStream extends java.io.FileOutputStream {
    public FileOutputStream(File file) throws FileNotFoundException {
        super(file);
    }
}
