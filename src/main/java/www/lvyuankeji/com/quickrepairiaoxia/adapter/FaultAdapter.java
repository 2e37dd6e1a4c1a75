/*
 * Binds a list of malfunctionVo to grid cells. Each cell shows the item's cause text, and only
 * items whose index is 2 also show their pic as an image resource. Cell views come from the shared
 * ViewHolder.get helper with the item_fault_grid layout.
 */
package www.lvyuankeji.com.quickrepairiaoxia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import www.lvyuankeji.com.quickrepairiaoxia.R;
import www.lvyuankeji.com.quickrepairiaoxia.Vo.malfunctionVo;

/**
 * 故障/品牌选择的网格适配；故障(index 2)带图标，品牌(index 1)只有文字
 */
public class FaultAdapter extends BaseAdapter {
    private List<malfunctionVo> mdata;
    private Context context;

    public FaultAdapter(List<malfunctionVo> mdata, Context context) {
        this.mdata = mdata;
        this.context = context;
    }

    @Override
    public int getCount() {
        return mdata.size();
    }

    @Override
    public Object getItem(int position) {
        return mdata.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // ViewHolder.get receives the recycled view and the layout id; getConvertView returns the
        // view to show.
        ViewHolder holder = ViewHolder.get(context, convertView, parent, R.layout.item_fault_grid, position);
        malfunctionVo vo = mdata.get(position);
        ImageView imgFault = holder.getView(R.id.img_fault);
        TextView tvFault = holder.getView(R.id.tv_fault_name);
        tvFault.setText(vo.getCauseIssue());
        // The else branch must hide the icon because a recycled cell may still show one from an
        // earlier index-2 item.
        if (vo.getIndex() == 2) {
            imgFault.setImageResource(vo.getPic());
            imgFault.setVisibility(View.VISIBLE);
        } else {
            imgFault.setVisibility(View.GONE);
        }
        return holder.getConvertView();
    }
}
