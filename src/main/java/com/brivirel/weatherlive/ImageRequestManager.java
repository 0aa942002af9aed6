/*
 * Subclass whose overrides hand back ImageRequestBuilder instead of the inherited builder type.
 * a(Class) is where those builders are created, passing d, this, the resource class and e. The
 * casts in b(), c(), a(), loadUri and a(Object) succeed only if the inherited methods return
 * builders made by a(Class).
 */
package com.brivirel.weatherlive;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import java.io.File;

public class ImageRequestManager extends c.c.a.q {
    public ImageRequestManager(c.c.a.e_2 glide, c.c.a.c.i_2 lifecycle, c.c.a.c.o treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    protected void a(c.c.a.f.g_2 options) {
        // Non-GlideRequestOptions values are passed into a new GlideRequestOptions first, so the
        // superclass only receives GlideRequestOptions through this override.
        if (options instanceof GlideRequestOptions) {
            super.a(options);
        } else {
            super.a(new GlideRequestOptions().a(options));
        }

    }

    @Override
    public ImageRequestBuilder<Drawable> b() {
        return (ImageRequestBuilder<Drawable>) super.b();
    }

    @Override
    public ImageRequestBuilder<File> c() {
        return (ImageRequestBuilder<File>) super.c();
    }

    @Override
    public <ResourceType> ImageRequestBuilder<ResourceType> a(Class<ResourceType> resourceClass) {
        return new ImageRequestBuilder<>(d, this, resourceClass, e);
    }

    @Override
    public ImageRequestBuilder<Bitmap> a() {
        return (ImageRequestBuilder<Bitmap>) super.a();
    }

    public ImageRequestBuilder<Drawable> loadUri(Uri uri) {
        return (ImageRequestBuilder<Drawable>) super.a(uri);
    }

    @Override
    public ImageRequestBuilder<Drawable> a(Object model) {
        return (ImageRequestBuilder<Drawable>) super.a(model);
    }
}
