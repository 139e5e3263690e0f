/*
 * Declares file operations on a page's elements: loading, listing, creating (optionally with
 * reader and writer lists), copying, removing, deleting, renaming, moving to a member, changing
 * access, and adding or copying signature pages. Most results come back through a Callback2,
 * except loadFiles, which reports through a PageElementListener. reload and stop take no callback
 * at all.
 */
package com.belrazo.binder.element;

import android.support.annotation.NonNull;

import com.belrazo.binder.sync.entity.Element;
import com.belrazo.binder.sync.entity.Member;
import com.belrazo.binder.sync.entity.Page;
import com.belrazo.binder.sync.entity.SignatureElement;

import java.util.List;

public interface PageElementApi extends AsyncResult {
    void reload();
    void loadFiles(Page page, PageElementListener callback);
    void getFiles(Callback2<List<Element>> callback);
    void createFile(@NonNull String name, int flags, Callback2<Element> callback);
    void createFileWithAccess(final String name, final int flags, final List<String> readers, final List<String> writers, Callback2<Element> callback);
    void copyFile(@NonNull Element element, String newName, List<String> readers, List<String> writers, Callback2<Element> callback);
    void removeFiles(@NonNull List<Element> files, Callback2<Void> callback);
    void deleteFile(@NonNull Element element, Callback2<Void> callback);
    void renameFile(@NonNull Element element, Callback2<Void> callback);

    void moveFileTo(@NonNull Element element, Member member, Callback2<Void> callback);
    void updateFileAccess(@NonNull Element element, @NonNull String action, List<String> readers, List<String> writers, Callback2<Void> callback);

    void addPage(@NonNull SignatureElement fileItem, String token, String formFieldsData, String oauthToken, Callback2<Void> callback);
    void copyPage(@NonNull SignatureElement fileItem, String token, String formFieldsData, String oauthToken, Callback2<Void> callback);

    void stop();

    /**
     * Events come in started and finished pairs for load, update and delete, and the finished
     * event carries the affected Elements.
     */
    public interface PageElementListener {
        void onLoadStarted();
        void onFilesLoaded(List<Element> fileItems);
        void onUpdateStarted();
        void onFilesUpdated(List<Element> fileItems);
        void onDeleteStarted();
        void onFilesDeleted(List<Element> fileItems);
    }
}
