package com.prilavex.autoreplyforfb.utils.glide;

import com.bumptech.glide.annotation.GlideModule;

/**
 * Glide configuration class
 */
@GlideModule
public final class AppGlideModule extends com.bumptech.glide.module.AppGlideModule {
}
