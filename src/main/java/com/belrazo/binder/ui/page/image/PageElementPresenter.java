/*
 * Drives a page image and its elements between a loader and a PageElementView. onEntityLoaded
 * creates the loader, passes this object as its listener and reloads; attachView then fetches the
 * current elements, and the loader's load, update and delete callbacks keep the id-keyed element
 * map in step with the view. resume chooses between a placeholder, a large-GIF warning or
 * playback, and a background image fetch. Save, update and remove check canEdit, then pick loader
 * calls by element type and the AnnotationConfig count, sending failures through notifyError.
 * onEntityLoaded must run before attachView and the edit calls; onPageHidden clears the map and
 * view.
 */
package com.belrazo.binder.ui.page.image;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.belrazo.binder.element.AsyncResult;
import com.belrazo.binder.element.PageElementApi;
import com.belrazo.binder.sync.entity.Element;
import com.belrazo.binder.sync.entity.Member;
import com.belrazo.binder.sync.entity.Page;
import com.belrazo.binder.sync.entity.PageItem;
import com.belrazo.binder.sync.entity.SignatureElement;
import com.belrazo.binder.ui.annotation.model.AnnotationConfig;
import com.belrazo.binder.ui.page.image2.ImageUtils;
import com.belrazo.isdk.util.TextUtils;
import com.belrazo.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

public class PageElementPresenter implements PageElementApi.PageElementListener, ImagePagePresenter {
    /**
     * The log tag is the simple name of the ImagePagePresenter interface, not of this class.
     */
    private static final String TAG = ImagePagePresenter.class.getSimpleName();
    /**
     * Local path from the last successful background or original-image fetch; onLoadStarted reuses
     * it, so it stays null until one of those fetches succeeds.
     */
    private String localPath;
    private Page page;
    private PageElementView view;
    /**
     * Created in onEntityLoaded and set to null by onPageShown; attachView, saveAnnotation,
     * updateAnnotation and removeItem call it without a null check, so they need it set.
     */
    private PageElementApi elementLoader;
    /**
     * Elements keyed by id, filled from attachView's fetch and from onFilesLoaded and
     * onFilesUpdated, trimmed by onFilesDeleted and emptied by onPageHidden; updateAnnotation,
     * removeItem and uploadFile look elements up here.
     */
    private Map<String, Element> elements = new HashMap<>();

    /**
     * isWifiConnected dereferences it, so it must be set before resume reaches the GIF branch;
     * onPageShown sets it to null.
     */
    private Context context;

    @Override
    public void onEntityLoaded(Page page) {
        // A null page is replaced by an empty Page so the later page reads in resume and
        // onLoadStarted do not dereference null.
        this.page = page;
        if (this.page == null) {
            this.page = new Page();
        }
        // Fully qualified because this loader class has the same simple name as this class;
        // loadFiles receives this presenter as the PageElementListener before reload is called.
        elementLoader = new com.belrazo.binder.element.PageElementPresenter();
        elementLoader.loadFiles(page, this);
        elementLoader.reload();
    }

    @Override
    public void onPageShown() {
        if (elementLoader != null) {
            elementLoader.stop();
            elementLoader = null;
        }
        context = null;
    }

    @Override
    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public void attachView(PageElementView view) {
        this.view = view;
        // Fetches the loader's current elements; this is the only path into loadElements, whereas
        // onFilesLoaded goes to addElements.
        elementLoader.getFiles(new AsyncResult.Callback2<List<Element>>() {
            @Override
            public void onSuccess(List<Element> response) {
                Log.i(TAG, "onCompleted called with: response = {}", response);
                // Entries are added to the map before the empty check on line 72. A null response
                // is skipped.
                if (response != null) {
                    for (Element element : response) {
                        elements.put(element.getId(), element);
                    }
                }
                // The field is read again here because onPageHidden may have cleared it before the
                // fetch completes.
                if (PageElementPresenter.this.view != null && response != null && !response.isEmpty()) {
                    PageElementPresenter.this.view.loadElements(response);
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                Log.e(TAG, "onError called with: errorCode = {}, message = {}", errorCode, errorMessage);
            }
        });
    }

    @Override
    public void resume() {
        // Page type 0 gets only the placeholder; other types show an image, GIFs through play and
        // everything else through a background fetch.
        if (page.getPageType() == 0) {
            if (view != null) {
                //show place holder
                view.showEmptyState();
            }
        } else if (page.isGif()) {
            // Traced: on mobile data, with no original on disk and a 3 MB original (3,145,728
            // bytes > 2,097,152), the warning shows and nothing plays; on Wi-Fi, with the original
            // on disk, with no original resource, or at exactly 2 MB, the warning hides and play
            // starts.
            if (!isWifiConnected() &&
                    !page.isOriginalImageExist()
                    && page.getOriginalResource() != null
                    && page.getOriginalResource().getContentLength() > 2 * 1024 * 1024) {
                //only show large file warning if image size > 2MB
                if (view != null) {
                    view.showLargeFileWarning(true);
                }
            } else {
                if (view != null) {
                    view.showLargeFileWarning(false);
                }
                play();
            }
        } else {
            // Starts the busy gesture that either fetch callback closes with onGestureEnd.
            view.onGestureStart();
            // On success the path is stored for onLoadStarted and the image is shown with play set
            // to false; the rotation is reduced modulo 360, so 450 becomes 90.
            page.uploadBackground(new PageItem.EntityCallback() {
                @Override
                public void onProgress(String entityId, long current, long max) {

                }

                @Override
                public void onSuccess(String entityId, String localPath) {
                    PageElementPresenter.this.localPath = localPath;
                    if (view != null) {
                        view.showPageElement(localPath, (int) (page.getRotate() % 360), page.isGif(), false);
                        view.onGestureEnd();
                    }
                }

                @Override
                public void onError(String entityId, int errorCode, String errorMessage) {
                    Log.e(TAG, "onError() called with: errorCode = [" + errorCode + "], errorMessage = [" + errorMessage + "]");
                    if (view != null) {
                        view.onGestureEnd();
                    }
                }
            });
        }
    }

    @Override
    public void play() {
        // Before onEntityLoaded runs the page is null and play does nothing; after it the field is
        // never null.
        if (page == null) {
            return;
        }
        if (view != null) {
            view.onGestureStart();
        }
        // Unlike the background fetch in resume, success here shows the image with play set to
        // true.
        page.uploadOriginalImage(new PageItem.EntityCallback() {
            @Override
            public void onProgress(String entityId, long current, long max) {

            }

            @Override
            public void onSuccess(String entityId, String localPath) {
                PageElementPresenter.this.localPath = localPath;
                if (view != null) {
                    view.showPageElement(localPath, (int) (page.getRotate() % 360), page.isGif(), true);
                    view.onGestureEnd();
                }

            }

            // A failure ends the gesture started on line 140.
            @Override
            public void onError(String entityId, int errorCode, String errorMessage) {
                Log.e(TAG, "onError() called with: errorCode = [" + errorCode + "], errorMessage = [" + errorMessage + "]");
                if (view != null) {
                    view.onGestureEnd();
                }
            }
        });
    }

    @Override
    public void onPageHidden() {
        // Element callbacks arriving after this still refill the map but no longer reach a view.
        elements.clear();
        view = null;
    }

    @Override
    public void onFilesLoaded(List<Element> elements) {
        // Every element is stored, replacing any with the same id, and the full list, duplicates
        // included, goes to addElements.
        Log.i(TAG, "onPageElementsCreated called with: elements = {}", elements);
        for (Element element : elements) {
            this.elements.put(element.getId(), element);
        }
        if (view != null) {
            view.addElements(elements);
        }
    }

    @Override
    public void onFilesUpdated(List<Element> elements) {
        Log.i(TAG, "onPageElementsUpdated called with: elements = {}", elements);
        // Only elements with a new id or a changed svg tag are stored and forwarded. Example: with
        // e1 stored under tag A, the update [e1 tag A, e1 tag B, e2] skips the first, replaces e1
        // with tag B, adds e2, and sends [e1 (B), e2] to updateElements.
        List<Element> elementList = new ArrayList<>();
        for (Element element : elements) {
            if (this.elements.containsKey(element.getId())) {
                if (this.elements.get(element.getId()).getSvgTag().equals(element.getSvgTag())) {
                    Log.w(TAG, "onPageElementsUpdated: the element svg tag was not updated {}", element.getId());
                    continue;
                }
            }
            this.elements.put(element.getId(), element);
            elementList.add(element);
        }
        // An update in which nothing changed sends nothing to the view.
        if (view != null && !elementList.isEmpty()) {
            view.updateElements(elementList);
        }
    }

    @Override
    public void onFilesDeleted(List<Element> elements) {
        // Ids absent from the map are ignored by the removal, but the whole list still goes to
        // removeElements.
        Log.i(TAG, "onPageElementsDeleted called with: elements = {}", elements);
        for (Element element : elements) {
            this.elements.remove(element.getId());
        }
        if (view != null) {
            view.removeElements(elements);
        }
    }

    @Override
    public void onLoadStarted() {
        // Redraws from the cached local path only for pages of non-zero type and only when the
        // AnnotationConfig count is 0; before any fetch succeeds that path is null.
        if (view != null && page.getPageType() != 0 && AnnotationConfig.getInstance().getCount() == 0) {
            view.showPageElement(localPath, (int) (page.getRotate() % 360), page.isGif(), false);
        }
    }


    @Override
    public void onUpdateStarted() {

    }

    @Override
    public void onDeleteStarted() {

    }

    @Override
    public void uploadFile(String localPath, String folderPath, final AsyncResult.Callback2<String> response) {
        Log.d(TAG, "fetchResourcePath() called with: id = [" + localPath + "], name = [" + folderPath + "]");
        // The first argument is used as the map key, so it must be the id of an element already
        // stored. Success and failure go straight to the caller's callback; failures bypass
        // notifyError, so the view is not told.
        elements.get(localPath)
                .fetchResourcePath(folderPath, new AsyncResult.Callback2<String>() {
                    @Override
                    public void onSuccess(String s) {
                        response.onSuccess(s);
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        Log.e(TAG, "fetchResourcePath: onError() called with: errorCode = {}, message = {}", errorCode, errorMessage);
                        response.onError(errorCode, errorMessage);
                    }
                });
    }

    @Override
    public void saveAnnotation(final String id, final String svgTag, int elementType, List<String> folderNames, List<String> filePaths, AsyncResult.Callback2<Void> response) {
        Log.d(TAG, "createElement() called with: id = [" + id + "], svgTag = [" + svgTag + "], elementType = [" + elementType + "], names = [" + folderNames + "], paths = [" + filePaths + "]");
        // The view must be attached because canEdit is called on it directly; a refusal goes out
        // as code 3000, which notifyError turns into onPermissionDenied.
        if (!view.canEdit()) {
            notifyError(3000, null, response);
            return;
        }
        // Final-state types go through createFile plus a follow-up chosen by the AnnotationConfig
        // count; other types are created by one createFileWithAccess call that takes the
        // unfiltered folder names and paths.
        if (ImageUtils.isFinalState(elementType)) {
            // Stays without an id when no brush is configured; it is final so the nested callbacks
            // can capture it.
            final Member memberShip = new Member();
            if (AnnotationConfig.getInstance().getBrush() != null) {
                memberShip.setId(AnnotationConfig.getInstance().getBrush().getId());
                memberShip.setObjectId(AnnotationConfig.getInstance().getBrush().getObjectId());
            }

            elementLoader.createFile(svgTag, elementType, new AsyncResult.Callback2<Element>() {
                @Override
                public void onSuccess(Element response1) {
                    Log.i(TAG, "createSignatureElement() - onCompleted called with: response = {}", response1);
                    if (view != null) {
                        // The view learns the mapping from the caller's id to the created
                        // element's id before any follow-up call runs.
                        view.onElementCreated(id, response1.getId());
                    }
                    final String elementId = response1.getId();
                    // Count 1 moves the new element to the brush member only when no brush is
                    // recorded for the new id.
                    if (AnnotationConfig.getInstance().getCount() == 1 && AnnotationConfig.getInstance().findBrush(elementId) == null) {
                        // With no brush there is no member to move to, so the created element
                        // is the saved one. A count neither 1 nor 4 fires no callback.
                        if (memberShip != null && !TextUtils.isEmpty(memberShip.getId())) {
                            elementLoader.moveFileTo(response1, memberShip, new AsyncResult.Callback2<Void>() {
                                @Override
                                public void onSuccess(Void result) {
                                    // The brush is recorded only after the move succeeds, so a
                                    // failed move leaves findBrush returning null for this id.
                                    AnnotationConfig.getInstance().putBrush(elementId, memberShip);
                                    Log.i(TAG, "assignSignatureElementTo() - onCompleted() called with: response = {}", result);
                                    if (response != null) {
                                        response.onSuccess(null);
                                    }
                                }

                                @Override
                                public void onError(int errorCode, String errorMessage) {
                                    Log.e(TAG, "assignSignatureElementTo() - onError() called with: errorCode = {}, message = {}", errorCode, errorMessage);
                                    notifyError(errorCode, errorMessage, response);
                                }
                            });
                        } else if (response != null) {
                            response.onSuccess(null);
                        }
                    } else if (AnnotationConfig.getInstance().getCount() == 4) {
                        // Only the first folder name and first file path are used; a null or empty
                        // list gives null, which later suppresses onElementSigned.
                        final String folderName = folderNames != null && folderNames.size() > 0 ? folderNames.get(0) : null;
                        final String filePath = filePaths != null && filePaths.size() > 0 ? filePaths.get(0) : null;

                        // The flagged copy is moved and then copied; its selection comes from
                        // isFlag of the caller's id, not of the created element's id.
                        final SignatureElement signatureElement = response1.toFlaggedCopy();
                        signatureElement.setSelected(AnnotationConfig.getInstance().isFlag(id));

                        elementLoader.moveFileTo(signatureElement, memberShip, new AsyncResult.Callback2<Void>() {
                            @Override
                            public void onSuccess(Void response2) {

                                Log.i(TAG, "assignSignatureElementTo() - onCompleted() called with: response = {}", response2);
                                // copyPage runs only after the move succeeds; a failure at either
                                // step goes to notifyError and ends the chain.
                                elementLoader.copyPage(signatureElement, svgTag, folderName, filePath, new AsyncResult.Callback2<Void>() {
                                    @Override
                                    public void onSuccess(Void response3) {
                                        Log.i(TAG, "signElementOffline - onCompleted() called with: response = {}", response3);
                                        // The view hears of the signing only when both a folder
                                        // name and a file path were given; the caller's callback
                                        // succeeds either way.
                                        if (view != null && folderName != null && filePath != null) {
                                            view.onElementSigned(elementId);
                                        }

                                        if (response != null) {
                                            response.onSuccess(null);
                                        }
                                    }

                                    @Override
                                    public void onError(int errorCode, String errorMessage) {

                                        Log.e(TAG, "signElementOffline - onError() called with: errorCode = {}, message = {}", errorCode, errorMessage);
                                        notifyError(errorCode, errorMessage, response);
                                    }
                                });
                            }

                            @Override
                            public void onError(int errorCode, String errorMessage) {
                                Log.e(TAG, "assignSignatureElementTo() - onError() called with: errorCode = {}, message = {}", errorCode, errorMessage);
                                notifyError(errorCode, errorMessage, response);
                            }
                        });
                    }

                }

                @Override
                public void onError(int errorCode, String errorMessage) {
                    Log.e(TAG, "createSignatureElement() - onError called with: errorCode = {}, message = {}", errorCode, errorMessage);
                    notifyError(errorCode, errorMessage, response);
                }

            });
        } else {
            elementLoader.createFileWithAccess(svgTag, elementType, folderNames, filePaths, new AsyncResult.Callback2<Element>() {
                @Override
                public void onSuccess(Element response1) {
                    Log.i(TAG, "createElement() - onCompleted called with: response = {}", response1);
                    if (view != null) {
                        view.onElementCreated(id, response1.getId());
                    }
                }

                @Override
                public void onError(int errorCode, String errorMessage) {
                    Log.e(TAG, "createElement() - onError called with: errorCode = {}, message = {}", errorCode, errorMessage);
                    notifyError(errorCode, errorMessage, response);
                }

            });
        }
    }

    @Override
    public void updateAnnotation(final String id, final String svgTag, int elementType, List<String> folderNames, List<String> filePaths, final AsyncResult.Callback2<Void> response) {
        Log.i(TAG, "updateElement() called with: id = {}, svgTag = {}, elementType = {}, names = {}, paths = {}", id, svgTag, elementType, folderNames, filePaths);
        // As in saveAnnotation, an attached view is required and a refusal is reported with code
        // 3000.
        if (!view.canEdit()) {
            notifyError(3000, null, response);
            return;
        }
        final List<String> names = new ArrayList<>();
        final List<String> paths = new ArrayList<>();
        // Both lists must be non-empty or nothing is kept. Each path containing "binder.data" is
        // dropped along with the folder name at its index: paths [a, x/binder.data/y, c] with
        // names [n0, n1, n2] keep [a, c] and [n0, n2]. folderNames must be at least as long as
        // filePaths.
        if (filePaths != null && !filePaths.isEmpty() && folderNames != null && !folderNames.isEmpty()) {
            ListIterator<String> pathsIterator = filePaths.listIterator();
            while (pathsIterator.hasNext()) {
                int i = pathsIterator.nextIndex();
                String path = pathsIterator.next();
                if (!path.contains("binder.data")) {
                    paths.add(path);
                    names.add(folderNames.get(i));
                }
            }
        }

        Log.i(TAG, "After remove unnecessary resources: updateElement called with: id = {}, svgTag = {}, names = {}, paths = {}", id, svgTag, names, paths);

        // The filtered lists feed only count 1 and the ordinary-element branch; counts 2 and 4
        // take the first raw entries, and any other count starts no loader call.
        if (ImageUtils.isFinalState(elementType)) {
            if (AnnotationConfig.getInstance().getCount() == 1) {
                // Count 1 passes the stored element and the filtered lists to updateFileAccess and
                // reports the outcome to the caller.
                elementLoader.updateFileAccess(elements.get(id), svgTag, names, paths, new AsyncResult.Callback2<Void>() {
                    @Override
                    public void onSuccess(Void response2) {
                        Log.i(TAG, "updateSignatureElement() - onCompleted called with: response = {}", response2);
                        if (response != null) {
                            response.onSuccess(null);
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        Log.e(TAG, "updateSignatureElement() - onError called with: errorCode = {}, message = {}", errorCode, errorMessage);
                        notifyError(errorCode, errorMessage, response);
                    }
                });
            } else if (AnnotationConfig.getInstance().getCount() == 2) {
                // Count 2 adds a page from a flagged copy of the stored element, selected
                // according to isFlag of the id.
                final SignatureElement signatureElement = elements.get(id).toFlaggedCopy();
                signatureElement.setSelected(AnnotationConfig.getInstance().isFlag(id));
                // Only folderNames is checked, so a non-empty name list needs a non-empty path
                // list; onElementSigned fires only in this branch.
                if (folderNames != null && folderNames.size() > 0) {
                    elementLoader.addPage(signatureElement, svgTag, folderNames.get(0), filePaths.get(0), new AsyncResult.Callback2<Void>() {
                        @Override
                        public void onSuccess(Void result) {
                            Log.i(TAG, "signElementOffline - onCompleted() called with: response = {}", result);
                            if (view != null) {
                                view.onElementSigned(signatureElement.getId());
                            }
                            if (response != null) {
                                response.onSuccess(null);
                            }
                        }

                        @Override
                        public void onError(int errorCode, String errorMessage) {
                            Log.e(TAG, "signElementOffline - onError() called with: errorCode = {}, message = {}", errorCode, errorMessage);
                            notifyError(errorCode, errorMessage, response);
                        }
                    });
                } else {
                    elementLoader.addPage(signatureElement, svgTag, null, null, new AsyncResult.Callback2<Void>() {
                        @Override
                        public void onSuccess(Void result) {
                            Log.i(TAG, "signElementOffline - onCompleted() called with: response = {}", result);
                            if (response != null) {
                                response.onSuccess(null);
                            }
                        }

                        @Override
                        public void onError(int errorCode, String errorMessage) {
                            Log.e(TAG, "signElementOffline - onError() called with: errorCode = {}, message = {}", errorCode, errorMessage);
                            notifyError(errorCode, errorMessage, response);
                        }
                    });
                }

            } else if (AnnotationConfig.getInstance().getCount() == 4) {
                // Count 4 follows the same pattern as count 2 but calls copyPage instead of
                // addPage.
                final SignatureElement signatureElement = elements.get(id).toFlaggedCopy();
                signatureElement.setSelected(AnnotationConfig.getInstance().isFlag(id));
                if (folderNames != null && folderNames.size() > 0) {
                    elementLoader.copyPage(signatureElement, svgTag, folderNames.get(0),
                            filePaths.get(0), new AsyncResult.Callback2<Void>() {
                                @Override
                                public void onSuccess(Void response2) {
                                    Log.i(TAG, "signElement - onCompleted() called with: response = {}", response2);

                                    if (view != null) {
                                        view.onElementSigned(signatureElement.getId());
                                    }

                                    if (response != null) {
                                        response.onSuccess(null);
                                    }
                                }

                                @Override
                                public void onError(int errorCode, String errorMessage) {
                                    Log.e(TAG, "signElement - onError() called with: errorCode = {}, message = {}", errorCode, errorMessage);
                                    notifyError(errorCode, errorMessage, response);
                                }
                            });
                } else {
                    elementLoader.copyPage(signatureElement, svgTag, null, null, new AsyncResult.Callback2<Void>() {
                        @Override
                        public void onSuccess(Void response2) {
                            Log.i(TAG, "signElement - onCompleted() called with: response = {}", response2);


                            if (response != null) {
                                response.onSuccess(null);
                            }
                        }

                        @Override
                        public void onError(int errorCode, String errorMessage) {
                            Log.e(TAG, "signElement - onError() called with: errorCode = {}, message = {}", errorCode, errorMessage);
                            notifyError(errorCode, errorMessage, response);
                        }
                    });
                }
            }
        } else {
            //update ordinary elements
            elementLoader.copyFile(elements.get(id), svgTag, names, paths, new AsyncResult.Callback2<Element>() {
                @Override
                public void onSuccess(Element response1) {

                    Log.i(TAG, "updateElement() - onCompleted called with: response = {}", response1);
                    if (response != null) {
                        response.onSuccess(null);
                    }
                }

                @Override
                public void onError(int errorCode, String errorMessage) {
                    Log.e(TAG, "updateElement() - onError called with: errorCode = {}, message = {}", errorCode, errorMessage);
                    notifyError(errorCode, errorMessage, response);
                }
            });
        }

    }

    /**
     * Wraps the single element in a one-item list for removeFiles and routes the outcome to the
     * caller's callback or to notifyError.
     */
    private void deleteSignatureElement(Element element, final AsyncResult.Callback2<Void> response) {
        List<Element> elementList = new ArrayList<>(1);
        elementList.add(element);
        elementLoader.removeFiles(elementList, new AsyncResult.Callback2<Void>() {
            @Override
            public void onSuccess(Void response1) {
                Log.i(TAG, "deleteSignatureElements() - onCompleted called with: response = {}", response1);
                if (response != null) {
                    response.onSuccess(null);
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                Log.e(TAG, "deleteSignatureElements() - onError called with: errorCode = {}, message = {}", errorCode, errorMessage);
                notifyError(errorCode, errorMessage, response);
            }

        });
    }

    @Override
    public void removeItem(final String id, int elementType, final AsyncResult.Callback2<Void> response) {
        Log.i(TAG, "deleteElement() called with: id = {}, elementType = {}", id, elementType);
        // Requires an attached view like the other edit methods; an id missing from the map starts
        // nothing and calls neither callback.
        if (!view.canEdit()) {
            notifyError(3000, null, response);
            return;
        }
        if (elements.containsKey(id)) {
            if (ImageUtils.isFinalState(elementType)) {
                // Count 1 first runs renameFile and deletes only after that succeeds, looking the
                // element up again by id at that point; other counts delete straight away.
                if (AnnotationConfig.getInstance().getCount() == 1) {
                    elementLoader.renameFile(elements.get(id), new AsyncResult.Callback2<Void>() {
                        @Override
                        public void onSuccess(Void s) {
                            Log.i(TAG, "unassignSignatureElement - onCompleted() called with: response = {}", s);
                            deleteSignatureElement(elements.get(id), response);
                        }

                        @Override
                        public void onError(int errorCode, String errorMessage) {
                            Log.e(TAG, "unassignSignatureElement - onError() called with: errorCode = {}, message = {}", errorCode, errorMessage);
                            notifyError(errorCode, errorMessage, response);
                        }
                    });
                } else {
                    deleteSignatureElement(elements.get(id), response);
                }
            } else {
                // simple elements
                elementLoader.deleteFile(elements.get(id), new AsyncResult.Callback2<Void>() {
                    @Override
                    public void onSuccess(Void response2) {
                        Log.i(TAG, "deleteElement() - onCompleted called with: response = {}", response2);
                        if (response != null) {
                            response.onSuccess(null);
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {

                        Log.e(TAG, "deleteElement() - onError called with: errorCode = {}, message = {}", errorCode, errorMessage);
                        notifyError(errorCode, errorMessage, response);
                    }
                });
            }
        }
    }

    /**
     * Reads the Wi-Fi state through ConnectivityManager; a missing Wi-Fi NetworkInfo counts as
     * disconnected. context must have been set through setContext.
     */
    public boolean isWifiConnected() {
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (wifi != null) {
            return wifi.isConnected();
        }
        return false;
    }

    /**
     * Failures from saveAnnotation, updateAnnotation and removeItem end here. The view notice and
     * the caller's onError both happen only while a view is attached; with no view the failure has
     * only been logged by the caller.
     */
    private void notifyError(int errorCode, String errorMessage, AsyncResult.Callback2<Void> response) {
        if (view != null) {
            // 3000: the view does not allow editing
            if (errorCode == 3000) {
                view.onPermissionDenied();
            } else {
                view.onOperationFailed();
            }

            if (response != null) {
                response.onError(errorCode, errorMessage);
            }
        }
    }
}
