/*
 * Item offered as a suggestion, with display text and id, storable in a Parcel.
 */
package com.obvivex.tordara.message.mentionview.tokenization.interfaces;

import android.os.Parcelable;

public interface NSSuggestible extends Parcelable {

    String getSuggestiblePrimaryText();

    int getSuggestibleId();
}
