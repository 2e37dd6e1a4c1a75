/*
 * Lets a list adapter reuse item views and look up child views by id. get() inflates a new row
 * when no recycled view is given. Otherwise it reads the holder back from the view's tag and
 * updates its position. getView() finds each child once, then serves it from the cache.
 */
package www.lvyuankeji.com.quickrepairiaoxia.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 通用的ViewHolder方法适配
 */
public class ViewHolder {

    // 按控件ID缓存已查找过的视图
    private SparseArray<View> mViews;
    /**
     * Updated by get() whenever a recycled row is bound to a new position.
     */
    private int mPosition;
    private View mConvertView;

    public ViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
        this.mPosition = position;
        this.mViews = new SparseArray<View>();
        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // Tagging the row with its holder lets get() recover the holder when the view is recycled.
        mConvertView.setTag(this);
    }

    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        if (convertView == null) {
            return new ViewHolder(context, parent, layoutId, position);
        } else {
            // Assumes the recycled view was created here; a view tagged with anything else fails
            // this cast.
            ViewHolder holder = (ViewHolder) convertView.getTag();
            holder.mPosition = position;
            return holder;
        }
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        // The first lookup walks the row with findViewById; later lookups for the same id come
        // from the SparseArray.
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // The cast is unchecked, so asking for the wrong view type fails only where the caller
        // assigns the result.
        return (T) view;
    }

    /**
     * 返回convertview
     */

    public View getConvertView() {
        return mConvertView;
    }

}
