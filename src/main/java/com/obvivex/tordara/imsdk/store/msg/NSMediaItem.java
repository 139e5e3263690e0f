package com.obvivex.tordara.imsdk.store.msg;

import android.os.Parcel;
import android.os.Parcelable;

import com.obvivex.tordara.imsdk.store.db.dao.bean.NSIMCommNormalMessage;


/**
 * One picture or video in the gallery, picker or viewer; for chat media it also carries the
 * message it belongs to. Parcelable: the gallery and the video preview read it from their intents.
 */
public class NSMediaItem implements Parcelable {

    public enum TYPE {
        PIC, GIF, VIDEO, ITEM
    }

    public TYPE type = TYPE.PIC;
    /** Media store row id, as text. */
    public String id;
    public String cursorId;
    public String mediaPath;
    public String thumbnailPath;
    public String mimeType;
    public String fileName;
    /** Size in bytes as text, as the media store gives it. */
    public String size;
    public long fileSize;
    public long modifiedDate;
    /** Length of a video in seconds. */
    public long videoDuration;
    public boolean isSelected;
    public boolean isSmallVideo;
    private NSIMCommNormalMessage message;

    public NSMediaItem() {
    }

    public NSMediaItem(TYPE type) {
        this.type = type;
    }

    public NSIMCommNormalMessage getMessage() {
        return message;
    }

    public void setMessage(NSIMCommNormalMessage message) {
        this.message = message;
    }

    protected NSMediaItem(Parcel in) {
        type = TYPE.values()[in.readInt()];
        id = in.readString();
        cursorId = in.readString();
        mediaPath = in.readString();
        thumbnailPath = in.readString();
        mimeType = in.readString();
        fileName = in.readString();
        size = in.readString();
        fileSize = in.readLong();
        modifiedDate = in.readLong();
        videoDuration = in.readLong();
        isSelected = in.readInt() == 1;
        isSmallVideo = in.readInt() == 1;
        message = (NSIMCommNormalMessage) in.readSerializable();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type.ordinal());
        dest.writeString(id);
        dest.writeString(cursorId);
        dest.writeString(mediaPath);
        dest.writeString(thumbnailPath);
        dest.writeString(mimeType);
        dest.writeString(fileName);
        dest.writeString(size);
        dest.writeLong(fileSize);
        dest.writeLong(modifiedDate);
        dest.writeLong(videoDuration);
        dest.writeInt(isSelected ? 1 : 0);
        dest.writeInt(isSmallVideo ? 1 : 0);
        dest.writeSerializable(message);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<NSMediaItem> CREATOR = new Creator<NSMediaItem>() {
        @Override
        public NSMediaItem createFromParcel(Parcel in) {
            return new NSMediaItem(in);
        }

        @Override
        public NSMediaItem[] newArray(int size) {
            return new NSMediaItem[size];
        }
    };
}
