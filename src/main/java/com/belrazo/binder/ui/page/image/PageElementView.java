/*
 * Callbacks through which the page element presenter drives its screen: element list changes,
 * create and sign results, image display, empty and large-file states, failure notices, and the
 * canEdit check made before each save, update or remove.
 */
package com.belrazo.binder.ui.page.image;

import com.belrazo.binder.sync.entity.Element;
import com.belrazo.binder.ui.page.PageEventListener;

import java.util.List;

public interface PageElementView extends PageEventListener {
    void addElements(List<Element> elements);

    void loadElements(List<Element> elements);


    void removeElements(List<Element> elements);

    void onElementCreated(String resourceId, String fileId);

    void onElementSigned(String fileId);

    void showPageElement(String localPath, int rotate, boolean isGif, boolean play);

    void showEmptyState();

    void updateElements(List<Element> elements);

    void showLargeFileWarning(boolean isShown);

    void onOperationFailed();

    void onPermissionDenied();

    boolean canEdit();
}
