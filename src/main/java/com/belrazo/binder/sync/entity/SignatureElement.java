/*
 * An Element with a selection flag held only in this object, starting false.
 */
package com.belrazo.binder.sync.entity;

public class SignatureElement extends Element {
    private boolean selected;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

}
