/*
 * Abstract source of page views, one view per page type code.
 */
package com.belrazo.binder.ui.page;

import android.content.Context;

public abstract class PageFactory {
    public abstract BasePageView create(Context context, int pageType);
}
