package com.obvivex.tordara.base.application;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * The app's Glide module; Glide's compiler generates GlideApp and GlideOptions in this package
 * from it.
 */
@GlideModule
public final class NSAppGlideModule extends AppGlideModule {
}
