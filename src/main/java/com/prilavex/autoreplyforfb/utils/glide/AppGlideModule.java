package com.prilavex.autoreplyforfb.utils.glide;

/**
 * Glide configuration class
 */
public final class AppGlideModule extends com.prilavex.autoreplyforfb.utils.glide.AppGlideModule {
}
