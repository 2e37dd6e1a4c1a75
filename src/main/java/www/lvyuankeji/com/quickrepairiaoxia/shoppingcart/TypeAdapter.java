/*
 * Adapter for the category column of the accessories screen: each row binds one GoodsItem's type
 * name, a badge count fetched live from the fragment, and a highlight decided by selectTypeId.
 * Clicks are only forwarded to the listener. The caller turns a click into a selection through
 * setThisPosition and must then refresh the adapter, because rows restyle only when they are bound
 * again.
 */
package www.lvyuankeji.com.quickrepairiaoxia.shoppingcart;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import www.lvyuankeji.com.quickrepairiaoxia.R;
import www.lvyuankeji.com.quickrepairiaoxia.database.bean.GoodsItem;
import www.lvyuankeji.com.quickrepairiaoxia.fragment.AccessoriesMallFragment;

/**
 * 配件商城左侧分类列表：分类名，已选件数角标，选中分类高亮
 */
public class TypeAdapter extends RecyclerView.Adapter<TypeAdapter.ViewHolder> {
    /**
     * 当前选中分类的 typeId；0 表示还没有选择，此时第一个分类(最先加载其配件)高亮
     */
    public int selectTypeId;
    /**
     * Queried on every bind for the selected count of a typeId, so badges change only when rows
     * are rebound.
     */
    private AccessoriesMallFragment mallFragment;
    private LayoutInflater inflater;
    private List<GoodsItem> dataList;
    /**
     * May be null, in which case row clicks do nothing.
     */
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onClick(int position);
    }

    public TypeAdapter(Context context, AccessoriesMallFragment mallFragment, List<GoodsItem> dataList) {
        this.inflater = LayoutInflater.from(context);
        this.mallFragment = mallFragment;
        this.dataList = dataList;
    }

    public void setOnRecyclerViewItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * 被点击的分类成为选中分类
     */
    public void setThisPosition(int thisPosition) {
        // Stores the typeId rather than the index, so the highlight follows the category. For
        // example, position 2 with typeId 7 sets selectTypeId to 7. A position outside the list
        // throws from List.get.
        selectTypeId = dataList.get(thisPosition).typeId;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.item_goods_type, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        GoodsItem item = dataList.get(position);
        holder.tvType.setText(item.getTypeName());
        int count = mallFragment.getSelectedGroupCountByTypeId(item.typeId);
        // Any count below 1, including 0, hides the badge instead of showing "0".
        if (count < 1) {
            holder.tvCount.setVisibility(View.GONE);
        } else {
            holder.tvCount.setVisibility(View.VISIBLE);
            holder.tvCount.setText(String.valueOf(count));
        }
        // Before any selection (selectTypeId 0) only row 0 is lit. After selectTypeId becomes 7,
        // every row whose typeId is 7 is lit and row 0 loses its highlight.
        boolean selected = selectTypeId == 0 ? position == 0 : item.typeId == selectTypeId;
        if (selected) {
            holder.itemView.setBackgroundColor(inflater.getContext().getResources().getColor(R.color.white));
            holder.tvType.setTextColor(inflater.getContext().getResources().getColor(R.color.title_color));
        } else {
            holder.itemView.setBackgroundColor(inflater.getContext().getResources().getColor(R.color.bg_gray));
            holder.tvType.setTextColor(inflater.getContext().getResources().getColor(R.color.color_37));
        }
        // Reports the position captured when this row was bound.
        holder.itemView.setOnClickListener(view -> {
            if (onItemClickListener != null) {
                onItemClickListener.onClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return dataList == null ? 0 : dataList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvType, tvCount;

        ViewHolder(View itemView) {
            super(itemView);
            tvType = itemView.findViewById(R.id.tv_type_name);
            tvCount = itemView.findViewById(R.id.tv_type_count);
        }
    }
}
