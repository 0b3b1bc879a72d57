package com.telneza.driver.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Leaves a margin (in pixels) after every item but the last, below it for a vertical list
 * (RecyclerView.VERTICAL) and to its right for a horizontal one.
 */
public class MarginItemDecoration extends RecyclerView.ItemDecoration {
    private final int margin;
    private final int orientation;

    public MarginItemDecoration(int margin, int orientation) {
        this.margin = margin;
        this.orientation = orientation;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildAdapterPosition(view) == state.getItemCount() - 1) return;
        if (orientation == RecyclerView.VERTICAL)
            outRect.bottom = margin;
        else
            outRect.right = margin;
    }
}
