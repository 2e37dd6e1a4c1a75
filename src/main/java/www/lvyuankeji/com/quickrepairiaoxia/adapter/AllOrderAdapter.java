/*
 * Shows historical repair orders in a RecyclerView, one item_history_order row per HistoryOrder.
 * onBindViewHolder maps the order's status text to a label, color and icon, and loads the order
 * image from the upload path with a rounded transform. It formats address, phone, fault and order
 * number through string resources. It also wires two clicks: the image opens
 * MaintenanceRecordsActivity for the order's customer, and the whole row calls the listener given
 * to the constructor.
 */
package www.lvyuankeji.com.quickrepairiaoxia.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import java.util.List;

import www.lvyuankeji.com.quickrepairiaoxia.R;
import www.lvyuankeji.com.quickrepairiaoxia.Vo.HistoryOrder;
import www.lvyuankeji.com.quickrepairiaoxia.activity.business_center.MaintenanceRecordsActivity;
import www.lvyuankeji.com.quickrepairiaoxia.utils.CircleCornerForm;

public class AllOrderAdapter extends RecyclerView.Adapter<AllOrderAdapter.MyViewHolder> {
    Context context;
    private MyOnItemClickListener itemClickListener;
    /**
     * Holds only the most recently inflated row, since each onCreateViewHolder call overwrites it.
     */
    private View rootView;
    List<HistoryOrder> list;

    //列表项点击事件的监听
    public interface MyOnItemClickListener {
        void OnItemClickListener(View view, int position);
    }

    /**
     * The given list becomes the data source. listener may be null, in which case rows get no
     * click handler.
     */
    public AllOrderAdapter(List<HistoryOrder> mlist, Context context, MyOnItemClickListener listener) {
        this.list = mlist;
        this.context = context;
        this.itemClickListener = listener;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        rootView = LayoutInflater.from(context).inflate(R.layout.item_history_order, viewGroup, false);
        return new MyViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // order is captured by the image click below, so a click uses the order bound at that
        // time.
        HistoryOrder order = list.get(position);
        // The status text is matched exactly; an unlisted status is shown as it is, without an
        // icon. A null status throws.
        switch (list.get(position).getStatus()) {
            case "待支付":
                holder.tv_order_statue.setText("待支付");
                holder.tv_order_statue.setTextColor(context.getResources().getColor(R.color.search_bg_color));
                holder.img_order_tubiao.setBackgroundResource(R.mipmap.ic_small_pay);
                break;
            case "已接单":
                holder.tv_order_statue.setText("已接单");
                holder.tv_order_statue.setTextColor(context.getResources().getColor(R.color.search_bg_color));
                holder.img_order_tubiao.setBackgroundResource(R.mipmap.ic_small_received);
                break;
            case "已完成":
                holder.tv_order_statue.setText("已完成");
                holder.tv_order_statue.setTextColor(context.getResources().getColor(R.color.black));
                holder.img_order_tubiao.setBackgroundResource(R.mipmap.ic_small_order_ok);
                break;
            case "待评价":
                holder.tv_order_statue.setText("待评价");
                holder.tv_order_statue.setTextColor(context.getResources().getColor(R.color.search_bg_color));
                holder.img_order_tubiao.setBackgroundResource(R.mipmap.ic_small_reciver_ok);
                break;
            case "已拒绝":
                holder.tv_order_statue.setText("已拒绝");
                holder.tv_order_statue.setTextColor(context.getResources().getColor(R.color.color_8a));
                holder.img_order_tubiao.setBackgroundResource(R.mipmap.ic_small_rejected);
                break;
            case "已取消":
                holder.tv_order_statue.setText("用户取消");
                holder.tv_order_statue.setTextColor(context.getResources().getColor(R.color.title_color));
                holder.img_order_tubiao.setBackgroundResource(R.mipmap.ic_small_cancle);
                break;
            default:
                holder.tv_order_statue.setText(list.get(position).getStatus());
                holder.tv_order_statue.setTextColor(context.getResources().getColor(R.color.black));
                holder.img_order_tubiao.setBackgroundResource(0);
                break;
        }
        // The image URL is the upload path plus order.getUrl(), and a failed load shows the
        // launcher icon instead.
        Picasso.with(context).load("https://www.repair-service.example:7070/upload/" + order.getUrl()).transform(new CircleCornerForm()).error(R.mipmap.ic_launcher).into(holder.itemHistoryImage);
        holder.itemHistoryImage.setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.setClass(context,MaintenanceRecordsActivity.class);
            // customerId must hold a decimal integer, otherwise Integer.valueOf throws
            // NumberFormatException at click time. The extra is stored as an Integer.
            intent.putExtra("customerId",Integer.valueOf(order.getCustomerId()));
            context.startActivity(intent);
        });
        // Each label is built with String.format, using its string resource as the pattern and the
        // order's field as the argument.
        String adress = String.format(context.getResources().getString(R.string.delivery_address),order.getBespeakAddress());
        //预约地址
        holder.tvAdress.setText(adress);
        //预约电话
        String tel = String.format(context.getResources().getString(R.string.order_tel),order.getCustomerPhoneNumber());
        holder.tvHistoryTel.setText(tel);
        //预约故障
        String malfunction = String.format(context.getResources().getString(R.string.malfunction),order.getFault());
        holder.tvHistoryMalfunction.setText(malfunction);
        String orderNo = String.format(context.getResources().getString(R.string.order_number),order.getOrderNo());
        holder.tv_orderNo.setText(orderNo);
        //时间
        holder.tvReservationTime.setText(order.getBespeakTime());

        //列表项点击事件的监听
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getLayoutPosition is read at click time, so it gives where the row sits when
                    // clicked rather than the position passed to this bind.
                    itemClickListener.OnItemClickListener(holder.itemView, holder.getLayoutPosition());
                }
            });
        }
    }

    /**
     * Only the reference is swapped; the caller must call a notify method before the view shows
     * the new list.
     */
    public void setData(List<HistoryOrder> mlist) {
        this.list = mlist;
    }

    @Override
    public int getItemCount() {
        // Reads the current list's size, so list must not be null.
        return list.size();
    }

    /**
     * Being an inner class, each holder keeps a reference to its adapter; its fields are filled by
     * ButterKnife.bind in the constructor.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
       @BindView(R.id.item_history_image)
        ImageView itemHistoryImage;

       @BindView(R.id.img_order_tubiao)
       ImageView img_order_tubiao;

        @BindView(R.id.tv_history_tel)
        TextView tvHistoryTel;

        @BindView(R.id.tv_history_adress)
        TextView tvAdress;


        @BindView(R.id.tv_history_malfunction)
        TextView tvHistoryMalfunction;


        @BindView(R.id.tv_reservation_time)
        TextView tvReservationTime;

        @BindView(R.id.tv_history_details)
        TextView tvHistoryDetails;

        @BindView(R.id.tv_order_statue)
        TextView tv_order_statue;

        @BindView(R.id.tv_orderNo)
        TextView tv_orderNo;

        MyViewHolder(View view) {
            super(view);
            // Binding in the constructor sets every field before onBindViewHolder runs, and a row
            // layout missing one of the ids fails as soon as the holder is created.
            ButterKnife.bind(this, view);
        }
    }

}
