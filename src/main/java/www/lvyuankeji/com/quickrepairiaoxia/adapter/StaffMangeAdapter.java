/*
 * Shows a seller's staff members in a RecyclerView and handles viewing and deleting each one.
 * Every row shows a StaffVO from the shared list, with a round avatar loaded by Picasso. Tapping
 * the look area opens AddEmployeeActivity in view mode with the staff fields as extras. Tapping
 * delete asks for confirmation, then posts a delete request. On success the staff member is
 * removed from the list and the list is redrawn. If the server reports a login timeout, the app
 * stops location and push and returns to the login screen.
 */
package www.lvyuankeji.com.quickrepairiaoxia.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import www.lvyuankeji.com.quickrepairiaoxia.LocaltionService;
import www.lvyuankeji.com.quickrepairiaoxia.R;
import www.lvyuankeji.com.quickrepairiaoxia.Vo.StaffVO;
import www.lvyuankeji.com.quickrepairiaoxia.activity.LoginActivity;
import www.lvyuankeji.com.quickrepairiaoxia.activity.business_center.AddEmployeeActivity;
import www.lvyuankeji.com.quickrepairiaoxia.myokhttp.MyOkHttp;
import www.lvyuankeji.com.quickrepairiaoxia.myokhttp.response.JsonResponseHandler;
import www.lvyuankeji.com.quickrepairiaoxia.utils.CircleCornerForm;
import www.lvyuankeji.com.quickrepairiaoxia.utils.DialogBuilder;
import www.lvyuankeji.com.quickrepairiaoxia.utils.PrefUtil;

public class StaffMangeAdapter extends RecyclerView.Adapter<StaffMangeAdapter.MyViewHolder> {

    /**
     * The caller's list is used directly, so a successful delete also removes the entry from the
     * caller's copy.
     */
    private List<StaffVO> list;
    private MyOnItemClickListener itemClickListener;
    private View rootView;

    public StaffMangeAdapter(List<StaffVO> list, Context context, MyOnItemClickListener itemClickListener) {
        this.list = list;
        this.context = context;
        this.itemClickListener = itemClickListener;
    }

    public interface MyOnItemClickListener {
        void OnItemClickListener(View view, int position);

    }

    /**
     * Used for inflating, loading images, toasts and starting activities. On a login timeout it is
     * cast to Activity and finished, so it must be an Activity.
     */
    Context context;

    private View mHeaderView;

    @Override
    public StaffMangeAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // rootView only ever holds the most recently inflated row.
        rootView = LayoutInflater.from(context).inflate(R.layout.item_staff_adapter, parent, false);
        return new MyViewHolder(rootView);
    }


    @Override
    public void onBindViewHolder(StaffMangeAdapter.MyViewHolder holder, final int position) {

        // Final so the click lambdas below capture this row's staff object, not a position that
        // may change later.
        final StaffVO vo = list.get(position);

        // Loads the avatar cropped to a circle and falls back to the launcher icon if loading
        // fails.
        Picasso.with(context).load(vo.getUrl()).transform(new CircleCornerForm()).error(R.mipmap.ic_launcher).into(holder.image_staff);
        holder.tvStaffScore.setText(vo.getUserCredit() + "分");
        holder.tvName.setText(vo.getRepairName());
        holder.tvPhoneNumber.setText(vo.getPhoneNumber());
        // Appending "" turns the count into text before setText.
        holder.tvSuccessCount.setText(vo.getSuccessCount() + "");
        holder.tvNum.setText(vo.getTurnover());
        holder.tvRefusedCount.setText(vo.getRefusedCount() + "");
        holder.tvStaffArea.setText(vo.getRegion());
        // Replaces the debounced listener the binder set on line_look, so this lambda handles the
        // click. isLook "1" opens the employee screen for viewing.
        holder.lineLook.setOnClickListener((v) -> {
            Intent intent = new Intent();
            intent.setClass(context, AddEmployeeActivity.class);
            intent.putExtra("isLook", "1");
            intent.putExtra("repairId", vo.getRepairId());
            intent.putExtra("username", vo.getRepairName());
            intent.putExtra("sex", vo.getSex());
            intent.putExtra("role", vo.getRole());
            intent.putExtra("area", vo.getRegion());
            intent.putExtra("adress", vo.getBelongs());
            intent.putExtra("tel", vo.getPhoneNumber());
            intent.putExtra("account", vo.getAccount());
            intent.putExtra("password", vo.getPassWord());
            context.startActivity(intent);
        });

        holder.lineDel.setOnClickListener((v) -> {
            // Cancelling just closes the dialog. Only the confirm button sends the delete request.
            new DialogBuilder(context).title("是否删除该员工").cancelText("取消").sureText("确定").setCancelOnClickListener((v1) -> {

            }).setSureOnClickListener((v2) -> {
                jsonpDeleteMineRepairFromSeller(vo, vo.getRepairId());
            }).build().show();
        });

        // A row listener is attached only when one was supplied. getLayoutPosition() is read at
        // click time, so it reflects any moves since the row was bound.
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    itemClickListener.OnItemClickListener(holder.itemView, holder.getLayoutPosition());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Its fields are filled by the generated ViewBinder during ButterKnife.bind in the
     * constructor.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.image_staff)
        ImageView image_staff;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_staff_score)
        TextView tvStaffScore;
        @BindView(R.id.tv_phoneNumber)
        TextView tvPhoneNumber;
        @BindView(R.id.tv_successCount)
        TextView tvSuccessCount;
        @BindView(R.id.tv_num)
        TextView tvNum;
        @BindView(R.id.tv_refusedCount)
        TextView tvRefusedCount;
        @BindView(R.id.tv_staff_area)
        TextView tvStaffArea;
        @BindView(R.id.line_look)
        LinearLayout lineLook;
        @BindView(R.id.line_del)
        LinearLayout lineDel;

        MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        @OnClick({R.id.line_look})
        public void onClick(View view) {
            switch (view.getId()) {

            }
        }

    }


    /**
     * 从商家员工列表中删除员工信息或者离职员
     */
    public void jsonpDeleteMineRepairFromSeller(final StaffVO staff, String repairId) {
        // A missing token or session id is sent as an empty string. The "_" parameter carries the
        // current time in milliseconds, so each request differs from the last.
        MyOkHttp okHttp = new MyOkHttp();
        Map<String, String> params = new HashMap<String, String>();
        params.put("repairId", repairId);
        params.put("access_token", PrefUtil.getString(context, "access_token", ""));
        params.put("sessionId", PrefUtil.getString(context, "sessionId", ""));
        params.put("_", String.valueOf(System.currentTimeMillis()));
        okHttp.post().url("https://www.service.example:7070/xxapp/protect/jsonpDeleteMineRepairFromSeller.do").params(params).tag(this).enqueue(new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                Log.d("----", "doPost onSuccess:" + response);
                try {
                    // The server's "success" value is compared as the string "true". Any other
                    // value takes the error path.
                    if (response.getString("success").equals("true")) {

                        // Removes the object that was bound to the row, then redraws every row,
                        // since positions after it shift by one.
                        list.remove(staff);
                        notifyDataSetChanged();
                    } else {
                        Intent intent = new Intent();
                        // jsonpCode "-1" means the session timed out. The app stops location,
                        // clears the push alias, opens the login screen and finishes the current
                        // activity.
                        if (response.getString("jsonpCode").equals("-1")) {//登录超时
                            Toast.makeText(context, "登录超时，请重新登录", Toast.LENGTH_SHORT).show();
                            intent.setClass(context, LoginActivity.class);
                            //安全退出极光
                            new LocaltionService().stopServices();
                            JPushInterface.deleteAlias(context, 1);
                            context.startActivity(intent);
                            ((Activity) context).finish();

                        } else {
                            // Every other failure code is reported as a connection error.
                            Toast.makeText(context, "网络连接错误", Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                // A transport failure is only logged; the user sees nothing and the row stays.
                Log.d("----", "doPost onFailure:" + error_msg);
            }
        });

    }

}
