/*
 * A smooth-path element that reports itself to the annotation tools as a highlight and sets its
 * own opacity once, in the constructor.
 */
package com.privivik.path;

import com.belrazo.binder.ui.annotation.model.AnnotationTool;

public class SvgHighlightElement extends SmoothPathElement {

    public SvgHighlightElement() {
        super();
        // Create highlight with 50% opacity.
        setOpacity(127);
    }

    @Override
    public AnnotationTool getAnnotationType() {
        return AnnotationTool.Highlight;
    }
}
