/*
 * Layer that also accepts stroke, fill and font styling through Stylable.
 */
package com.belrazo.binder.ui.annotation.pageview.layer;

import com.belrazo.binder.ui.annotation.pageview.style.Stylable;

public interface DrawableLayer extends Stylable, Layer {
}
