/*
 * Keeps an edit field and a text annotation in sync. The field starts from the annotation's text.
 * Each edit writes the new text back into the annotation, and also the field's measured size while
 * isFinalState of the annotation's z-index is false; it then calls the edit listener's clear.
 * updateFromAnnotation copies colour, font size, typeface and text from the annotation into the
 * field. Drawing makes an optional outline pass before the fill pass, both with the field's shared
 * text paint.
 */
package com.belrazo.binder.ui.annotation.pageview.text;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

import com.privivik.path.TextShape;
import com.privivik.path.TextStamp;
import com.belrazo.binder.ui.annotation.pageview.tool.listener.EditListener;
import com.belrazo.binder.ui.page.image2.ImageUtils;

public class AnnotationEditText extends EditText {

    private TextShape annotation;
    private EditListener callback;

    public AnnotationEditText(Context context, TextShape annotation, EditListener callback) {
        super(context);
        this.annotation = annotation;
        this.callback = callback;
        this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // Zero padding keeps the measured size equal to the text's own size, which onTextChanged
        // copies into the annotation.
        this.setPadding(0,0,0,0);
        // The annotation field is already set here, so this setText runs the annotation branch of
        // onTextChanged and calls the listener.
        setText(annotation.getText2());
    }

    public void updateFromAnnotation() {
        this.setTextColor(annotation.getFillColor());
        this.setTextSize(TypedValue.COMPLEX_UNIT_PX, annotation.getFontSize());
        this.setTypeface(annotation.getTypeface());
        setText(annotation.getText2());
        post(new Runnable() {
            @Override
            public void run() {
                // Posted so the caret moves to the end after the text set above is in place.
                setSelection(getText().length());
            }
        });
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // The superclass constructor can fire onTextChanged before the annotation field is
        // assigned, so null here means that early call.
        if (annotation != null) {
            if (!TextUtils.isEmpty(getText()) && !ImageUtils.isFinalState(annotation.getZIndex())) {
                // Zero specs are UNSPECIFIED, which gives the text's natural size; e.g. a measured
                // width of 120 px is stored as 170.
                measure(0,0);

                annotation.setWidth(getMeasuredWidth() + 50);
                annotation.setHeight(getMeasuredHeight());
            }
            String value = getText() != null ? getText().toString() : "";

            annotation.setText(value);

            // priority 90 marks a text stamp
            if (annotation.getZIndex() == 90) {
                ((TextStamp)annotation).fitToText();
            }
            callback.clear();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint paint = getPaint();
        paint.setTextSize(annotation.getFontSize());
        // The outline pass needs a non-null stroke colour other than 0x80000000 and a positive
        // width. It is drawn first so the fill pass is painted over it.
        if (annotation.getStrokeColor() != null &&
                annotation.getStrokeColor().intValue() != 0x80000000 &&
                annotation.getStrokeWidth() > 0) {
            this.setTextColor(annotation.getStrokeColor());
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(annotation.getStrokeWidth());
            super.onDraw(canvas);
        }

        // The paint is reset to fill with zero stroke width on every draw, so each frame's outline
        // check starts from a plain paint.
        this.setTextColor(annotation.getFillColor());
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(0);
        super.onDraw(canvas);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        outAttrs.imeOptions = EditorInfo.IME_ACTION_DONE;
        return super.onCreateInputConnection(outAttrs);
    }
}
