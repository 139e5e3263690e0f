package com.belrazo.binder.ui.annotation.pageview.style;

/**
 * Takes the stroke, fill and font styling the annotation toolbar sets.
 */
public interface Stylable {
    void setStrokeColor(Integer color);

    void setStrokeWidth(float width);

    void setFillColor(Integer color);

    void setFontSize(float fontSize);
}
