/*
 * Lists customer order records, one item_maint_records row per element of the constructor's list.
 * getView reuses recycled rows through the ViewHolder stored in the tag. It then writes a
 * formatted order number, a status label, and the fault, place time and appointment address text.
 * getCount and getItem read the list directly, and getItemId returns the position.
 */
package www.lvyuankeji.com.quickrepairiaoxia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import www.lvyuankeji.com.quickrepairiaoxia.R;
import www.lvyuankeji.com.quickrepairiaoxia.Vo.CustomerRecord;

public class OrderStateAdapter extends BaseAdapter {

    private LayoutInflater minflater;
    private List<CustomerRecord> mlist;

    public OrderStateAdapter(List list,Context context){
        mlist = list;
        minflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mlist.size();
    }

    @Override
    public Object getItem(int position) {
        return mlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // Inflating with the parent and attachToRoot false keeps the parent-derived layout
            // params while leaving the list view to add the row.
            convertView = minflater.inflate(R.layout.item_maint_records, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CustomerRecord item = mlist.get(position);
        //填充数据
        String orderNo = String.format(minflater.getContext().getResources().getString(R.string.order_no), item.getOrderNo());
        holder.orderNo.setText(orderNo);

        // Statuses 4, 5 and 8 share one completed label in color_37. Statuses 100 and 110 set
        // their own labels without setting a color.
        switch (item.getStatus()){
            case 4:
                holder.tvStatus.setText("订单完成");
                holder.tvStatus.setTextColor(minflater.getContext().getResources().getColor(R.color.color_37));
                break;
            case 5:
                holder.tvStatus.setText("订单完成");
                holder.tvStatus.setTextColor(minflater.getContext().getResources().getColor(R.color.color_37));
                break;
            case 100:
                holder.tvStatus.setText("订单失败");
                break;
            case 110:
                holder.tvStatus.setText("用户取消");//取消
                break;
            case 8:
                holder.tvStatus.setText("订单完成");
                holder.tvStatus.setTextColor(minflater.getContext().getResources().getColor(R.color.color_37));
                break;
        }
        holder.tvFault.setText(item.getFault());
        holder.tvPlaceTime.setText(item.getPlaceTime());
        holder.tvBespeakAddress.setText(item.getBespeakAddress());
        return convertView;
    }

    /**
     * Static holder whose five fields are filled by ButterKnife.bind from the row passed to the
     * constructor.
     */
    static class ViewHolder {
        @BindView(R.id.order_no)
        TextView orderNo;
        @BindView(R.id.tv_status)
        TextView tvStatus;
        @BindView(R.id.tv_fault)
        TextView tvFault;
        @BindView(R.id.tv_placeTime)
        TextView tvPlaceTime;
        @BindView(R.id.tv_bespeakAddress)
        TextView tvBespeakAddress;


        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }



}
