/*
 * Shows each string of an array as a row of item_listview. The row at selectedPosition is painted
 * with selectColor and all others are transparent. Rows are recycled through a ViewHolder kept in
 * the view's tag.
 */
package www.lvyuankeji.com.quickrepairiaoxia.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import www.lvyuankeji.com.quickrepairiaoxia.R;

public class SpinnerAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private String[] name;
    /**
     * -1 matches no position, since positions start at 0, so by default no row is highlighted.
     */
    private int selectedPosition = -1;// 选中的位置
    private int selectColor = Color.GRAY;

    public SpinnerAdapter(String[] name,Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.name = name;
    }


    @Override
    public int getCount() {
        // Throws NullPointerException if the constructor received a null array.
        return name.length;
    }

    @Override
    public Object getItem(int position) {
        return name[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        // The three views are looked up only once per inflated row and reused through the tag
        // afterwards.
        if (view == null) {
            viewHolder=new ViewHolder();
            view = inflater.inflate(R.layout.item_listview, viewGroup,false);
            viewHolder.name = view.findViewById(R.id.name);
            viewHolder.code = view.findViewById(R.id.code);
            viewHolder.employeesquery=view.findViewById(R.id.employeesquery);
            view.setTag(viewHolder);
        } else {
            viewHolder=(ViewHolder)view.getTag();
        }
        // The background is set in both branches, so a recycled row never keeps an earlier row's
        // highlight.
        if (selectedPosition == position) {
            viewHolder.employeesquery.setBackgroundColor(selectColor);

        } else {
            viewHolder.employeesquery.setBackgroundColor(Color.TRANSPARENT);
        }
        // Only the name text is filled; the row shows the array entry at this position.
        viewHolder.name.setText(name[position]);
        return view;
    }

    class ViewHolder {
        TextView name;
        TextView code;
        LinearLayout employeesquery;
    }
}
