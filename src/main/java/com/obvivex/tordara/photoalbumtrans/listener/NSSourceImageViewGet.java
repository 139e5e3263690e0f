package com.obvivex.tordara.photoalbumtrans.listener;

import android.widget.ImageView;

/**
 * The thumbnail on screen for the picture at a position (null when it is scrolled away), which
 * the viewer opens from and closes to.
 */
public interface NSSourceImageViewGet {
    ImageView getImageView(int position);
}
