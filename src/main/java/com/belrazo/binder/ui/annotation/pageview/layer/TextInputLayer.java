/*
 * Overlays one AnnotationEditText on the page so a TextShape can be typed into in place.
 * startEditing replaces any earlier editor, places it at the element's coordinates, opens the
 * keyboard after a delay and, for most AnnotationConfig counts, asks PageControl to place a text
 * tag. Pressing Done writes the text back to the element, calls drawCallback.finish and hides the
 * keyboard, and stopEditing removes the editor and hides the layer. setPageControl and
 * setDrawCallback must be called before editing starts, because those paths use them with no null
 * check. The Layer and undo methods do nothing, so this layer never consumes gestures.
 */
package com.belrazo.binder.ui.annotation.pageview.layer;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Matrix;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.belrazo.binder.ui.annotation.model.AnnotationConfig;
import com.belrazo.binder.ui.annotation.pageview.control.PageControl;
import com.belrazo.binder.ui.annotation.pageview.tool.listener.EditListener;
import com.belrazo.binder.ui.annotation.pageview.tool.listener.SelectionHandler;
import com.belrazo.binder.ui.annotation.pageview.undo.UndoLayer;
import com.belrazo.binder.ui.annotation.pageview.text.AnnotationEditText;
import com.belrazo.binder.ui.page.image2.ImageUtils;
import com.privivik.path.SvgElement;
import com.privivik.path.TextShape;

import java.util.List;

public class TextInputLayer extends FrameLayout implements Layer, Layer.Transformable, UndoLayer {
    private TextShape textElement;
    private AnnotationEditText textEditor;
    private EditListener drawCallback;
    private PageControl pageControl;
    /**
     * Only stored by applyMatrix; none of the editing code reads it.
     */
    private Matrix matrix;
    private SelectionHandler selectCallback;

    public TextInputLayer(Context context) {
        super(context);
    }

    public void setSelectCallback(SelectionHandler selectCallback) {
        this.selectCallback = selectCallback;
    }

    public void setDrawCallback(EditListener callback) {
        this.drawCallback = callback;
    }

    @Override
    public boolean scaleTo(float scaleFactor, float focusX, float focusY, float angle) {
        return false;
    }

    @Override
    public boolean scrollBy2(float distanceX, float distanceY) {
        return false;
    }

    @Override
    public boolean onKey(int keyCode) {
        return false;
    }

    @Override
    public boolean zoomBy(float x, float y) {
        return false;
    }

    @Override
    public void setPageSize(float width, float height) {
    }

    @Override
    public boolean isTouchable(float x, float y) {
        return false;
    }

    @Override
    public void reset() {
    }

    @Override
    public void flush() {
    }

    public void startEditing(TextShape element) {
        // Lets the layer itself take focus ahead of its children while the editor is being
        // swapped.
        setFocusableInTouchMode(true);
        setFocusable(true);
        setDescendantFocusability(FOCUS_BEFORE_DESCENDANTS);
        requestFocus();

        // Only one editor exists at a time; an earlier one is removed before the new one is built.
        if (this.textEditor != null) {
            removeView(this.textEditor);
            this.textEditor = null;
        }
        this.textElement = element;
        this.textEditor = new AnnotationEditText(getContext(), this.textElement, this.drawCallback);
        this.textEditor.setBackgroundResource(android.R.color.transparent);
        this.textEditor.setImeOptions(EditorInfo.IME_ACTION_DONE);
        // Final-state elements get a fixed highlight background, a single line, and a minimum
        // width of opacity times 100, for example 50 px for opacity 0.5.
        if (ImageUtils.isFinalState(this.textElement.getZIndex())) {
            this.textEditor.setBackgroundColor(Color.parseColor("#FFC107"));
            this.textEditor.setSingleLine(true);
            this.textEditor.setMinimumWidth((int) (AnnotationConfig.getInstance().getOpacity() * 100f));
        }

        LayoutParams editorLayout = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        this.textEditor.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Done action is handled; the method returns true after it whether or not
                // selectCallback runs, and other action ids return false so default handling goes
                // on.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    TextInputLayer.this.textElement.setText(TextInputLayer.this.textEditor.getText().toString());
                    TextInputLayer.this.drawCallback.finish();
                    ((InputMethodManager) TextInputLayer.this.getContext().getSystemService("input_method")).hideSoftInputFromWindow(TextInputLayer.this.textEditor.getWindowToken(), 0);
                    // selectCallback also gets the text, but only for final-state elements when
                    // the config count is 2.
                    if (TextInputLayer.this.textElement != null && ImageUtils.isFinalState(TextInputLayer.this.textElement.getZIndex()) && AnnotationConfig.getInstance().getCount() == 2) {
                        TextInputLayer.this.selectCallback.setText(TextInputLayer.this.textElement.getText());
                        return true;
                    }
                    return true;
                }
                return false;
            }
        });
        addView(this.textEditor, editorLayout);
        // Must come after addView, because updateEditorLayout reads the editor's layout params.
        updateEditorLayout();
        this.textEditor.clearFocus();
        clearFocus();
        // Focus is cleared above and requested again 300 ms later, after this method has returned,
        // together with the soft keyboard.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                TextInputLayer.this.textEditor.requestFocus();
                ((InputMethodManager) TextInputLayer.this.getContext().getSystemService("input_method")).showSoftInput(TextInputLayer.this.textEditor, 1);
            }
        }, 300);
        // The text tag is placed for every count except 2 and 4, with the element's x as
        // paddingStart and 0 as paddingEnd.
        if (AnnotationConfig.getInstance().getCount() != 2 && AnnotationConfig.getInstance().getCount() != 4) {
            this.pageControl.placeTextTag(this.textElement.toConfig(), this.textElement.getX(), 0.0f);
        }
    }

    public void updateEditorLayout() {
        LayoutParams editorLayout = (LayoutParams) this.textEditor.getLayoutParams();
        // Margins are the element's coordinates truncated to int; final-state elements also take
        // the element's height and a fixed gravity.
        editorLayout.leftMargin = (int) this.textElement.getX();
        editorLayout.topMargin = (int) this.textElement.getY();
        if (ImageUtils.isFinalState(this.textElement.getZIndex())) {
            this.textEditor.setGravity(51);
            editorLayout.height = (int) this.textElement.getHeight();
        }
        this.textEditor.updateFromAnnotation();
    }

    public void stopEditing() {
        // The editor reference is kept after removal. The layer is set to GONE even when no editor
        // was ever created.
        if (this.textEditor != null) {
            ((InputMethodManager) getContext().getSystemService("input_method")).hideSoftInputFromWindow(this.textEditor.getWindowToken(), 0);
            removeView(this.textEditor);
            this.pageControl.dismiss();
        }
        setVisibility(GONE);
    }

    @Override
    public void restoreElement(int event, SvgElement element) {
    }

    @Override
    public void restoreElements(int event, List<SvgElement> elements) {
    }

    @Override
    public void applyElement(int event, SvgElement element) {
    }

    @Override
    public void applyElements(int event, List<SvgElement> elements) {
    }

    public void setPageControl(PageControl pageControl) {
        this.pageControl = pageControl;
    }

    @Override
    public void applyMatrix(Matrix matrix) {
        this.matrix = matrix;
    }
}
