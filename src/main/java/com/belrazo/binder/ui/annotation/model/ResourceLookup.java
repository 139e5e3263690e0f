/*
 * Maps a string id to a string; resolve returns null for every input.
 */
package com.belrazo.binder.ui.annotation.model;

public class ResourceLookup {
    public String resolve(final String sId) {
        return null;
    }
}
