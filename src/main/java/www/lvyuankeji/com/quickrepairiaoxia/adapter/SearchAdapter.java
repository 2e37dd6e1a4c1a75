/*
 * Backs a dropdown filter list of Dic items in which each row shows the name. The row at
 * selectedPosition gets the select color as background with white text, while all other rows stay
 * transparent with the default text color. The menu passes in the items, the selected position and
 * a color resource through the Madapter overrides, and reads names or codes back through
 * getShowKey.
 */
package www.lvyuankeji.com.quickrepairiaoxia.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import www.lvyuankeji.com.quickrepairiaoxia.R;
import www.lvyuankeji.com.quickrepairiaoxia.Vo.Dic;

/**
 * 下拉筛选列表(DropDownMenu)的适配：每行显示 Dic 的 name，选中行高亮
 */
public class SearchAdapter extends Madapter {
    private Context context;
    private List<Dic> items = new ArrayList<>();
    /**
     * -1 matches no position, so no row is highlighted until setSelectedPosition is called.
     */
    private int selectedPosition = -1;// 选中的位置
    /**
     * Used until setSelectColor supplies a color from resources.
     */
    private int selectColor = Color.GRAY;

    public SearchAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the list reference without notifying; the new items appear when the list is next
     * redrawn.
     */
    public void setItems(List<Dic> items) {
        this.items = items;
    }

    @Override
    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    /**
     * @param colorResId 选中行的颜色资源id(DropDownMenu.setIndexColor 收到的 R.color 值)
     */
    @Override
    public void setSelectColor(int colorResId) {
        // Takes a resource id and resolves it to a color value; passing a plain color value that
        // is not a resource id throws Resources.NotFoundException.
        selectColor = context.getResources().getColor(colorResId);
    }

    @Override
    public List<Dic> getItems() {
        return items;
    }

    /**
     * key 为 "code" 时返回编码，其他(如 "name")返回名称
     */
    @Override
    public String getShowKey(int position, String key) {
        Dic dic = items.get(position);
        // Any key other than "code", including null, returns the name.
        return "code".equals(key) ? dic.getCode() : dic.getName();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_search_dic, parent, false);
            holder = new ViewHolder();
            holder.lineDic = convertView.findViewById(R.id.line_dic);
            holder.tvName = convertView.findViewById(R.id.tv_dic_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Both branches reset the background and text color, so a recycled row does not keep an
        // earlier highlight.
        if (selectedPosition == position) {
            holder.lineDic.setBackgroundColor(selectColor);
            holder.tvName.setTextColor(Color.WHITE);
        } else {
            holder.lineDic.setBackgroundColor(Color.TRANSPARENT);
            holder.tvName.setTextColor(context.getResources().getColor(R.color.color_37));
        }
        holder.tvName.setText(items.get(position).getName());
        return convertView;
    }

    class ViewHolder {
        LinearLayout lineDic;
        TextView tvName;
    }
}
