/*
 * Draws a line of fixed colour and px thickness under each row of a RecyclerView except the
 * adapter's last item. getItemOffsets reserves that gap below each row and onDraw paints into it.
 * Both use isLast, so they agree on which row gets no line. Instances come only from the Builder,
 * which defaults to a 1 px line.
 */
package com.velrotro.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Horizontal divider line below every row of a vertical RecyclerView except the last.
 */
public class HorizontalDividerItemDecorationBase extends RecyclerView.ItemDecoration {

    private final Paint paint = new Paint();
    private final int size;

    private HorizontalDividerItemDecorationBase(Builder builder) {
        paint.setColor(builder.color);
        size = builder.size;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only the bottom edge gets space, and the last item gets none, so no trailing gap follows
        // the list.
        outRect.set(0, 0, 0, isLast(view, parent, state) ? 0 : size);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (isLast(child, parent, state)) {
                continue;
            }
            // The bottom margin and current translation are added so the line stays under its row
            // while the row animates.
            int top = child.getBottom() + ((RecyclerView.LayoutParams) child.getLayoutParams()).bottomMargin
                    + Math.round(child.getTranslationY());
            c.drawRect(left, top, right, top + size, paint);
        }
    }

    private boolean isLast(View view, RecyclerView parent, RecyclerView.State state) {
        // Compares against the total item count, not the number of visible children. A row that is
        // last on screen but not last in the data still gets a line.
        return parent.getChildAdapterPosition(view) == state.getItemCount() - 1;
    }

    public static class Builder {
        private final Context context;
        private int color = 0xFFE1E1E1;
        private int size = 1;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder color(int color) {
            this.color = color;
            return this;
        }

        public Builder colorResId(int colorResId) {
            return color(ContextCompat.getColor(context, colorResId));
        }

        /**
         * Thickness in px.
         */
        public Builder size(int size) {
            this.size = size;
            return this;
        }

        public HorizontalDividerItemDecorationBase build() {
            return new HorizontalDividerItemDecorationBase(this);
        }
    }
}
