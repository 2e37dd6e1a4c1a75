/*
 * Fills item_revenue rows in a list, one per OrderIncomeNumBean: payment type, amount, repairer,
 * withdrawal state and formatted order details. getView reuses a recycled row's ViewHolder from
 * the view's tag. ButterKnife binds the holder's fields only when a row is first inflated. The
 * list from the constructor is held by reference and read on every call, so changes to it show
 * after the adapter is notified.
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
import www.lvyuankeji.com.quickrepairiaoxia.Vo.RevenueManage;

public class RevenueManageAdapter extends BaseAdapter {

    /**
     * The constructor takes a raw List and assigns it unchecked. An element of another type makes
     * the typed get in getView throw ClassCastException.
     */
    private List<RevenueManage.OrderIncomeNumBean> mdata;
    private LayoutInflater inflater;

    public RevenueManageAdapter(Context context,List mdata) {
        this.mdata = mdata;
        inflater=LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // Throws NullPointerException if the constructor received a null list.
        return mdata.size();
    }

    @Override
    public Object getItem(int position) {
        return mdata.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply the position.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // Only a new row is inflated and bound; a recycled row already carries its holder in the
        // tag.
        if(view == null){
            view = inflater.inflate(R.layout.item_revenue,viewGroup,false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        }else {
            holder = (ViewHolder) view.getTag();
        }
        RevenueManage.OrderIncomeNumBean item = mdata.get(position);
        // A switch on a String throws NullPointerException for null. A value other than "0" (cash)
        // or "1" (WeChat) leaves the text unset, so a recycled row keeps the previous item's
        // label.
        switch (item.getActualCash()) {
            case "0":
                holder.tvActualCash.setText("现金支付");
                break;
            case "1":
                holder.tvActualCash.setText("微信支付");
                break;
        }
        holder.tvActualPaymen.setText(item.getActualPaymen());
        holder.tvRepairName.setText("维修工："+item.getRepairName());
        // States "4", "5" and "8" each get their own withdrawal label and colour. Any other state
        // leaves both the label and the colour of the row's previous item.
        switch (item.getState()) {
            case "4":
                holder.tv_payment_method.setText("待提现");
                holder.tv_payment_method.setTextColor(inflater.getContext().getResources().getColor(R.color.title_color));
                break;
            case "5":
                holder.tv_payment_method.setText("提现中");
                holder.tv_payment_method.setTextColor(inflater.getContext().getResources().getColor(R.color.search_bg_color));
                break;
            case "8":
                holder.tv_payment_method.setText("已提现");
                holder.tv_payment_method.setTextColor(inflater.getContext().getResources().getColor(R.color.color_37));
                break;
        }
        // R.string.order_no is used as a format pattern with the order number as its single
        // argument. The same approach is used for the delivery time, address, phone and fault
        // lines below.
        String orderNo = String.format(
                inflater.getContext().getResources().getString(R.string.order_no), item.getOrderNo());
        holder.tv_order_no.setText(orderNo);
        // The completion time is shown as given, with no pattern applied.
        holder.tv_time.setText(item.getCompleteTime());
        String time = String.format(
                inflater.getContext().getResources().getString(R.string.delivery_time), item.getBespeakTime());
        holder.tv_delivery_time.setText(time);
        String address = String.format(
                inflater.getContext().getResources().getString(R.string.delivery_address), item.getBespeakAddress());
        holder.tv_adress.setText(address);
        String tel = String.format(
                inflater.getContext().getResources().getString(R.string.tel), item.getCustomerPhoneNumber());
        holder.tv_tel.setText(tel);
        String fault = String.format(
                inflater.getContext().getResources().getString(R.string.malfunction), item.getFault());
        holder.tv_fault.setText(fault);

        return view;
    }

    /**
     * The fields are package-private so the ViewBinder in this package can assign and clear them
     * directly.
     */
    static class ViewHolder {
        @BindView(R.id.tv_payment_method)
        TextView tv_payment_method;
        @BindView(R.id.tv_order_no)
        TextView tv_order_no;
        @BindView(R.id.tv_time)
        TextView tv_time;
        @BindView(R.id.tv_adress)
        TextView tv_adress;
        @BindView(R.id.tv_delivery_time)
        TextView tv_delivery_time;
        @BindView(R.id.tv_tel)
        TextView tv_tel;
        @BindView(R.id.tv_fault)
        TextView tv_fault;
        @BindView(R.id.tv_repairName)
        TextView tvRepairName;
        @BindView(R.id.tv_actualCash)
        TextView tvActualCash;
        @BindView(R.id.tv_actualPaymen)
        TextView tvActualPaymen;

        public ViewHolder(View view) {
            ButterKnife.bind(this,view);
        }
    }
}
