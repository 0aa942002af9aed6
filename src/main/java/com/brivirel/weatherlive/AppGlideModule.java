/*
 * Empty annotated module that lets Glide's annotation processor generate the app's Glide API with
 * default options.
 */
package com.brivirel.weatherlive;

@com.bumptech.glide.annotation.GlideModule
public final class AppGlideModule extends com.bumptech.glide.module.AppGlideModule {
}
