package com.obvivex.tordara.plus.qq;

/**
 * Marks QQ sharing as part of this build: the share popup offers QQ when this class is present.
 * Sending needs the QQ SDK (com.tencent.tauth), which is looked up at the time of sharing
 * (NSShareUtils.checkQQ) and is not part of this build, so the popup then says QQ is unavailable.
 */
public final class NSQQHelper {

    private NSQQHelper() {
    }
}
