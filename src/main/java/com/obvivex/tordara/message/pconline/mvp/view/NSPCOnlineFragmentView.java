package com.obvivex.tordara.message.pconline.mvp.view;

import com.obvivex.tordara.base.mvp.NSBaseView;

/**
 * The view side of the PC-online MVP screen; it adds nothing beyond NSBaseView.
 */
public interface NSPCOnlineFragmentView<T> extends NSBaseView {
}
