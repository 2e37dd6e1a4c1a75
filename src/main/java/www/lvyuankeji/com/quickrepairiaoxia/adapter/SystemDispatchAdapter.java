/*
 * Lists orders dispatched to the current worker. Each row shows the address, order number, service
 * time without its year, distance to two decimals, phone, fault and dispatch time, and labels the
 * order real-time or booked by comparing the service time with now. Tapping the image opens the
 * customer's maintenance records by customerId, and tapping the row opens booking details with the
 * orderId and a SystemDispatch whose takeOrders is false. Listeners are set on every getView call,
 * so a recycled row always acts on the order it currently shows.
 */
package www.lvyuankeji.com.quickrepairiaoxia.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

import www.lvyuankeji.com.quickrepairiaoxia.R;
import www.lvyuankeji.com.quickrepairiaoxia.Vo.OrderListBean;
import www.lvyuankeji.com.quickrepairiaoxia.Vo.SystemDispatch;
import www.lvyuankeji.com.quickrepairiaoxia.activity.BookingDetailsActivity;
import www.lvyuankeji.com.quickrepairiaoxia.activity.business_center.MaintenanceRecordsActivity;

/**
 * 我的派单列表：系统派给我的订单，点击进入预约详情(非抢单)
 */
public class SystemDispatchAdapter extends BaseAdapter {
    private List<OrderListBean> mdata;
    private LayoutInflater inflater;

    public SystemDispatchAdapter(Context context, List<OrderListBean> mdata) {
        this.inflater = LayoutInflater.from(context);
        this.mdata = mdata;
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
        final ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_system_dispatch, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final OrderListBean bean = mdata.get(position);
        final Context context = inflater.getContext();

        //设置地址
        viewHolder.tvAddress.setText(String.format(context.getResources().getString(R.string.delivery_address), bean.getAddress()));
        //设置订单编号
        viewHolder.tvSerialNumber.setText(bean.getOrderNo());
        //设置预约时间
        viewHolder.tvReservationTime.setText(bean.getWxTime().substring(5));
        //设置距离
        viewHolder.tvDistance.setText(String.format("%.2f", Double.valueOf(bean.getJuli())) + "km");
        //设置电话号码
        viewHolder.tvTel.setText(bean.getTel());
        //设置故障
        viewHolder.tvMalfunction.setText(String.format(context.getResources().getString(R.string.malfunction), bean.getFault()));
        //派单时间
        viewHolder.tvDispatchTime.setText("派单时间：" + bean.getPdTime());
        //设置是否是实时：1小时内(或已过)为实时，否则为预约
        long date = 0;
        try {
            date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(bean.getWxTime()).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Anything under 60 * 60 * 1000 = 3,600,000 ms counts as real-time. A service 30 minutes
        // ahead gives 1,800,000 and shows real-time, and one 2 hours ahead gives 7,200,000 and
        // shows booked. Past times and unparseable ones give negative values and show real-time.
        viewHolder.tvIsRealTime.setText(date - System.currentTimeMillis() < 60 * 60 * 1000 ? "实 时" : "预 约");

        //客户维修记录
        viewHolder.itemImage.setOnClickListener(view -> {
            Intent intent = new Intent();
            intent.setClass(context, MaintenanceRecordsActivity.class);
            intent.putExtra("customerId", bean.getCustomerId());
            context.startActivity(intent);
        });
        //派单详情
        convertView.setOnClickListener(view -> {
            // The only dispatch data passed is a new SystemDispatch with takeOrders false; the
            // order itself is identified by orderId.
            SystemDispatch systemDispatch = new SystemDispatch();
            systemDispatch.setTakeOrders(false);
            Intent intent = new Intent();
            intent.setClass(context, BookingDetailsActivity.class);
            intent.putExtra("dispatch", systemDispatch);
            intent.putExtra("orderId", bean.getOrderId());
            context.startActivity(intent);
        });
        return convertView;
    }

    /**
     * Finds every row view once per inflation, so later getView calls only set values.
     */
    class ViewHolder {
        ImageView itemImage;
        TextView tvSerialNumber, tvDistance, tvAddress, tvTel, tvIsRealTime, tvReservationTime, tvMalfunction, tvDispatchTime;

        ViewHolder(View view) {
            itemImage = view.findViewById(R.id.item_image);
            tvSerialNumber = view.findViewById(R.id.tv_serial_number);
            tvDistance = view.findViewById(R.id.tv_distance);
            tvAddress = view.findViewById(R.id.tv_address);
            tvTel = view.findViewById(R.id.tv_tel);
            tvIsRealTime = view.findViewById(R.id.tv_is_real_time);
            tvReservationTime = view.findViewById(R.id.tv_reservation_time);
            tvMalfunction = view.findViewById(R.id.tv_malfunction);
            tvDispatchTime = view.findViewById(R.id.tv_dispatch_time);
        }
    }
}
