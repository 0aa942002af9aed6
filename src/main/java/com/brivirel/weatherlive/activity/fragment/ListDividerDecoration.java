/*
 * Abstract RecyclerView decoration that paints a drawable divider below visible children. Each
 * subclass chooses, from the view types of a child and of the child below it, whether a divider
 * goes there. The divider spans the list's inner width minus a grid inset on each side and is
 * drawn over the children.
 */
package com.brivirel.weatherlive.activity.fragment;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brivirel.weatherlive.R;

public abstract class ListDividerDecoration extends RecyclerView.ItemDecoration {

    private Drawable divider;

    private static final int[] ATTRS = new int[]{
            android.R.attr.listDivider
    };
    private int itemSpace;
    private int gridSpace;

    public ListDividerDecoration(Context context, @DrawableRes int drawable) {
        divider = ContextCompat.getDrawable(context, drawable);
        // The drawable and dimensions are loaded once at construction and reused for every draw.
        initDimens(context);
    }

    private void initDimens(Context context) {
        itemSpace = context.getResources().getDimensionPixelSize(R.dimen.list_item_space);
        gridSpace = context.getResources().getDimensionPixelSize(R.dimen.grid_4);

    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();

        int childCount = parent.getChildCount();

        //  Draw a divider under each child for which the subclass accepts the pair of view types
        for (int i = 0; i < childCount; i++) {

            final View child = parent.getChildAt(i);

            // The child below; the last child has none, so its pair type is NO_POSITION.
            final View nextChild = i == childCount - 1 ? null : parent.getChildAt(i + 1);

            final int childTranslationY = (int) child.getTranslationY();
            int childAlpha = (int) (child.getAlpha() * 255);
            // Divider alpha follows the child's alpha, so a fading row fades its divider too; a
            // child alpha of 0.5 gives 127.
            divider.setAlpha(childAlpha);

            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int position = parent.getChildAdapterPosition(child);

            // Children with no adapter position, and a list with no adapter, get no divider and no
            // type lookup.
            if (position == RecyclerView.NO_POSITION || parent.getAdapter() == null) {
                continue;
            }

            final int itemViewType = parent.getAdapter().getItemViewType(position);

            final int nextItemViewType;
            if (nextChild == null){
                nextItemViewType = RecyclerView.NO_POSITION;
            } else {
                int nextChildPosition = parent.getChildAdapterPosition(nextChild);
                nextItemViewType = nextChildPosition == RecyclerView.NO_POSITION ?
                        RecyclerView.NO_POSITION :
                        parent.getAdapter().getItemViewType(nextChildPosition);

            }


            if (shouldDrawDivider(itemViewType, nextItemViewType)) {
                // The divider starts just below the child's bottom margin and moves with the
                // child's vertical translation.
                final int top = child.getBottom() + params.bottomMargin + childTranslationY;
                final int bottom = top + divider.getIntrinsicHeight() + childTranslationY;
                // Example: width 1080, no padding and gridSpace 16 give a divider from x 16 to x
                // 1064.
                divider.setBounds(left + gridSpace, top, right - gridSpace, bottom);
                divider.draw(c);
            }
        }
    }

    /**
     * nextViewType is NO_POSITION when there is no child below or its position is unknown.
     */
    protected abstract boolean shouldDrawDivider(int viewType, int nextViewType);

}
