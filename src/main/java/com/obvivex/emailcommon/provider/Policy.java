package com.obvivex.emailcommon.provider;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Security policy an Exchange server asks of the device; only the mail lookback limit is read
 * by the account setup.
 */
public final class Policy implements Parcelable {
    /** Longest sync window the server allows, as an account sync lookback value. */
    public int mMaxEmailLookback;

    public Policy() {
    }

    private Policy(Parcel in) {
        mMaxEmailLookback = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mMaxEmailLookback);
    }

    public static final Creator<Policy> CREATOR = new Creator<Policy>() {
        @Override
        public Policy createFromParcel(Parcel in) {
            return new Policy(in);
        }

        @Override
        public Policy[] newArray(int size) {
            return new Policy[size];
        }
    };
}
