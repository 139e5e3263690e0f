/*
 * Carries the state of a bubble or voice tag: it adds kind flags, a resource index, a flip flag,
 * text, a voice path and an id to the inherited text style, and passes all of this between Android
 * components as a Parcelable. writeToParcel and the Parcel constructor must move the same fields
 * in the same order. Fields outside that list, such as outlineWidth, come back at their defaults
 * after a round trip. parseId can refill the kind, index and flip fields from an id string.
 */
package com.belrazo.binder.ui.annotation.model;

import android.os.Parcel;
import android.os.Parcelable;

public class BubbleTagData extends TextTagData implements Parcelable {
    public boolean isBubble;
    public boolean isVoice;
    private boolean enabled = true;
    private boolean locked = true;
    private boolean hidden = true;
    private boolean filled = true;
    public int resId;
    public int resIndex;
    public boolean isFlip;

    public String textString;
    public String voicePath;

    public String id;

    /**
     * Other fields keep Java defaults, so fontColor is null and fontSize is 0 until they are set.
     */
    public BubbleTagData(boolean isBubble) {
        this.isBubble = isBubble;
    }

    /**
     * Reads in exactly the order writeToParcel writes; any mismatch shifts every later field.
     */
    public BubbleTagData(Parcel source) {
        super();
        isBubble = source.readByte() != 0;
        isVoice = source.readByte() != 0;
        isFlip = source.readByte() != 0;
        fontBold = source.readByte() != 0;
        fontItalic = source.readByte() != 0;
        resId = source.readInt();
        resIndex = source.readInt();
        // readValue returns a boxed Integer or null, so a null color survives the round trip.
        fontColor = (Integer) source.readValue(null);
        outlineColor = (Integer) source.readValue(null);
        textString = source.readString();
        voicePath = source.readString();
        id = source.readString();
        fontName = source.readString();
        align = source.readString();
        fontSize = source.readFloat();
    }

    /**
     * Android uses this creator to rebuild single instances and arrays when unparceling.
     */
    public static final Creator<BubbleTagData> CREATOR = new Creator<BubbleTagData>() {
        @Override
        public BubbleTagData createFromParcel(final Parcel parcel) {
            return fromParcel(parcel);
        }

        @Override
        public BubbleTagData[] newArray(final int size) {
            return newArrayOf(size);
        }

        public BubbleTagData fromParcel(final Parcel parcel) {
            return new BubbleTagData(parcel);
        }

        public BubbleTagData[] newArrayOf(final int size) {
            return new BubbleTagData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (isBubble ? 1 : 0));
        dest.writeByte((byte) (isVoice ? 1 : 0));
        dest.writeByte((byte) (isFlip ? 1 : 0));
        dest.writeByte((byte) (fontBold ? 1 : 0));
        dest.writeByte((byte) (fontItalic ? 1 : 0));
        dest.writeInt(resId);
        dest.writeInt(resIndex);
        dest.writeValue(fontColor);
        dest.writeValue(outlineColor);
        dest.writeString(textString);
        dest.writeString(voicePath);
        dest.writeString(id);
        dest.writeString(fontName);
        dest.writeString(align);
        dest.writeFloat(fontSize);
    }

    @Override
    public String toString() {
        return "BubbleTagData{" +
                "mIsBubble=" + isBubble +
                ", mIsVoice=" + isVoice +
                ", mResId=" + resId +
                ", mResIndex=" + resIndex +
                ", mIsFlip=" + isFlip +
                ", mTextString='" + textString + '\'' +
                ", mVoicePath='" + voicePath + '\'' +
                ", mId='" + id + '\'' +
                ", mFontName='" + fontName + '\'' +
                ", mAlign='" + align + '\'' +
                ", mIsFontBold=" + fontBold +
                ", mIsFontItalic=" + fontItalic +
                ", mOutlineColor=" + outlineColor +
                ", mFontColor=" + fontColor +
                ", mFontSize=" + fontSize +
                '}';
    }

    /**
     * Splits id on underscores and needs at least three parts, with a numeric second part. For
     * example, audioBubble_2_1 gives isBubble true, isVoice false, resIndex 2 and isFlip true. Any
     * other first part clears both kind flags. A null id leaves all fields unchanged.
     */
    public void parseId() {
        if (id != null) {
            final String[] splits = id.split("_");
            isBubble = splits[0].equals("audioBubble");
            isVoice = splits[0].equals("audioTag");
            resIndex = Integer.parseInt(splits[1]);
            isFlip = splits[2].equals("1");
        }
    }
}
