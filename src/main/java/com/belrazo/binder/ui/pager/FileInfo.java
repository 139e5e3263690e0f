/*
 * Carries a file name and path between Android components as a Parcelable.
 */
package com.belrazo.binder.ui.pager;

import android.os.Parcel;
import android.os.Parcelable;

public class FileInfo implements Parcelable {

    private String fileName;
    private String filePath;

    public FileInfo() {
    }

    /**
     * Fields are read in the order writeToParcel writes them; changing one order without the other
     * swaps name and path.
     */
    protected FileInfo(Parcel source) {
        fileName = source.readString();
        filePath = source.readString();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fileName);
        dest.writeString(filePath);
    }

    /**
     * Android uses this creator to rebuild instances from a parcel; newArray returns an array of
     * nulls of the given size.
     */
    public static final Parcelable.Creator<FileInfo> CREATOR = new Parcelable.Creator<FileInfo>() {

        @Override
        public FileInfo createFromParcel(Parcel source) {
            return new FileInfo(source);
        }

        @Override
        public FileInfo[] newArray(int size) {
            return new FileInfo[size];
        }
    };

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
