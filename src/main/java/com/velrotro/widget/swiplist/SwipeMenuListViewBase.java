/*
 * Extends a refresh list so each row can slide left to reveal buttons. setAdapter wraps the
 * caller's adapter so every row becomes a MenuRow: the adapter's view on top of a menu the creator
 * builds once per row view. Touch handling is split between two methods that share fields.
 * onInterceptTouchEvent records the down point and touched row and decides whether to take the
 * gesture. onTouchEvent moves the row's offset and snaps it open or shut on release. openRow
 * tracks the single open row, which a touch anywhere else closes.
 */
package com.velrotro.widget.swiplist;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.velrotro.widget.zrc.BaseZrcListView;

/**
 * Refresh list whose rows open a swipe menu: swiping a row to the left past half the menu's width
 * opens the menu the SwipeMenuCreator built for it, swiping back or tapping closes it, and only one
 * row stays open. A tap on a menu button reports the row's adapter position and the button's
 * index to the OnMenuItemClickListener; its false answer closes the menu.
 */
public class SwipeMenuListViewBase extends BaseZrcListView {

    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    /**
     * Px threshold both for starting a swipe and for telling a tap from a drag.
     */
    private final int touchSlop;
    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener onMenuItemClickListener;
    /**
     * The row under the current gesture's down point, or null.
     */
    private MenuRow touchRow;
    /**
     * The only row left fully open. It is cleared when that row closes or when its view is reused
     * for another position.
     */
    private MenuRow openRow;
    private float downX;
    private float downY;
    /**
     * The touched row's offset at the down event, so a drag on an open row continues from its open
     * position.
     */
    private int startOffset;
    private boolean swiping;
    /**
     * The current gesture only closed the open row and does nothing else.
     */
    private boolean closing;

    public SwipeMenuListViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
        this.onMenuItemClickListener = onMenuItemClickListener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Null is passed through unwrapped; any other adapter is wrapped so its rows come back as
        // MenuRows.
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                swiping = false;
                closing = false;
                touchRow = rowAt((int) downX, (int) downY);
                startOffset = touchRow == null ? 0 : touchRow.offset;
                // A down on any row other than the open one, including empty space, closes the
                // open row and claims the whole gesture so nothing else reacts to it.
                if (openRow != null && openRow != touchRow) {
                    closeOpenRow();
                    closing = true;
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Takes the gesture from the children once a horizontal swipe starts, so the row's
                // own click handling does not receive it.
                if (startsSwipe(ev)) {
                    swiping = true;
                    return true;
                }
                break;
            default:
                break;
        }
        // All other events keep the list's normal behaviour, such as vertical scrolling and item
        // clicks.
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        // Swallows the rest of a gesture whose only job was to close a row.
        if (closing) {
            return true;
        }
        // A swipe can also begin here when the list itself handled the down event.
        if (action == MotionEvent.ACTION_MOVE && !swiping && startsSwipe(ev)) {
            swiping = true;
            cancelSuper(ev);
        }
        if (swiping) {
            // Offset is how far the content is shifted left. Dragging 60 px left from offset 0
            // gives 60, clamped to 0..menu width.
            int offset = (int) (startOffset + downX - ev.getX());
            touchRow.setOffset(Math.max(0, Math.min(touchRow.menuWidth(), offset)));
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                swiping = false;
                // Snaps open only when more than half the menu is showing. With a 200 px menu,
                // offset 101 opens the row and offset 100 closes it.
                if (touchRow.offset * 2 > touchRow.menuWidth()) {
                    touchRow.setOffset(touchRow.menuWidth());
                    openRow = touchRow;
                } else {
                    touchRow.setOffset(0);
                    // Closing the row that was open clears openRow, so the next touch does not try
                    // to close it again.
                    if (openRow == touchRow) {
                        openRow = null;
                    }
                }
            }
            return true;
        }
        if (action == MotionEvent.ACTION_UP && openRow != null) {
            // a tap on the open row's content closes it instead of clicking the row
            closeOpenRow();
            // Only a near-still tap is swallowed. A drag that started on the open row closes it
            // and still gets the list's normal handling.
            if (Math.abs(ev.getX() - downX) <= touchSlop && Math.abs(ev.getY() - downY) <= touchSlop) {
                cancelSuper(ev);
                return true;
            }
        }
        return super.onTouchEvent(ev);
    }

    private boolean startsSwipe(MotionEvent ev) {
        float dx = ev.getX() - downX;
        // A swipe needs a row with a non-empty menu and horizontal travel past the slop that also
        // exceeds the vertical travel. Direction is not checked here; the offset clamp keeps a
        // rightward drag at 0.
        return touchRow != null && touchRow.menuWidth() > 0 && Math.abs(dx) > touchSlop
                && Math.abs(dx) > Math.abs(ev.getY() - downY);
    }

    private MenuRow rowAt(int x, int y) {
        int position = pointToPosition(x, y);
        if (position == INVALID_POSITION) {
            return null;
        }
        // pointToPosition returns an adapter position, while child indexes count from the first
        // visible position.
        View child = getChildAt(position - getFirstVisiblePosition());
        // Any child that is not a MenuRow yields null, so it cannot be swiped.
        return child instanceof MenuRow ? (MenuRow) child : null;
    }

    private void closeOpenRow() {
        if (openRow != null) {
            openRow.setOffset(0);
            openRow = null;
        }
    }

    /**
     * Wraps each row of the given adapter in a MenuRow.
     */
    private class MenuAdapter extends BaseAdapter {
        private final ListAdapter adapter;

        MenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
            // Forwards change notifications from the wrapped adapter so the list refreshes when
            // the caller's data changes.
            adapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            });
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public int getItemViewType(int position) {
            // View types are passed through, so a recycled MenuRow is offered back only for
            // content of the same type.
            return adapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public boolean areAllItemsEnabled() {
            return adapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // convertView is a MenuRow made by this adapter, so its inner content is handed to the
            // wrapped adapter for reuse.
            MenuRow row = (MenuRow) convertView;
            View content = adapter.getView(position, row == null ? null : row.content, parent);
            if (row == null) {
                // The menu is built only when a new row view is made, and the creator gets no
                // position. A recycled row therefore keeps the menu it was created with.
                SwipeMenu menu = new SwipeMenu();
                if (menuCreator != null) {
                    menuCreator.create(menu);
                }
                row = new MenuRow(getContext(), menu);
            }
            row.setContent(content);
            row.position = position;
            // A reused view now shows another position, so it is shut and no longer counted as
            // open.
            if (row == openRow) {
                openRow = null;
            }
            row.setOffset(0);
            return row;
        }
    }

    /**
     * A row: the adapter's view on top of its menu, which sits past the right edge until the row
     * is swiped.
     */
    private class MenuRow extends FrameLayout {
        private final SwipeMenu menu;
        private final LinearLayout menuView;
        private View content;
        /**
         * The adapter position this row shows. It is updated on every bind and reported by the
         * button clicks.
         */
        private int position;
        /**
         * Px the content is shifted left: 0 when closed, menuWidth() when fully open.
         */
        private int offset;

        MenuRow(Context context, SwipeMenu menu) {
            super(context);
            this.menu = menu;
            menuView = new LinearLayout(context);
            for (int i = 0; i < menu.getMenuItems().size(); i++) {
                final int index = i;
                SwipeMenuItem item = menu.getMenuItems().get(i);
                TextView button = new TextView(context);
                button.setGravity(Gravity.CENTER);
                button.setText(item.getTitle());
                button.setTextColor(item.getTitleColor());
                button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
                button.setBackground(item.getBackground());
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A listener answering true keeps the menu open; with no listener, the
                        // menu closes.
                        boolean keepOpen = onMenuItemClickListener != null
                                && onMenuItemClickListener.onMenuItemClick(position, MenuRow.this.menu, index);
                        if (!keepOpen && openRow == MenuRow.this) {
                            closeOpenRow();
                        }
                    }
                });
                menuView.addView(button, new LinearLayout.LayoutParams(item.getWidth(), LayoutParams.MATCH_PARENT));
            }
            // The menu is added before any content, so the content is drawn on top of it.
            addView(menuView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.RIGHT));
        }

        void setContent(View view) {
            // The wrapped adapter returned the view already in this row, so it is already
            // attached.
            if (content == view) {
                return;
            }
            if (content != null) {
                removeView(content);
            }
            content = view;
            ViewGroup.LayoutParams params = view.getLayoutParams();
            // Keeps the content's own height if it has layout params, otherwise wraps it; the
            // width always fills the row.
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT,
                    params == null ? LayoutParams.WRAP_CONTENT : params.height));
        }

        int menuWidth() {
            int width = 0;
            for (SwipeMenuItem item : menu.getMenuItems()) {
                width += item.getWidth();
            }
            return width;
        }

        void setOffset(int offset) {
            this.offset = offset;
            content.setTranslationX(-offset);
            // The menu rests one full menu width to the right, past the edge, and slides in with
            // the content. At offset 80 with a 200 px menu, it sits 120 px to the right.
            menuView.setTranslationX(menuWidth() - offset);
            // The menu is hidden while the row is closed and shown as soon as any part of it is
            // revealed.
            menuView.setVisibility(offset == 0 ? INVISIBLE : VISIBLE);
        }
    }
}
