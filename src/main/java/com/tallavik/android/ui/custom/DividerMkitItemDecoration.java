/*
 * Draws a drawable line beneath each visible row of a RecyclerView except the last, spanning the
 * list's width inside its horizontal padding.
 */
package com.tallavik.android.ui.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.tallavik.android.ui.R;

public class DividerMkitItemDecoration extends RecyclerView.ItemDecoration {

    private Drawable divider ;
    public DividerMkitItemDecoration(Context context)
    {
        divider = ContextCompat.getDrawable(context, R.drawable.cux_rv_divider) ;
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int childCount = parent.getChildCount();
        // The loop stops at childCount - 1: with 4 visible children, dividers go under children 0
        // to 2; with 0 or 1 child, none are drawn.
        for (int i = 0; i < childCount - 1; ++i)
        {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The line starts below the child's bottom margin, and its height is the drawable's
            // intrinsic height.
            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + divider.getIntrinsicHeight();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }
}
