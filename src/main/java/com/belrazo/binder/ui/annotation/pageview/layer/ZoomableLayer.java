/*
 * Marker interface that adds nothing to Layer; BackgroundLayer2 implements it.
 */
package com.belrazo.binder.ui.annotation.pageview.layer;

public interface ZoomableLayer extends Layer {
}
