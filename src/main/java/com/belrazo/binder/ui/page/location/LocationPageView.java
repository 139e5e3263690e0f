/*
 * Abstract base for location pages: it supplies the location layout and, once attached to a
 * window, tells the page control about it when one is set.
 */
package com.belrazo.binder.ui.page.location;

import com.belrazo.binder.R;
import com.belrazo.binder.ui.page.BasePageView;

/**
 * Abstract Location Page View
 *
 */
public abstract class LocationPageView extends BasePageView {

    protected LocationPageView() {
        super(null);
    }

    /**
     * @see BasePageView#getLayoutRes()
     */
    @Override
    protected int getLayoutRes() {
        return R.layout.layout_location_page;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // When pageControl is unset, the attach callback is skipped.
        if (this.pageControl != null) {
            this.pageControl.onPageAttached();
        }
    }

}
