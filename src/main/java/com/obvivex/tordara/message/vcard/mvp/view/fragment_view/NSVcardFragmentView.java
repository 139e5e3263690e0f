package com.obvivex.tordara.message.vcard.mvp.view.fragment_view;

import com.obvivex.tordara.base.mvp.NSBaseView;
import com.obvivex.tordara.message.vcard.mvp.bean.NSContactBean;

/**
 * The contact-card picker screen as its presenter sees it.
 */
public interface NSVcardFragmentView<T> extends NSBaseView {

    void loadContacts();

    void loadLocalContactSuccess(NSContactBean model);
}
