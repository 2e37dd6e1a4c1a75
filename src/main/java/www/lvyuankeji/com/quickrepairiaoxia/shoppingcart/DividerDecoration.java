/*
 * Reserves dividerHeight pixels below every row and paints a line into that gap, spanning the list
 * between its left and right padding. The height is one dp rounded down to whole pixels, but never
 * below 1: density 2.75 gives 2 px and density 0.75 gives 1 px.
 */
package www.lvyuankeji.com.quickrepairiaoxia.shoppingcart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import www.lvyuankeji.com.quickrepairiaoxia.R;

/**
 * 纵向列表每行下方画一条 1dp 的分割线
 */
public class DividerDecoration extends RecyclerView.ItemDecoration {
    private Paint paint;
    private int dividerHeight;

    public DividerDecoration(Context context) {
        paint = new Paint();
        paint.setColor(context.getResources().getColor(R.color.line_bg));
        dividerHeight = Math.max(1, (int) context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, dividerHeight);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            // Only attached children are drawn, each line starting at its child's bottom edge,
            // inside the gap reserved by getItemOffsets.
            int top = parent.getChildAt(i).getBottom();
            c.drawRect(left, top, right, top + dividerHeight, paint);
        }
    }
}
