/*
 * Renders repair orders as rows with address, order number, visit time, distance, phone, fault, a
 * real-time or scheduled label and a grab countdown, and sends a grab request when a row's confirm
 * view is tapped. A one-second tick, run by start and halted by stop, samples the clock into
 * systemData and calls notifyDataSetChanged, so getView recomputes each visible row's countdown
 * from its pdTime. Rows whose window has ended are removed through a posted callback. robOrder
 * sends the grab with session values from preferences, and its reply either sends the user to
 * login, shows a success dialog leading to the order's details, or drops the order.
 */
package www.lvyuankeji.com.quickrepairiaoxia.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jpush.android.api.JPushInterface;

import com.squareup.picasso.Picasso;

import org.json.JSONObject;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import www.lvyuankeji.com.quickrepairiaoxia.LocaltionService;
import www.lvyuankeji.com.quickrepairiaoxia.R;
import www.lvyuankeji.com.quickrepairiaoxia.Vo.OrderListBean;
import www.lvyuankeji.com.quickrepairiaoxia.Vo.SystemDispatch;
import www.lvyuankeji.com.quickrepairiaoxia.activity.BookingDetailsActivity;
import www.lvyuankeji.com.quickrepairiaoxia.activity.LoginActivity;
import www.lvyuankeji.com.quickrepairiaoxia.activity.business_center.MaintenanceRecordsActivity;
import www.lvyuankeji.com.quickrepairiaoxia.myokhttp.MyOkHttp;
import www.lvyuankeji.com.quickrepairiaoxia.myokhttp.response.JsonResponseHandler;
import www.lvyuankeji.com.quickrepairiaoxia.utils.CircleCornerForm;
import www.lvyuankeji.com.quickrepairiaoxia.utils.DialogBuilder;
import www.lvyuankeji.com.quickrepairiaoxia.utils.LoadingDialog;
import www.lvyuankeji.com.quickrepairiaoxia.utils.PrefUtil;
import www.lvyuankeji.com.quickrepairiaoxia.utils.TimeUtil;

/**
 * Order list adapter with a per-row grab window that starts at the dispatch time and lasts
 * grabWindow milliseconds; start and stop drive a one-second refresh.
 */
public class CenterOrderAdapter extends BaseAdapter {
    /**
     * Held by reference: rows removed here also leave the caller's list, and getView, robOrder and
     * the tick all read it.
     */
    List<OrderListBean> mdata;
    /**
     * Window length in milliseconds, added to the parsed pdTime to get the end of each row's
     * window.
     */
    private int grabWindow = 180000;//三分钟抢单
    /**
     * One field shared by all rows, holding the remaining milliseconds last computed for a row
     * inside its window.
     */
    private long daojishitime;
    /**
     * Clock sample taken by each tick; while it is 0, a pdTime after the epoch matches neither
     * branch, so no countdown text is set until start runs.
     */
    long systemData;

    /**
     * The inflater keeps this context, and getView and robOrder use it for resources, activities,
     * toasts and dialogs; robOrder's login path casts it to Activity.
     */
    public CenterOrderAdapter(Context context,List<OrderListBean> mdata) {
        this.inflater = LayoutInflater.from(context);
        this.mdata=mdata;
    }

    LayoutInflater inflater;

    @Override
    public int getCount() {
        return mdata.size();
    }

    @Override
    public Object getItem(int position) {
        // An empty list gives null instead of calling get; a position outside a non-empty list
        // still throws.
        if (mdata.size()>0){
            return mdata.get(position);
        }
        return null;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        // A view offered for reuse already carries its holder in its tag, so only a fresh row is
        // inflated and bound; every field below is then set again for the current position.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_center_order, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The image listener captures this bean, so a tap opens the records of the order shown
        // when the row was last bound.
        final OrderListBean bean=mdata.get(position);

        //设置送货地址
        String address = String.format(inflater.getContext().getResources().getString(R.string.delivery_address),bean.getAddress());
        viewHolder.tvAddress.setText(address);
        //设置订单编号
        viewHolder.tvSerialNumber.setText(bean.getOrderNo());
        //设置预约时间
        String repairTime = bean.getWxTime().substring(5,bean.getWxTime().length());
        viewHolder.tvReservationTime.setText(repairTime);
        //设置距离
        String distance = String.format("%.2f",Double.valueOf(bean.getJuli()));
        viewHolder.tvDistance.setText(distance+"km");
        //设置电话号码
        viewHolder.tvTel.setText(bean.getTel());
        //设置故障
        String malfunction = String.format(inflater.getContext().getResources().getString(R.string.malfunction),bean.getFault());
        viewHolder.tv_malfunction.setText(malfunction);
        //设置是否是实时；

        DateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // If wxTime fails to parse, date stays 0, far below the current time, so the row lands in
        // the real-time branch.
        long date = 0;
        try {
            date = format.parse(bean.getWxTime()).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Past times count too, since their difference is negative; a visit 30 minutes ahead gives
        // 1800000, below 3600000, so it is real-time, while one 2 hours ahead gives 7200000 and is
        // scheduled.
        if (date - System.currentTimeMillis() < 60 * 60 * 1000) { //差值小于1个小时为实时
            viewHolder.tv_is_real_time.setText("实 时");
        } else { //大于1个小时为预约
            viewHolder.tv_is_real_time.setText("预 约");

        }

        try {
            long addTime = simpleDateFormat.parse(bean.getPdTime()).getTime();
            long endTime = addTime+grabWindow;
            // The window includes addTime and excludes endTime; with addTime T and systemData
            // T+60000, endTime is T+180000 and 120000 ms goes to TimeUtil.formatTime.
            if (systemData>=addTime&&systemData<endTime){
                daojishitime=endTime-systemData;
                if (daojishitime<=0){
                    mdata.remove(position);
                    notifyDataSetChanged();
                }else {
                    viewHolder.TvCountDown.setText("倒计时："+ TimeUtil.formatTime(daojishitime));
                }
            }else if (systemData>=endTime){
                viewHolder.TvCountDown.setText("抢单结束");
                // Removed once the list is laid out, not while it asks for its rows.
                handler.post(() -> {
                    // remove returns false once the bean is gone, so several posts queued for the
                    // same row by repeated getView calls notify only once.
                    if (mdata.remove(bean)) notifyDataSetChanged();
                });
            }
            // Stores the shared field's current value on the bean; for a row inside its window
            // that is the remaining time computed just above.
            bean.setDaojishitime(daojishitime);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Always the launcher icon, cut by CircleCornerForm, with the same icon shown on error.
        Picasso.with(inflater.getContext()).load(R.mipmap.ic_launcher).transform(new CircleCornerForm()).error(R.mipmap.ic_launcher).into(viewHolder.itemImage);

        // Set again on each bind so a reused view opens the records of its current order's
        // customer.
        viewHolder.itemImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent();
                intent.setClass(inflater.getContext(), MaintenanceRecordsActivity.class);
                intent.putExtra("customerId",bean.getCustomerId());
                inflater.getContext().startActivity(intent);
            }
        });

        //抢单
        viewHolder.tvOnclickConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap puts a new dialog in the shared field; the reply dismisses whichever
                // dialog the field holds when it arrives.
                loadingDialog = new LoadingDialog(inflater.getContext(),"正在获取数据...",R.mipmap.ic_dialog_loading);
                loadingDialog.show();
                // The position is the row's when it is tapped; robOrder keeps its order for the reply.
                robOrder(position,inflater.getContext());
            }
        });

        return convertView;
    }

    /**开始倒计时*/
    public void start(){
        // Running the tick at once refreshes the rows immediately, then it reposts itself each
        // second; each call starts its own chain, so calling it while running refreshes more
        // often.
        isPlay=true;
        runnable.run();
    }

    /**停止倒计时*/
    public void stop(){
        // Only clears the flag: a callback already posted still runs once, sees the flag and does
        // not repost.
        isPlay=false;
    }

    private boolean isPlay;
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // The flag check ends the chain, as returning here skips the repost below.
            if (!isPlay)return;
            // Sampled once per tick so every row redrawn in that pass compares against the same
            // instant.
            systemData= System.currentTimeMillis();
            // Makes the list ask for its visible rows again, which recomputes each countdown and
            // can queue removals.
            notifyDataSetChanged();
            handler.postDelayed(this,1000);
        }
    };
    /**
     * Created with the adapter, so it posts to that thread's looper; building the adapter on a
     * thread without a looper throws.
     */
    private Handler handler = new Handler();
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss");

    /**
     * One dialog field for all rows, replaced by each tap.
     */
    LoadingDialog loadingDialog;
    /**抢单*/
    private void robOrder(final int position, final Context context) {
        MyOkHttp myOkHttp = new MyOkHttp();
        Map<String,String> params = new HashMap<>();
        // Session values come from preferences with empty defaults, so a missing login still sends
        // the request, with empty fields.
        params.put("access_token", PrefUtil.getString(context,"access_token",""));
        params.put("sessionId", PrefUtil.getString(context,"sessionId",""));
        params.put("userId", PrefUtil.getString(context,"usernameID",""));
        // The order is read by position at send time and kept, as rows may go before the reply.
        final OrderListBean order = mdata.get(position);
        params.put("orderId",order.getOrderId()+"");
        // The current time makes each request's parameters differ.
        params.put("_",String.valueOf(System.currentTimeMillis()));
        myOkHttp.post()
                .url("https://repair-service.example:7070/xxapp/protect/robOrder.do")
                .params(params)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        Log.d("----", "doPost onSuccess:"+response);
                        try {
                            // Dismissed before the reply is read, so the dialog closes on every
                            // path that gets this far.
                            loadingDialog.dismiss();
                            //不为true
                            if (!response.getString("success").equals("true")){
                                Intent intent = new Intent();
                                //等于-1为登录失效，跳转到登录页面
                                if (response.getString("jsonpCode").equals("-1")){
                                    Toast.makeText(context, "登录超时，请重新登录", Toast.LENGTH_SHORT).show();
                                    intent.setClass(context, LoginActivity.class);
                                    // NEW_TASK with CLEAR_TASK starts login in a fresh task, so
                                    // back cannot return to this screen.
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    //删除推送别名，不再接受本应用的推送
                                    JPushInterface.deleteAlias(context, 1);
                                    //关闭本应用的定位服务
                                    new LocaltionService().stopServices();
                                    // The Activity cast on the next line needs the adapter's
                                    // context to be an Activity; otherwise the ClassCastException
                                    // is caught below after login has already started.
                                    context.startActivity(intent);
                                    ((Activity)context).finish();
                                }else {
                                    Toast.makeText(context, "网络连接错误", Toast.LENGTH_SHORT).show();
                                }
                            }else {
                                //接单成功
                                if (response.getString("jsonpCode").equals("1")) {
                                    new DialogBuilder(inflater.getContext())
                                            .title("接单成功")
                                            .message("恭喜接单成功，请尽快与客户联系")
                                            .sureText("我知道了")
                                            .setSureOnClickListener(view -> {
                                                // The dispatch object is marked as taken and sent to
                                                // BookingDetailsActivity with the order's id.
                                                SystemDispatch systemDispatch = new SystemDispatch();
                                                systemDispatch.setTakeOrders(true);
                                                Intent intent = new Intent();
                                                intent.setClass(inflater.getContext(), BookingDetailsActivity.class);
                                                intent.putExtra("dispatch",systemDispatch);
                                                intent.putExtra("orderId",order.getOrderId());
                                                inflater.getContext().startActivity(intent);
                                            })
                                            .setCancelOnClickListener(view -> {
                                            }).build().show();
                                }else {
                                    // Any other code removes the exact order that was sent, even
                                    // if rows moved meanwhile, then shows the server's message.
                                    mdata.remove(order);
                                    notifyDataSetChanged();
                                    Toast.makeText(context, response.getString("message"), Toast.LENGTH_SHORT).show();
                                }
                            }
                        } catch (Exception e) {
                            // JSON errors and a failed Activity cast end here, and the dialog is
                            // dismissed once more.
                            e.printStackTrace();
                            loadingDialog.dismiss();
                        }

                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        // A failed request only logs and closes the dialog; the order stays listed
                        // and can be tapped again.
                        Log.d("----", "doPost onFailure:"+error_msg);
                        loadingDialog.dismiss();
                    }
                });


    }

    @Override
    public long getItemId(int position) {
        // Ids follow positions, so they shift when rows are removed.
        return position;
    }
    /**
     * A non-static inner class, so each holder keeps a reference to its adapter.
     */
    class ViewHolder {
        @BindView(R.id.item_image)
        ImageView itemImage;
        @BindView(R.id.tv_serial_number)
        TextView tvSerialNumber;
        @BindView(R.id.tv_distance)
        TextView tvDistance;
        @BindView(R.id.tv_address)
        TextView tvAddress;
        @BindView(R.id.tv_tel)
        TextView tvTel;
        @BindView(R.id.tv_is_real_time)
        TextView tv_is_real_time;
        @BindView(R.id.tv_reservation_time)
        TextView tvReservationTime;
        @BindView(R.id.tv_count_down)
        TextView TvCountDown;
        @BindView(R.id.tv_malfunction)
        TextView tv_malfunction;
        @BindView(R.id.tv_onclick_confirm)
        TextView tvOnclickConfirm;
        public ViewHolder(View view) {
            // Fills all ten fields from the row view; the returned Unbinder is not kept, so the
            // bindings last as long as the holder.
            ButterKnife.bind(this, view);
        }
    }

}
