package com.leon.lfilepickerlibrary.utils;

import java.io.File;
import java.io.FileFilter;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * File helpers of the file picker.
 */
public class FileUtils {

    /** Size as text with one decimal, e.g. 1536 -> "1.5 KB". */
    public static String getReadableFileSize(long size) {
        if (size <= 0) {
            return "0 B";
        }
        final String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
        int group = (int) (Math.log10(size) / Math.log10(1024));
        group = Math.min(group, units.length - 1);
        return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, group)) + " " + units[group];
    }

    /**
     * The folders and files of a folder, folders first and each sorted by name; hidden entries are
     * left out, and files are kept only when their suffix is one of fileTypes (all when null).
     */
    public static List<File> getFileList(String dirPath, final String[] fileTypes) {
        File[] entries = new File(dirPath).listFiles(new FileFilter() {
            @Override
            public boolean accept(File file) {
                if (file.isHidden()) {
                    return false;
                }
                if (file.isDirectory() || fileTypes == null || fileTypes.length == 0) {
                    return true;
                }
                String name = file.getName().toLowerCase(Locale.US);
                for (String type : fileTypes) {
                    if (name.endsWith("." + type.toLowerCase(Locale.US))) {
                        return true;
                    }
                }
                return false;
            }
        });
        if (entries == null) {
            return new ArrayList<>();
        }
        List<File> list = new ArrayList<>(Arrays.asList(entries));
        Collections.sort(list, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                if (a.isDirectory() != b.isDirectory()) {
                    return a.isDirectory() ? -1 : 1;
                }
                return a.getName().compareToIgnoreCase(b.getName());
            }
        });
        return list;
    }
}
