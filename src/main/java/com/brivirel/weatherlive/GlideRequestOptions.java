/*
 * Gives the superclass's chainable option methods a GlideRequestOptions return type, so a chain of
 * calls keeps this type throughout. Each override passes its arguments to the superclass method
 * and casts what comes back. The cast holds only when that value is a GlideRequestOptions and
 * otherwise throws ClassCastException. The class and every method in it are final, so these return
 * types cannot be changed further down.
 */
package com.brivirel.weatherlive;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.d.a.k;

public final class GlideRequestOptions extends c.c.a.f.g_2 implements Cloneable {
    /**
     * Unlike the other overrides, this one ignores what super.E() returns and returns this, so no
     * cast is needed.
     */
    @Override
    public final GlideRequestOptions E() {
        super.E();
        return this;
    }

    @Override
    public final GlideRequestOptions F() {
        return (GlideRequestOptions) super.F();
    }

    @Override
    public final GlideRequestOptions G() {
        return (GlideRequestOptions) super.G();
    }

    @Override
    public final GlideRequestOptions H() {
        return (GlideRequestOptions) super.H();
    }

    @Override
    public final GlideRequestOptions c() {
        return (GlideRequestOptions) super.c();
    }

    @Override
    public final GlideRequestOptions d() {
        return (GlideRequestOptions) super.d();
    }

    @Override
    public final GlideRequestOptions b(boolean flag) {
        return (GlideRequestOptions) super.b(flag);
    }

    /**
     * Cloneable is declared here so that a clone reaching Object.clone does not throw
     * CloneNotSupportedException; the copy is cast back to this type.
     */
    @Override
    public final GlideRequestOptions clone() {
        return (GlideRequestOptions) super.clone();
    }

    @Override
    public final GlideRequestOptions b(Drawable drawable) {
        return (GlideRequestOptions) super.b(drawable);
    }

    /**
     * Not an override: it calls the superclass's no-argument b() and casts the result, adding a
     * typed variant under a separate name.
     */
    public final GlideRequestOptions typedB() {
        return (GlideRequestOptions) super.b();
    }

    @Override
    public final GlideRequestOptions a(float f) {
        return (GlideRequestOptions) super.a(f);
    }

    @Override
    public final GlideRequestOptions a(com.bumptech.glide.load.b.q strategy) {
        return (GlideRequestOptions) super.a(strategy);
    }

    @Override
    public final GlideRequestOptions a(c.c.a.j_2 level) {
        return (GlideRequestOptions) super.a(level);
    }

    @Override
    public final GlideRequestOptions a(Drawable drawable) {
        return (GlideRequestOptions) super.a(drawable);
    }

    @Override
    public final GlideRequestOptions a(boolean flag) {
        return (GlideRequestOptions) super.a(flag);
    }

    @Override
    public final GlideRequestOptions a(int i, int j) {
        return (GlideRequestOptions) super.a(i, j);
    }

    @Override
    public final GlideRequestOptions a(com.bumptech.glide.load.g_2 key) {
        return (GlideRequestOptions) super.a(key);
    }

    @Override
    public final <T> GlideRequestOptions a(com.bumptech.glide.load.i_2<T> option, T value) {
        return (GlideRequestOptions) super.a(option, value);
    }

    @Override
    public final GlideRequestOptions a(Class<?> clazz) {
        return (GlideRequestOptions) super.a(clazz);
    }

    @Override
    public final GlideRequestOptions a(k strategy) {
        return (GlideRequestOptions) super.a(strategy);
    }

    @Override
    public final GlideRequestOptions a(com.bumptech.glide.load.m<Bitmap> bitmapOperation) {
        return (GlideRequestOptions) super.a(bitmapOperation);
    }

    /**
     * Merges the options passed in through the superclass; the argument may be any instance of the
     * superclass, while the result is still cast to this type.
     */
    @Override
    public final GlideRequestOptions a(c.c.a.f.g_2 other) {
        return (GlideRequestOptions) super.a(other);
    }

    @Override
    public final GlideRequestOptions a() {
        return (GlideRequestOptions) super.a();
    }
}
