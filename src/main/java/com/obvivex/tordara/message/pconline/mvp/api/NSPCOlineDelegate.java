/*
 * Callback through which a loaded local contact bean reaches its listener.
 */
package com.obvivex.tordara.message.pconline.mvp.api;

import com.obvivex.tordara.message.vcard.mvp.bean.NSContactBean;

public interface NSPCOlineDelegate<T> {
    void loadLocalContactSucess(NSContactBean data);
}
