package com.brivirel.helpmorelib.badge.customview;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.brivirel.helpmorelib.util.Logger;

/**
 * A TextView badge. Given a target, it wraps the target in a new FrameLayout and overlays itself
 * as that container's second child. With no target it shows itself wherever it was placed.
 */
public class BadgeView extends TextView {

    // container wrap target
    // badge - child view with parent container as parent

    private static final int DEFAULT_POSITION = 2;
    private static final int DEFAULT_MARGIN_DIP = 5;
    private static final int DEFAULT_LR_PADDING_DIP = 5;
    private static final int DEFAULT_CORNER_RADIUS_DIP = 8;
    private static final String DEFAULT_TEXT = "!";
    private static final int DEFAULT_TEXT_COLOR = Color.WHITE;
    /**
     * ARGB literal: alpha 0xCC (about 80% opaque) over pure red.
     */
    private static final int DEFAULT_BADGE_COLOR = Color.parseColor("#CCFF0000");
    /**
     * Milliseconds; both the fade-in and the fade-out use it.
     */
    private static final int DEFAULT_ANIMATION_DURATION = 2000;
    private static final int DEFAULT_ELEVATION = 20;

    /**
     * Values understood by applyLayoutParams; any other value keeps the LayoutParams default
     * gravity and no margins.
     */
    public static final int POSITION_TOP_LEFT = 1;
    public static final int POSITION_TOP_RIGHT = 2;
    public static final int POSITION_BOTTOM_LEFT = 3;
    public static final int POSITION_BOTTOM_RIGHT = 4;
    public static final int POSITION_CENTER = 5;

    // default parameters
    private int badgePosition;
    private int badgeMarginH;
    private int badgeMarginV;
    private int badgeColor;
    /**
     * x holds width and y holds height, both in pixels; null means wrap content.
     */
    private Point badgeHeightWidth = null;
    public boolean textEnabled = true;

    private ShapeDrawable badgeShapeBg;
    private BitmapDrawable badgeBitmapBg;
    /**
     * -1 marks "no resource set"; show() tests for exactly this value.
     */
    private int badgeBitmapBgRes = -1;

    private Context context;
    private Animation fadeIn;
    private Animation fadeOut;

    /**
     * Tracks only show/hide calls made on this badge, not whether the view is really on screen.
     */
    private boolean isShown;

    private FrameLayout container;
    private View target;

    public BadgeView(Context context) {
        // The cast selects the AttributeSet overload; a bare null would be ambiguous with the
        // (Context, View) constructor.
        this(context, (AttributeSet) null, android.R.attr.textViewStyle);
    }

    public BadgeView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public BadgeView(Context context, View target) {
        this(context, null, android.R.attr.textViewStyle, target);
    }

    public BadgeView(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs, defStyle, null);
    }

    public BadgeView(Context context, AttributeSet attrs, int defStyle, View target) {
        // super must run first so getResources() in dipToPixels works during init.
        super(context, attrs, defStyle);
        init(context, target);
    }

    /**
     * Rebuilt on every show, so position, size and margin changes take effect at the next show.
     * Margins apply only to the two edges of the anchored corner: TOP_RIGHT with 10 px gives top
     * 10 and right 10.
     */
    private void applyLayoutParams() {
        Logger.d("applyLayoutParams");

        FrameLayout.LayoutParams lp;
        if (badgeHeightWidth != null) {
            lp = new FrameLayout.LayoutParams(badgeHeightWidth.x, badgeHeightWidth.y);
        } else {
            lp = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Centers the text inside the badge; lp.gravity below places the badge within the
        // container.
        setGravity(Gravity.CENTER);

        switch (badgePosition) {
            case POSITION_BOTTOM_LEFT:

                lp.gravity = Gravity.BOTTOM | Gravity.LEFT;
                lp.setMargins(badgeMarginH, 0, 0, badgeMarginV);

                break;

            case POSITION_BOTTOM_RIGHT:

                lp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                lp.setMargins(0, 0, badgeMarginH, badgeMarginV);

                break;

            case POSITION_TOP_LEFT:

                lp.gravity = Gravity.TOP | Gravity.LEFT;
                lp.setMargins(badgeMarginH, badgeMarginV, 0, 0);

                break;

            case POSITION_TOP_RIGHT:

                lp.gravity = Gravity.TOP | Gravity.RIGHT;
                lp.setMargins(0, badgeMarginV, badgeMarginH, 0);

                break;

            case POSITION_CENTER:

                lp.gravity = Gravity.CENTER;
                lp.setMargins(0, 0, 0, 0);
                break;

        }

        // FrameLayout.LayoutParams match the container created in applyTo; other parents keep
        // their own params.
        ViewParent parent = getParent();
        if (parent == null || parent instanceof FrameLayout) {
            this.setLayoutParams(lp);
        }

    }

    /**
     * The container takes over the target's id, layout params and slot in its parent, so id
     * lookups and the parent's layout now see the container. The target gets a fresh id so no two
     * views share one.
     */
    private void applyTo(View target) {
        Logger.d("applyTo");
        ViewGroup.LayoutParams lp = target.getLayoutParams();
        ViewParent parent = target.getParent();
        int id = target.getId();
        // The old id must be read before this line overwrites it.
        target.setId(View.generateViewId());

        container = new FrameLayout(context);
        container.setId(id);

        if (lp != null) {
            container.setLayoutParams(lp);
        }
        if (parent != null) {
            ViewGroup group = (ViewGroup) parent;
            // The index is read before removal so the container takes the target's place among its
            // siblings.
            int index = group.indexOfChild(target);
            group.removeView(target);
            group.addView(container, index, lp);
        }

        // Index 0 puts the target underneath; the badge at index 1 draws on top.
        container.addView(target, 0);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            boolean isButton = target instanceof Button;
        }

        // A wrapped badge starts hidden and appears only after show().
        this.setVisibility(View.GONE);
        FrameLayout.LayoutParams textLayout = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textLayout.gravity = Gravity.CENTER;
        container.addView(this, 1);
    }

    /**
     * The int cast truncates: 5 dp at density 1.5 gives 7 px.
     */
    private int dipToPixels(int dip) {
        Resources r = getResources();
        int px = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dip, r.getDisplayMetrics());
        return px;
    }


    /**
     * Eight radii are x/y pairs for four corners; 8 dp at density 2 gives 16 px on each. A new
     * drawable is built on every call.
     */
    private ShapeDrawable getDefaultBackground() {
        int r = dipToPixels(DEFAULT_CORNER_RADIUS_DIP);
        float[] outerR = new float[]{r, r, r, r, r, r, r, r};
        RoundRectShape rr = new RoundRectShape(outerR, null, null);
        ShapeDrawable drawable = new ShapeDrawable(rr);
        drawable.getPaint().setColor(badgeColor);
        return drawable;
    }

    private void init(Context context, View target) {

        Logger.d("init");
        this.context = context;
        this.target = target;

        // apply defaults
        badgePosition = DEFAULT_POSITION;
        // The vertical margin copies the horizontal one; both are in pixels.
        badgeMarginH = dipToPixels(DEFAULT_MARGIN_DIP);
        badgeMarginV = badgeMarginH;
        badgeColor = DEFAULT_BADGE_COLOR;

        setTypeface(Typeface.DEFAULT_BOLD);
        int paddingPixels = dipToPixels(DEFAULT_LR_PADDING_DIP);
        setPadding(paddingPixels, 0, paddingPixels, 0);
        setTextColor(DEFAULT_TEXT_COLOR);

        fadeIn = new AlphaAnimation(0, 1);
        fadeIn.setInterpolator(new DecelerateInterpolator());
        fadeIn.setDuration(DEFAULT_ANIMATION_DURATION);

        fadeOut = new AlphaAnimation(1, 0);
        fadeOut.setInterpolator(new AccelerateInterpolator());
        fadeOut.setDuration(DEFAULT_ANIMATION_DURATION);

        // The super constructor has already applied XML attributes, so any text from XML is kept;
        // "!" fills in only when no text is set.
        if (textEnabled && TextUtils.isEmpty(getText())) {
            setText(DEFAULT_TEXT);
        }

        if (!textEnabled) {
            setText("");
        }

        isShown = false;
        // With a target, the badge wraps it and stays hidden. Without one, it shows itself at
        // once.
        if (this.target != null) {
            applyTo(this.target);
        } else {
            // Uses fadeIn, so a badge without a target fades in over 2000 ms when created.
            show(true);
        }

    }

    /**
     * Returns the background color of the badge.
     *
     * @return the current background color
     */
    public int getBadgeBackgroundColor() {
        return badgeColor;
    }

    /**
     * Returns the positioning anchor that was set for this badge.
     *
     * @return the current position
     */
    public int getBadgePosition() {
        return badgePosition;
    }

    /**
     * Returns the FrameLayout container in which the target view has been wrapped, or null if no target was specified.
     *
     * @return the FrameLayout container
     */
    public View getContainer() {
        return container;
    }

    public int getHorizontalBadgeMargin() {
        return badgeMarginH;
    }

    /**
     * Returns the target view to which this badge has been applied.
     *
     * @return the target view
     */
    public View getTarget() {
        return target;
    }

    public int getVerticalBadgeMargin() {
        return badgeMarginV;
    }

    /**
     * Hide this badge.
     */
    public void hide() {
        hide(false, null);
    }

    /**
     * Hide this badge, optionally animating it out.
     *
     * @param animate whether or not to animate the transition
     */
    public void hide(boolean animate) {
        hide(animate, fadeOut);
    }

    /**
     * Hide this badge, and specify an animation.
     *
     * @param anim the animation
     */
    public void hide(Animation anim) {
        hide(true, anim);
    }

    /**
     * is this badge currently visible.
     *
     * @return is this badge currently visible
     */
    @Override
    public boolean isShown() {
        return isShown;
    }

    /**
     * Set background to this badge
     *
     * @param drawable
     */
    public void setBackground(BitmapDrawable drawable) {
        // A BitmapDrawable argument binds to this overload, not to View.setBackground(Drawable).
        // It is used only at a show where the view has no background and no shape background is
        // set.
        badgeBitmapBg = drawable;
    }

    /**
     * Set the color of the badge background.
     *
     * @param color
     */
    public void setBadgeBackgroundColor(int color) {
        badgeColor = color;
        // show() prefers this shape over bitmap or resource backgrounds. The shape is also applied
        // to the view at once, so a later color change reaches the view.
        badgeShapeBg = getDefaultBackground();
        setBackgroundDrawable(badgeShapeBg);
    }

    /**
     * set badge's size, height x width
     *
     * @param height height in dip
     * @param width  width in dip
     */
    public void setBadgeHeightWidth(int height, int width) {
        // Arguments arrive height-first but are stored width-first, converted to pixels; they take
        // effect at the next show.
        badgeHeightWidth = new Point(dipToPixels(width), dipToPixels(height));
    }

    /**
     * Set the margin of the badge. The badge will be offset from the corner by this amount (horizontally and vertically).
     *
     * @param dipMargin the badge margin in pixels
     */
    public void setBadgeMargin(int dipMargin) {
        // Stored as given, with no dp conversion, unlike the defaults set in init.
        badgeMarginH = dipMargin;
        badgeMarginV = dipMargin;
    }

    /**
     * Set the margin of the badge. The badge will be offset from the corner by these amounts (horizontally, vertically).
     *
     * @param dipHoriziontalMargin the badge horizontal margin in pixels
     * @param dipVerticalMargin    the badge vertical margin in pixels
     */
    public void setBadgeMargin(int dipHoriziontalMargin, int dipVerticalMargin) {
        badgeMarginH = dipHoriziontalMargin;
        badgeMarginV = dipVerticalMargin;
    }

    /**
     * Set the corner of the target view to which the badge should be anchored. Note that this position represents an absolute position (i.e. not relative to the text direction).
     *
     * @param layoutPosition the position (e.g. POSITION_TOP_LEFT)
     */
    public void setBadgePosition(int layoutPosition) {
        // Takes effect at the next show, when layout params are rebuilt.
        badgePosition = layoutPosition;
    }

    /**
     * Make the badge visible in the UI.
     */
    public void show() {
        show(false, null);
    }

    /**
     * Make the badge visible in the UI, optionally animating it in.
     *
     * @param animate whether or not to animate the transition
     */
    public void show(boolean animate) {
        show(animate, fadeIn);
    }

    /**
     * Make the badge visible in the UI, and specify an animation.
     *
     * @param anim the animation
     */
    public void show(Animation anim) {
        show(true, anim);
    }

    /**
     * Toggle the badge visibility in the UI.
     */
    public void toggle() {
        toggle(false, null, null);
    }

    /**
     * Toggle the badge visibility in the UI, optionally animating it.
     *
     * @param animate whether or not to animate the transition
     */
    public void toggle(boolean animate) {
        toggle(animate, fadeIn, fadeOut);
    }

    /**
     * Toggle the badge visibility in the UI, and specify the show/hide animations.
     */
    public void toggle(Animation animIn, Animation animOut) {
        toggle(true, animIn, animOut);
    }

    /**
     * Remove the badgeview
     */
    public void unbadge() {
        // Reverses applyTo: the target regains the container's id, layout params and slot. Needs a
        // prior applyTo; container and target must be non-null.
        ViewGroup.LayoutParams lp = container.getLayoutParams();
        ViewParent parent = container.getParent();
        int id = container.getId();
        target.setLayoutParams(lp);
        target.setId(id);
        if (parent != null) {
            ViewGroup group = (ViewGroup) parent;
            int index = group.indexOfChild(container);
            // A view can have only one parent, so the target leaves the container before going
            // back to the group.
            container.removeView(target);
            group.removeView(container);
            group.addView(target, index, lp);
        }

        // Also detaches the badge itself, including when the container had no parent.
        container.removeAllViews();

    }


    private void hide(boolean animate, Animation anim) {
        this.setVisibility(View.GONE);
        if (animate) {
            this.startAnimation(anim);
        }
        isShown = false;
    }

    private void show(boolean animate, Animation anim) {
        Logger.d("show");

        // A background is chosen only while the view has none. Priority: shape, bitmap, resource
        // id, then default shape.
        if (getBackground() == null) {
            if (badgeShapeBg != null) {
                setBackgroundDrawable(badgeShapeBg);
            } else if (badgeBitmapBg != null) {
                setBackgroundDrawable(badgeBitmapBg);
            } else if (badgeBitmapBgRes != -1) {
                setBackgroundResource(badgeBitmapBgRes);
            } else {
                setBackgroundDrawable(getDefaultBackground());
            }
        }

        applyLayoutParams();

        if (animate) {
            this.startAnimation(anim);
        }
        this.setVisibility(View.VISIBLE);
        isShown = true;
    }


    private void toggle(boolean animate, Animation animIn, Animation animOut) {
        if (isShown) {
            // An animation runs only when requested and non-null, so toggle() with nulls never
            // animates.
            hide(animate && (animOut != null), animOut);
        } else {
            show(animate && (animIn != null), animIn);
        }
    }

    public void setBackground(int badgeBgResourceId) {
        badgeBitmapBgRes = badgeBgResourceId;
    }

}
