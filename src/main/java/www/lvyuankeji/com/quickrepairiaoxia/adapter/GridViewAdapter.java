/*
 * Fills each cell of a menu grid from a map that holds an icon resource id under "img" and a title
 * under "title". Cells are built by the shared ViewHolder.get helper with the item_business_menu
 * layout.
 */
package www.lvyuankeji.com.quickrepairiaoxia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import www.lvyuankeji.com.quickrepairiaoxia.R;

/**
 * 商家个人中心九宫格菜单，每项为 "img"(图标资源id) 和 "title"(标题)
 */
public class GridViewAdapter extends BaseAdapter {
    private List<Map<String, Object>> data;
    private Context context;

    public GridViewAdapter(List<Map<String, Object>> data, Context context) {
        this.data = data;
        this.context = context;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(context, convertView, parent, R.layout.item_business_menu, position);
        Map<String, Object> item = data.get(position);
        ImageView imgMenu = holder.getView(R.id.img_menu);
        TextView tvMenu = holder.getView(R.id.tv_menu_title);
        // The cast needs an Integer under "img"; a missing key gives null, and unboxing it throws
        // NullPointerException. A value under "title" that is not a String throws
        // ClassCastException.
        imgMenu.setImageResource((Integer) item.get("img"));
        tvMenu.setText((String) item.get("title"));
        return holder.getConvertView();
    }
}
