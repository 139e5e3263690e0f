/*
 * Marker interface that adds nothing to Layer.
 */
package com.belrazo.binder.ui.annotation.pageview.layer;

public interface SelectableLayer extends Layer {
}
