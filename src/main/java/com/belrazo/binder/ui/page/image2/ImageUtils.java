/*
 * Two static helpers: one appends ".png" to a non-empty URL that lacks it, and the other checks a
 * file type against five fixed codes.
 */
package com.belrazo.binder.ui.page.image2;

import android.text.TextUtils;

public class ImageUtils {

    public static String appendPngExtension(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }

        // The test ignores case, so "A.PNG" is returned unchanged.
        if (url.toLowerCase().endsWith(".png")) {
            return url;
        }

        return (url + ".png");
    }

    public static boolean isFinalState(int filetype) {
        return (filetype == 60
                || filetype == 70
                || filetype == 80
                || filetype == 90
                || filetype == 100);
    }

}
