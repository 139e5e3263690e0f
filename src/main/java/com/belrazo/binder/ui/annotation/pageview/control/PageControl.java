package com.belrazo.binder.ui.annotation.pageview.control;

import android.graphics.RectF;
import android.graphics.Typeface;

import com.belrazo.binder.ui.annotation.model.AnnotationTool;
import com.belrazo.binder.ui.annotation.model.BubbleTagData;
import com.belrazo.binder.ui.annotation.model.TextTagData;

import java.util.Date;

/**
 * Callbacks that the annotation layers use to drive the page's toolbar, selection frame, text tag
 * and keyboard. DrawLayer and TextInputLayer keep only a reference to it and call through that
 * reference.
 */
public interface PageControl {
    void showTools();
    void hideTools();
    boolean isValidText(String text);
    void hideKeyboard();
    void dismiss();
    void confirm();
    void refresh();

    void setStrokeStyle(Integer color, float width);
    void setTextStyle(String line, float alpha, float top, Integer color, float fontSize, Integer backgroundColor, float lineSpacing, Typeface tf);
    void setToolType(AnnotationTool tool);
    void addElementAction(BubbleTagData data);
    void removeElementAction(BubbleTagData data);
    void setSelectionBounds(boolean isResize, RectF bounds);
    void hideSelection();
    void showSelection(RectF anchor, AnnotationTool tool, boolean isMultiple);
    String formatDate(Date date);
    void showTime(String format, long creationTime, long lastModifiedTime);
    void setLocked(boolean locked);
    void clear();
    void setVisibleState(boolean visible);
    void setToolsEnabled(boolean enabled);

    String getTitle();
    String getDescription();
    void showText(String name);
    void update();
    /**
     * TextInputLayer passes the element's x as paddingStart and 0 as paddingEnd.
     */
    void placeTextTag(TextTagData config, float paddingStart, float paddingEnd);

    /**
     * Lets the user pick a file for a file field; returns its local path, or null when cancelled.
     */
    String pickFile();

    /**
     * Lets the user pick an image for an image field; returns its local path, or null when
     * cancelled.
     */
    String pickImage();

    void showFilePickError();

    void showImagePickError();

    /**
     * The bounds of the current selection, kept so the toolbar can be placed next to it.
     */
    void rememberBounds(RectF bounds);

    /**
     * An element with a link was tapped at (x, y) in page coordinates.
     */
    void onElementTouched(String elementId, int x, int y);

    void onPermissionDenied();

    void onOperationFailed();

    /**
     * The page view is attached and ready to show its content.
     */
    void onPageAttached();
}
