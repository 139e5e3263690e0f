package com.obvivex.tordara.message.listener;

import com.obvivex.tordara.message.util.NSImageBucket;

/**
 * A callback that receives the image bucket that was chosen.
 */
public interface NSOnImageDirSelected {
    void selected(NSImageBucket bucket);
}
