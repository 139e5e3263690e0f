package com.obvivex.tordara.mvp.view.fragment_view;

import com.obvivex.tordara.base.mvp.NSBaseView;

import java.util.List;

/**
 * A share entry page: each page handles the targets it shares to and ignores the others.
 */
public interface NSShareInterceptorFragmentView extends NSBaseView {

    void toLoginPage();

    /**
     * Shared text with a link.
     *
     * @param type the bundled image index for the link
     */
    void toContactSelectPage(String title, String url, int type);

    /**
     * Shared files, as readable paths.
     */
    void toContactSelectPage(List<String> filePaths, boolean isImage);

    void toArticlePublishPage(String title, String url, int type);
}
