/*
 * File helpers: copy a file into a directory under its own name, and pick a drawable for a file
 * item. The icon comes from the item's extension or, when it has none, from the type of its first
 * page. Most choices come as a normal and a large variant, selected by isLarge.
 */
package com.belrazo.binder.util;

import android.support.annotation.DrawableRes;

import com.belrazo.binder.R;
import com.belrazo.binder.sync.entity.FileItem;
import com.belrazo.binder.sync.entity.Page;
import com.belrazo.util.Log;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;

public class ResourceFileUtils {
    private static final String TAG = "b";

    /**
     * Only static helpers; no instances.
     */
    private ResourceFileUtils() {
    }

    /**
     * Returns directory/<source name> whether or not the copy succeeded. A failure is only logged,
     * so callers must check the file themselves. An existing file at that path is overwritten.
     */
    public static File copyToDirectory(String srcFilePath, String directory) {

        File srcFile = new File(srcFilePath);
        File destFile = new File(directory, srcFile.getName());
        try {
            FileUtils.copyFile(srcFile, destFile);
        } catch (IOException e) {
            Log.e(TAG, "copyFileToDirectory: ", e);
        }

        return destFile;
    }

    @DrawableRes
    public static int getFileIcon(FileItem file, boolean isLarge) {

        // A null item gets the default icon.
        if (file == null) {
            return isLarge ? R.drawable.file_type_default_large : R.drawable.file_type_default;
        }

        String ext = file.getExtension();
        // Extensions are compared without regard to case, so Report.PDF gets the pdf icon. A null
        // extension fails every equalsIgnoreCase test and reaches the page lookup below.
        if ("docx".equalsIgnoreCase(ext) || "doc".equalsIgnoreCase(ext)) {
            return isLarge ? R.drawable.file_type_doc_large : R.drawable.file_type_doc;

        } else if ("jpg".equalsIgnoreCase(ext) || "jpeg".equalsIgnoreCase(ext)) {
            return isLarge ? R.drawable.file_type_jpg_large : R.drawable.file_type_jpg;

        } else if ("key".equalsIgnoreCase(ext)) {
            return isLarge ? R.drawable.file_type_keynote_large : R.drawable.file_type_keynote;

        } else if ("wav".equalsIgnoreCase(ext) ||
                "mp3".equalsIgnoreCase(ext) ||
                "wma".equalsIgnoreCase(ext) ||
                "ra".equalsIgnoreCase(ext) ||
                "midi".equalsIgnoreCase(ext) ||
                "ogg".equalsIgnoreCase(ext) ||
                "ape".equalsIgnoreCase(ext) ||
                "flac".equalsIgnoreCase(ext)) {
            // All listed audio extensions share the mp3 icon.
            return isLarge ? R.drawable.file_type_mp3_large : R.drawable.file_type_mp3;

        } else if ("mpg".equalsIgnoreCase(ext) ||
                "mpeg".equalsIgnoreCase(ext) ||
                "avi".equalsIgnoreCase(ext) ||
                "mov".equalsIgnoreCase(ext) ||
                "asf".equalsIgnoreCase(ext) ||
                "wmv".equalsIgnoreCase(ext) ||
                "navi".equalsIgnoreCase(ext) ||
                "3gp".equalsIgnoreCase(ext) ||
                "ram".equalsIgnoreCase(ext) ||
                "mkv".equalsIgnoreCase(ext) ||
                "flv".equalsIgnoreCase(ext) ||
                "f4v".equalsIgnoreCase(ext) ||
                "rmvb".equalsIgnoreCase(ext) ||
                "mp4".equalsIgnoreCase(ext)) {
            // All listed video extensions share the mp4 icon.
            return isLarge ? R.drawable.file_type_mp4_large : R.drawable.file_type_mp4;

        } else if ("numbers".equalsIgnoreCase(ext)) {
            return isLarge ? R.drawable.file_type_numbers_large : R.drawable.file_type_numbers;

        } else if ("pages".equalsIgnoreCase(ext)) {
            return isLarge ? R.drawable.file_type_pages_large : R.drawable.file_type_pages;

        } else if ("pdf".equalsIgnoreCase(ext)) {
            return isLarge ? R.drawable.file_type_pdf_large : R.drawable.file_type_pdf;

        } else if ("png".equalsIgnoreCase(ext)) {
            return isLarge ? R.drawable.file_type_png_large : R.drawable.file_type_png;

        } else if ("pptx".equalsIgnoreCase(ext) || "ppt".equalsIgnoreCase(ext)) {
            return isLarge ? R.drawable.file_type_ppt_large : R.drawable.file_type_ppt;

        } else if ("xlsx".equalsIgnoreCase(ext) || "xls".equalsIgnoreCase(ext)) {
            return isLarge ? R.drawable.file_type_xls_large : R.drawable.file_type_xls;

        } else if ("rar".equalsIgnoreCase(ext) || "zip".equalsIgnoreCase(ext) ||
                "7z".equalsIgnoreCase(ext) || "gz".equalsIgnoreCase(ext)) {
            // Archive extensions share the zip icon.
            return isLarge ? R.drawable.file_type_zip_large : R.drawable.file_type_zip;

        } else if (StringUtils.isEmpty(ext)) {
            // no extension: pick the icon from the type of the first page
            Page page = file.getFirstPage();
            if (page != null) {
                // Page types 30 and 70 share the mp4 icon. A null first page or an unlisted type
                // falls through to the default icon.
                switch (page.getPageType()) {
                    case 10:
                        return isLarge ? R.drawable.file_type_jpg_large : R.drawable.file_type_jpg;
                    case 20:
                        return isLarge ? R.drawable.file_type_note_large : R.drawable.file_type_note;
                    case 30:
                        return isLarge ? R.drawable.file_type_mp4_large : R.drawable.file_type_mp4;
                    case 40:
                        return isLarge ? R.drawable.file_type_mp3_large : R.drawable.file_type_mp3;
                    case 50:
                        return isLarge ? R.drawable.file_type_pdf_large : R.drawable.file_type_pdf;
                    case 70:
                        return isLarge ? R.drawable.file_type_mp4_large : R.drawable.file_type_mp4;
                    case 0:
                        // Type 0 returns one drawable for both sizes.
                        return R.drawable.file_type_whiteboard;
                    default:
                        break;
                }
            }
        }

        // Reached for an unknown non-empty extension such as txt, or for an empty one with no
        // matching page type.
        return isLarge ? R.drawable.file_type_default_large : R.drawable.file_type_default;
    }
}
