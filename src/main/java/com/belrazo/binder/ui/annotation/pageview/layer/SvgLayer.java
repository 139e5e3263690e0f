/*
 * Holds a page's annotations as SVG elements in an Android View, draws them under the current
 * display matrix, and keeps them in step with a server model and an undo/redo stack. Master
 * elements live in elementList in page coordinates. onDraw makes one scaled and translated copy
 * per unique id and caches it in elementMap and svgElements, and zoomBy and findElementsInRect
 * test against those copies. Adds, updates and removals change elementList first, then call
 * ServerApi, and roll back or hide the element if the callback reports an error. applyMatrix must
 * run before drawing or hit testing, and the model, page-control and selection callbacks must be
 * set before the paths that use them. UndoRedoManager replays actions through restoreElement and
 * applyElement, and its applying flag keeps those replays from pushing new entries.
 */
package com.belrazo.binder.ui.annotation.pageview.layer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.View;

import com.privivik.path.parser.SvgParser;
import com.privivik.path.AudioBubble;
import com.privivik.path.PathElement;
import com.privivik.path.ShapeList;
import com.privivik.path.SvgAudio;
import com.privivik.path.SvgElement;
import com.privivik.path.SvgGroup;
import com.privivik.path.SvgImageElement;
import com.privivik.path.TextShape;
import com.belrazo.binder.element.AsyncResult;
import com.belrazo.binder.ui.annotation.model.AnnotationConfig;
import com.belrazo.binder.ui.annotation.model.AnnotationTool;
import com.belrazo.binder.ui.annotation.model.BubbleTagData;
import com.belrazo.binder.ui.annotation.pageview.tool.listener.SelectionHandler;
import com.belrazo.binder.ui.annotation.pageview.tool.listener.ServerApi;
import com.belrazo.binder.ui.annotation.pageview.control.PageControl;
import com.belrazo.binder.ui.annotation.pageview.undo.UndoLayer;
import com.belrazo.binder.ui.annotation.pageview.undo.UndoRedoManager;
import com.belrazo.binder.ui.annotation.pageview.undo.UndoableAction;
import com.belrazo.binder.ui.page.image2.ImageUtils;
import com.belrazo.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.xmlpull.v1.XmlPullParserException;

public class SvgLayer extends View implements Layer.Transformable, SelectableLayer, UndoLayer {
    private static final String TAG = "SvgLayer";

    // undo/redo action flags
    private static final int ADD = 0;
    /**
     * These codes are stored in each UndoableAction and switched on in restoreElement,
     * restoreElements, applyElement and applyElements.
     */
    private static final int REMOVE = 1;
    private static final int UPDATE = 2;
    /**
     * HIDDEN and VISIBLE record which way a visibility change went. Undo runs the opposite hideSvg
     * call, and redo repeats it.
     */
    private static final int HIDDEN = 3;
    private static final int VISIBLE = 4;

    /**
     * Master elements in page coordinates. onDraw draws them in list order and findElementAt walks
     * them from the end, so a later element sits on top and is hit first.
     */
    private ShapeList elementList = new ShapeList();
    private SelectionHandler selectCallback;
    /**
     * Kept from the last applyMatrix call. scale and the translations below are read from it.
     */
    private Matrix displayMatrix;
    private ServerApi modelCallback;
    private float scale;
    private float translateX;
    private float translateY;
    //for elements
    private float inverseScale;
    /**
     * Taken from the inverse of displayMatrix. unapplyMatrix uses them to map a screen-space
     * element back to page coordinates.
     */
    private float inverseTranslateX;
    private float inverseTranslateY;
    /**
     * Screen-space copies built in onDraw, one per unique id. A CopyOnWriteArrayList can be
     * iterated by hit tests while onDraw appends to it.
     */
    private List<SvgElement> svgElements = new CopyOnWriteArrayList<>();
    /**
     * Maps a unique id to the same copy held in svgElements, so each id's copy is reused from
     * frame to frame rather than created again.
     */
    private Map<String, SvgElement> elementMap = new HashMap<>();
    /**
     * Maps the exact SVG string sent by saveAnnotation to the local unique id. updateUniqueId uses
     * it to find that element once the server reports an id for the same string.
     */
    private Map<String, String> tagToUniqueId = new HashMap<>();
    private PageControl pageControl; //to control the ui
    /**
     * At most one player exists at a time. A tap on a playing bubble stops and releases it and
     * sets the field back to null.
     */
    private MediaPlayer mediaPlayer;

    public SvgLayer(Context context) {
        super(context);
    }

    /**
     * Handles a tap on an audio bubble found at the screen point. If the bubble's audio file
     * exists, the tap toggles playback and returns true. If there is no such file and the bubble
     * has a text child that is neither a bubble nor a voice tag, the tap opens the text style
     * editor at the bubble's centre and returns false. Any other tap returns false.
     */
    @Override
    public boolean isTouchable(float x, float y) {
        final AudioBubble audioBubble = (AudioBubble) findElementAt(x, y, AnnotationTool.AudioBubble);
        if (audioBubble != null) {
            final RectF bounds = audioBubble.getBounds();
            final SvgAudio audio = (SvgAudio) audioBubble.findChild(SvgAudio.class);
            if (audio != null && audio.getFilePath() != null && new File(audio.getFilePath()).exists()) {
                // A tap while audio is playing stops and releases the player and clears the
                // highlight. It does not start the tapped bubble's audio.
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                    mediaPlayer.release();
                    pageControl.setSelectionBounds(false, bounds);
                    mediaPlayer = null;
                    return true;
                }
                try {
                    mediaPlayer = new MediaPlayer();
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mediaPlayer) {
                            pageControl.setSelectionBounds(false, bounds);
                        }
                    });
                    // A failure here is only logged, and the code still goes on to set listeners
                    // and call prepareAsync.
                    try {
                        mediaPlayer.setDataSource(audio.getFilePath());
                    } catch (IOException e) {
                        Log.e(TAG, "onSingleTapConfirmed: Error when play audio", e);
                    }
                    mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mediaPlayer) {
                            mediaPlayer.start();
                            pageControl.setSelectionBounds(true, bounds);
                        }
                    });
                    mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                        @Override
                        public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                            Log.e(TAG, "onError() called with: mediaPlayer = [" + mediaPlayer + "], i = [" + i + "], i1 = [" + i1 + "]");
                            pageControl.setSelectionBounds(false, bounds);
                            // Returning false from an error listener makes MediaPlayer also call
                            // the completion listener.
                            return false;
                        }
                    });
                    // prepareAsync returns at once. Playback and the highlight start only when
                    // onPrepared runs.
                    mediaPlayer.prepareAsync();
                } catch (IllegalStateException e) {
                    Log.e(TAG, "onSingleTapConfirmed", e);
                }
                return true;
            } else {
                final TextShape textShape = (TextShape) audioBubble.findChild(TextShape.class);
                if (textShape != null) {
                    BubbleTagData tag = audioBubble.toConfig();
                    // The bounds come from a copy that findElementAt has scaled and translated, so
                    // the centre passed here is in screen coordinates.
                    if (!tag.isBubble && !tag.isVoice)
                        pageControl.setTextStyle(textShape.getText2(), bounds.centerX(), bounds.centerY(), textShape.getFillColor(), textShape.getFontSize(), textShape.getStrokeColor(), textShape.getStrokeWidth(), textShape.getTypeface());
                }
            }
        }
        return false;
    }

    @Override
    public boolean onKey(int keyCode) {
        return false;
    }

    /**
     * Passes the first cached screen copy that contains the focus point and is an Image or
     * AudioBubble to the selection handler, then returns true. The copies exist only after onDraw
     * has run.
     */
    @Override
    public boolean zoomBy(float focusX, float focusY) {
        for (SvgElement e : svgElements) {
            if (e.containsPoint(focusX, focusY) && ((e.getAnnotationType() == AnnotationTool.Image || e.getAnnotationType() == AnnotationTool.AudioBubble))) {
                selectCallback.setAnnotation(e);
                return true;
            }
        }
        return false;
    }

    /**
     * Scroll and scale gestures are not consumed by this layer. Returning false leaves them to
     * other handlers.
     */
    @Override
    public boolean scrollBy2(float distanceX, float distanceY) {
        return false;
    }

    @Override
    public boolean scaleTo(float fromValue, float toValue, float offsetX, float offsetY) {
        return false;
    }

    /**
     * reset and flush switch the visibility of the whole ShapeList, on and off.
     */
    @Override
    public void reset() {
        elementList.setVisible(true);
    }

    @Override
    public void flush() {
        elementList.setVisible(false);
    }

    private float offsetX;
    private float offsetY;

    @Override
    public void setPageSize(float cx, float cy) {
        this.offsetX = cx;
        this.offsetY = cy;
    }

    /**
     * Returns the nine values in Matrix's own order, to be indexed with constants such as
     * Matrix.MSCALE_X and Matrix.MTRANS_X.
     */
    private float[] getMatrixValues(Matrix matrix) {
        float[] values = new float[9];
        matrix.getValues(values);
        return values;
    }

    /**
     * For each visible master element, the first frame creates a copy, scales and translates it,
     * draws it and caches it under its unique id. Later frames refresh that cached copy from the
     * master instead. Hidden masters are skipped, so their cached copies keep the state they were
     * last drawn in.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (SvgElement e : elementList.getChildren()) {
            if (e.isVisible()) {
                if (!elementMap.containsKey(e.getUniqueId())) {
                    SvgElement copy = e.copy();
                    copy.setScale(scale);
                    copy.translateIgnoringFlag(translateX, translateY, false);
                    copy.draw(canvas);
                    elementMap.put(e.getUniqueId(), copy);
                    svgElements.add(copy);
                } else {
                    SvgElement copy = elementMap.get(e.getUniqueId());
                    // copyFrom resets the cached copy to the master's current state before
                    // scaling. Without it, scale and translation would pile up frame after frame
                    // and master edits would never show.
                    copy.copyFrom(e);
                    copy.setScale(scale);
                    copy.translateIgnoringFlag(translateX, translateY, false);
                    copy.draw(canvas);
                }
            }
        }
    }

    /**
     * Same as addSvgWithCallback with no caller callback, so only this layer's own success and
     * error handling runs.
     */
    public void addSvg(final SvgElement svgElement) {
        Log.d(TAG, "addSvg() called with: svgElement = [" + svgElement + "], tag = " + svgElement.toSvgString());
        addSvgWithCallback(svgElement, null);
    }

    /**
     * If indexOf finds the element already in the list, this is an update. The element replaces
     * the old entry, is shown and sent with updateAnnotation, and the old copy comes back on any
     * error other than 400. Otherwise the element is appended, its SVG string is remembered for
     * updateUniqueId, an ADD undo entry is pushed unless a replay is running, and the element is
     * sent with saveAnnotation. A failed save hides it.
     */
    public void addSvgWithCallback(final SvgElement svgElement, final AsyncResult.Callback2<Void> callback) {
        Log.i(TAG, "addSvg() called with: svgElement = {}, callback = {}", svgElement, callback);
        // For z-index values that ImageUtils treats as final, the element's selected flag is
        // stored in AnnotationConfig under its unique id.
        if (ImageUtils.isFinalState(svgElement.getZIndex())) {
            AnnotationConfig.getInstance().setFlag(svgElement.getUniqueId(), svgElement.isSelected());
        }
        // The cast assumes that elements with z-index 60 or 70 are SvgImageElements, the same
        // values that updateUniqueId converts with convertToRect and convertToEllipse.
        if (svgElement.isSelected() && (svgElement.getZIndex() == 70 || svgElement.getZIndex() == 60)) {
            SvgImageElement imageElement = (SvgImageElement) svgElement;
            imageElement.resetToOriginal();
        }

        int index = elementList.getChildren().indexOf(svgElement);
        if (index != -1) {
            // Snapshot taken before the entry is replaced, so the error path can put the previous
            // state back at the same index.
            final SvgElement old = elementList.getChildren().get(index).copy();
            AsyncResult.Callback2<Void> updateCallback = new AsyncResult.Callback2<Void>() {
                @Override
                public void onSuccess(Void result) {
                    if (callback != null) {
                        callback.onSuccess(null);
                    }
                    notifyPageControl();
                }

                @Override
                public void onError(int errorCode, String error) {
                    if (callback != null) {
                        callback.onError(errorCode, error);
                    }
                    // A 400 error skips the rollback, so the new element stays in the list.
                    if (errorCode == 400) {
                        return;
                    }
                    elementList.getChildren().set(index, old);
                    hideSvg(old.getUniqueId(), false);
                    invalidate();
                    notifyPageControl();
                }
            };
            // The update path pushes no UPDATE entry of its own. The hideSvg call below still
            // pushes a VISIBLE entry unless a replay is running.
            elementList.getChildren().set(index, svgElement);
            hideSvg(svgElement.getUniqueId(), false);
            if (svgElement.hasContent()) {
                // collectFiles fills these lists. Elements without content send null lists
                // instead.
                final ArrayList<String> waFiles = new ArrayList<>();
                final ArrayList<String> pdfFiles = new ArrayList<>();
                svgElement.collectFiles(waFiles, pdfFiles);
                modelCallback.updateAnnotation(svgElement.getUniqueId(), svgElement.toSvgString(), svgElement.getZIndex(), waFiles, pdfFiles, updateCallback);
            } else {
                modelCallback.updateAnnotation(svgElement.getUniqueId(), svgElement.toSvgString(), svgElement.getZIndex(), null, null, updateCallback);
            }
            invalidate();
            return;
        }
        elementList.addChild(svgElement);
        final String svg = svgElement.toSvgString();
        // The key is the SVG string exactly as sent. updateUniqueId finds the element only if the
        // server reports the identical string.
        tagToUniqueId.put(svg, svgElement.getUniqueId());
        if (!UndoRedoManager.getInstance().applying) {
            // Both snapshots are taken with copy(), so later edits to svgElement do not change the
            // recorded entry.
            UndoRedoManager.getInstance().pushUndo(new UndoableAction(this, ADD, svgElement.copy(), svgElement.copy()));
        }
        AsyncResult.Callback2<Void> saveCallback = new AsyncResult.Callback2<Void>() {
            @Override
            public void onSuccess(Void result) {
                if (callback != null) {
                    callback.onSuccess(null);
                }
                notifyPageControl();
            }

            @Override
            public void onError(int errorCode, String error) {
                if (callback != null) {
                    callback.onError(errorCode, error);
                }
                // A failed save hides the element but leaves it in elementList.
                hideSvg(svgElement.getUniqueId(), true);
                invalidate();
                notifyPageControl();
            }
        };
        if (svgElement.hasContent()) {
            final ArrayList<String> waFiles = new ArrayList<>();
            final ArrayList<String> pdfFiles = new ArrayList<>();
            svgElement.collectFiles(waFiles, pdfFiles);
            modelCallback.saveAnnotation(svgElement.getUniqueId(), svg, svgElement.getZIndex(), waFiles, pdfFiles, saveCallback);
        } else {
            modelCallback.saveAnnotation(svgElement.getUniqueId(), svg, svgElement.getZIndex(), null, null, saveCallback);
        }
        // The redraw happens before the server answers, so the element shows while the save is
        // still pending.
        invalidate();
    }


    /**
     * Only elements already in elementList are replaced and sent as updates. Elements not found
     * are ignored. The updates have no callback, so nothing is rolled back on failure. A single
     * hideSvgIds call then shows every replaced element and pushes one VISIBLE undo entry for all
     * of them.
     */
    public void addSvgList(List<SvgElement> svgElements) {
        Log.d(TAG, "addSvg() called with: svgElements = [" + svgElements + "]");
        List<String> ids = new ArrayList<>();
        List<SvgElement> elements = new ArrayList<>();
        for (SvgElement svgElement : svgElements) {
            int index = elementList.getChildren().indexOf(svgElement);
            if (index != -1) {
                elementList.getChildren().set(index, svgElement);
                ids.add(svgElement.getUniqueId());
                elements.add(svgElement);
            }
        }
        for (SvgElement svgElement : elements) {
            if (svgElement.hasContent()) {
                final ArrayList<String> waFiles = new ArrayList<>();
                final ArrayList<String> pdfFiles = new ArrayList<>();
                svgElement.collectFiles(waFiles, pdfFiles);
                modelCallback.updateAnnotation(svgElement.getUniqueId(), svgElement.toSvgString(), svgElement.getZIndex(), waFiles, pdfFiles, null);
            } else {
                modelCallback.updateAnnotation(svgElement.getUniqueId(), svgElement.toSvgString(), svgElement.getZIndex(), null, null, null);
            }
        }
        hideSvgIds(ids, false);
    }

    /**
     * Runs when the server reports an annotation. If svgTag matches a string saved by
     * addSvgWithCallback, the local element is dropped without a server call, undo history is
     * renamed to the server id, and the method returns true. In every case the tag is then parsed
     * and its elements are added under the server id. A parse error is only logged and leaves the
     * return value unchanged.
     */
    public boolean updateUniqueId(String uniqueId, int elementType, String svgTag) {
        Log.d(TAG, "addSvg() called with: uniqueId = [" + uniqueId + "], elementType = [" + elementType + "], svgTag = [" + svgTag + "]");
        boolean changed = false;
        if (tagToUniqueId.containsKey(svgTag)) {
            final String localId = tagToUniqueId.get(svgTag);
            Log.d(TAG, "Detect svg uniqueId changed from " + localId + " to " + uniqueId);
            dropSvg(localId, uniqueId);
            UndoRedoManager.getInstance().renameElementId(localId, uniqueId);
            tagToUniqueId.remove(svgTag);
            changed = true;
        }
        try {
            List<SvgElement> svgEls = SvgParser.parse(svgTag).getChildren();
            for (SvgElement svgElement : svgEls) {
                // Groups whose id starts with one of these prefixes are replaced by their
                // duplicate() before any type conversion.
                if (svgElement instanceof SvgGroup && !TextUtils.isEmpty(svgElement.getId()) && (svgElement.getId().startsWith("audioBubble") || svgElement.getId().startsWith("audioTag") || svgElement.getId().startsWith("textTag"))) {
                    svgElement = ((SvgGroup) svgElement).duplicate();
                }
                // Each cast assumes the parsed element has the matching class for elementType. A
                // mismatch throws ClassCastException.
                if (elementType == 30) {
                    svgElement = ((SvgImageElement) svgElement).convertToText();
                }
                if (elementType == 10) {
                    svgElement = ((PathElement) svgElement).copy();
                }

                if (elementType == 60) {
                    svgElement = ((SvgImageElement) svgElement).convertToRect();
                }
                if (elementType == 70) {
                    svgElement = ((SvgImageElement) svgElement).convertToEllipse();
                }
                if (elementType == 100) {
                    svgElement = ((SvgImageElement) svgElement).convertToCheckbox();
                }
                if (elementType == 80) {
                    svgElement = ((TextShape) svgElement).copy();
                }

                if (elementType == 90) {
                    svgElement = ((TextShape) svgElement).copyEditor();
                }

                svgElement.setUniqueId(uniqueId);
                // Elements that come from the server are added directly. No save, undo entry or
                // tag mapping is created for them.
                elementList.addChild(svgElement);
                svgElement.setPageListener(modelCallback);
                // initChildren loads the element's children without blocking. Success triggers a
                // redraw, and errors are ignored.
                svgElement.initChildren(new AsyncResult.Callback2<Void>() {
                    @Override
                    public void onSuccess(Void result) {
                        invalidate();
                    }

                    @Override
                    public void onError(int errorCode, String error) {

                    }
                });
            }
        } catch (XmlPullParserException e) {
            Log.e(TAG, "addSvg", e);
        } catch (IOException e) {
            Log.e(TAG, "addSvg", e);
        }
        return changed;
    }

    /**
     * A removal made by the user: the server is told, and an undo entry is recorded unless a
     * replay is running.
     */
    public void removeSvg(final String id) {
        Log.d(TAG, "removeSvg() called with: id = [" + id + "]");
        removeSvgElement(id, false);
    }

    /**
     * Returns the first element whose unique id matches. A null or empty id returns null.
     */
    private SvgElement findSvgById(List<SvgElement> svgElements, String id) {
        if (TextUtils.isEmpty(id)) return null;
        for (SvgElement svgElement : svgElements) {
            if (id.equals(svgElement.getUniqueId())) {
                return svgElement;
            }
        }
        return null;
    }

    /**
     * Removes the master element. If isFromModel is false, the server is asked to remove it, a
     * REMOVE undo entry is pushed unless replaying, and any server error other than 404 puts the
     * element back at its old index and shows it. When isFromModel is true, only the local removal
     * happens. The cached screen copy is dropped from svgElements and elementMap even when no
     * master element matches.
     */
    public void removeSvgElement(final String id, boolean isFromModel) {
        Log.d(TAG, "removeSvg() called with: id = [" + id + "], isFromModel = [" + isFromModel + "]");
        if (elementList != null) {
            SvgElement svgElement = findSvgById(elementList.getChildren(), id);
            if (svgElement != null) {
                final SvgElement found = svgElement;
                // The index is read before removal so the error path can reinsert at the same
                // place. The try around the reinsert catches the case where the list has shrunk
                // since.
                final int index = elementList.getChildren().indexOf(found);
                elementList.getChildren().remove(found);
                if (!isFromModel) {
                    modelCallback.removeItem(id, found.getZIndex(), new AsyncResult.Callback2<Void>() {
                        @Override
                        public void onSuccess(Void result) {
                            notifyPageControl();
                        }

                        @Override
                        public void onError(int errorCode, String error) {
                            notifyPageControl();
                            if (index != -1 && errorCode != 404) {
                                try {
                                    elementList.getChildren().add(index, found);
                                    hideSvg(found.getUniqueId(), false);
                                    invalidate();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                }
                if (!UndoRedoManager.getInstance().applying && !isFromModel) {
                    // The removed instance itself serves as both before and after state, so REMOVE
                    // undo re-adds a copy of it.
                    UndoRedoManager.getInstance().pushUndo(new UndoableAction(this, REMOVE, found, found));
                }
            }
        }
        // Runs whether or not a master element was found, so a stale screen copy cannot outlive
        // its id.
        SvgElement svgElement = findSvgById(svgElements, id);
        if (svgElement != null) {
            svgElements.remove(svgElement);
        }
        elementMap.remove(id);
        invalidate();
    }

    /**
     * Example: a matrix with scale 2 and translation (100, 50) gives scale 2, translateX 100 and
     * translateY 50. Its inverse gives inverseScale 0.5, inverseTranslateX -50 and
     * inverseTranslateY -25. Only the X scale is read, so drawing assumes equal scaling on both
     * axes.
     */
    @Override
    public void applyMatrix(Matrix matrix) {
        Log.d(TAG, "onDisplayMatrixChanged() called with: displayMatrix = [" + matrix + "]");
        this.displayMatrix = matrix;
        //update scale,x,y
        float[] values = getMatrixValues(this.displayMatrix);
        scale = values[Matrix.MSCALE_X];
        AnnotationConfig.getInstance().setOpacity(scale);
        translateX = values[Matrix.MTRANS_X];
        translateY = values[Matrix.MTRANS_Y];

        //inverse matrix
        Matrix newInverse = new Matrix();
        if (this.displayMatrix != null) {
            this.displayMatrix.invert(newInverse);
            values = getMatrixValues(newInverse);
            inverseScale = values[Matrix.MSCALE_X];
            inverseTranslateX = values[Matrix.MTRANS_X];
            inverseTranslateY = values[Matrix.MTRANS_Y];
        }
        invalidate();
    }

    /**
     * Sets the first element with this id to visible when hidden is false and to invisible when
     * hidden is true. Unless a replay is running, it pushes a HIDDEN or VISIBLE entry that holds
     * the live element. The view is redrawn even if no id matches.
     */
    public void hideSvg(final String id, final boolean hidden) {
        Log.d(TAG, "hideSvg() called with: id = [" + id + "], hidden = [" + hidden + "]");

        for (SvgElement svgElement : elementList.getChildren()) {
            if (svgElement.getUniqueId().equals(id)) {
                // The flag is inverted for setVisible, so true hides the element. Undo restores
                // use false for HIDDEN and true for VISIBLE to match this.
                svgElement.setVisible(!hidden);
                if (!UndoRedoManager.getInstance().applying) {
                    UndoRedoManager.getInstance().pushUndo(new UndoableAction(this, hidden ? HIDDEN : VISIBLE, svgElement, svgElement));
                }
                break;
            }
        }
        invalidate();
    }

    /**
     * Changes visibility for every element whose id is in the list and records a single undo entry
     * for the whole group. That entry is pushed even when nothing matched.
     */
    public void hideSvgIds(List<String> ids, final boolean hidden) {
        Log.d(TAG, "hideSvg() called with: ids = [" + ids + "], hidden = [" + hidden + "]");
        List<SvgElement> elements = new ArrayList<>(ids.size());
        for (SvgElement svgElement : elementList.getChildren()) {
            if (ids.contains(svgElement.getUniqueId())) {
                elements.add(svgElement);
                svgElement.setVisible(!hidden);
            }
        }
        if (!UndoRedoManager.getInstance().applying) {
            UndoRedoManager.getInstance().pushUndo(new UndoableAction(this, hidden ? HIDDEN : VISIBLE, elements, elements));
        }
        invalidate();
    }


    /**
     * Acts on the given instances directly instead of looking them up by id. restoreElements and
     * applyElements use it to replay the element lists that hideSvgIds recorded.
     */
    public void hideSvgList(final List<SvgElement> elements, final boolean hidden) {
        for (SvgElement e : elements) {
            e.setVisible(!hidden);
        }
        if (!UndoRedoManager.getInstance().applying) {
            UndoRedoManager.getInstance().pushUndo(new UndoableAction(this, hidden ? HIDDEN : VISIBLE, elements, elements));
        }
        invalidate();
    }

    /**
     * Walks from the last element to the first, so the top-drawn element wins. Each element is
     * copied, scaled, translated and tested at the screen point, and the returned element is that
     * screen-space copy. With the Select tool and both list entries under the point, the second
     * entry is returned. The Sign tool skips elements whose z-index is not final. When the count
     * is 2, it also skips final ones whose brush is missing or not the user's own.
     */
    public SvgElement findElementAt(float x, float y, AnnotationTool tool) {
        for (int i = elementList.getChildren().size() - 1; i >= 0; i--) {
            SvgElement element = elementList.getChildren().get(i).copy();
            element.setScale(scale);
            element.translate(translateX, translateY);
            element.updatePath();
            if (element.containsPoint(x, y)) {
                if (tool == AnnotationTool.AudioBubble && tool != element.getAnnotationType()) {
                    //the audio tool only matches audio bubbles
                } else if (tool == AnnotationTool.Sign && !ImageUtils.isFinalState(element.getZIndex())) {
                    continue;
                } else {
                    if (tool == AnnotationTool.Sign && ImageUtils.isFinalState(element.getZIndex()) && AnnotationConfig.getInstance().getCount() == 2 && (AnnotationConfig.getInstance().findBrush(element.getUniqueId()) == null || !AnnotationConfig.getInstance().findBrush(element.getUniqueId()).isMyself())) {
                        continue;
                    }
                    // A hit is returned for Select and Eraser, for a tool that equals the
                    // element's type, or for any tool when the AnnotationConfig count is 1.
                    // Otherwise the search goes on to lower elements.
                    if ((tool == AnnotationTool.Select || tool == AnnotationTool.Eraser || tool == element.getAnnotationType() || AnnotationConfig.getInstance().getCount() == 1)) {
                        return element;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Only the Select tool is handled. Any other tool gets null rather than an empty list. The
     * rectangle must be in screen coordinates, because it is tested against the cached screen
     * copies. RectF.intersect also shrinks the bounds object to the overlap.
     */
    public List<SvgElement> findElementsInRect(RectF rect, AnnotationTool tool) {
        if (tool != AnnotationTool.Select) return null;
        List<SvgElement> result = new ArrayList<>();
        for (SvgElement element : svgElements) {
            element.updatePath();
            final RectF bounds = element.getBounds();
            if (bounds.intersect(rect)) {
                result.add(element.copy());
            }
        }
        return result;
    }

    /**
     * Changes the given element in place, mapping it from screen to page coordinates with the
     * inverse values set by applyMatrix. With the example matrix, the element is scaled by 0.5 and
     * translated by (-50, -25).
     */
    public void unapplyMatrix(SvgElement element) {
        Log.d(TAG, "unapplyMatrix() called with: svgElement = [" + element + "]");
        element.setScale(inverseScale);
        element.translateIgnoringFlag(inverseTranslateX, inverseTranslateY, false);
    }

    public void setSelectCallback(SelectionHandler selectCallback) {
        this.selectCallback = selectCallback;
    }

    public void setPageControl(PageControl pageControl) {
        this.pageControl = pageControl;
    }

    /**
     * Must be set before adding, updating or removing elements, because those paths call it
     * without a null check.
     */
    public void setModelCallback(ServerApi modelCallback) {
        this.modelCallback = modelCallback;
    }

    /**
     * serverId is not used. The local element is removed with isFromModel true, so no server call
     * and no undo entry happen.
     */
    public void dropSvg(String id, String serverId) {
        removeSvgElement(id, true);
    }

    /**
     * Returns a screen-space copy of the first element with this id, or null if there is none. The
     * master element is not changed.
     */
    public SvgElement getElementById(String id) {
        for (SvgElement svgElement : elementList.getChildren()) {
            if (id.equals(svgElement.getUniqueId())) {
                final SvgElement copy = svgElement.copy();
                copy.updatePath();
                Log.i("jdoe", "getElementById: original svg tag = " + copy.toSvgString());
                Log.i("jdoe", "getElementById: scale = {}, tx = {}, ty = {}", scale, translateX, translateY);
                copy.setScale(scale);
                copy.translate(translateX, translateY);
                return copy;
            }
        }
        return null;
    }

    /**
     * Puts the element at the position of the entry it equals under indexOf, with no server call
     * and no undo entry. It does nothing if no entry matches.
     */
    private void updateElement(SvgElement element) {
        int index = elementList.getChildren().indexOf(element);
        if (index != -1) {
            elementList.getChildren().set(index, element);
            invalidate();
        }
    }

    /**
     * Undo: runs the inverse of the recorded action. ADD removes the element, REMOVE re-adds a
     * copy, HIDDEN shows it, VISIBLE hides it, and UPDATE puts the stored element back. removeSvg
     * and addSvg also contact the server. They push no new undo entries only while
     * UndoRedoManager.applying is set.
     */
    @Override
    public void restoreElement(final int actionFlag, SvgElement svgElement) {
        switch (actionFlag) {
            case ADD:
                removeSvg(svgElement.getUniqueId());
                break;
            case REMOVE:
                addSvg(svgElement.copy());
                break;
            case HIDDEN:
                hideSvg(svgElement.getUniqueId(), false);
                break;
            case VISIBLE:
                hideSvg(svgElement.getUniqueId(), true);
                break;
            case UPDATE:
                updateElement(svgElement);
                break;
        }
    }

    /**
     * Undo for recorded element lists. Only visibility entries are replayed, and any other flag is
     * logged and ignored.
     */
    @Override
    public void restoreElements(final int actionFlag, List<SvgElement> svgElements) {
        switch (actionFlag) {
            case HIDDEN:
                hideSvgList(svgElements, false);
                break;
            case VISIBLE:
                hideSvgList(svgElements, true);
                break;
            case ADD:
            case REMOVE:
            case UPDATE:
                Log.w(TAG, "Can't support list operation for ADD / REMOVE / UPDATE");
                break;
        }
    }

    /**
     * Redo: repeats the recorded action with the same server side effects as in restoreElement.
     */
    @Override
    public void applyElement(final int actionFlag, SvgElement svgElement) {
        switch (actionFlag) {
            case ADD:
                addSvg(svgElement.copy());
                break;
            case REMOVE:
                removeSvg(svgElement.getUniqueId());
                break;
            case HIDDEN:
                hideSvg(svgElement.getUniqueId(), true);
                break;
            case VISIBLE:
                hideSvg(svgElement.getUniqueId(), false);
                break;
            case UPDATE:
                updateElement(svgElement);
                break;
        }
    }

    /**
     * Redo for recorded element lists. Like restoreElements, it handles only HIDDEN and VISIBLE.
     */
    @Override
    public void applyElements(final int actionFlag, List<SvgElement> svgElements) {
        switch (actionFlag) {
            case HIDDEN:
                hideSvgList(svgElements, true);
                break;
            case VISIBLE:
                hideSvgList(svgElements, false);
                break;
            case ADD:
            case REMOVE:
            case UPDATE:
                Log.w(TAG, "Can't support list operation for ADD / REMOVE / UPDATE");
                break;
        }
    }

    /**
     * Stops audio that is still playing when the view leaves the window.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
    }

    /**
     * The X scale from the last applyMatrix call, and 0 before the first one.
     */
    public float getScale() {
        return scale;
    }

    /**
     * The loop does not break, so the last element with the id is used. initChildren then loads
     * its content, redraws, and hands the callback the file path for image elements or null for
     * others. If no element has the id, the callback is never called.
     */
    public void loadSvgText(String uniqueId, final AsyncResult.Callback2<String> callback) {
        SvgElement target = null;
        for (SvgElement element : elementList.getChildren()) {
            if (uniqueId.equals(element.getUniqueId())) {
                target = element;
            }
        }
        if (target != null) {

            target.setPageListener(modelCallback);
            final SvgElement found = target;
            target.initChildren(new AsyncResult.Callback2<Void>() {
                @Override
                public void onSuccess(Void result) {
                    invalidate();
                    if (callback != null) {
                        if (found instanceof SvgImageElement) {
                            callback.onSuccess(((SvgImageElement) found).getFilePath());
                        } else {
                            callback.onSuccess(null);
                        }
                    }
                }

                @Override
                public void onError(int errorCode, String error) {
                    Log.e(TAG, "onError() called with: errorCode = {}, message = {}", errorCode, error);
                    if (callback != null) {
                        callback.onError(errorCode, error);
                    }
                }
            });
        }
    }

    /**
     * Only when the AnnotationConfig count is 1, 2 or 4, page control is told whether the
     * selection is empty. Both pageControl and selectCallback must be set by then.
     */
    private void notifyPageControl() {
        if (AnnotationConfig.getInstance().getCount() == 1 || AnnotationConfig.getInstance().getCount() == 2 || AnnotationConfig.getInstance().getCount() == 4) {
            pageControl.setVisibleState(selectCallback.isEmpty());
        }
    }
}
