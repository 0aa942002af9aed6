/*
 * Builds typed image requests whose inherited builder calls return this subclass type, so calls
 * can be chained without casts. It also adds four helpers: placeholder, error, override and
 * centerCrop. Each helper follows the same two-way path. If the value from a() is already a
 * GlideRequestOptions, the change is applied to it. Otherwise a new GlideRequestOptions is built
 * from h and the change is applied to that. In both cases the result is stored back in h.
 * Instances are created by ImageRequestManager.a(Class).
 */
package com.brivirel.weatherlive;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;

public class ImageRequestBuilder<TranscodeType> extends c.c.a.n<TranscodeType> implements Cloneable {
    ImageRequestBuilder(c.c.a.e_2 glide, c.c.a.q requestManager,
                        Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> a(c.c.a.f.g_2 requestOptions) {
        super.a(requestOptions);
        return this;
    }

    @Override
    public ImageRequestBuilder<TranscodeType> clone() {
        return (ImageRequestBuilder<TranscodeType>) super.clone();
    }

    public ImageRequestBuilder<TranscodeType> placeholder(Drawable drawable) {
        if (a() instanceof GlideRequestOptions) {
            h = ((GlideRequestOptions) a()).b(drawable);
        } else {
            // Options of another type are first passed into a new GlideRequestOptions through
            // a(h), so the helper can be applied without discarding what h already held.
            h = new GlideRequestOptions().a(h).b(drawable);
        }
        return this;
    }


    public ImageRequestBuilder<TranscodeType> error(Drawable drawable) {
        if (a() instanceof GlideRequestOptions) {
            h = ((GlideRequestOptions) a()).a(drawable);
        } else {
            h = new GlideRequestOptions().a(h).a(drawable);
        }
        return this;
    }

    public ImageRequestBuilder<TranscodeType> override(int width, int height) {
        if (a() instanceof GlideRequestOptions) {
            h = ((GlideRequestOptions) a()).a(width, height);
        } else {
            h = new GlideRequestOptions().a(h).a(width, height);
        }
        return this;
    }

    public ImageRequestBuilder<TranscodeType> centerCrop() {
        if (a() instanceof GlideRequestOptions) {
            // Same two-way choice as placeholder; only the option applied differs, here b_5().
            h = ((GlideRequestOptions) a()).b_5();
        } else {
            h = new GlideRequestOptions().a(h).b_5();
        }
        return this;
    }

    @Override
    public ImageRequestBuilder<TranscodeType> a(c.c.a.f.f_2<TranscodeType> listener) {
        super.a(listener);
        return this;
    }

    @Override
    public ImageRequestBuilder<TranscodeType> b(c.c.a.f.f_2<TranscodeType> requestListener) {
        // Unlike the other listener override, this returns the inherited result cast to this
        // builder type instead of returning this.
        return (ImageRequestBuilder<TranscodeType>) super.b(requestListener);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> a(Object model) {
        super.a(model);
        return this;
    }


    @Override
    public ImageRequestBuilder<TranscodeType> a(Uri url) {
        super.a(url);
        return this;
    }
}
