/*
 * Maps integer page type codes to the page view class that displays them; codes not listed yield
 * null.
 */
package com.belrazo.binder.ui.page;

import android.content.Context;

import com.belrazo.binder.ui.page.image.ImagePageContainer;
import com.belrazo.binder.ui.page.media.MediaPageView;
import com.belrazo.binder.ui.page.web.WebPageView;
import com.belrazo.meetsdk.screenshare.ScreenShareView;

public class DefaultPageFactory extends PageFactory {

    @Override
    public BasePageView create(Context context, int pageType) {
        switch (pageType) {
            case 0:
            case 10:
            case 50:
            case 90:
                return new ImagePageContainer(context);
            case 30:
            case 40:
            case 70:
                return new MediaPageView(context);
            case 20:
            case 60:
                return new WebPageView(context);
            case 80:
                return new ScreenShareView(context);
            case 1:
                return new UnknownFilePageView(context);
        }

        // Callers get null for unknown codes. PageFragment logs it and leaves the page empty, and
        // falls back to code 1 itself when it cannot read a type.
        return null;
    }
}
