/*
 * RectAnnotation variant whose only change is a z-index of 70.
 */
package com.privivik.path;

public class EllipseAnnotation extends RectAnnotation {

    public EllipseAnnotation() {
        super();
    }

    @Override
    public int getZIndex() {
        return 70;
    }
}
