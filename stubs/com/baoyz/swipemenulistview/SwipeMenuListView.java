// Stand-in for SwipeMenuListView: a ListView whose rows carry a menu built by the SwipeMenuCreator.
// Swiping a row in the swipe direction opens its menu, swiping back closes it; tapping a menu item
// calls the OnMenuItemClickListener with (row position, menu, item index).
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

public class SwipeMenuListView extends ListView {
    public static final int DIRECTION_LEFT = 1;
    public static final int DIRECTION_RIGHT = -1;

    private int direction = DIRECTION_LEFT;
    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener onMenuItemClickListener;
    private MenuRow openRow;
    private float downX, downY;
    private final int touchSlop;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setSwipeDirection(int direction) {
        this.direction = direction;
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.onMenuItemClickListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    /**
     * The row does not follow the finger and nothing animates: on lifting the finger, a mostly
     * horizontal move past the touch slop opens the pressed row's menu or closes the open one. The
     * library drags the row with the finger and animates it open or closed.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
        } else if (action == MotionEvent.ACTION_UP) {
            float dx = (ev.getX() - downX) * direction;
            if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                View row = getChildAt(pointToPosition((int) downX, (int) downY) - getFirstVisiblePosition());
                if (dx < 0 && row instanceof MenuRow) {
                    if (openRow != null && openRow != row) openRow.close();
                    openRow = (MenuRow) row;
                    openRow.open();
                } else if (openRow != null) {
                    openRow.close();
                    openRow = null;
                }
                MotionEvent cancel = MotionEvent.obtain(ev);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.dispatchTouchEvent(cancel);
                cancel.recycle();
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    /** One list row: the adapter's view with the menu laid over its trailing edge, hidden until opened. */
    private class MenuRow extends FrameLayout {
        final SwipeMenu menu = new SwipeMenu();
        final LinearLayout menuView;
        View content;
        int position;

        MenuRow(Context context) {
            super(context);
            menuCreator.create(menu);
            menuView = new LinearLayout(context);
            int width = 0;
            for (int i = 0; i < menu.items.size(); i++) {
                SwipeMenuItem item = menu.items.get(i);
                ImageView button = new ImageView(context);
                button.setBackground(item.background);
                button.setImageDrawable(item.icon);
                button.setScaleType(ImageView.ScaleType.CENTER);
                int index = i;
                button.setOnClickListener(v -> {
                    if (onMenuItemClickListener == null || !onMenuItemClickListener.onMenuItemClick(position, menu, index)) {
                        close();
                        if (openRow == this) openRow = null;
                    }
                });
                menuView.addView(button, new LinearLayout.LayoutParams(item.width, ViewGroup.LayoutParams.MATCH_PARENT));
                width += item.width;
            }
            menuView.setVisibility(GONE);
            addView(menuView, new LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT,
                    direction == DIRECTION_LEFT ? Gravity.END : Gravity.START));
        }

        void setContent(View view) {
            if (content != view) {
                if (content != null) removeView(content);
                content = view;
                addView(view, 0);
            }
        }

        /**
         * The content jumps aside by the full menu width at once, with no scroll animation as in
         * the library.
         */
        void open() {
            menuView.setVisibility(VISIBLE);
            content.setTranslationX(-direction * menuView.getLayoutParams().width);
        }

        void close() {
            menuView.setVisibility(GONE);
            content.setTranslationX(0);
        }
    }

    private class MenuAdapter implements ListAdapter {
        private final ListAdapter adapter;

        MenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (menuCreator == null) return adapter.getView(position, convertView, parent);
            MenuRow row = convertView instanceof MenuRow ? (MenuRow) convertView : new MenuRow(parent.getContext());
            row.setContent(adapter.getView(position, row.content, row));
            row.close();
            if (openRow == row) openRow = null;
            row.position = position;
            return row;
        }

        @Override public boolean areAllItemsEnabled() { return adapter.areAllItemsEnabled(); }
        @Override public boolean isEnabled(int position) { return adapter.isEnabled(position); }
        @Override public void registerDataSetObserver(DataSetObserver observer) { adapter.registerDataSetObserver(observer); }
        @Override public void unregisterDataSetObserver(DataSetObserver observer) { adapter.unregisterDataSetObserver(observer); }
        @Override public int getCount() { return adapter.getCount(); }
        @Override public Object getItem(int position) { return adapter.getItem(position); }
        @Override public long getItemId(int position) { return adapter.getItemId(position); }
        @Override public boolean hasStableIds() { return adapter.hasStableIds(); }
        @Override public int getItemViewType(int position) { return adapter.getItemViewType(position); }
        @Override public int getViewTypeCount() { return adapter.getViewTypeCount(); }
        @Override public boolean isEmpty() { return adapter.isEmpty(); }
    }
}
