/*
 * Applies resource-driven sizing, margins, padding, text size, images and state-dependent
 * backgrounds to Android views. Resource ids are never used directly: they go to mRc, through
 * getResource for drawables and images or through getScaledDimensionPx with the current mFactor
 * for pixel sizes. Callers get a CView from view(), which wraps one view and caches its layout
 * params under the matching LType, and the setters then write into that cached params object. A
 * CView can be pointed at another view with reuse. Because CView is an inner class, every call
 * reads the configurator's resources, mRc and current factor at the moment it runs.
 */
package com.brivirel.weatherlive.config;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Base configurator for views
 */
public class ViewConfigurator {
    private static final String TAG = ViewConfigurator.class.getSimpleName();

    /**
     * Equals Integer.MIN_VALUE (-2147483648), since -2147483647 - 1 fits exactly without overflow.
     * The Rc size and margin setters compare each id to it and leave that one field untouched on a
     * match, so setMarginRc(SKIP_FIELD, idTop, SKIP_FIELD, SKIP_FIELD) changes only the top
     * margin.
     */
    public static final int SKIP_FIELD = -Integer.MAX_VALUE-1;

    /**
     * Tells CView which of its three cached params fields holds the current view's layout params.
     */
    public enum LType {
        LINEAR,
        RELATIVE,
        FRAME
    }

    Resources mResources; // Application resources
    RC mRc; // Resources resolver
    /**
     * Passed to every mRc.getScaledDimensionPx call and read at call time, so setScaleFactor also
     * affects later calls on CView objects that already exist.
     */
    float mFactor;

    /**
     * Starts with a factor of 1.0f; use the three-argument constructor or setScaleFactor for
     * another value.
     */
    public ViewConfigurator(Resources resources, RC rc){
        mResources = resources;
        mRc  = rc;
        mFactor = 1.0f;
    }

    public ViewConfigurator(Resources resources, RC rc, float factor){
        mResources = resources;
        mRc  = rc;
        mFactor = factor;
    }

    /**
     * Converts density-independent pixels with the given context's display metrics and uses
     * neither mFactor nor mRc. For example, on a screen with density 2.0, 16 dip gives 32.0 px.
     * The result is a float and is not rounded.
     */
    public static float dipToPixels(Context context, float dipValue) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, metrics);
    }

    public void setScaleFactor(float factor){
        mFactor = factor;
    }

    public float getScaleFactor(){
        return mFactor;
    }

    /**
     * Shows the pressed drawable while the view is pressed and the normal one otherwise.
     * StateListDrawable picks the first entry whose states match, so the empty catch-all set must
     * be added last or it would hide the pressed entry.
     */
    public final StateListDrawable get2StateDrawable(int idNormal, int idPressed){
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[] {android.R.attr.state_pressed}, mResources.getDrawable(mRc.getResource(idPressed)));
        background.addState(new int[] {}, mResources.getDrawable(mRc.getResource(idNormal)));
        return background;
    }

    public final StateListDrawable get3StateDrawable(int idNormal, int idPressed, int idDisabled){
        StateListDrawable background = new StateListDrawable();
        // Disabled is added first because the negative attribute matches any view that is not
        // enabled, so a disabled view shows this drawable even while pressed. The empty set again
        // comes last as the fallback.
        background.addState(new int[] {-android.R.attr.state_enabled}, mResources.getDrawable(mRc.getResource(idDisabled)));
        background.addState(new int[] {android.R.attr.state_pressed}, mResources.getDrawable(mRc.getResource(idPressed)));
        background.addState(new int[] {}, mResources.getDrawable(mRc.getResource(idNormal)));
        return background;
    }

    public final Drawable getDrawable(int idNormal){
        return mResources.getDrawable(mRc.getResource(idNormal));
    }

    /**
     * Each call makes a new CView bound to this configurator. When no view has that id,
     * findViewById returns null and reuse then throws a NullPointerException.
     */
    public CView view(View parent, int id) {
        return new CView(parent, id);
    }

    public CView view(View view) {
        return new CView(view);
    }

    /**
     * Wraps one view at a time. Margin setters write into the params object that reuse took from
     * the view itself, so they change that view's params in place without setting a new params
     * object on it.
     */
    public class CView {
        View mView;
        /**
         * After reuse, at most one of the three params fields below is non-null, and it is the one
         * named by mType.
         */
        LType mType;
        RelativeLayout.LayoutParams mRLayoutParam;
        LinearLayout.LayoutParams mLLayoutParam;
        FrameLayout.LayoutParams mFLayoutParam;

        public CView(View parent, int id) {
            View view = parent.findViewById(id);
            reuse(view);
        }

        public CView(View view) {
            reuse(view);
        }

        /**
         * The id passes through mRc.getResource before the view loads the background.
         */
        public final void setBackgroundResourceRc(int id) {
            mView.setBackgroundResource(mRc.getResource(id));
        }

        public final void setBackground2State(int idNormal, int idPressed) {
            mView.setBackgroundDrawable(ViewConfigurator.this.get2StateDrawable(idNormal, idPressed));
        }

        public final void setBackgroundDrawable(Drawable drawable) {
            mView.setBackgroundDrawable(drawable);
        }

        // reuse existing view as current
        public final CView reuse(View parent, int id) {
            View view = parent.findViewById(id);
            return reuse(view);
        }

        // reuse existing view as current
        public final CView reuse(Activity parent, int id) {
            View view = parent.findViewById(id);
            return reuse(view);
        }

        /**
         * Switches this wrapper to another view and returns this, so calls can be chained. The
         * instanceof checks run in the order RelativeLayout, LinearLayout, FrameLayout. On a
         * match, the two unused fields are cleared so only the active type's params stay
         * referenced.
         */
        public final CView reuse(View view) {
            mView = view;
            ViewGroup.LayoutParams rwlparam = view.getLayoutParams();
            if (rwlparam instanceof RelativeLayout.LayoutParams){
                mType = LType.RELATIVE;
                mRLayoutParam = (RelativeLayout.LayoutParams) rwlparam;
                mLLayoutParam = null;
                mFLayoutParam = null;
            }else if (rwlparam instanceof LinearLayout.LayoutParams) {
                mType = LType.LINEAR;
                mLLayoutParam = (LinearLayout.LayoutParams) rwlparam;
                mRLayoutParam = null;
                mFLayoutParam = null;
            } else if (rwlparam instanceof FrameLayout.LayoutParams) {
                mType = LType.FRAME;
                mLLayoutParam = null;
                mRLayoutParam = null;
                mFLayoutParam = (FrameLayout.LayoutParams) rwlparam;
            }
            return this;
        }

        /**
         * The size from mRc is already in pixels, so COMPLEX_UNIT_PX keeps TextView from
         * converting it again. The view must be a TextView or the cast throws ClassCastException.
         */
        public final void setTextSize(int idRc) {
            ((TextView) mView).setTextSize(TypedValue.COMPLEX_UNIT_PX, mRc.getScaledDimensionPx(mResources, mFactor, idRc));
        }

        /**
         * The view must be an ImageView, and the id goes through mRc.getResource before the image
         * is set.
         */
        public final  void setImageResource(int idRc) {
            ((ImageView) mView).setImageResource(mRc.getResource(idRc));
        }

        /**
         * Values are raw pixels. FRAME is written through the frame params field, and any other type
         * than RELATIVE through the linear params field.
         */
        public final void setMargin(int left, int top, int right, int bottom) {
            if (mType == LType.RELATIVE) {
                RelativeLayout.LayoutParams lparam = mRLayoutParam;
                lparam.leftMargin = left;
                lparam.topMargin = top;
                lparam.rightMargin = right;
                lparam.bottomMargin = bottom;
            } else {
                // FrameLayout.LayoutParams and LinearLayout.LayoutParams both extend
                // MarginLayoutParams, so one set of assignments serves both.
                ViewGroup.MarginLayoutParams lparam = mType == LType.FRAME ? mFLayoutParam : mLLayoutParam;
                lparam.leftMargin = left;
                lparam.topMargin = top;
                lparam.rightMargin = right;
                lparam.bottomMargin = bottom;
            }
        }

        public final ViewGroup.LayoutParams getLayoutParams() {
            return mType == LType.RELATIVE ? mRLayoutParam : mLLayoutParam;
        }

        /**
         * Uses the same pixel value from one resource for all four sides.
         */
        public final void setPaddingRc(int idRc) {
            int padding = mRc.getScaledDimensionPx(mResources, mFactor, idRc);
            mView.setPadding(padding, padding, padding, padding);
        }

        /**
         * Left, right and bottom padding are set to 0, replacing whatever they held before.
         */
        public final void setPaddingTopRc(int idRc) {
            int padding = mRc.getScaledDimensionPx(mResources, mFactor, idRc);
            mView.setPadding(0, padding, 0, 0);
        }

        public final void setDimenRc(int idWidth, int idHeight) {
            setDimenRc(idWidth, idHeight, 0, 0);
        }

        /**
         * Reads the params from the view rather than from the cached fields, so it works whatever
         * mType is. The offset is added after mRc returns the pixel size: a resolved width of 40
         * with offsetWidth 8 gives lp.width 48. A SKIP_FIELD id skips its offset too.
         */
        public final void setDimenRc(int idWidth, int idHeight, int offsetWidth, int offsetHeight) {
            ViewGroup.LayoutParams lp = mView.getLayoutParams();
            if (idWidth != SKIP_FIELD) lp.width = mRc.getScaledDimensionPx(mResources, mFactor, idWidth) + offsetWidth;
            if (idHeight != SKIP_FIELD) lp.height = mRc.getScaledDimensionPx(mResources, mFactor, idHeight) + offsetHeight;
        }

        /**
         * These are pixel sizes and not resource ids. SKIP_FIELD is not checked here.
         */
        public final void setDimenPx(int width, int height) {
            ViewGroup.LayoutParams lp = mView.getLayoutParams();
            lp.width = width;
            lp.height = height;
        }

        /**
         * Dispatches on mType to the typed overload. Among the Rc margin setters here, only this
         * one also covers FRAME. Nothing happens while mType is still null.
         */
        public final void setMarginRc(int idLeft, int idTop, int idRight, int idBottom) {
            if (mType == LType.RELATIVE) {
                RelativeLayout.LayoutParams lparam = mRLayoutParam;
                setMarginRc(lparam, idLeft, idTop, idRight, idBottom);
            } else if (mType == LType.LINEAR) {
                LinearLayout.LayoutParams lparam = mLLayoutParam;
                setMarginRc(lparam, idLeft, idTop, idRight, idBottom);
            } else if (mType == LType.FRAME) {
                FrameLayout.LayoutParams lparam = mFLayoutParam;
                setMarginRc(lparam, idLeft, idTop, idRight, idBottom);
            }
        }

        /**
         * The single-side setters handle only RELATIVE and LINEAR, so for a FRAME view they change
         * nothing.
         */
        public final void setMarginLeftRc(int idLeft) {
            if (mType == LType.RELATIVE) {
                RelativeLayout.LayoutParams lparam = mRLayoutParam;
                setMarginLeftRc(lparam, idLeft);
            } else if (mType == LType.LINEAR) {
                LinearLayout.LayoutParams lparam = mLLayoutParam;
                setMarginLeftRc(lparam, idLeft);
            }
        }

        public final void setMarginRightRc(int idRight) {
            if (mType == LType.RELATIVE) {
                RelativeLayout.LayoutParams lparam = mRLayoutParam;
                setMarginRightRc(lparam, idRight);
            } else if (mType == LType.LINEAR) {
                LinearLayout.LayoutParams lparam = mLLayoutParam;
                setMarginRightRc(lparam, idRight);
            }
        }

        public final void setMarginTopRc(int idTop) {
            if (mType == LType.RELATIVE) {
                RelativeLayout.LayoutParams lparam = mRLayoutParam;
                setMarginTopRc(lparam, idTop);
            } else if (mType == LType.LINEAR) {
                LinearLayout.LayoutParams lparam = mLLayoutParam;
                setMarginTopRc(lparam, idTop);
            }
        }

        /**
         * The Px variants take raw pixels and bypass mRc, mFactor and the SKIP_FIELD check, so
         * passing SKIP_FIELD here stores Integer.MIN_VALUE as the margin.
         */
        public final void setMarginTopPx(int top) {
            if (mType == LType.RELATIVE) {
                RelativeLayout.LayoutParams lparam = mRLayoutParam;
                setMarginTopPx(lparam, top);
            } else if (mType == LType.LINEAR) {
                LinearLayout.LayoutParams lparam = mLLayoutParam;
                setMarginTopPx(lparam, top);
            }
        }

        public final void setMarginBottomRc(int idBottom) {
            if (mType == LType.RELATIVE) {
                RelativeLayout.LayoutParams lparam = mRLayoutParam;
                setMarginBottomRc(lparam, idBottom);
            } else if (mType == LType.LINEAR) {
                LinearLayout.LayoutParams lparam = mLLayoutParam;
                setMarginBottomRc(lparam, idBottom);
            }
        }

        public final void setMarginBottomPx(int bottom) {
            if (mType == LType.RELATIVE) {
                RelativeLayout.LayoutParams lparam = mRLayoutParam;
                setMarginBottomPx(lparam, bottom);
            } else if (mType == LType.LINEAR) {
                LinearLayout.LayoutParams lparam = mLLayoutParam;
                setMarginBottomPx(lparam, bottom);
            }
        }

        /**
         * Each side is resolved on its own, so a side given as SKIP_FIELD keeps its current margin
         * while the others are overwritten.
         */
        public void setMarginRc(LinearLayout.LayoutParams lparam, int idLeft, int idTop, int idRight, int idBottom) {
            if (idLeft != SKIP_FIELD) lparam.leftMargin = mRc.getScaledDimensionPx(mResources, mFactor, idLeft);
            if (idRight != SKIP_FIELD) lparam.rightMargin = mRc.getScaledDimensionPx(mResources, mFactor, idRight);
            if (idTop != SKIP_FIELD) lparam.topMargin = mRc.getScaledDimensionPx(mResources, mFactor, idTop);
            if (idBottom != SKIP_FIELD) lparam.bottomMargin = mRc.getScaledDimensionPx(mResources, mFactor, idBottom);
        }

        public final void setMarginRc(RelativeLayout.LayoutParams lparam, int idLeft, int idTop, int idRight, int idBottom) {
            if (idLeft != SKIP_FIELD) lparam.leftMargin = mRc.getScaledDimensionPx(mResources, mFactor, idLeft);
            if (idRight != SKIP_FIELD) lparam.rightMargin = mRc.getScaledDimensionPx(mResources, mFactor, idRight);
            if (idTop != SKIP_FIELD) lparam.topMargin = mRc.getScaledDimensionPx(mResources, mFactor, idTop);
            if (idBottom != SKIP_FIELD) lparam.bottomMargin = mRc.getScaledDimensionPx(mResources, mFactor, idBottom);
        }

        public final void setMarginRc(FrameLayout.LayoutParams lparam, int idLeft, int idTop, int idRight, int idBottom) {
            if (idLeft != SKIP_FIELD) lparam.leftMargin = mRc.getScaledDimensionPx(mResources, mFactor, idLeft);
            if (idRight != SKIP_FIELD) lparam.rightMargin = mRc.getScaledDimensionPx(mResources, mFactor, idRight);
            if (idTop != SKIP_FIELD) lparam.topMargin = mRc.getScaledDimensionPx(mResources, mFactor, idTop);
            if (idBottom != SKIP_FIELD) lparam.bottomMargin = mRc.getScaledDimensionPx(mResources, mFactor, idBottom);
        }

        public final void setMarginLeftRc(LinearLayout.LayoutParams lparam, int idLeft) {
            if (idLeft != SKIP_FIELD) lparam.leftMargin = mRc.getScaledDimensionPx(mResources, mFactor, idLeft);
        }

        public final void setMarginLeftRc(RelativeLayout.LayoutParams lparam, int idLeft) {
            if (idLeft != SKIP_FIELD) lparam.leftMargin = mRc.getScaledDimensionPx(mResources, mFactor, idLeft);
        }

        public final void setMarginRightRc(LinearLayout.LayoutParams lparam, int idRight) {
            if (idRight != SKIP_FIELD) lparam.rightMargin = mRc.getScaledDimensionPx(mResources, mFactor, idRight);
        }

        public final void setMarginRightRc(RelativeLayout.LayoutParams lparam, int idRight) {
            if (idRight != SKIP_FIELD) lparam.rightMargin = mRc.getScaledDimensionPx(mResources, mFactor, idRight);
        }

        public final void setMarginTopRc(LinearLayout.LayoutParams lparam, int idTop) {
            if (idTop != SKIP_FIELD) lparam.topMargin = mRc.getScaledDimensionPx(mResources, mFactor, idTop);
        }

        public final void setMarginTopPx(LinearLayout.LayoutParams lparam, int top) {
            lparam.topMargin = top;
        }

        public final void setMarginTopRc(RelativeLayout.LayoutParams lparam, int idTop) {
            if (idTop != SKIP_FIELD) lparam.topMargin = mRc.getScaledDimensionPx(mResources, mFactor, idTop);
        }

        public final void setMarginTopPx(RelativeLayout.LayoutParams lparam, int top) {
            lparam.topMargin = top;
        }

        public final void setMarginBottomRc(LinearLayout.LayoutParams lparam, int idBottom) {
            if (idBottom != SKIP_FIELD) lparam.bottomMargin = mRc.getScaledDimensionPx(mResources, mFactor, idBottom);
        }

        public final void setMarginBottomRc(RelativeLayout.LayoutParams lparam, int idBottom) {
            if (idBottom != SKIP_FIELD) lparam.bottomMargin = mRc.getScaledDimensionPx(mResources, mFactor, idBottom);
        }

        public final void setMarginBottomPx(LinearLayout.LayoutParams lparam, int bottom) {
            lparam.bottomMargin = bottom;
        }

        public final void setMarginBottomPx(RelativeLayout.LayoutParams lparam, int bottom) {
            lparam.bottomMargin = bottom;
        }
    }
}
