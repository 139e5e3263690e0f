/*
 * Hands out one shared page factory, creating the default one on first request.
 */
package com.belrazo.binder.ui.page;

public class PageFactoryProvider {
    private static final String TAG = "d";

    private static PageFactory factory = null;

    private PageFactoryProvider() {}

    public static PageFactory getFactory() {
        // The field is checked again inside the class lock before creating, so threads racing on
        // first use do not each assign a new factory.
        if (factory == null) {
            synchronized (PageFactoryProvider.class) {
                if (factory == null) {
                    factory = new DefaultPageFactory();
                }
            }
        }
        return factory;
    }
}
